// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class RotateBy extends IntervalAction {
    private final float angle;
    private float start;

    private RotateBy(float d, float angle) {
        super(d);
        this.angle = angle;
    }

    public static RotateBy make(float d, float angle) { return new RotateBy(d, angle); }

    @Override
    protected void begin() {
        super.begin();
        start = target.getRotation();
    }

    @Override public void update(float t) { target.setRotation(start + angle * t); }
    @Override public RotateBy reverse() { return new RotateBy(duration, -angle); }
}
