// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
    private final float from, to;

    private FadeTo(float d, float from, float to) {
        super(d);
        this.from = from; this.to = to;
    }

    public static FadeTo make(float d, int from, int to) { return new FadeTo(d, from, to); }
    @Override public void update(float t) { target.setAlpha(Math.round(from + (to - from) * t)); }
    @Override public FadeTo reverse() { return new FadeTo(duration, to, from); }
}
