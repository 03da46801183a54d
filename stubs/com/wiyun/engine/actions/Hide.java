// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class Hide extends FiniteTimeAction {
    private Hide() { super(0); }
    public static Hide make() { return new Hide(); }
    @Override public void update(float t) { target.setVisible(false); }
}
