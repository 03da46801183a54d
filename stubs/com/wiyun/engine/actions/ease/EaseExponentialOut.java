// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseExponentialOut extends IntervalAction {
    private final IntervalAction inner;

    private EaseExponentialOut(IntervalAction inner) {
        super(inner.getDuration());
        this.inner = inner;
    }

    public static EaseExponentialOut make(IntervalAction inner) { return new EaseExponentialOut(inner); }

    @Override
    protected void begin() {
        super.begin();
        inner.start(target);
    }

    @Override
    public void update(float t) {
        if (t >= 1f) {
            inner.stepTo(inner.getDuration());
        } else {
            inner.update(1f - (float) Math.pow(2, -10 * t));
        }
    }
}
