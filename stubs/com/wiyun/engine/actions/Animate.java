// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;

public class Animate extends IntervalAction {
    private final Animation animation;
    private int frame;
    private boolean ended;

    private Animate(Animation animation) {
        super(total(animation));
        this.animation = animation;
    }

    public static Animate make(Animation animation) { return new Animate(animation); }

    private static float total(Animation a) {
        float sum = 0;
        for (int i = 0; i < a.getFrameCount(); i++) sum += a.getFrameDelay(i);
        return sum;
    }

    @Override
    protected void begin() {
        super.begin();
        duration = total(animation);
        frame = -1;
        ended = false;
    }

    @Override
    public void update(float t) {
        int n = animation.getFrameCount();
        if (n > 0) {
            int i = 0;
            float time = t * duration, end = animation.getFrameDelay(0);
            while (i < n - 1 && time >= end) {
                i++;
                end += animation.getFrameDelay(i);
            }
            if (t >= 1f) i = n - 1;
            if (i != frame) {
                frame = i;
                animation.showFrame(target, i);
            }
        }
        if (t >= 1f && !ended) {
            ended = true;
            animation.notifyEnded();
        }
    }
}
