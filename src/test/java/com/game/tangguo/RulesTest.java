/*
 * Tests the game's rules directly on GameManager, MyShared, Constant and MyJsonUtil, with no
 * screen driven. Before each test, setUp calls Play.reset. The cases cover pieces falling into
 * cleared cells, per-stage board size, step or time limits and star grades, gift code matching
 * against saved data, the third mode's row count and the JSON helpers' fallback values.
 */
package com.game.tangguo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void setUp() throws Exception {
		Play.reset();
	}

	@Test
	public void piecesFallIntoClearedCellsAndTheTopIsLeftEmpty() {
		GameManager gm = new GameManager(null);
		gm.initData();
		// Row 0 is the bottom. Each column's non-zero pieces pack down toward row 0, keeping their
		// order, and zeros gather at the top. Column 0 (0,2,0,4) becomes (2,4,0,0).
		gm.screen = new int[][] { { 0, 1 }, { 2, 0 }, { 0, 3 }, { 4, 5 } };
		// initData sized the board for stage 1 (6 rows, as the next test shows), so the loop
		// bounds are set to match this 4x2 grid.
		gm.rowcount = 4;
		gm.colcount = 2;
		gm.calculateClearDown();
		assertArrayEquals(new int[][] { { 2, 1 }, { 4, 3 }, { 0, 5 }, { 0, 0 } }, gm.screen);
		// Each entry is {fromRow, fromCol, toRow, toCol}, listed column by column from the bottom.
		// The 1 already in row 0 of column 1 does not move, so it gives no entry.
		assertEquals(4, gm.downs.size());
		assertArrayEquals(new int[] { 1, 0, 0, 0 }, gm.downs.get(0));
		assertArrayEquals(new int[] { 3, 0, 1, 0 }, gm.downs.get(1));
		assertArrayEquals(new int[] { 2, 1, 1, 1 }, gm.downs.get(2));
		assertArrayEquals(new int[] { 3, 1, 2, 1 }, gm.downs.get(3));
	}

	@Test
	public void stageRulesGiveStepsOrTimeASquareBoardAndStars() {
		GameManager gm = new GameManager(null);
		// A fresh GameManager starts on stage 1, which runs in step mode (mode 2) on a 6x6 board.
		gm.initData();
		assertFalse(gm.isTimeMode);
		assertEquals(2, gm.getMode());
		assertEquals(6, gm.rowcount);
		assertEquals(6, gm.screen[5].length);
		assertTrue(gm.targetStep * 30 >= gm.targetScore);
		// Stage 3 switches to time mode (mode 1), with a time limit above 0 and at most 60.
		gm.stage = 3;
		gm.initData();
		assertTrue(gm.isTimeMode);
		assertEquals(1, gm.getMode());
		assertTrue(gm.times > 0 && gm.times <= 60);
		gm.stage = 31;
		gm.initData();
		assertEquals(8, gm.colcount);
		int target = gm.getTargetScore();
		// Grades step at the target, at 1.5 times the target and at twice the target. One point
		// short gives grade 0 and does not open the next level.
		gm.currentScore = target - 1;
		assertEquals(0, gm.getGrade());
		assertFalse(gm.isLevelNext());
		gm.currentScore = target;
		assertEquals(1, gm.getGrade());
		assertTrue(gm.isLevelNext());
		gm.currentScore = target * 3 / 2;
		assertEquals(2, gm.getGrade());
		gm.currentScore = target * 2;
		assertEquals(3, gm.getGrade());
	}

	@Test
	public void giftCodeMatchesWhenThreePartsEndLikeTheSavedOnes() {
		MyShared shared = MyShared.getShared(RuntimeEnvironment.getApplication());
		assertEquals(0, shared.SameCont("a-b-c"));
		assertFalse(shared.GiftProps("1-2-3"));
		// After these calls the saved start data is "x1-x2-4", as the next assertion shows.
		assertEquals(2, shared.SameCont("x1-x2-4"));
		assertFalse(shared.GiftProps("x1-x2-4"));
		assertEquals("x1-x2-4", shared.getStartData());
		// Each of the three dash-separated parts ends with the matching saved part: "yx1" ends
		// with "x1", "zx2" with "x2" and "44" with "4".
		assertTrue(shared.GiftProps("yx1-zx2-44"));
	}

	@Test
	public void thirdModeRowsFollowTheHeight() {
		// Two heights are pinned. The row count is not proportional to height: 210 gives 28 rows,
		// but 110 gives 8.
		assertEquals(28, Constant.getThreeRowcount(210));
		assertEquals(8, Constant.getThreeRowcount(110));
	}

	@Test
	public void jsonHelpersGiveDefaultsInsteadOfFailing() throws Exception {
		JSONObject json = new JSONObject("{\"n\":3,\"b\":true,\"z\":0,\"s\":\"x\",\"a\":[\"p\",\"q\"],\"o\":{\"k\":1}}");
		assertTrue(MyJsonUtil.containsKey(json, "n"));
		assertFalse(MyJsonUtil.containsKey(json, "missing"));
		// toBoolean is true for a non-zero number or a true boolean. It is false for 0 and for a
		// string.
		assertTrue(MyJsonUtil.toBoolean(json, "n"));
		assertTrue(MyJsonUtil.toBoolean(json, "b"));
		assertFalse(MyJsonUtil.toBoolean(json, "z"));
		assertFalse(MyJsonUtil.toBoolean(json, "s"));
		// The two-key forms read the second key from the object stored under the first.
		assertTrue(MyJsonUtil.toBoolean(json, "o", "k"));
		assertEquals(3, MyJsonUtil.toInt(json, "n"));
		// When a value has the wrong type, the helpers fall back instead of throwing: -1 from
		// toInt, null from toStrings and "" from toVString.
		assertEquals(-1, MyJsonUtil.toInt(json, "s"));
		assertEquals(1, MyJsonUtil.toInt(json, "o", "k"));
		assertArrayEquals(new String[] { "p", "q" }, MyJsonUtil.toStrings(json, "a"));
		assertNull(MyJsonUtil.toStrings(json, "s"));
		assertEquals("x", MyJsonUtil.toVString(json, "s"));
		assertEquals("", MyJsonUtil.toVString(json, "n"));
	}
}
