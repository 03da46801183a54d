// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;

// Drives the inner action with an eased time; keeps its duration and its end state.
abstract class EaseAction extends IntervalAction {
    private final IntervalAction inner;

    EaseAction(IntervalAction inner) {
        super(inner.getDuration());
        this.inner = inner;
    }

    abstract float ease(float t);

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
            inner.update(t <= 0f ? 0f : ease(t));
        }
    }
}
