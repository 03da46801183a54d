// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Node extends BaseObject {
    Node parent;
    final List<Node> children = new ArrayList<>();
    int zOrder;
    int tag = -1;
    float x, y, width, height;
    float anchorX = 0.5f, anchorY = 0.5f;
    float scaleX = 1, scaleY = 1, rotation;
    boolean relativeAnchorPoint = true, visible = true, enabled = true;
    boolean running, transitionDone;
    WYColor3B color = WYColor3B.make(255, 255, 255);
    int alpha = 255;
    INodeVirtualMethods virtualMethods;

    public Node() { }
    /**
     * Does nothing here and just returns this node; in WiEngine it sets whether the native object
     * is released automatically.
     */
    public Node autoRelease(boolean auto) { return this; }

    public void addChild(Node child) {
        addChild(child, child == null ? 0 : child.zOrder, child == null ? -1 : child.tag);
    }

    public void addChild(Node child, int z) { addChild(child, z, child == null ? -1 : child.tag); }

    public void addChild(Node child, int z, int tag) {
        if (child == null) throw new IllegalArgumentException("addChild: child is null");
        if (child.parent != null) throw new IllegalStateException("addChild: the child already has a parent");
        child.zOrder = z;
        child.tag = tag;
        child.parent = this;
        int i = children.size();
        while (i > 0 && children.get(i - 1).zOrder > z) {
            i--;
        }
        children.add(i, child);
        if (running) {
            child.onEnter();
            child.onEnterTransitionDidFinish();
        }
    }

    public void removeChild(Node child, boolean cleanup) {
        if (child == null || child.parent != this) return;
        children.remove(child);
        child.parent = null;
        child.onExit();
        if (cleanup) child.cleanup();
    }

    public void removeChild(int tag, boolean cleanup) {
        for (Node c : children) {
            if (c.tag == tag) {
                removeChild(c, cleanup);
                return;
            }
        }
    }

    public void removeAllChildren(boolean cleanup) {
        for (Node c : new ArrayList<>(children)) removeChild(c, cleanup);
    }

    public int getChildCount() { return children.size(); }
    public List<Node> getChildren() { return Collections.unmodifiableList(children); }
    public Node getParent() { return parent; }
    public void setPosition(float x, float y) { this.x = x; this.y = y; }
    public void setPosition(WYPoint p) { setPosition(p.x, p.y); }
    public float getPositionX() { return x; }
    public float getPositionY() { return y; }
    public void setContentSize(float w, float h) { width = w; height = h; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public void setAnchorX(float ax) { anchorX = ax; }
    public void setRelativeAnchorPoint(boolean relative) { relativeAnchorPoint = relative; }
    public void setScale(float s) { scaleX = s; scaleY = s; }
    public void setScaleX(float s) { scaleX = s; }
    public void setScaleY(float s) { scaleY = s; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public void setRotation(float r) { rotation = r; }
    public float getRotation() { return rotation; }
    public void setVisible(boolean v) { visible = v; }
    public boolean isVisible() { return visible; }
    public void setEnabled(boolean e) { enabled = e; }
    public void setColor(WYColor3B c) { color = c; }
    public void setAlpha(int a) { alpha = a; }

    // Node space -> parent space; rotation is ignored.
    private WYPoint toParent(float lx, float ly) {
        float px = anchorX * width, py = anchorY * height;
        float bx = relativeAnchorPoint ? 0 : px, by = relativeAnchorPoint ? 0 : py;
        return WYPoint.make(x + bx + (lx - px) * scaleX, y + by + (ly - py) * scaleY);
    }

    private WYPoint toWorld(float lx, float ly) {
        WYPoint p = toParent(lx, ly);
        return parent == null ? p : parent.toWorld(p.x, p.y);
    }

    WYPoint worldToLocal(float wx, float wy) {
        WYPoint p = parent == null ? WYPoint.make(wx, wy) : parent.worldToLocal(wx, wy);
        float px = anchorX * width, py = anchorY * height;
        float bx = relativeAnchorPoint ? 0 : px, by = relativeAnchorPoint ? 0 : py;
        return WYPoint.make(px + (p.x - x - bx) / scaleX, py + (p.y - y - by) / scaleY);
    }

    public WYRect getBoundingBoxRelativeToParent() {
        WYPoint a = toParent(0, 0), b = toParent(width, height);
        return WYRect.make(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
    }

    public WYPoint getAbsolutePosition() { return parent == null ? WYPoint.make(x, y) : parent.toWorld(x, y); }

    public void runAction(Action action) {
        action.start(this);
        Director.getInstance().addAction(action);
    }

    public void cleanup() {
        Director.getInstance().stopActions(this);
        Scheduler.getInstance().removeOwner(this);
        for (Node c : new ArrayList<>(children)) c.cleanup();
    }

    public void scheduleOnce(TargetSelector selector, float delay) {
        Scheduler.getInstance().scheduleOnce(this, selector::invoke, delay);
    }

    public void setJavaVirtualMethods(INodeVirtualMethods methods) { virtualMethods = methods; }

    public void onEnter() {
        if (running) return;
        running = true;
        List<Node> snapshot = new ArrayList<>(children);
        if (virtualMethods != null) virtualMethods.jOnEnter();
        for (Node c : snapshot) if (c.parent == this) c.onEnter();
    }

    public void onEnterTransitionDidFinish() {
        if (!running || transitionDone) return;
        transitionDone = true;
        List<Node> snapshot = new ArrayList<>(children);
        if (virtualMethods != null) virtualMethods.jOnEnterTransitionDidFinish();
        for (Node c : snapshot) if (c.parent == this) c.onEnterTransitionDidFinish();
    }

    public void onExit() {
        if (!running) return;
        running = false;
        transitionDone = false;
        List<Node> snapshot = new ArrayList<>(children);
        if (virtualMethods != null) virtualMethods.jOnExit();
        for (Node c : snapshot) if (c.parent == this) c.onExit();
    }
}
