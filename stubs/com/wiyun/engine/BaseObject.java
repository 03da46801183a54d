// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine;

import android.content.Context;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseObject {
    private static final Map<Integer, WeakReference<BaseObject>> POINTERS = new HashMap<>();
    private static int nextPointer = 1;
    private int pointer;

    public BaseObject autoRelease() { return this; }

    public int getPointer() {
        synchronized (POINTERS) {
            if (pointer == 0) {
                pointer = nextPointer++;
                if (pointer % 1024 == 0) POINTERS.values().removeIf(r -> r.get() == null);
                POINTERS.put(pointer, new WeakReference<>(this));
            }
            return pointer;
        }
    }

    protected static BaseObject fromPointer(int p) {
        synchronized (POINTERS) {
            WeakReference<BaseObject> r = POINTERS.get(p);
            return r == null ? null : r.get();
        }
    }

    // Reads a whole file from the Director context's assets; a missing file fails.
    protected static byte[] readAsset(String path) {
        if (path == null) throw new IllegalArgumentException("asset path is null");
        Context context = Director.getInstance().getContext();
        if (context == null) throw new IllegalStateException("no Director context to read asset " + path);
        try (InputStream in = context.getAssets().open(path)) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException("cannot read asset " + path, e);
        }
    }
}
