// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class FadeOut extends IntervalAction {
    private final int from, to;

    private FadeOut(float d, int from, int to) {
        super(d);
        this.from = from; this.to = to;
    }

    public static FadeOut make(float d) { return new FadeOut(d, 255, 0); }
    @Override public void update(float t) { target.setAlpha(Math.round(from + (to - from) * t)); }
    @Override public FadeOut reverse() { return new FadeOut(duration, to, from); }
}
