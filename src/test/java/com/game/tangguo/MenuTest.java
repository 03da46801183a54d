/*
 * Robolectric tests of the start-up path and the main menu: the first start's saved defaults, the
 * stage map, the help pages, the settings toggles and what a second start keeps. Each test clears
 * statics and starts the activity through Play. Some tests stop and start the activity again to
 * check what survives in preferences and MyShared.
 */
package com.game.tangguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.utils.PrefUtil;
import com.zj.game.tangguo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port")
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		Play.reset();
		Play.start();
	}

	@Test
	public void startEndsOnMainMenuAfterFirstStartSetUp() {
		String screen = Play.screen();
		assertTrue(screen, screen.startsWith("GameMain"));
		assertTrue(screen, screen.contains("Sprite main_title"));
		assertTrue(screen, screen.contains("Button main_start"));
		assertTrue(screen, screen.contains("Button main_help"));
		assertTrue(screen, screen.contains("Button main_setting"));
		MyShared shared = MyShared.getShared(Play.activity);
		// A first start gives two lives and two magic, with only stage 1 open.
		assertEquals(2, shared.getLifeTotal());
		assertEquals(2, shared.getMagicTotal());
		assertTrue(shared.getSouLevel(1));
		assertFalse(shared.getSouLevel(2));
	}

	@Test
	public void startButtonOpensStageMap() {
		Play.tap("main_start");
		Play.idle(1);
		assertTrue(Play.layer() instanceof GameStage);
		assertEquals("btn_normal", Play.image(Play.stageButton(1)));
		assertEquals("btn_lock", Play.image(Play.stageButton(2)));
		assertEquals("2", ((GameStage) Play.layer()).aLife_number.getText());
	}

	@Test
	public void helpTurnsPagesOnSwipeAndBackReturnsToMenu() {
		Play.tap("main_help");
		Play.idle(1);
		GameHelp help = (GameHelp) Play.layer();
		PageControl pages = help.pc;
		// A swipe from right to left turns forward a page, and the opposite swipe turns back.
		Play.drag(new float[] { 400, 400 }, new float[] { 100, 400 });
		assertEquals(1, pages.getCurrentPage());
		Play.drag(new float[] { 100, 400 }, new float[] { 400, 400 });
		assertEquals(0, pages.getCurrentPage());
		Play.back();
		Play.idle(1);
		assertTrue(Play.layer() instanceof GameMain);
		// Back in help returns to the menu; only on the menu does back finish the activity.
		assertFalse(Play.activity.isFinishing());
	}

	@Test
	public void musicTurnedOffInSettingsStaysOffOnNextStart() {
		PubSoundPool.play(Play.activity, R.raw.backmusic);
		MediaPlayer music = PubSoundPool.mp;
		assertTrue(music.isPlaying());
		Play.tap("main_setting");
		// Opening settings plays the click through the sound pool.
		assertTrue(shadowOf(PubSoundPool.spool).wasResourcePlayed(R.raw.button_click));
		Play.tap("button_music");
		assertFalse(PrefUtil.getBoolPref("music", true));
		// Turning music off releases the running player, and the toggle shows its closed image.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(Play.button("button_music_close") != null);

		// A full stop and a new start, so only saved preferences carry over.
		Play.controller.pause().stop().destroy();
		Play.start();
		Play.tap("main_setting");
		// After the restart, music stays off from the saved preference, while sound, never
		// touched, stays on.
		assertTrue(Play.button("button_music_close") != null);
		assertTrue(Play.button("button_vol") != null);
	}

	@Test
	public void backOnMenuLeavesTheGame() {
		Play.back();
		assertTrue(Play.activity.isFinishing());
	}

	@Test
	public void secondStartKeepsSavedLivesMagicAndStars() {
		MyShared shared = MyShared.getShared(Play.activity);
		shared.setLifeTotal(3);
		shared.setMagicTotal(-1);
		shared.setStarTotal(2);
		Play.controller.pause().stop().destroy();
		Play.start();
		// The new start adds two to the lives and to the magic as set here (3 to 5 and -1 to 1)
		// and leaves the stars at 2.
		assertEquals(5, shared.getLifeTotal());
		assertEquals(1, shared.getMagicTotal());
		assertEquals(2, shared.getStarTotal());
	}
}
