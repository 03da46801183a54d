// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
    static final float EPS = 1e-4f;
    protected float duration, elapsed;

    protected FiniteTimeAction(float duration) { this.duration = duration; }
    public float getDuration() { return duration; }
    @Override protected void begin() { elapsed = 0; }
    @Override public void step(float dt) { stepTo(elapsed + dt); }

    // Moves the action to the given elapsed time; reaching the duration finishes it with update(1).
    public void stepTo(float time) {
        if (isDone()) return;
        elapsed = time;
        float t = duration <= 0 || time >= duration - EPS ? 1f : Math.max(0f, time / duration);
        update(t);
        notifyUpdate(t);
        if (t >= 1f) complete();
    }

    public abstract void update(float t);
}
