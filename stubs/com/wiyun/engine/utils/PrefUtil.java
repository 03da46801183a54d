// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.wiyun.engine.nodes.Director;

public final class PrefUtil {
    private PrefUtil() { }

    private static SharedPreferences prefs() {
        Context c = Director.getInstance().getContext();
        return c.getSharedPreferences(c.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolPref(String key, boolean def) { return prefs().getBoolean(key, def); }
    public static void setBoolPref(String key, boolean value) { prefs().edit().putBoolean(key, value).apply(); }
}
