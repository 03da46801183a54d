// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class MoveBy extends IntervalAction {
    private final float dx, dy;
    private float sx, sy;

    private MoveBy(float d, float dx, float dy) {
        super(d);
        this.dx = dx; this.dy = dy;
    }

    public static MoveBy make(float d, float dx, float dy) { return new MoveBy(d, dx, dy); }

    @Override
    protected void begin() {
        super.begin();
        sx = target.getPositionX();
        sy = target.getPositionY();
    }

    @Override public void update(float t) { target.setPosition(sx + dx * t, sy + dy * t); }
    @Override public MoveBy reverse() { return new MoveBy(duration, -dx, -dy); }
}
