// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseElasticOut extends EaseAction {
    private static final double PERIOD = 0.3;

    private EaseElasticOut(IntervalAction inner) { super(inner); }

    public static EaseElasticOut make(IntervalAction inner) { return new EaseElasticOut(inner); }

    @Override
    float ease(float t) {
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - PERIOD / 4) * 2 * Math.PI / PERIOD) + 1);
    }
}
