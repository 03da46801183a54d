// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public abstract class IntervalAction extends FiniteTimeAction {
    protected IntervalAction(float duration) { super(duration); }

    public IntervalAction reverse() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + ".reverse()");
    }
}
