// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.types;

public class WYColor3B {
    public int r, g, b;

    private WYColor3B(int r, int g, int b) { this.r = r; this.g = g; this.b = b; }
    public static WYColor3B make(int r, int g, int b) { return new WYColor3B(r, g, b); }
}
