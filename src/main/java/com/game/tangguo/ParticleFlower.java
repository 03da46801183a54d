package com.game.tangguo;

import com.wiyun.engine.particle.QuadParticleSystem;

/**
 * Falling stars: the star particle file with the stars texture, removed when it ends.
 */
public class ParticleFlower extends QuadParticleSystem {

	ParticleFlower() {
		super(Assets.getRaw("particle_star"));
		setTexture(PubTexture2D.make("stars2"));
		// The system takes itself off its parent when it ends, so callers need not remove it.
		setAutoRemoveOnFinish(true);
	}

	public static ParticleFlower make() {
		return new ParticleFlower();
	}
}
