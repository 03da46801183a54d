// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.wiyun.engine.nodes.Director;

public final class ResolutionIndependent {
    private ResolutionIndependent() { }

    private static DisplayMetrics metrics() {
        Context c = Director.getInstance().getContext();
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    public static float resolveDp(float dp) { return dp * metrics().density; }

    @SuppressWarnings("deprecation")
    public static float resolveSp(float sp) { return sp * metrics().scaledDensity; }
}
