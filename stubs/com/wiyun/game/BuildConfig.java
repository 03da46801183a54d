// Stand-in for the build-generated BuildConfig of the engine's app module.
package com.wiyun.game;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
