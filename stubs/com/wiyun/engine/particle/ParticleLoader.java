// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.particle;

public final class ParticleLoader {
    private ParticleLoader() { }
    public static QuadParticleSystem load(String path) { return new QuadParticleSystem(path); }
}
