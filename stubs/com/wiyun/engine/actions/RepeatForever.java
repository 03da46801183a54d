// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
    private final IntervalAction inner;

    private RepeatForever(IntervalAction inner) { this.inner = inner; }
    public static RepeatForever make(IntervalAction inner) { return new RepeatForever(inner); }
    @Override protected void begin() { inner.start(target); }

    @Override
    public void step(float dt) {
        if (isDone()) return;
        inner.step(dt);
        if (inner.isDone()) inner.start(target);
    }
}
