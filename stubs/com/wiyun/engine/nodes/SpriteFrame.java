// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class SpriteFrame extends BaseObject {
    final Texture2D texture;
    final WYRect rect;
    float duration;

    public SpriteFrame(Texture2D texture, WYRect rect) { this.texture = texture; this.rect = rect; }
    public void setDuration(float duration) { this.duration = duration; }
}
