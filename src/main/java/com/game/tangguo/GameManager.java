package com.game.tangguo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game state shared by every layer: the chosen stage, its rule, the board and the score.
 */
public class GameManager {

	/**
	 * Piece kinds; the index is the ordinal, since GameView switches on both.
	 */
	public enum Daoju {
		/**
		 * This order fixes the piece codes: Sprit builds kind * 10 + colour and reads
		 * values()[piece / 10], so a row piece (2) of colour 1 is 21. Reordering or inserting
		 * changes every code.
		 */
		none, normal, heng, su, ice, shi, magic, time;

		public int getIndex() {
			return ordinal();
		}
	}

	/**
	 * What a stage asks: seconds (time mode) or steps, and the target score.
	 */
	public static class Rule {
		public int stage;
		public int times;
		public int targetStep;
		public int targetScore;

		Rule(int stage) {
			this.stage = stage;
			// Every third stage is played against the clock, the others in steps.
			if (stage % 3 == 0) {
				times = 60;
			} else {
				// Stage 1 gets 20 steps, stage 31 gets 25 and stage 101 gets 30.
				targetStep = stage <= 30 ? 20 : stage <= 100 ? 25 : 30;
			}
			// Stage 1 needs 300 points and stage 30 needs 3200.
			targetScore = 200 + stage * 100;
		}
	}

	public CandyActivity act;
	public int stage = 1;
	public boolean isNext;
	public int gameMode;
	public Rule rule;
	public boolean isTimeMode;
	public int times;
	public int targetStep;
	public int targetScore;
	public int currentStep;
	public int currentScore;
	public int maxScore;
	public int animScore;
	public int animCountScore;
	public int selectCount;
	public int rowcount;
	public int colcount;
	public float boxlength;
	public int[][] screen;
	public List<int[]> downs = new ArrayList<int[]>();
	Random random = new Random();

	public GameManager(CandyActivity act) {
		this.act = act;
	}

	/**
	 * Takes the rule of the chosen stage and deals a new square board of plain pieces.
	 */
	public void initData() {
		rule = new Rule(stage);
		// Time stages leave targetStep 0 and step stages leave times 0.
		isTimeMode = rule.times > 0;
		times = rule.times;
		targetStep = rule.targetStep;
		targetScore = rule.targetScore;
		currentStep = 0;
		currentScore = 0;
		maxScore = 0;
		animScore = 0;
		animCountScore = 0;
		selectCount = 0;
		// Stages up to 30 use the first board size.
		rowcount = colcount = stage <= 30 ? Constant.slHSize_One : Constant.slHSize_Tow;
		screen = new int[rowcount][colcount];
		for (int i = 0; i < rowcount; i++) {
			for (int j = 0; j < colcount; j++) {
				// The deal has only plain colours 1 to slWidth, never an empty cell or a special
				// piece.
				screen[i][j] = 1 + random.nextInt(Constant.slWidth);
			}
		}
		downs.clear();
	}

	public int getMode() {
		// 1 for time mode, 2 for step mode.
		return isTimeMode ? 1 : 2;
	}

	public int getTargetScore() {
		return targetScore;
	}

	/**
	 * 0 below the target; 1, 2 or 3 stars at the target, at one and a half times it and at twice it.
	 */
	public int getGrade() {
		if (currentScore < targetScore) {
			return 0;
		} else if (currentScore < targetScore * 3 / 2) {
			return 1;
		} else if (currentScore < targetScore * 2) {
			return 2;
		}
		return 3;
	}

	public boolean isLevelNext() {
		return currentScore >= targetScore;
	}

	/**
	 * Opens the stage after the current one; the stars are saved by GameView.saveData.
	 */
	public void passStage(int grade) {
		MyShared.getShared(act).setSouLevel(stage + 1);
	}

	/**
	 * Counts up from stage 1, which is taken as open, and stops at the first locked stage.
	 */
	public int getCanBeMaxStage() {
		MyShared shared = MyShared.getShared(act);
		int max = 1;
		while (shared.getSouLevel(max + 1)) {
			max++;
		}
		return max;
	}

	/**
	 * Lets the pieces fall into the cleared (0) cells below them, row 0 being the bottom, and lists
	 * each move in downs as {fromRow, fromCol, toRow, toCol}; the top cells left empty stay 0.
	 */
	public void calculateClearDown() {
		downs.clear();
		for (int j = 0; j < colcount; j++) {
			int to = 0;
			for (int i = 0; i < rowcount; i++) {
				if (screen[i][j] != 0) {
					// A piece already in place records no move.
					if (i != to) {
						screen[to][j] = screen[i][j];
						screen[i][j] = 0;
						downs.add(new int[] { i, j, to, j });
					}
					to++;
				}
			}
		}
	}
}
