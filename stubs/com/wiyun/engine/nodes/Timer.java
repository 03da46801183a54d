// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Timer {
    final TargetSelector selector;
    final float interval;

    public Timer(TargetSelector selector, float interval) { this.selector = selector; this.interval = interval; }
}
