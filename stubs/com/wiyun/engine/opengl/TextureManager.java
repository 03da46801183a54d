// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.opengl;

import com.wiyun.engine.BaseObject;

import java.util.HashMap;
import java.util.Map;

public class TextureManager extends BaseObject {
    private static final TextureManager INSTANCE = new TextureManager();
    private final Map<String, Texture2D> cache = new HashMap<>();

    private TextureManager() { }
    public static TextureManager getInstance() { return INSTANCE; }

    synchronized Texture2D load(String path) {
        Texture2D t = cache.get(path);
        if (t == null) {
            t = Texture2D.fromAsset(path);
            cache.put(path, t);
        }
        return t;
    }

    public synchronized void removeTexture(String path) { cache.remove(path); }
}
