// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
    private DelayTime(float d) { super(d); }
    public static DelayTime make(float d) { return new DelayTime(d); }
    @Override public void update(float t) { }
    @Override public DelayTime reverse() { return new DelayTime(duration); }
}
