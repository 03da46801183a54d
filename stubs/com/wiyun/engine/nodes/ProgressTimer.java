// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Sprite {
    private int style;
    private float percentage;

    private ProgressTimer(Texture2D texture) { super(texture); }
    public static ProgressTimer make(Texture2D texture) { return new ProgressTimer(texture); }
    public void setStyle(int style) { this.style = style; }
    public void setPercentage(float percentage) { this.percentage = percentage; }
    public float getPercentage() { return percentage; }
}
