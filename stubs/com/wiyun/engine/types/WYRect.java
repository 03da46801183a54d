// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.types;

public class WYRect {
    public WYPoint origin;
    public WYSize size;

    private WYRect(float x, float y, float w, float h) { origin = WYPoint.make(x, y); size = WYSize.make(w, h); }
    public static WYRect make(float x, float y, float w, float h) { return new WYRect(x, y, w, h); }
    public float minX() { return origin.x; }
    public float midX() { return origin.x + size.width / 2; }
    public float maxX() { return origin.x + size.width; }
    public float minY() { return origin.y; }
    public float midY() { return origin.y + size.height / 2; }
    public float maxY() { return origin.y + size.height; }
    public boolean containsPoint(WYPoint p) { return p.x >= minX() && p.x < maxX() && p.y >= minY() && p.y < maxY(); }
}
