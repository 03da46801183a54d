package com.game.tangguo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game as Android would on a 480x800 portrait display, runs the engine for a few
 * seconds and prints what the running scene shows. Started by the README's start command only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port")
public class StartGame {
	@Test
	public void start() {
		Play.start();
		// Prints after 3 s of engine time, so the output shows the scene running by then.
		Play.idle(3);
		System.out.println(Play.screen());
	}
}
