package com.game.tangguo;

import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;

/**
 * Loads particle files onto one layer at one z order.
 */
public class PubParticleManager {
	PubLayer layer;
	int z;

	public PubParticleManager(PubLayer layer, int z) {
		this.layer = layer;
		this.z = z;
	}

	/**
	 * x and y are in the layer's coordinates; every system is added at this manager's z.
	 */
	public ParticleSystem particleLoad(float x, float y, String path) {
		ParticleSystem ps = ParticleLoader.load(path);
		ps.setPosition(x, y);
		ps.autoRelease(true);
		layer.addChild(ps, z);
		return ps;
	}
}
