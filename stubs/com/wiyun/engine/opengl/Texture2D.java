// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.opengl;

import com.wiyun.engine.BaseObject;

public class Texture2D extends BaseObject {
    private String path;
    private float width, height;

    public Texture2D() { }

    public static Texture2D make(String path) {
        if (path == null) throw new IllegalArgumentException("Texture2D.make: path is null");
        return TextureManager.getInstance().load(path);
    }

    static Texture2D fromAsset(String path) {
        byte[] b = readAsset(path);
        Texture2D t = new Texture2D();
        t.path = path;
        // Width and height come only from a PNG header here, so any other format gives 0 by 0,
        // unlike a real texture, which reports its image size.
        if (b.length >= 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            t.width = be(b, 16, 4);
            t.height = be(b, 20, 4);
        }
        return t;
    }

    private static int be(byte[] b, int at, int n) {
        int v = 0;
        for (int i = 0; i < n; i++) v = (v << 8) | (b[at + i] & 0xff);
        return v;
    }

    /**
     * An empty body, so this stub puts nothing into OpenGL; WiEngine's loadTexture loads the image
     * into GPU memory.
     */
    public void loadTexture() { }
    public String getPath() { return path; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
