/*
 * Drives the stage map the way a player would, on a 480x800 portrait configuration. Play taps
 * named buttons, lets the engine run for some seconds, drags and presses back. Each test resets
 * Play, starts it, and then reads the MyShared store from the started activity. The assertions
 * look at the map's dialogs and labels, the current layer, the latest toast and the saved counts
 * of lives, magic and purchases.
 */
package com.game.tangguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.zj.game.tangguo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port")
public class StageMapTest {
	/**
	 * The saved game state, read after Play.start so that it comes from the running activity.
	 */
	MyShared shared;

	@Before
	public void setUp() throws Exception {
		Play.reset();
		Play.start();
		shared = MyShared.getShared(Play.activity);
	}

	/**
	 * Taps the start button and waits one second. The cast fails if the current layer is not the
	 * stage map.
	 */
	GameStage openMap() {
		Play.tap("main_start");
		Play.idle(1);
		return (GameStage) Play.layer();
	}

	/**
	 * Formats the resource with its arguments, as the game does for its toasts. For example, stage
	 * 5 is filled into str_buy_stage_not.
	 */
	static String toast(int id, Object... args) {
		return Play.activity.getString(id, args);
	}

	@Test
	public void stageOneOpensPlayDialogWithStageTargetAndSteps() {
		GameStage map = openMap();
		// The 1.2 second wait lets the dialog finish opening before its labels are read.
		Play.tap(Play.stageButton(1));
		Play.idle(1.2);
		assertTrue(map.sdialog.isVisible());
		assertEquals("1", map.alevel_value.getText());
		// The target and step labels must equal the values the map's rule object holds for stage
		// 1.
		assertEquals(String.valueOf(map.g.rule.targetScore), map.aTaget_value.getText());
		assertEquals(String.valueOf(map.g.rule.targetStep), map.aPace_value.getText());
	}

	@Test
	public void enteringTheMapAgainKeepsButtonsAndPathInPlace() {
		openMap();
		float y = Play.stageButton(1).getPositionY();
		String screen = Play.screen();
		// Pushing an empty scene and popping it makes the map appear again. The button's position
		// and the whole screen dump must be unchanged.
		Director.getInstance().pushScene(Scene.make());
		Play.idle(0.1);
		Director.getInstance().popScene();
		Play.idle(0.1);
		assertEquals(y, Play.stageButton(1).getPositionY(), 0);
		assertEquals(screen, Play.screen());
	}

	@Test
	public void playFliesHeartAndGoesThroughHelpTheFirstTime() {
		openMap();
		Play.tap(Play.stageButton(1));
		Play.idle(1.2);
		Play.tap("dialog_play");
		Play.idle(3);
		GameHelp help = (GameHelp) Play.layer();
		// Two right-to-left drags turn the help pages from the first to page 2.
		Play.drag(new float[] { 400, 400 }, new float[] { 100, 400 });
		Play.drag(new float[] { 400, 400 }, new float[] { 100, 400 });
		assertEquals(2, help.pc.getCurrentPage());
		Play.tap("dialog_play");
		Play.idle(1);
		assertTrue(Play.layer() instanceof GameView);
		// After play, the load flag is saved and the life total is 2.
		assertTrue(shared.getGameLoad());
		assertEquals(2, shared.getLifeTotal());
	}

	@Test
	public void noLifeOpensLifeDialogAndSaysSo() {
		// The life total is set below zero before the map opens. Play then opens the life dialog
		// instead of starting, and the map stays the current layer.
		shared.setLifeTotal(-2);
		GameStage map = openMap();
		Play.tap(Play.stageButton(1));
		Play.idle(1.2);
		Play.tap("dialog_play");
		Play.idle(1);
		assertTrue(map.sLifeDialog.isVisible());
		assertFalse(map.sdialog.isVisible());
		assertEquals(toast(R.string.str_no_life), ShadowToast.getTextOfLatestToast());
		assertTrue(Play.layer() instanceof GameStage);
	}

	@Test
	public void lockedStagesAskToPassOrToBuy() {
		GameStage map = openMap();
		// Stage 2 is locked and only gives a toast, with no dialog.
		Play.tap(Play.stageButton(2));
		assertEquals(toast(R.string.str_msg_stage_guid_tip2), ShadowToast.getTextOfLatestToast());
		assertFalse(map.sdialog.isVisible());

		// Stage 4 asks for the full version. Pressing ok without a purchase closes the dialog and
		// leaves the full version off.
		Play.tap(Play.stageButton(4));
		Play.idle(1.2);
		assertTrue(map.sGetFull.isVisible());
		assertEquals("title_full", Play.image(map.sFtitle));
		Play.tap("ok");
		Play.idle(0.5);
		assertFalse(map.sGetFull.isVisible());
		assertFalse(shared.isFullVersion());
		assertEquals(toast(R.string.str_buy_fullversion_not), ShadowToast.getTextOfLatestToast());

		// With the full version opened, stage 5 asks to buy the stage itself. An unpaid ok leaves
		// that stage unbought.
		shared.openFullVersion();
		Play.tap(Play.stageButton(5));
		Play.idle(1.2);
		assertEquals("title_stage", Play.image(map.sFtitle));
		Play.tap("ok");
		Play.idle(0.5);
		assertFalse(shared.getSouLevel(5));
		assertEquals(toast(R.string.str_buy_stage_not, 5), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidMagicLeavesCountClosesDialogAndSaysNotBought() {
		GameStage map = openMap();
		Play.tap("points_add");
		Play.idle(1.2);
		assertTrue(map.sMagicDialog.isVisible());
		Play.tap("ok");
		Play.idle(0.5);
		assertFalse(map.sMagicDialog.isVisible());
		// The magic count stays at 2, both in the store and on the map's label.
		assertEquals(2, shared.getMagicTotal());
		assertEquals("2", map.aMagic_number.getText());
		assertEquals(toast(R.string.str_buy_magic_not), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backClosesDialogThenReturnsToMenu() {
		GameStage map = openMap();
		Play.tap(Play.stageButton(1));
		Play.idle(1.2);
		// The first back press only closes the open dialog. The second, after one second, returns
		// to the main menu.
		Play.back();
		assertFalse(map.sdialog.isVisible());
		assertTrue(Play.layer() instanceof GameStage);
		Play.back();
		Play.idle(1);
		assertTrue(Play.layer() instanceof GameMain);
	}
}
