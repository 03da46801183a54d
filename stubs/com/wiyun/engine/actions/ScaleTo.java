// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
    private final float fromX, fromY, toX, toY;

    private ScaleTo(float d, float fromX, float fromY, float toX, float toY) {
        super(d);
        this.fromX = fromX; this.fromY = fromY; this.toX = toX; this.toY = toY;
    }

    public static ScaleTo make(float d, float from, float to) { return new ScaleTo(d, from, from, to, to); }

    public static ScaleTo make(float d, float fromX, float fromY, float toX, float toY) {
        return new ScaleTo(d, fromX, fromY, toX, toY);
    }

    @Override
    public void update(float t) {
        target.setScaleX(fromX + (toX - fromX) * t);
        target.setScaleY(fromY + (toY - fromY) * t);
    }

    @Override public ScaleTo reverse() { return new ScaleTo(duration, toX, toY, fromX, fromY); }
}
