// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class AtlasLabel extends Node {
    private String text;
    private final Texture2D texture;
    private final CharMap charMap;

    private AtlasLabel(String text, Texture2D texture, CharMap charMap) {
        this.text = text; this.texture = texture; this.charMap = charMap;
    }

    public static AtlasLabel make(String text, Texture2D texture, CharMap charMap) {
        return new AtlasLabel(text, texture, charMap);
    }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public Texture2D getTexture() { return texture; }
}
