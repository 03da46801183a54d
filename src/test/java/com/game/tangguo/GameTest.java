/*
 * Robolectric tests that play the game as a user would, through Play. Each test starts the
 * activity from cleared statics, walks from the menu through the stage map into a stage,
 * overwrites the board with known pieces and drags across them. They then check GameManager's
 * counters and board, the lives, magic, stars and opened stages saved in MyShared, and what the
 * running scene shows. Board positions are (row, column) with row 0 at the bottom, and at() turns
 * them into the GL points that drag expects.
 */
package com.game.tangguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.zj.game.tangguo.R;
import com.zr.ZrSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port")
public class GameTest {
	MyShared shared;
	GameView view;
	GameManager gm;

	@Before
	public void setUp() throws Exception {
		// Statics are cleared first, so the activity built by start reads a fresh MyShared rather
		// than one a previous test filled.
		Play.reset();
		Play.start();
		shared = MyShared.getShared(Play.activity);
		shared.setGameLoad();
	}

	/** From the menu through the stage map into the game of that stage. */
	void enter(int stage) {
		Play.tap("main_start");
		// Each wait lets the scene change and its loading finish before the next button is
		// searched for.
		Play.idle(1);
		Play.tap(Play.stageButton(stage));
		Play.idle(1.2);
		Play.tap("dialog_play");
		Play.idle(3);
		view = (GameView) Play.layer();
		gm = view.gameManager;
	}

	/** Enters, closes the gift pack offer and waits until the board takes touches. */
	void play(int stage) {
		enter(stage);
		// The gift pack offer is up on entering a stage, and closing it leaves the board
		// reachable.
		Play.tapAction("dialogClose(float,int)");
		Play.idle(3);
		for (int i = 0; i < gm.rowcount; i++) {
			for (int j = 0; j < gm.colcount; j++) {
				// Colours 2 to 5 in a pattern where no two neighbours, diagonals included, match:
				// (0,0)=2, (0,1)=4, (1,0)=3, (1,1)=5. So no chain forms by chance, and colour 1
				// appears only where a test puts it.
				setPiece(i, j, 2 + (i + 2 * j) % 4);
			}
		}
	}

	void setPiece(int row, int col, int piece) {
		// The model cell and its sprite are set together, so the board and what is drawn agree.
		gm.screen[row][col] = piece;
		view.arrays[row][col].setPiece(piece);
	}

	float[] at(int row, int col) {
		WYPoint p = view.arrays[row][col].getAbsolutePosition();
		return new float[] { p.x, p.y };
	}

	/** Links the first three pieces of the bottom row, of one colour. */
	void clearBottomThree() {
		setPiece(0, 0, 1);
		setPiece(0, 1, 1);
		setPiece(0, 2, 1);
		Play.drag(at(0, 0), at(0, 1), at(0, 2));
	}

