// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

public class EaseExponentialOut extends EaseAction {
    private EaseExponentialOut(IntervalAction inner) { super(inner); }

    public static EaseExponentialOut make(IntervalAction inner) { return new EaseExponentialOut(inner); }

    @Override
    float ease(float t) { return 1f - (float) Math.pow(2, -10 * t); }
}
