// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.utils;

import android.content.Context;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ZwoptexManager {
    private static final Pattern ENTRY = Pattern.compile("<key>([^<]+)</key>\\s*<dict>");
    private static final Pattern RECT = Pattern.compile(
            "<key>(?:frame|textureRect)</key>\\s*<string>\\s*\\{\\{([^,}]+),([^}]+)\\},\\{([^,}]+),([^}]+)\\}\\}");
    private static final Map<String, Frame> FRAMES = new HashMap<>();

    private record Frame(Texture2D texture, WYRect rect) { }
    private ZwoptexManager() { }

    public static void addZwoptex(String name, String plistPath, boolean unused, Texture2D tex) {
        if (plistPath == null) throw new IllegalArgumentException("zwoptex plist path is null for " + name);
        Context c = Director.getInstance().getContext();
        String text;
        try (InputStream in = c.getAssets().open(plistPath)) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("cannot read zwoptex plist " + plistPath, e);
        }
        int framesAt = text.indexOf("<key>frames</key>");
        Matcher m = ENTRY.matcher(text);
        int from = Math.max(0, framesAt);
        while (m.find(from)) {
            from = m.end();
            int end = text.indexOf("</dict>", m.end());
            int nested = text.indexOf("<dict>", m.end());
            if (end < 0 || (nested >= 0 && nested < end)) continue;
            Matcher r = RECT.matcher(text.substring(m.end(), end));
            if (r.find()) {
                // Each frame keeps only this rect; the Zwoptex offset, rotated and source-size
                // keys are not read by this stub, unlike WiEngine, which uses them to place
                // trimmed or rotated frames.
                WYRect rect = WYRect.make(num(r.group(1)), num(r.group(2)), num(r.group(3)), num(r.group(4)));
                synchronized (FRAMES) { FRAMES.put(m.group(1).trim(), new Frame(tex, rect)); }
            }
        }
    }

    private static float num(String s) { return Float.parseFloat(s.trim()); }

    public static SpriteFrame getSpriteFrame(String name) {
        Frame f;
        synchronized (FRAMES) { f = FRAMES.get(name); }
        return f == null ? null : new SpriteFrame(f.texture(), f.rect());
    }
}