	int empty() {
		int n = 0;
		for (int[] row : gm.screen) {
			for (int piece : row) {
				n += piece == 0 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void linkingThreeClearsScoresCountsAStepDropsAndRefills() {
		play(1);
		setPiece(0, 0, 1);
		setPiece(1, 1, 1);
		setPiece(1, 2, 1);
		// Column 0 loses only its bottom piece, so the piece from row 1 must drop into row 0.
		int above = gm.screen[1][0];
		Play.drag(at(0, 0), at(1, 1), at(1, 2));
		// Three pieces give 30 points and one step. The three cells left empty stay so until the
		// refill, which the idle below allows.
		assertEquals(30, gm.currentScore);
		assertEquals(1, gm.currentStep);
		assertEquals(3, empty());
		assertEquals(above, gm.screen[0][0]);
		Play.idle(1);
		assertEquals(0, empty());
		for (int i = 0; i < gm.rowcount; i++) {
			for (int j = 0; j < gm.colcount; j++) {
				assertEquals(gm.screen[i][j], view.arrays[i][j].getPiece());
				assertFalse(view.arrays[i][j].isSelect());
			}
		}
	}

	@Test
	public void onePieceOrAnotherColourClearsNothing() {
		play(1);
		// First a single touch, then a drag over colours 2, 4 and 2, which do not match.
		Play.drag(at(0, 0));
		Play.drag(at(0, 0), at(0, 1), at(0, 2));
		Play.idle(1);
		assertEquals(0, gm.currentScore);
		assertEquals(0, gm.currentStep);
		assertEquals(0, empty());
	}

	@Test
	public void colourBombInAChainClearsEveryPieceOfThatColour() {
		play(1);
		setPiece(0, 0, 1);
		setPiece(0, 1, 1);
		// 60 is the colour bomb. With colour 1 also at (4,4) and (5,0), five cells end up empty:
		// the bomb and all four colour-1 pieces.
		setPiece(0, 2, 60);
		setPiece(4, 4, 1);
		setPiece(5, 0, 1);
		Play.drag(at(0, 0), at(0, 1), at(0, 2));
		assertEquals(5, empty());
	}

	@Test
	public void rowPieceClearsItsRowAndIceOnlyBreaks() {
		play(1);
		setPiece(0, 0, 1);
		setPiece(1, 1, 1);
		// 21 is a row piece (kind 2) of colour 1, and 43 is an ice piece (kind 4) of colour 3 in
		// the same row.
		setPiece(2, 2, 21);
		setPiece(2, 5, 43);
		Play.drag(at(0, 0), at(1, 1), at(2, 2));
		// The seven empty cells are the two chain pieces below row 2 plus every cell of row 2
		// except the ice one. The ice piece survives as plain 3 and stays at (2,5), since nothing
		// below it was cleared.
		assertEquals(7, empty());
		assertEquals(3, gm.screen[2][5]);
	}

	@Test
	public void reachingTargetWithLastStepPassesSavesStarsAndOpensNextStage() {
		play(1);
		// On the last step and 30 short of the target, the three-piece chain lands exactly on the
		// target. That is grade 1, since getGrade gives 1 from the target up to one and a half
		// times it.
		gm.currentStep = gm.targetStep - 1;
		gm.currentScore = gm.targetScore - 30;
		clearBottomThree();
		Play.idle(3);
		assertTrue(Play.screen(), Play.screen().contains("pass_title"));
		assertTrue(shared.getSouLevel(2));
		assertEquals(1, shared.getLevelStar(1));
		Play.tap("dialog_next");
		Play.idle(3);
		GameStage map = (GameStage) Play.layer();
		// On the map, stage 1 shows its earned image and stage 2 is open, with the dialog showing
		// level 2; passing cost no life.
		assertEquals("btn_normal1", Play.image(Play.stageButton(1)));
		assertEquals("btn_normal", Play.image(Play.stageButton(2)));
		assertTrue(map.sdialog.isVisible());
		assertEquals("2", map.alevel_value.getText());
		assertEquals(2, shared.getLifeTotal());
	}

	void useLastStepShortOfTarget() {
		play(1);
		gm.currentStep = gm.targetStep - 1;
		clearBottomThree();
		Play.idle(1.5);
		// The score stays below the target, so using the last step leads to the offer to buy
		// steps.
		assertTrue(Play.screen(), Play.screen().contains("dialog_steps_title"));
	}

	@Test
	public void explosionsInALaterGameDrawFromTheLoadedTexture() {
		play(1);
		// Pause, go home, confirm and back out, so that the second game starts after the first was
		// left.
		Play.back();
		Play.idle(1.2);
		Play.tap("dialog_home");
		Play.idle(1.2);
		Play.tapAction("warningOk(float)");
		Play.idle(1);
		Play.back();
		Play.idle(1);
		play(1);
		clearBottomThree();
		int explosions = 0;
		for (Node n : view.getChildren()) {
			Texture2D t = n instanceof Sprite ? ((Sprite) n).getTexture() : null;
			if (t != null && t.getPath().endsWith("/baozha.png")) {
				// Each explosion sprite must hold the very texture object the cache hands out now,
				// and a chain of three makes three explosions.
				assertSame("explosion frames from a released texture", PubTexture2D.make("baozha"), t);
				explosions++;
			}
		}
		assertEquals(3, explosions);
	}

	@Test
	public void unpaidStepsEndTheGameAndHomeCostsALife() {
		useLastStepShortOfTarget();
		// Paying is off after reset, so the purchase is refused with a toast and the game ends.
		Play.tapAction("buyStepOK(float)");
		Play.idle(1.5);
		assertEquals(Play.activity.getString(R.string.str_buy_step_not), ShadowToast.getTextOfLatestToast());
		assertTrue(Play.screen(), Play.screen().contains("failure_title"));
		Play.tapAction("toHome(float,int)");
		Play.idle(1);
		assertTrue(Play.layer() instanceof GameStage);
		// Leaving a failed game costs one of the two lives.
		assertEquals(1, shared.getLifeTotal());
	}

	@Test
	public void closingBuyStepsShowsFailureAndRestartCostsALife() {
		useLastStepShortOfTarget();
		Play.tapAction("dialogClose(float,int)");
		Play.idle(1.5);
		assertTrue(Play.screen(), Play.screen().contains("failure_title"));
		Play.tapAction("toReplay(float,int)");
		Play.idle(1);
		assertEquals(1, shared.getLifeTotal());
		assertEquals(0, gm.currentStep);
		assertEquals(0, gm.currentScore);
		assertFalse(Play.screen().contains("failure_title"));
	}

	@Test
	public void timeStageBarRunsDownAndEndsTheGame() {
		shared.setSouLevel(3);
		play(3);
		assertTrue(gm.isTimeMode);
		Play.idle(10);
		float left = view.tProgress.getPercentage();
		// Stage 3 is a 60-second time stage; after 10 of the 60 seconds about 83% is left, inside
		// the 70 to 90 window.
		assertTrue(String.valueOf(left), left < 90 && left > 70);
		Play.idle(60);
		assertTrue(Play.screen(), Play.screen().contains("failure_title"));
	}

	@Test
	public void backPausesTogglesMusicAndRestartGoesBehindAWarning() {
		play(1);
		clearBottomThree();
		Play.idle(1);
		Play.back();
		Play.idle(1.2);
		assertTrue(view.isPause);
		assertTrue(Play.screen(), Play.screen().contains("pause_title"));
		// rMusic is relative to the pause window, so the window's corner is added to reach the
		// screen point.
		Play.drag(new float[] { view.rWin.minX() + view.rMusic.midX(), view.rWin.minY() + view.rMusic.midY() });
		assertFalse(PubSoundPool._music);
		assertEquals("button_music_close", Play.image(view.sMusic));

		Play.tap("dialog_restart");
		Play.idle(1.2);
		assertEquals(Play.activity.getString(R.string.str_game_refresh), view.acontext.getText());
		Play.tapAction("warningCancel(float)");
		assertTrue(view.sWin.isVisible());
		// Cancelling leaves the game as it was: the pause window stays and the 30 points remain.
		assertEquals(30, gm.currentScore);
		Play.tap("dialog_restart");
		Play.idle(1.2);
		Play.tapAction("warningOk(float)");
		Play.idle(1);
		assertEquals(0, gm.currentScore);
		// Confirming restarts the stage at zero, takes a life and ends the pause.
		assertEquals(1, shared.getLifeTotal());
		assertFalse(view.isPause);
	}

	@Test
	public void paidGiftPackAddsFiveLivesAndTenMagic() {
		// The test uses enter rather than play, because the gift pack offer must still be open to
		// accept it.
		ZrSDK.setPayingForTest(true);
		enter(1);
		Play.tapAction("libaoOk(float)");
		Play.idle(0.5);
		// Lives are 2 + 5 and magic is 2 + 10, and the game's labels show the same numbers.
		assertEquals(7, shared.getLifeTotal());
		assertEquals(12, shared.getMagicTotal());
		assertEquals("7", view.aLife_number.getText());
		assertEquals("12", view.aMagic_number.getText());
		assertFalse(view.sLibaoDialog.isVisible());
	}

	@Test
	public void freeLifeOnlyOnceADay() {
		enter(1);
		Play.tapAction("getlifeOk(float)");
		// Lives go from 2 to 4; asking again on the same day changes nothing and shows a toast.
		assertEquals(4, shared.getLifeTotal());
		Play.idle(3);
		Play.drag(new float[] { view.rLibao.midX(), view.rLibao.midY() });
		Play.idle(1.2);
		Play.tapAction("getlifeOk(float)");
		assertEquals(4, shared.getLifeTotal());
		assertEquals(Play.activity.getString(R.string.str_get_free_life_no), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void magicItemClearsEveryPieceOfTheTouchedColour() {
		play(1);
		// The pattern makes this count known in advance. After the magic item touches (3,3),
		// exactly that many cells are empty and one of the two items is spent.
		int colour = gm.screen[3][3];
		int same = 0;
		for (int[] row : gm.screen) {
			for (int piece : row) {
				same += piece == colour ? 1 : 0;
			}
		}
		Play.drag(new float[] { view.rMagic_use.midX(), view.rMagic_use.midY() });
		assertTrue(view.isMagic_use);
		Play.drag(at(3, 3));
		assertEquals(same, empty());
		assertEquals(1, shared.getMagicTotal());
		assertFalse(view.isMagic_use);
	}

	@Test
	public void pausingTheActivityStopsTheMusicAndResumingRestartsIt() {
		shared.setSouLevel(3);
		play(3);
		MediaPlayer music = PubSoundPool.mp;
		assertTrue(music.isPlaying());
		// Stage 3's background music is playing before the pause.
		assertEquals(R.raw.backmusic, PubSoundPool.curr_play_id);
		Play.controller.pause();
		// Pausing releases the player to its END state. A released player cannot play again, so
		// PubSoundPool.mp is read anew after resuming.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		Play.controller.resume();
		assertTrue(PubSoundPool.mp.isPlaying());
	}

	@Test
	public void selectionOrderDecidesThePieceBeforeLast() {
		play(1);
		Sprit a = view.arrays[0][0];
		Sprit b = view.arrays[1][1];
		Sprit c = view.arrays[2][2];
		// Selected in the order c, a, b: the piece before last is a, by selection number and not
		// by board position.
		c.setSelect(true);
		a.setSelect(true);
		b.setSelect(true);
		assertEquals(a, view.getPreSprit());
		assertNotEquals(0, a.getIndex());
	}
}
