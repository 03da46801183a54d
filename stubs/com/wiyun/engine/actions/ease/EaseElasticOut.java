// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseElasticOut extends IntervalAction {
    private static final double PERIOD = 0.3;
    private final IntervalAction inner;

    private EaseElasticOut(IntervalAction inner) {
        super(inner.getDuration());
        this.inner = inner;
    }

    public static EaseElasticOut make(IntervalAction inner) { return new EaseElasticOut(inner); }

    @Override
    protected void begin() {
        super.begin();
        inner.start(target);
    }

    @Override
    public void update(float t) {
        if (t >= 1f) {
            inner.stepTo(inner.getDuration());
        } else if (t <= 0f) {
            inner.update(0f);
        } else {
            inner.update((float) (Math.pow(2, -10 * t) * Math.sin((t - PERIOD / 4) * 2 * Math.PI / PERIOD) + 1));
        }
    }
}
