// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
    public QuadParticleSystem(String path) { super(path); }
}
