// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseObject {
    public interface Callback {
        void onStart(int pointer);
        void onStop(int pointer);
        void onUpdate(int pointer, float t);
    }

    protected Node target;
    private Callback callback;
    private boolean done;

    public static Action from(int pointer) {
        BaseObject o = fromPointer(pointer);
        return o instanceof Action ? (Action) o : null;
    }

    public Node getTarget() { return target; }
    public void setCallback(Callback callback) { this.callback = callback; }

    // Engine side: (re)starts the action on a node, then steps it until it is done.
    public void start(Node target) {
        this.target = target;
        done = false;
        begin();
        if (callback != null) callback.onStart(getPointer());
    }

    protected void begin() { }

    public abstract void step(float dt);

    public boolean isDone() { return done; }

    // Stops without calling onStop (used by node cleanup).
    public void stop() { done = true; }

    protected void complete() {
        if (!done) {
            done = true;
            if (callback != null) callback.onStop(getPointer());
        }
    }

    protected void notifyUpdate(float t) { if (callback != null) callback.onUpdate(getPointer(), t); }
}
