// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class DotPageIndicator extends Node {
    private final Texture2D dot, selectedDot;
    private boolean interceptTouch;

    private DotPageIndicator(Texture2D dot, Texture2D selectedDot) {
        this.dot = dot; this.selectedDot = selectedDot;
    }

    public static DotPageIndicator make(Texture2D dot, Texture2D selectedDot) {
        return new DotPageIndicator(dot, selectedDot);
    }

    public void setInterceptTouch(boolean intercept) { interceptTouch = intercept; }
}
