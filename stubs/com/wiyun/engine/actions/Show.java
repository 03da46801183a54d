// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class Show extends FiniteTimeAction {
    private Show() { super(0); }
    public static Show make() { return new Show(); }
    @Override public void update(float t) { target.setVisible(true); }
}
