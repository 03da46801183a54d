package com.game.tangguo;

/**
 * Told by PubTextureManager around each load (1) and unload (2).
 */
public interface ILoadMonitor {
	/**
	 * msg is 1 for a load and 2 for an unload, and finish gets the same value.
	 */
	void start(int msg);

	void finish(int msg);
}
