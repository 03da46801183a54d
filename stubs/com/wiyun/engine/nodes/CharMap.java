// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.types.WYRect;

import java.util.HashMap;
import java.util.Map;

public class CharMap extends BaseObject {
    private final Map<Integer, WYRect> chars = new HashMap<>();

    private CharMap() { }
    public static CharMap make() { return new CharMap(); }
    public void mapChar(WYRect rect, int c) { chars.put(c, rect); }
}
