// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
    protected Scene() {
        relativeAnchorPoint = false;
        WYSize s = Director.getInstance().getWindowSize();
        setContentSize(s.width, s.height);
    }

    public static Scene make() { return new Scene(); }
}
