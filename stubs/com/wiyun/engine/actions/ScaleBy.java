// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class ScaleBy extends IntervalAction {
    private final float scale;
    private float sx, sy;

    private ScaleBy(float d, float scale) {
        super(d);
        this.scale = scale;
    }

    public static ScaleBy make(float d, float scale) { return new ScaleBy(d, scale); }

    @Override
    protected void begin() {
        super.begin();
        sx = target.getScaleX();
        sy = target.getScaleY();
    }

    @Override
    public void update(float t) {
        target.setScaleX(sx + (sx * scale - sx) * t);
        target.setScaleY(sy + (sy * scale - sy) * t);
    }

    @Override public ScaleBy reverse() { return new ScaleBy(duration, 1 / scale); }
}
