// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.types;

public class WYSize {
    public float width, height;

    private WYSize(float width, float height) { this.width = width; this.height = height; }
    public static WYSize make(float width, float height) { return new WYSize(width, height); }
}
