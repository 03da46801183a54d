// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

public class Animation extends BaseObject {
    public interface IAnimationCallback {
        void onAnimationFrameChanged(int animationPointer, int frameIndex);
        void onAnimationEnded(int animationPointer);
    }

    private final int id;
    private final float defaultDelay;
    private final List<SpriteFrame> frames = new ArrayList<>();
    private String name;
    private IAnimationCallback callback;

    public Animation(int id, float defaultDelay) { this.id = id; this.defaultDelay = defaultDelay; }

    public void addFrame(SpriteFrame frame) {
        SpriteFrame f = new SpriteFrame(frame.texture, frame.rect);
        f.duration = frame.duration > 0 ? frame.duration : defaultDelay;
        frames.add(f);
    }

    public void addFrame(float duration, WYRect... rects) {
        for (WYRect r : rects) {
            SpriteFrame f = new SpriteFrame(null, r);
            f.duration = duration;
            frames.add(f);
        }
    }

    public void setName(String name) { this.name = name; }
    public void setCallback(IAnimationCallback callback) { this.callback = callback; }

    // Used by Animate.
    public int getFrameCount() { return frames.size(); }
    public float getFrameDelay(int index) { return frames.get(index).duration; }

    public void showFrame(Node target, int index) {
        SpriteFrame f = frames.get(index);
        if (f.texture != null && target instanceof Sprite) ((Sprite) target).setTexture(f.texture);
        if (callback != null) callback.onAnimationFrameChanged(getPointer(), index);
    }

    public void notifyEnded() { if (callback != null) callback.onAnimationEnded(getPointer()); }
}
