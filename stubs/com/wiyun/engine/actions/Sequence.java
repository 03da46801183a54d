// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class Sequence extends IntervalAction {
    private final FiniteTimeAction[] actions;
    private final float[] starts;
    private int index;
    private boolean childStarted;

    private Sequence(FiniteTimeAction[] actions, float[] starts, float total) {
        super(total);
        this.actions = actions; this.starts = starts;
    }

    public static Sequence make(FiniteTimeAction... actions) {
        float[] starts = new float[actions.length];
        float total = 0;
        for (int i = 0; i < actions.length; i++) {
            starts[i] = total;
            total += actions[i].getDuration();
        }
        return new Sequence(actions.clone(), starts, total);
    }

    @Override
    protected void begin() {
        super.begin();
        index = 0;
        childStarted = false;
    }

    // Runs the children one after another up to time t * duration; each is (re)started when reached.
    @Override
    public void update(float t) {
        float time = t * duration;
        while (index < actions.length) {
            FiniteTimeAction a = actions[index];
            if (!childStarted) {
                a.start(target);
                childStarted = true;
            }
            float local = time - starts[index];
            if (t < 1f && local < a.getDuration() - EPS) {
                a.stepTo(Math.max(0f, local));
                return;
            }
            a.stepTo(a.getDuration());
            index++;
            childStarted = false;
        }
    }
}
