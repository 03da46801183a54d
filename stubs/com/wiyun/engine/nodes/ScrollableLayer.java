// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;

public class ScrollableLayer extends Layer {
    public interface IScrollableLayerCallback {
        void onStartFling(int pointer);
        void onEndFling(int pointer);
        void onScrollOffsetChanged(int pointer);
        void onScrollableChildNotVisible(int pointer, int childPointer);
    }

    private final Node container = new Node();
    private IScrollableLayerCallback callback;
    private boolean vertical, dragging;
    private float offsetX, offsetY, lastX, lastY;

    private ScrollableLayer() {
        setTouchEnabled(true);
        container.relativeAnchorPoint = false;
        addChild(container);
        layout();
    }

    /**
     * The color is ignored here, while WiEngine's layer fills its area with it as a background.
     */
    public static ScrollableLayer make_3(WYColor4B color) { return new ScrollableLayer(); }
    public void addScrollableChild(Node child) { addScrollableChild(child, 0); }

    public void addScrollableChild(Node child, int z) {
        container.addChild(child, z);
        layout();
    }

    public void removeScrollableChild(Node child, boolean cleanup) {
        container.removeChild(child, cleanup);
        layout();
    }

    public void setCallback(IScrollableLayerCallback callback) { this.callback = callback; }
    public void setVertical(boolean vertical) { this.vertical = vertical; }

    public void setOffsetX(float x) {
        offsetX = x;
        layout();
    }

    public void setOffsetY(float y) {
        offsetY = y;
        layout();
    }

    @Override
    public void setContentSize(float w, float h) {
        super.setContentSize(w, h);
        if (container != null) layout();
    }

    // Offset 0 shows the top of the content; offsets are clamped to the content's extent.
    private void layout() {
        float extentW = 0, extentH = 0;
        for (Node c : container.children) {
            WYRect box = c.getBoundingBoxRelativeToParent();
            extentW = Math.max(extentW, box.maxX());
            extentH = Math.max(extentH, box.maxY());
        }
        offsetX = Math.max(0, Math.min(offsetX, Math.max(0, extentW - width)));
        offsetY = Math.max(0, Math.min(offsetY, Math.max(0, extentH - height)));
        container.setPosition(-offsetX, extentH > height ? height - extentH + offsetY : 0);
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        dragging = false;
        return true;
    }

    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        float dx = lastX - event.getX(), dy = lastY - event.getY();
        lastX = event.getX();
        lastY = event.getY();
        if (vertical ? dy == 0 : dx == 0) return true;
        if (vertical) {
            setOffsetY(offsetY + dy);
        } else {
            setOffsetX(offsetX + dx);
        }
        dragging = true;
        if (callback != null) callback.onScrollOffsetChanged(getPointer());
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        // No fling motion runs in this stub: onEndFling fires as soon as a dragging touch ends,
        // and onStartFling and onScrollableChildNotVisible are never called, whereas WiEngine
        // keeps scrolling with momentum after release.
        if (dragging) {
            dragging = false;
            if (callback != null) callback.onEndFling(getPointer());
        }
        return true;
    }
}
