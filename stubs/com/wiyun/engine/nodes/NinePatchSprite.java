// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Sprite {
    private final WYRect patch;

    private NinePatchSprite(Texture2D texture, WYRect patch) {
        super(texture);
        this.patch = patch;
    }

    public static NinePatchSprite make(Texture2D texture, WYRect patch) { return new NinePatchSprite(texture, patch); }
}
