// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
    private Texture2D texture;
    private boolean autoFit;

    public Sprite(Texture2D texture) {
        this.texture = texture;
        if (texture != null) setContentSize(texture.getWidth(), texture.getHeight());
    }

    public static Sprite make(Texture2D texture) { return new Sprite(texture); }

    /**
     * The rect's origin is ignored; the engine draws only that texture region.
     */
    public static Sprite make(Texture2D texture, WYRect rect) {
        Sprite s = new Sprite(texture);
        s.setContentSize(rect.size.width, rect.size.height);
        return s;
    }

    public static Sprite from_3(int pointer) {
        BaseObject o = fromPointer(pointer);
        return o instanceof Sprite ? (Sprite) o : null;
    }

    public void setTexture(Texture2D texture) { this.texture = texture; }
    public Texture2D getTexture() { return texture; }
    public void setAutoFit(boolean autoFit) { this.autoFit = autoFit; }
}
