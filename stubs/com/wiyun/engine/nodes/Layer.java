// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
    private boolean touchEnabled, keyEnabled;
    private int keyPriority;

    public Layer() {
        relativeAnchorPoint = false;
        WYSize s = Director.getInstance().getWindowSize();
        setContentSize(s.width, s.height);
    }

    public void setTouchEnabled(boolean e) { touchEnabled = e; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setKeyEnabled(boolean e) { keyEnabled = e; }
    public boolean isKeyEnabled() { return keyEnabled; }
    public void setKeyPriority(int p) { keyPriority = p; }
    public int getKeyPriority() { return keyPriority; }
    public boolean wyTouchesBegan(MotionEvent event) { return false; }
    public boolean wyTouchesMoved(MotionEvent event) { return false; }
    public boolean wyTouchesEnded(MotionEvent event) { return false; }
    public boolean wyKeyDown(KeyEvent event) { return true; }
}
