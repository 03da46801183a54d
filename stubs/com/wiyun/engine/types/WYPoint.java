// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.types;

public class WYPoint {
    public float x, y;

    private WYPoint(float x, float y) { this.x = x; this.y = y; }
    public static WYPoint make(float x, float y) { return new WYPoint(x, y); }
}
