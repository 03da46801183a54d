/*
 * Runs one level of a match-and-clear board game on the engine's layer. It builds the HUD, the
 * grid of Sprit pieces and the pop-up dialogs, then turns touches into chains of pieces that are
 * cleared, scored and refilled. A touch flows from wyTouchesBegan to down, from wyTouchesMoved to
 * move and calculation, and from wyTouchesEnded to clear. clear writes the emptied cells into
 * gameManager.screen, asks gameManager.calculateClearDown for the falls, and schedules updateData
 * and added to animate them. The disabledTouch flag is the shared input gate, raised while
 * effects, dialogs or the end screen run. Time mode counts elapsed time in updateTime, step mode
 * counts moves in showMinusStep, and both finish in gameEnd with a pass or failure dialog.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Action.Callback;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpBy;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.actions.ease.EaseExponentialOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;
import com.zj.game.tangguo.R;
import com.zr.ICallBack;
import com.zr.ZrSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

public class GameView extends PubLayer implements ActivityState {
	GameManager gameManager;
	PubParticleManager pm;
	/**
	 * Gate for board input and most HUD buttons. closeTouch, pause, the shop dialogs and gameEnd
	 * raise it. openTouch (scheduled after each refill), resume and the dialog closers lower it.
	 * While it is raised, updateTime also stops advancing the clock.
	 */
	boolean disabledTouch;
	boolean isPause;//暂停
	/**
	 * Armed by tapping the magic-use icon in buttonclick. The next tap on the board, in down,
	 * consumes it by calling magic1. Tapping the icon again disarms it.
	 */
	boolean isMagic_use;//魔法球使用
	boolean isOpen;
	/**
	 * Selection sizes from calculationSelect: snew is the current count and sold is the count
	 * recorded last time.
	 */
	int snew, sold;
	/**
	 * Scratch lists for the drawn chain. ptSelect holds the Sprit.toXy strings of the selected
	 * pieces and spXianArray holds the line sprites. printLine empties both at the start of every
	 * clear.
	 */
	List<String> ptSelect = new ArrayList<String>();
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	Context context;
	WYRect rState, rProgress, rGameRect, rMagic_bg, rLife_bg, rMusic, rVol, rWin, rMagic_use,
			rBg, rWarning, rStar1, rStar2, rStar3, rEffect, rEffectStar, rMagic_add, rLife_add, rStep_bg, rStep, rLibao, rScore_bg, rPrompt, rLevel_bg, rStar;
	Sprite sBg, sState, sMusic, sVol, sWin, sMagic_use, sEffect1, sEffect2, sEffect3, sEffect_pass, sEffect_time, sStar1, sStar2, sStar3, sEffectStar1, sEffectStar2, sEffectStar3, sWarning,
			sMagic_add, sLife_add, sStep_bg, sLibao, sScore, sPrompt, sTranslucent, sPrompt_context, sLevel_title,
			sMagicDialog, sLifeDialog, sLibaoDialog, sStore_title;
	AtlasLabel currentScoreLablel, targetScoreLablel, aMagic_number, aLife_number, aStep, pass_score, failure_score, stageLabel,sLabelStage;
	Label sOk_context, acontext;
	Button bOk;
	Animation animsPass, animsFailue, animsStar, animsPause, animsLight, animBingdong;
	ParticleSystem pmagicUse;
	boolean gameOver;
	/**
	 * Becomes true in showPassCurStage the first time the score reaches
	 * gameManager.rule.targetScore, so the pass effect and passStage(1) run once per game. gameEnd
	 * sets it back to false.
	 */
	boolean unlock;
	ProgressTimer tProgress, tStarProgress;
	/**
	 * Each flag makes its star fly-in in showAddScore fire at most once per game; resetData clears
	 * all three.
	 */
	boolean star1, star2, star3;
	/**
	 * Sprite-sheet cell sizes in design units. The constructor converts them with DP before
	 * frameAt and frameAtBoLi use them.
	 */
	private static float ITEM_WIDTH = 96;
	private static float ITEM_HEIGHT = 96;
	private static float ITEM_HEIGHTBoli = 141;
	private static float ITEM_WIDTHBoli = 150;
	float bottom = 55;
	/**
	 * Set by initRect when the width-to-height ratio is at least 0.62; it stays 0 on narrower
	 * screens.
	 */
	float top_Gap = 0;//游戏区域顶部空的间隙
	Animation.IAnimationCallback aCallback = new Animation.IAnimationCallback() {
		@Override
		public void onAnimationFrameChanged(int frameIndex, int pointer) {
		}

		@Override
		public void onAnimationEnded(int pointer) {

		}
	};
	boolean isSwitch;
	/**
	 * 时间模式
	 */
	float currTime = 0;
	/**
	 * Timer
	 */
	Timer mTimer;
	/**
	 * Persistent counters for lives, magic, stars and purchase state. setLifeTotal and
	 * setMagicTotal are called with a change rather than a total, as lifeReduction passes -1.
	 */
	MyShared mShared;
	/**
	 * tmpSprit is the last piece of the chain being dragged and the anchor for the adjacency test.
	 * clear sets it to null once a chain is committed, and calculation re-seeds it from the next
	 * touched piece. startSprit is the cell the gesture began on.
	 */
	private Sprit startSprit, tmpSprit;

	/**
	 * Order matters here. boxlength must be set before initRect and initBody lay out the board,
	 * and initRect must run before initView because the views read its rectangles. arrays must
	 * also be allocated before initBody fills it. Touch is enabled by the intro scheduled at the
	 * end, one second later.
	 */
	public GameView(GameManager gameManager) {
		super(gameManager);
		this.gameManager = gameManager;
		// Registers this view so the activity forwards its pause and resume to act_pause and
		// act_resume.
		gameManager.act.setStateMonitor(this);
		// Cells are square and span the full width. For example, a 480-pixel-wide window with 8
		// columns gives 60-pixel cells.
		this.gameManager.boxlength = ws.width / gameManager.colcount;
		ITEM_HEIGHT = DP(ITEM_HEIGHT);
		ITEM_WIDTH = DP(ITEM_WIDTH);
		ITEM_WIDTHBoli = DP(ITEM_WIDTHBoli);
		ITEM_HEIGHTBoli = DP(ITEM_HEIGHTBoli);
		bottom = DP(bottom);
		context = Director.getInstance().getContext();
		mShared = MyShared.getShared(context);
		pm = new PubParticleManager(this, 0);
		isSwitch = mShared.isOpenPoint((Activity) context);
		initRect();
		initView();
		// Calls updateTime every 0.1 s once startTime schedules it; nothing runs before then.
		mTimer = new Timer(new TargetSelector(this, "updateTime(float)",
				new Object[] { 0 }), 0.1f);
		arrays = new Sprit[gameManager.rowcount][gameManager.colcount];
		initBody();
		// Raises this layer's key priority and turns on key events so that wyKeyDown receives the
		// back key.
		setKeyPriority(getKeyPriority() + 10000);
		setKeyEnabled(true);
		resetNumberShow();
		// Time mode opens with the ready/go animation, which also starts the clock; step mode
		// slides in the prompt banner built in initView. Both intros enable touch when their
		// animation ends.
		if (gameManager.isTimeMode) {
			scheduleOnce(new TargetSelector(this, "readyGo(float)",
					new Object[] { 0 }), 1f);
		} else {
			scheduleOnce(new TargetSelector(this, "stepStar(float)",
					new Object[] { 0 }), 1f);
		}
	}

	/**
	 * Last tag handed out by get_tag; generated tags start above 10000.
	 */
	int ii_tag_last = 10000;

	@Override
	public int get_tag() {
		ii_tag_last++;
		if (ii_tag_last >= Integer.MAX_VALUE) {
			ii_tag_last = 10000;
		}
		return ii_tag_last;
	}

	@Override
	public void removeByTime(float time, int tag) {
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)",
				new Object[] { 0, tag }), time);
	}

	@Override
	public void ts_removeChildByTag(float f, int tag) {
		this.removeChild(tag, true);
	}

	/**
	 * Lays out the HUD in window coordinates, with y growing upward. By default the board starts
	 * 76 scaled units above the bottom and is as tall as it is wide. The score, steps, level and
	 * pause rectangles are stacked relative to rProgress.
	 */
	public void initRect() {
		rGameRect = WYRect.make(0, 76 * fw, ws.width, ws.width);
		rBg = WYRect.make(0, 0, ws.width, ws.height);
		rProgress = WYRect.make((ws.width - 327 * fw) * .5f, ws.height - 160
				* fh, 327 * fw, 16 * fw);
		rPrompt = WYRect.make(8 * fw, ws.height / 2 - 97 * fw / 2, 464 * fw,
				97 * fw);
		// Wider screens get a lower board and a thicker progress bar. The 0.72 check must come
		// first because any ratio that passes it also passes 0.62. Below 0.62 the defaults set
		// above stand.
		if (getWHRatio() >= 0.72f) {
			top_Gap = 20 * fw;
			rGameRect = WYRect.make(0, 10 * fw, ws.width, ws.width);
			rProgress = WYRect.make((ws.width - 327 * fw) * .5f, ws.height
					- 170 * fw, 327 * fw, 21 * fw);
		} else if (getWHRatio() >= 0.62f) {
			top_Gap = 24 * fw;
			rGameRect = WYRect
					.make(0, 76 * fw - top_Gap, ws.width, ws.width);
			rProgress = WYRect.make((ws.width - 327 * fw) * .5f, ws.height
					- 170 * fw, 327 * fw, 21 * fw);
		}
		// These rows are placed relative to rProgress and to each other, so they must come after
		// the ratio branch that may move rProgress.
		rScore_bg = WYRect.make(32 * fw, rProgress.maxY() + 10 * fw, 194 * fw,
				76 * fw);
		rStep_bg = WYRect.make(239 * fw, rProgress.maxY() + 10 * fw, 150 * fw,
				36 * fw);
		rStep = WYRect.make(rStep_bg.minX() + 90 * fw,
				rStep_bg.minY() + 6 * fw, 40 * fw, 20 * fw);
		rLevel_bg = WYRect.make(252 * fw, rStep_bg.maxY() + 10 * fw, 130 * fw,
				35 * fw);
		rState = WYRect.make(20 * fw, rScore_bg.maxY() + 10 * fw, 50 * fw,
				50 * fw);
		rEffect = WYRect.make(0, 0.7f * ws.height, ws.width, 126 * fw);
		rEffectStar = WYRect.make(0.4f * ws.width, 0.3f * ws.height, 120 * fw,
				120 * fw);
		rLibao = WYRect.make(32 * fw, rProgress.minY() - 120 * fw, 86 * fw,
				86 * fw);
	}

	/**
	 * createMandatory must run before the star progress timer below, because createMandatory is
	 * what sets rStar.
	 */
	public void initView() {
		createBg();
		createPrompt();
		createMandatory();
		// Three copies of the star sprite, one for each star that showOptResult2 can fly to the
		// HUD. All three start hidden.
		sEffectStar1 = of_create_label_sprite(rEffectStar,
				PubTexture2D.make(PubTextureManager.super_star), 5);
		sEffectStar2 = of_create_label_sprite(rEffectStar,
				PubTexture2D.make(PubTextureManager.super_star), 5);
		sEffectStar3 = of_create_label_sprite(rEffectStar,
				PubTexture2D.make(PubTextureManager.super_star), 5);
		sEffectStar1.setVisible(false);
		sEffectStar2.setVisible(false);
		sEffectStar3.setVisible(false);
		tStarProgress = ProgressTimer.make(PubTexture2D.make("label_star2"));
		tStarProgress.autoRelease();
		tStarProgress.setPosition(rStar.midX(), rStar.midY());
		tStarProgress.setContentSize(rStar.size.width, rStar.size.height);
		tStarProgress.setStyle(6);
		// The star bar starts full; showParticle2 lowers it to 60, 30 and 0 percent as stars are
		// earned.
		tStarProgress.setPercentage(100);
		tStarProgress.setAnchorX(0.5f);
		addChild(tStarProgress, 1);
		// Only one set of mode widgets exists: tProgress in time mode, or the steps label and
		// prompt banner in step mode. AddSpriteTimer and updateTime read tProgress, while
		// resetNumberShow and stepStar use aStep and sPrompt.
		if (gameManager.isTimeMode) {
			Sprite back = of_create_label_sprite(rProgress, PubTexture2D
					.make(PubTextureManager.jindu_bg));
			back.setPosition(rProgress.midX(), rProgress.midY());
			back.setAnchorX(0.5f);
			tProgress = ProgressTimer
					.make(PubTexture2D.make(PubTextureManager.jindu));
			tProgress.autoRelease();
			tProgress.setPosition(rProgress.midX(), rProgress.midY());
			tProgress.setContentSize(rProgress.size.width,
					rProgress.size.height);
			tProgress.setStyle(3);
			// The time bar starts full and updateTime lowers it as time passes.
			tProgress.setPercentage(100);
			tProgress.setAnchorX(0.5f);
			addChild(tProgress, 1);
		} else {
			sStep_bg = of_create_label_sprite(rStep_bg,
					PubTexture2D.make(PubTextureManager.steps_bg), -2);
			aStep = of_create_atlasLabel(this, rStep, String.format("%d",
					gameManager.targetStep), PubTexture2D
					.make(PubTextureManager.number2), getCharMap1());
			aStep.setScale(0.8f);
			sPrompt = of_create_label_sprite(rPrompt, PubTexture2D
					.make(PubTextureManager.prompt_bg), 5);
			WYRect r = WYRect.make(53 * fw, 97 * fw / 2 - 39 * fw / 2, 357
					* fw, 39 * fw);
			sPrompt_context = of_create_label_sprite(sPrompt, r, PubTexture2D
					.make(PubTextureManager.prompt_context));
			sPrompt.setVisible(false);
		}
	}

	public void createBg() {
		sBg = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.gameview_bg), -3);
	}

	public void createPrompt() {
		sEffect1 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_1), 5);
		sEffect2 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_2), 5);
		sEffect3 = of_create_label_sprite(rEffect, PubTexture2D
				.make(PubTextureManager.game_effect_3), 5);
		sEffect_pass = of_create_label_sprite(rEffect,
				PubTexture2D.make(PubTextureManager.game_effect_pass), 5);
		sEffect_time = of_create_label_sprite(rEffect,
				PubTexture2D.make(PubTextureManager.game_effect_time), 5);
		sEffect1.setVisible(false);
		sEffect2.setVisible(false);
		sEffect3.setVisible(false);
		sEffect_pass.setVisible(false);
		sEffect_time.setVisible(false);
	}

	/**
	 * 创建主体界面
	 * 
	 */
	public void createMandatory() {
		// rState and rScore_bg come from initRect, which must have run first. rStar sits just
		// right of the window centre, and each add button sits inside the right end of its magic
		// or life background.
		rMagic_bg = WYRect.make(rState.maxX() + 20 * fw,
				rScore_bg.maxY() + 10 * fw, 112 * fw, 48 * fw);
		rStar = WYRect.make(0.5f * (ws.width - 50 * fw) + 30 * fw,
				rScore_bg.maxY() + 10 * fw, 50 * fw, 50 * fw);
		rLife_bg = WYRect.make(ws.width - 142 * fw, rScore_bg.maxY() + 10 * fw,
				112 * fw, 48 * fw);
		rMagic_add = WYRect.make(rMagic_bg.maxX() - 30 * fw, rMagic_bg.midY()
				- 30 * fw / 2, 30 * fw, 30 * fw);
		rLife_add = WYRect.make(rLife_bg.maxX() - 30 * fw, rLife_bg.midY() - 30
				* fw / 2, 30 * fw, 30 * fw);
		WYRect r1 = WYRect.make(rLife_bg.minX() + 35 * fw,
				rLife_bg.midY() - 10 * fw, 64 * fw, 20 * fw);
		WYRect r2 = WYRect.make(rMagic_bg.minX() + 35 * fw, rMagic_bg.midY()
				- 10 * fw, 64 * fw, 20 * fw);
		rMagic_use = WYRect.make(rMagic_bg.minX(), rMagic_bg.minY(), 48 * fw,
				48 * fw);
		WYRect r = WYRect.make(120 * fw, rScore_bg.minY() + 4 * fw, 100 * fw,
				20 * fw);
		WYRect rl = WYRect.make(375 * fw, rLevel_bg.minY() + 3 * fw, 60 * fw,
				20 * fw);
		WYRect rtarget = WYRect.make(120 * fw, rScore_bg.minY() + 44 * fw,
				100 * fw, 20 * fw);
		of_create_label_sprite(rMagic_bg, PubTexture2D
				.make(PubTextureManager.points_magic_bg));
		of_create_label_sprite(rStar, PubTexture2D.make("label_star"));
		of_create_label_sprite(rLife_bg, PubTexture2D
				.make(PubTextureManager.points_life_bg));
		sMagic_use = of_create_label_sprite(rMagic_use, PubTexture2D
				.make(PubTextureManager.magic_use));
		sMagic_use.setVisible(false);
		sMagic_add = of_create_label_sprite(rMagic_add, PubTexture2D
				.make(PubTextureManager.points_add));
		sLife_add = of_create_label_sprite(rLife_add, PubTexture2D
				.make(PubTextureManager.points_add));
		// isSwitch caches mShared.isOpenPoint from the constructor. When it is false the two add
		// buttons are hidden, and buttonclick ignores taps on them and on the gift icon.
		if (!isSwitch) {
			sMagic_add.setVisible(false);
			sLife_add.setVisible(false);
		}
		aLife_number = of_create_atlasLabel(this, r1, "0", PubTexture2D
				.make(PubTextureManager.points_number), getCharMap(), 10);
		aMagic_number = of_create_atlasLabel(this, r2, "0",
				PubTexture2D.make(PubTextureManager.points_number),
				getCharMap(), 10);
		aMagic_number.setScale(0.6f);
		aLife_number.setScale(0.6f);
		// The counters are read from MyShared here, and refreshNumber rewrites them after any
		// change.
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
		currentScoreLablel = of_create_atlasLabel(this, r, "0",
				PubTexture2D.make(PubTextureManager.number2), getCharMap1());
		targetScoreLablel = of_create_atlasLabel(this, rtarget, String.format(
				"%d", gameManager.targetScore), PubTexture2D
				.make(PubTextureManager.number2), getCharMap1());
		/**等级*/
		stageLabel = of_create_atlasLabel(this, rl, String.format("%d",
				gameManager.stage), PubTexture2D
				.make(PubTextureManager.number2), getCharMap1());
		currentScoreLablel.setScale(0.8f);
		targetScoreLablel.setScale(0.8f);
		currentScoreLablel.setText(String
				.format("%d", gameManager.currentScore));
		sScore = of_create_label_sprite(rScore_bg, PubTexture2D
				.make(PubTextureManager.score_bg), -2);
		sLevel_title = of_create_label_sprite(rLevel_bg, PubTexture2D
				.make(PubTextureManager.level_title), -2);
		sState = of_create_label_sprite(rState, PubTexture2D
				.make(PubTextureManager.btn_pause));
		sLibao = of_create_label_sprite(rLibao, PubTexture2D
				.make(PubTextureManager.libao), 100);
		libaoAmation();
		createLifeDialog();
		createMagicDialog();
		createWarningDialog();
		createLibaoDialog();
		// When MyShared records no purchase, the gift dialog opens at once, and disabledTouch
		// stays raised until it is closed.
		if (!mShared.getHasPayed()) {
			showLibaoDialog();
		}
	}

	/**
	 * Bounces the gift icon 20 units up and back once every 1.5 s, forever.
	 */
	private void libaoAmation() {
		JumpBy jumpto2 = (JumpBy) JumpBy.make(1.5f, 0, 0, 20 * fw, 1)
				.autoRelease();
		RepeatForever repeat = (RepeatForever) RepeatForever.make(jumpto2)
				.autoRelease();
		sLibao.runAction(repeat);
	}

	private void AddSpriteXing(float x, float y) {
		playAnimforRectStar(x, y);
	}

	/**
	 * Flies a "+10s" label to the current end of the time bar and gives back
	 * ten seconds.
	 */
	private void AddSpriteTimer(float x, float y) {
		// awardTime runs first, and then the label flies to where the time bar currently ends. For
		// example, with fw = 1 and the bar at 50 percent of 327 units, it lands at x = 163.5 + 5 =
		// 168.5. It reads tProgress, which exists only in time mode.
		awardTime();
		Sprite timer = Sprite.make(PubTexture2D
				.make(PubTextureManager.effects_add10s));
		timer.autoRelease();
		timer.setPosition(x, y);
		MoveTo moveTo = (MoveTo) MoveTo.make(1f, x, y,
				tProgress.getPercentage() * (rProgress.size.width / 100)
						+ 10 * fw / 2, rProgress.midY()).autoRelease();
		moveTo.setCallback(new Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {
			}

			@Override
			public void onStop(int arg0) {
				// When the label arrives, a one-shot particle burst marks the end of the bar and
				// removes itself when finished.
				QuadParticleSystem mParticleSystem = ParticleLoader.load(Assets
						.getRaw("award3_follow"));
				mParticleSystem.setTexture(PubTexture2D
						.make(PubTextureManager.particle_blik));
				mParticleSystem.setPosition(tProgress.getPercentage()
						* (rProgress.size.width / 100) + 10 * fw / 2,
						rProgress.midY());
				mParticleSystem.setAutoRemoveOnFinish(true);
				mParticleSystem.autoRelease(true);
				addChild(mParticleSystem, 5);
			}

			@Override
			public void onStart(int arg0) {
			}
		});
		timer.runAction(moveTo);
		// The label goes in under a fresh tag and is removed after 1.2 s, just after its 1 s move
		// ends.
		int tag = get_tag();
		addChild(timer, 30, tag);
		removeByTime(1.2f, tag);
	}

	private void addStep() {
		// Adds 5 to the used-step count when that count is 0 or more, which leaves five fewer
		// moves before targetStep. A negative count is set to 0 instead.
		if (gameManager.currentStep >= 0) {
			gameManager.currentStep += 5;
		} else {
			gameManager.currentStep = 0;
		}
	}

	/**
	 * Takes ten seconds off the elapsed time, or resets it when it is out of
	 * that range.
	 */
	private void awardTime() {
		// currTime is elapsed milliseconds. For example, 25000 becomes 15000, while 8000 or
		// anything above 60000 resets to 0, so the result never goes negative.
		if (currTime <= 60000 && currTime > 10000) {
			currTime -= 10000;
		} else {
			currTime = 0;
		}
	}

	private void failueAnimforRectStar(final float x, final float y) {
	}

	/**
	 * type picks the banner sprite: 1 to 3 for combo size from showEffect, 4 for the time banner,
	 * and 11 for the pass banner with its sound. move picks the animation. Move 3 pops the banner
	 * through several stretches and fades it out; move 4 pops it, then flies it up and to the
	 * right before hiding it. Moves 1 and 2 build no sequence.
	 */
	public void playEffect(int type, final int move) {
		Director.getInstance().getWindowSize();
		Show show = (Show) Show.make().autoRelease();
		Hide hide = (Hide) Hide.make().autoRelease();
		Sprite target = null;
		switch (type) {
		case 1:
			target = this.sEffect1;
			break;
		case 2:
			target = this.sEffect2;
			break;
		case 3:
			target = this.sEffect3;
			break;
		case 4:
			target = this.sEffect_time;
			break;
		case 11:
			target = this.sEffect_pass;
			PubSoundPool.playAction(PubSoundPool.sound_gamepass);
			break;
		default:
			break;
		}
		ScaleTo scalT;
		Sequence sequ = null;
		float midX = ws.width * 0.5f;
		float midY = 0.5f * ws.height;
		FiniteTimeAction delay = (FiniteTimeAction) DelayTime.make(2)
				.autoRelease();
		midX = rEffect.midX();
		midY = rEffect.midY();
		switch (move) {
		case 1:
		case 2:
			break;
		case 3:
			scalT = ScaleTo.make(0.2f, 1.8f, 0.8f);
			IntervalAction scalSmall = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction reverSmall = scalSmall.reverse();
			IntervalAction scalSmall1 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction largeSmall1 = ScaleTo.make(0.5f, 1.2f, 0.8f);
			IntervalAction fade = FadeOut.make(0.7f);
			sequ = (Sequence) Sequence.make(show, scalT, scalSmall,
					reverSmall, scalSmall1, largeSmall1, fade, hide)
					.autoRelease();
			break;
		case 4:
			/** SCALE动作 */
			scalT = ScaleTo.make(0.2f, 1.8f, 0.8f);
			IntervalAction scaL = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction scalS = scaL.reverse();
			IntervalAction scaSmall = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction largeSmall = ScaleTo.make(0.5f, 1.2f, 0.8f);
			// Move 4 puts the pass banner back at mid-screen first, so each run starts from the
			// same place.
			sEffect_pass.setPosition(rEffect.midX(), 0.5f * ws.height);
			MoveTo jumpTo = (MoveTo) MoveTo.make(1, midX, midY, midX * 1.5f,
					midY * 2.5f).autoRelease();
			sequ = (Sequence) Sequence.make(show, scalT, scaL, scalS,
					scaSmall, largeSmall, jumpTo, hide).autoRelease();
			break;
		default:
			break;
		}
		// Alpha is reset to full because move 3 ends in a fade-out, which would otherwise leave
		// the sprite transparent the next time it plays.
		if (target != null) {
			target.setAutoFit(true);
			target.setAlpha(255);
			target.runAction(sequ);
		}
	}

	/**
	 * Shows the ready banner with a goal message, scales it in, holds it for 3 s, slides it off to
	 * the left and then enables touch. Both messages are built, and which one is shown depends on
	 * whether gameManager.times is positive.
	 */
	public void ready(float f) {
		Sprite ready = Sprite.make(PubTexture2D
				.make(PubTextureManager.ready));
		ready.autoRelease();
		ready.setPosition(ws.width * 0.5f, ws.height * 0.5f);
		WYRect r = WYRect.make(ready.getWidth() * 0.2f,
				0.3f * ready.getHeight(), 100 * fw, 30 * fw);
		String timeMsg = gameManager.act.getString(R.string.str_msg_ready_1,
				gameManager.times, gameManager.getTargetScore());
		String stepMsg = gameManager.act.getString(R.string.str_msg_ready_2,
				gameManager.targetStep, gameManager.getTargetScore());
		of_create_label(ready, r, gameManager.times > 0 ? stepMsg : timeMsg);
		addChild(ready, 5);
		ScaleTo sc = (ScaleTo) ScaleTo.make(0.2f, 0.3f, 1f, 3f, 1f)
				.autoRelease();
		sc.setCallback(new Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {
			}

			@Override
			public void onStop(int arg0) {
			}

			@Override
			public void onStart(int arg0) {
			}
		});
		DelayTime delay = (DelayTime) DelayTime.make(3f).autoRelease();
		MoveTo moveTo = (MoveTo) MoveTo.make(0.5f, ws.width * 0.5f,
				ws.height * 0.5f, -0.5f * ws.height, ws.height * 0.5f)
				.autoRelease();
		Sequence sequence = (Sequence) Sequence.make(sc, delay, moveTo)
				.autoRelease();
		sequence.setCallback(new Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {
			}

			@Override
			public void onStop(int arg0) {
				setTouchEnabled(true);
			}

			@Override
			public void onStart(int arg0) {
			}
		});
		ready.runAction(sequence);
	}

	/**
	 * Time-mode intro. The ready sprite grows from nothing over 0.7 s and is removed, then the go
	 * sprite grows over 0.5 s and is removed. Only after go finishes does the clock start, the
	 * music play and touch turn on, so the intro uses none of the level's time.
	 */
	public void readyGo(float f) {
		Sprite ready = Sprite.make(PubTexture2D
				.make(PubTextureManager.ready));
		ready.autoRelease();
		ready.setPosition(ws.width * 0.5f, ws.height * 0.5f);
		addChild(ready, 5);
		ready.setScale(0);
		ScaleTo sc = (ScaleTo) ScaleTo.make(.7f, 0, 1).autoRelease();
		sc.setCallback(new Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				// Action.from recovers the running action from the callback's pointer, and its
				// target is the sprite that just finished.
				removeChild(Action.from(arg0).getTarget(), true);
				Sprite go = Sprite
						.make(PubTexture2D.make(PubTextureManager.go));
				go.autoRelease();
				go.setPosition(ws.width * 0.5f, ws.height * 0.5f);
				addChild(go, 5);
				go.setScale(0);
				ScaleTo scGo = (ScaleTo) ScaleTo.make(.5f, 0, 1).autoRelease();
				scGo.setCallback(new Callback() {

					@Override
					public void onUpdate(int arg0, float arg1) {

					}

					@Override
					public void onStop(int arg0) {
						removeChild(Action.from(arg0).getTarget(), true);
						if (gameManager.isTimeMode) {
							startTime(true);
						}
						PubSoundPool.play(gameManager.act, R.raw.backmusic);
						setTouchEnabled(true);
					}

					@Override
					public void onStart(int arg0) {

					}
				});
				go.runAction(scGo);
			}

			@Override
			public void onStart(int arg0) {

			}
		});
		ready.runAction(sc);
		PubSoundPool.playAction(PubSoundPool.sound_ready);
	}

	/**
	 * Step-mode banner: slides sPrompt from off the left edge to its centre in 0.5 s, holds it for
	 * 1.5 s, hides it and enables touch. showStepsPanel reuses it with a different text texture.
	 */
	public void stepStar(float f) {
		Show show = (Show) Show.make().autoRelease();
		sPrompt.setPosition(-rPrompt.size.width, rPrompt.midY());
		MoveTo moveTo = (MoveTo) MoveTo.make(0.5f, -rPrompt.size.width,
				rPrompt.midY(), rPrompt.midX(), rPrompt.midY()).autoRelease();
		DelayTime delay = (DelayTime) DelayTime.make(1.5f).autoRelease();
		Hide hide = (Hide) Hide.make().autoRelease();
		Sequence sequence = (Sequence) Sequence.make(moveTo, delay, hide)
				.autoRelease();
		// The Show action makes the banner visible again, since initView and the previous Hide
		// leave it hidden.
		sPrompt.runAction(show);
		sPrompt.runAction(sequence);
		sequence.setCallback(new Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				setTouchEnabled(true);
			}

			@Override
			public void onStart(int arg0) {

			}
		});
	}

	/**
	 * 充值大礼包dialog
	 * 
	 * **/
	public void createLibaoDialog() {
		// The gift dialog offers two rows: the paid bundle through libaoOk and a free life claim
		// through getlifeOk. Its close button routes to dialogClose with DIALOG_LIBAO. All
		// positions are relative to the dialog sprite.
		sLibaoDialog = showBuyDialog();
		WYRect rt = WYRect.make(
				0.5f * (sLibaoDialog.getWidth() - 190 * fw),
				sLibaoDialog.getHeight() - 130 * fh, 190 * fw, 50 * fh);
		WYRect rprice = WYRect.make(
				0.5f * (sLibaoDialog.getWidth() - 308 * fw), 60 * fh,
				308 * fw, 36 * fh);
		WYRect rimage = WYRect.make(60 * fw, rprice.maxY() + 85 * fh, 72
				* fw, 72 * fh);
		WYRect rimage2 = WYRect.make(60 * fw, rprice.maxY(), 72 * fw, 72 * fh);
		WYRect rOk = WYRect.make(0.8f * (sLibaoDialog.getWidth() - 123 * fw),
				rimage.midY() - 10 * fh, 123 * fw, 46 * fh);
		WYRect rOk2 = WYRect.make(0.8f * (sLibaoDialog.getWidth() - 123 * fw),
				rimage2.midY() - 10 * fh, 123 * fw, 46 * fh);
		WYRect rContext = WYRect.make(rimage.maxX() + 10 * fw,
				rimage.minY() + 5 * fh, 260 * fw, 40 * fh);
		WYRect rContext2 = WYRect.make(rimage.maxX() + 10 * fw,
				rprice.maxY() + 5 * fh, 260 * fw, 40 * fh);
		WYRect rClose = WYRect.make(sLibaoDialog.getWidth() - 50 * fw,
				sLibaoDialog.getHeight() - 50 * fh, 50 * fw, 50 * fh);
		of_create_label_sprite(sLibaoDialog, rt, PubTexture2D
				.make(PubTextureManager.libao_title));
		of_create_label_sprite(sLibaoDialog, rimage, PubTexture2D
				.make(PubTextureManager.dialog_libao));
		of_create_label_sprite(sLibaoDialog, rimage2, PubTexture2D
				.make(PubTextureManager.dialog_life));
		of_create_label_sprite(sLibaoDialog, rprice, PubTexture2D
				.make("dialog_price16"));
		of_create_label(sLibaoDialog, rContext, 8 * fw,
				gameManager.act.getString(R.string.str_buy_libao))
				.setColor(WYColor3B.make(0, 0, 0));
		of_create_label(sLibaoDialog, rContext2, 8 * fw,
				gameManager.act.getString(R.string.str_get_life)).setColor(
				WYColor3B.make(0, 0, 0));
		of_create_button(sLibaoDialog, rOk, PubTexture2D
				.make(PubTextureManager.ok_but), new TargetSelector(this,
				"libaoOk(float)", new Object[] { 0f }));
		of_create_button(sLibaoDialog, rOk2, PubTexture2D
				.make(PubTextureManager.ok_but), new TargetSelector(this,
				"getlifeOk(float)", new Object[] { 0f }));
		of_create_button(sLibaoDialog, rClose, PubTexture2D
				.make(PubTextureManager.dialog_close), new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f, Constant.DIALOG_LIBAO }));
		// Built hidden; showLibaoDialog reveals it.
		sLibaoDialog.setVisible(false);
	}

	/**
	 * 领取生命dialog
	 * 
	 * **/
	public void createLifeDialog() {
		sLifeDialog = showBuyDialog();
		WYRect rt = WYRect.make(
				(sLifeDialog.getWidth() - 190 * fw) * 0.5f,
				sLifeDialog.getHeight() - 130 * fw, 190 * fw, 50 * fw);
		WYRect rprice = WYRect.make(
				(sLifeDialog.getWidth() - 308 * fw) * 0.5f, 60 * fw,
				308 * fw, 36 * fw);
		WYRect rOk = WYRect.make(0.8f * (sLifeDialog.getWidth() - 123 * fw),
				rprice.maxY() + 10 * fw, 123 * fw, 46 * fw);
		WYRect rimage = WYRect.make(60 * fw, rOk.maxY() + 20 * fw, 86 * fw,
				86 * fw);
		WYRect rContext = WYRect.make(rimage.maxX() + 10 * fw,
				rimage.minY() + 15 * fw, 260 * fw, 80 * fw);
		WYRect rClose = WYRect.make(sLifeDialog.getWidth() - 50 * fw,
				sLifeDialog.getHeight() - 50 * fw, 50 * fw, 50 * fw);
		of_create_label_sprite(sLifeDialog, rt, PubTexture2D
				.make(PubTextureManager.life_title));
		of_create_label_sprite(sLifeDialog, rimage, PubTexture2D
				.make(PubTextureManager.dialog_life));
		of_create_label_sprite(sLifeDialog, rprice, PubTexture2D
				.make("dialog_price6"));
		of_create_label(sLifeDialog, rContext, 11 * fw,
				gameManager.act.getString(R.string.str_buy_life)).setColor(
				WYColor3B.make(0, 0, 0));
		// OK starts the life purchase; close ends in dialogClose with DIALOG_LIFE.
		of_create_button(sLifeDialog, rOk, PubTexture2D
				.make(PubTextureManager.ok_but), new TargetSelector(this,
				"lifeOk(float)", new Object[] { 0f }));
		of_create_button(sLifeDialog, rClose, PubTexture2D
				.make(PubTextureManager.dialog_close), new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f, Constant.DIALOG_LIFE }));
		sLifeDialog.setVisible(false);
	}

	/**
	 * 用户可以取
	 * 
	 * **/
	public void getlifeOk(float f) {
		// Closes the gift dialog first when the call came from it. A free life is granted only
		// when MyShared allows it. Claiming stores the claim time, adds 2 lives and refreshes the
		// HUD counters.
		if (sLibaoDialog.isVisible()) {
			sLibaoDialog.setVisible(false);
			disabledTouch = false;
			sTranslucent.setVisible(false);
		}
		if (mShared.isCanGetFreeLife()) {
			mShared.setGetFreeLifeTime(System.currentTimeMillis());
			mShared.setLifeTotal(2);
			this.showToast(gameManager.act, R.string.str_get_free_life_yes, 2);
			refreshNumber();
		} else {
			this.showToast(gameManager.act, R.string.str_get_free_life_no);
		}
	}

	/**
	 * 领取魔法dialog
	 * 
	 * **/
	public void createMagicDialog() {
		sMagicDialog = showBuyDialog();
		WYRect rt = WYRect.make(
				(sMagicDialog.getWidth() - 190 * fw) * 0.5f,
				sMagicDialog.getHeight() - 130 * fw, 190 * fw, 50 * fw);
		WYRect rprice = WYRect.make(
				(sMagicDialog.getWidth() - 308 * fw) * 0.5f, 60 * fw,
				308 * fw, 36 * fw);
		WYRect rOk = WYRect.make(0.8f * (sMagicDialog.getWidth() - 123 * fw),
				rprice.maxY() + 10 * fw, 123 * fw, 46 * fw);
		WYRect rimage = WYRect.make(60 * fw, rOk.maxY() + 20 * fw, 86 * fw,
				86 * fw);
		WYRect rContext = WYRect.make(rimage.maxX() + 10 * fw,
				rimage.minY() + 15 * fw, 260 * fw, 80 * fw);
		WYRect rClose = WYRect.make(sMagicDialog.getWidth() - 50 * fw,
				sMagicDialog.getHeight() - 50 * fw, 50 * fw, 50 * fw);
		of_create_label_sprite(sMagicDialog, rt, PubTexture2D
				.make(PubTextureManager.magic_title));
		of_create_label_sprite(sMagicDialog, rimage, PubTexture2D
				.make(PubTextureManager.dialog_magic));
		of_create_label_sprite(sMagicDialog, rprice, PubTexture2D
				.make("dialog_price6"));
		of_create_label(sMagicDialog, rContext, 12 * fw,
				gameManager.act.getString(R.string.str_buy_magic)).setColor(
				WYColor3B.make(0, 0, 0));
		of_create_button(sMagicDialog, rOk, PubTexture2D
				.make(PubTextureManager.ok_but), new TargetSelector(this,
				"magicOk(float)", new Object[] { 0f }));
		of_create_button(sMagicDialog, rClose, PubTexture2D
				.make(PubTextureManager.dialog_close), new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f, Constant.DIALOG_MAGIC }));
		sMagicDialog.setVisible(false);
	}

	/**
	 * Each buy button calls spend with a product code, a price in yuan and the product name. spend
	 * stores the code, and successAdd or failedAdd read it back to decide what to grant or undo.
	 */
	public void magicOk(float f) {
		/**付费点*/
		spend("002", 6, gameManager.act.getString(R.string.str_buy_magic));
	}

	/**
	 * 购买生命 **
	 */
	public void lifeOk(float f) {
		spend("003", 6, gameManager.act.getString(R.string.str_buy_life));
	}

	/**
	 * 购买大礼包 **
	 */
	public void libaoOk(float f) {
		spend("006", 16, gameManager.act.getString(R.string.str_buy_libao));
	}

	/**
	 * 购买移动步数 **
	 */
	public void buyStepOK(float f) {
		spend("004", 4, gameManager.act.getString(R.string.str_buy_step));
	}

	/**共享*/
	public void toShare(float f) {
		// Only plays the click sound.
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}

	/**
	 * Glyph map for the larger digit atlas. Each digit is a 30×42 cell at x = digit × 30, except
	 * '1', which is 16 wide and starts at 37. It is used by the life and magic counters and the
	 * dialog scores.
	 */
	public CharMap getCharMap() {
		CharMap map = CharMap.make();
		map.autoRelease();
		map.mapChar(WYRect.make(0, 0, DP(30), DP(42)), '0');
		map.mapChar(WYRect.make(1 * DP(37), 0, DP(16), DP(42)), '1');
		map.mapChar(WYRect.make(2 * DP(30), 0, DP(30), DP(42)), '2');
		map.mapChar(WYRect.make(3 * DP(30), 0, DP(30), DP(42)), '3');
		map.mapChar(WYRect.make(4 * DP(30), 0, DP(30), DP(42)), '4');
		map.mapChar(WYRect.make(5 * DP(30), 0, DP(30), DP(42)), '5');
		map.mapChar(WYRect.make(6 * DP(30), 0, DP(30), DP(42)), '6');
		map.mapChar(WYRect.make(7 * DP(30), 0, DP(30), DP(42)), '7');
		map.mapChar(WYRect.make(8 * DP(30), 0, DP(30), DP(42)), '8');
		map.mapChar(WYRect.make(9 * DP(30), 0, DP(30), DP(42)), '9');
		return map;
	}

	/**
	 * 分数字体
	 */
	CharMap getCharMap1() {
		// Glyph map for the small number atlas. Digits are 18 units wide at 18-unit steps, except
		// '1', which is 12 wide at 20. ':', '+' and '-' follow, and the signs let showAddScore
		// print popups such as +20 or -10.
		CharMap map = CharMap.make();
		map.autoRelease();
		map.mapChar(WYRect.make(0, 0, DP(18), DP(22)), '0');
		map.mapChar(WYRect.make(DP(20), 0, DP(12), DP(22)), '1');
		map.mapChar(WYRect.make(DP(36), 0, DP(18), DP(22)), '2');
		map.mapChar(WYRect.make(DP(54), 0, DP(18), DP(22)), '3');
		map.mapChar(WYRect.make(DP(72), 0, DP(18), DP(22)), '4');
		map.mapChar(WYRect.make(DP(90), 0, DP(18), DP(22)), '5');
		map.mapChar(WYRect.make(DP(108), 0, DP(18), DP(22)), '6');
		map.mapChar(WYRect.make(DP(126), 0, DP(18), DP(22)), '7');
		map.mapChar(WYRect.make(DP(144), 0, DP(18), DP(22)), '8');
		map.mapChar(WYRect.make(DP(162), 0, DP(18), DP(22)), '9');
		map.mapChar(WYRect.make(DP(180), 0, DP(13), DP(22)), ':');
		map.mapChar(WYRect.make(DP(193), 0, DP(18), DP(22)), '+');
		map.mapChar(WYRect.make(DP(211), 0, DP(18), DP(22)), '-');
		return map;
	}

	/**
	 * Stores a level's stars only when this run beat the saved grade, and adds just the difference
	 * to the totals. For example, saved 1 and graded 3 stores 3 and adds 2. The difference also
	 * goes to one per-mode total: stages up to 30, 31 to 100, or above 100. Finishing stage 30 or
	 * 70 unlocks the next mode if it is still locked.
	 */
	public void saveData() {
		int levelStar = mShared.getLevelStar(gameManager.stage);
		int grade = gameManager.getGrade();
		if (grade > levelStar) {
			mShared.setLevelStar(gameManager.stage, grade);
			mShared.setStarTotal(grade - levelStar);
			if (gameManager.stage <= 30) {
				mShared.setMode_One_Star(grade - levelStar);
			} else if (gameManager.stage > 30 && gameManager.stage <= 100) {
				mShared.setMode_Two_Star(grade - levelStar);
			} else {
				mShared.setMode_There_Star(grade - levelStar);
			}
		}
		if (gameManager.stage == 30 && !mShared.getMode_Two()) {
			mShared.setMode_Two();
		} else if (gameManager.stage == 70 && !mShared.getMode_There()) {
			mShared.setMode_There();
		}
	}

	/**
	 * Continue button of the pause dialog: hides the dialog and backdrop and leaves pause.
	 */
	public void toResume(float f) {
		sTranslucent.setVisible(false);
		sWin.setVisible(false);
		disabledTouch = false;
		resume();
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}

	/**
	 * Marks that the next level should load, then leaves through exit.
	 */
	public void toNext(float f) {
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		gameManager.isNext = true;
		exit();
	}

	/**
	 * Home button: costs a life unless the tag is DIALOG_PASS, then leaves.
	 */
	public void toHome(float f, int tag) {
		lifeReduction(tag);
		exit();
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}

	/**
	 * Replay needs a life. With lives left it charges one (unless the tag is DIALOG_PASS), clears
	 * pause when called from the pause dialog, resets the board and restarts the time-mode clock.
	 * With none left it shows a message and leaves; that part runs on the activity's UI thread
	 * because it shows a Toast.
	 */
	public void toReplay(float f, int tag) {
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		if (mShared.getLifeTotal() > 0) {
			lifeReduction(tag);
			disabledTouch = false;
			if (tag == Constant.DIALOG_PAUSE) {
				resume();
			}
			resetData();
			cancelTime(true);
			startTime(true);
			sTranslucent.setVisible(false);
			removeChild(sWin, true);
		} else {
			gameManager.act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast(gameManager.act, R.string.str_no_life);
					exit();
				}
			});
		}
	}

	/**
	 * Resets score, steps, clock, stars and the star bar, and lets gameManager rebuild screen with
	 * initData. Every existing Sprit is then re-skinned from the new screen; no pieces are
	 * created.
	 */
	void resetData() {
		gameOver = false;
		currTime = 0;
		gameManager.currentScore = 0;
		gameManager.currentStep = 0;
		tStarProgress.setPercentage(100);
		star1 = false;
		star2 = false;
		star3 = false;
		gameManager.initData();
		if (gameManager.isTimeMode) {
			tProgress.setPercentage(100);
		}
		resetNumberShow();
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				arrays[i][j].setRow(i);
				arrays[i][j].setCol(j);
				arrays[i][j].setPiece(gameManager.screen[i][j]);
				arrays[i][j].setSelect(false);
			}
		}
	}

	/**
	 * A passed level does not cost a life; every other tag takes one.
	 */
	public void lifeReduction(int tag) {
		if (tag != Constant.DIALOG_PASS) {
			mShared.setLifeTotal(-1);
			refreshNumber();
		}
	}

	public void refreshNumber() {
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
	}

	/**
	 * Shared close handler, where tag names the dialog. Pause resumes play; pass returns to the
	 * stage screen; failure costs a life and leaves. Declining extra steps marks the game over and
	 * ends it. The three shop dialogs are hidden and their backdrop removed; startTime(false) does
	 * nothing, so the clock is left as it was.
	 */
	public void dialogClose(float f, int tag) {
		disabledTouch = false;
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		switch (tag) {
		case Constant.DIALOG_PAUSE:
			resume();
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			break;
		case Constant.DIALOG_PASS:
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case Constant.DIALOG_FAILURE:
			lifeReduction(Constant.DIALOG_FAILURE);
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			exit();
			break;
		case Constant.DIALOG_LIFE:
			startTime(false);
			sLifeDialog.setVisible(false);
			removeChild(sTranslucent, true);
			break;
		case Constant.DIALOG_STEPS:
			removeChild(sWin, true);
			sTranslucent.setVisible(false);
			gameOver = true;
			gameEnd();
			break;
		case Constant.DIALOG_MAGIC:
			startTime(false);
			sMagicDialog.setVisible(false);
			removeChild(sTranslucent, true);
			break;
		case Constant.DIALOG_LIBAO:
			startTime(false);
			sLibaoDialog.setVisible(false);
			removeChild(sTranslucent, true);
			break;
		default:
			break;
		}

	}

	/**
	 * Leaves pause: restores the pause icon and reopens input.
	 */
	void resume() {
		sState.setTexture(PubTexture2D.make(PubTextureManager.btn_pause));
		isPause = false;
		disabledTouch = false;
	}

	/**
	 * Unschedules the time-mode clock before switching to the stage layer.
	 */
	public void exit() {
		cancelTime(true);
		toLayer(0.0f, PubLoadLayer.game_to_stage);
	}

	/**
	 * Plays the 13-frame burst (0.04 s per frame) on a new sprite at the point and removes that
	 * sprite after 1 s. The Animation is built on the first call and reused after that.
	 */
	private void playAnimforRectStar(final float x, final float y) {
		Sprite super_target = Sprite.make(PubTexture2D
				.make(PubTextureManager.particle_baozha), WYRect.make(0, 0, 0,
				0));
		super_target.setPosition(x, y);
		super_target.autoRelease();
		addChild(super_target, 20);
		if (animsStar == null) {
			animsStar = getAnimforFrame(13, "baozha_%d.png", 0.04f);
			animsStar.setName(String.valueOf(super_target.getPointer()));
			animsStar.setCallback(aCallback);
		}
		removeByTimeSprite(1f, super_target.getPointer());
		Animate act = (Animate) Animate.make(animsStar).autoRelease();
		super_target.runAction(act);
	}

	private void pauseAnimforRectStar(final float x, final float y) {
	}

	private void passAnimforRectStar(final float x, final float y) {
	}

	/**
	 * 游戏结束结算
	 * */
	public void gameEnd() {
		// cancelTime(false) leaves mTimer scheduled, but raising disabledTouch a few lines down
		// makes updateTime stop counting.
		cancelTime(false);
		if (isMagic_use) {
			removeChild(pmagicUse, true);
		}
		disabledTouch = true;
		// Win branch. Any open dialog is replaced, the result is saved before the pass dialog is
		// built, and the dialog drops in from one screen height above. Its stars start grey and
		// are lit by showOptResult once the drop ends.
		if (gameManager.currentScore >= gameManager.getTargetScore()) {
			PubSoundPool.playAction(PubSoundPool.sound_gamewin);
			if (sWin != null) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
			saveData();
			createPass();
			sWin.setPosition(rWin.midX(), rWin.maxY() + ws.height);
			passAnimforRectStar(28 * fw, rWin.size.height - 45 * fw);
			MoveTo moveTo = (MoveTo) MoveTo.make(1f, rWin.midX(),
					rWin.maxY() + ws.height, rWin.midX(), rWin.midY())
					.autoRelease();
			moveTo.setCallback(new Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {

				}

				@Override
				public void onStop(int arg0) {
					disabledTouch = true;
					showOptResult();
				}

				@Override
				public void onStart(int arg0) {
					sStar1.setColor(WYColor3B.make(99, 89, 89));
					sStar2.setColor(WYColor3B.make(99, 89, 89));
					sStar3.setColor(WYColor3B.make(99, 89, 89));
				}
			});
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
					.autoRelease());
			unlock = false;
		} else {
			// Loss branch: in time mode, or when gameOver is set in step mode, a failure dialog is
			// built and dropped in the same way.
			PubSoundPool.playAction(PubSoundPool.sound_gamefail);
			if (sWin != null) {
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
			if (gameManager.isTimeMode
					|| (!gameManager.isTimeMode && gameOver)) {
				createFailure();
			} else {
				if (gameManager.currentScore >= gameManager.getTargetScore()) {
					createPass();
				} else {
					createFailure();
				}
			}
			sWin.setPosition(rWin.midX(), rWin.maxY() + ws.height);
			failueAnimforRectStar(28 * fw, rWin.size.height - 45 * fw);
			MoveTo moveTo = (MoveTo) MoveTo.make(1f, rWin.midX(),
					rWin.maxY() + ws.height, rWin.midX(), rWin.midY())
					.autoRelease();
			moveTo.setCallback(new Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {

				}

				@Override
				public void onStop(int arg0) {
					disabledTouch = true;
				}

				@Override
				public void onStart(int arg0) {

				}
			});
			sWin.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
					.autoRelease());
			unlock = false;
		}
	}

	/**
	 * Builds the pause dialog with a fresh backdrop. Home and replay go through showWarningDialog
	 * with action 1 and 2 for confirmation, continue calls toResume, and close calls dialogClose
	 * with DIALOG_PAUSE. The music and sound icons reflect PubSoundPool's current flags, and
	 * buttonclick toggles them by hit-testing rMusic and rVol.
	 */
	void createPause() {
		rWin = WYRect.make(0.5f * (ws.width - 430 * fw), ws.height / 2 - 350
				* fw / 2, 430 * fw, 350 * fw);
		WYRect rhome = WYRect.make(46 * fw, 60 * fw, 77 * fw, 46 * fw);
		WYRect rreplay = WYRect.make(170 * fw, rhome.minY(), 77 * fw, 46 * fw);
		WYRect rpause = WYRect.make(297 * fw, rhome.minY(), 77 * fw, 46 * fw);
		WYRect rlable = WYRect.make(0.5f * (rWin.size.width - 127 * fw), rhome
				.maxY()
				+ 20 * fw, 127 * fw, 46 * fw);
		WYRect rClose = WYRect.make(rWin.size.width - 50 * fw,
				rWin.size.height - 50 * fw, 50 * fw, 50 * fw);
		rMusic = WYRect.make(150 * fw, rhome.maxY() + 35 * fw, 50 * fw,
				50 * fw);
		rVol = WYRect.make(250 * fw, rMusic.minY(), 50 * fw, 50 * fw);

		WYRect rTitle = WYRect.make(0.5f * (rWin.size.width - 210 * fw), rWin.size.height
				- 115 * fw, 210 * fw, 50 * fw);
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		of_create_label_sprite(sWin, rTitle, PubTexture2D
				.make(PubTextureManager.pause_title));
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		sMusic = of_create_label_sprite(sWin, rMusic, PubSoundPool._music ? PubTexture2D
				.make(PubTextureManager.button_music) : PubTexture2D
				.make(PubTextureManager.button_music_close));
		sVol = of_create_label_sprite(sWin, rVol, PubSoundPool._sound ? PubTexture2D
				.make(PubTextureManager.button_vol)
				: PubTexture2D.make(PubTextureManager.button_vol_close));
		of_create_button(sWin, rhome, PubTexture2D
				.make(PubTextureManager.dialog_home), new TargetSelector(this,
				"showWarningDialog(float,int)", new Object[] { 0f, 1 }));
		of_create_button(sWin, rreplay, PubTexture2D
				.make(PubTextureManager.dialog_restart), new TargetSelector(
				this, "showWarningDialog(float,int)", new Object[] { 0f, 2 }));
		of_create_button(sWin, rpause, PubTexture2D
				.make(PubTextureManager.dialog_continue), new TargetSelector(
				this, "toResume(float)", new Object[] { 0f }));
		of_create_button(sWin, rClose, PubTexture2D
				.make(PubTextureManager.dialog_close), new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f, Constant.DIALOG_PAUSE }));
	}

	/**
	 * Failure dialog: shows the final score and offers home or replay. Both buttons carry
	 * DIALOG_FAILURE, so either costs a life, and close does the same through dialogClose.
	 */
	void createFailure() {
		rWin = WYRect.make((ws.width - 430 * fw) * 0.5f, ws.height / 2-350 * fw / 2, 430 * fw, 350 * fw);
		WYRect rTitle = WYRect.make((rWin.size.width - 210 * fw) * 0.5f, rWin.size.height
				- 120 * fw, 210 * fw, 50 * fw);
		WYRect rhome = WYRect.make(100 * fw, 60 * fw, 77 * fw, 46 * fw);
		WYRect rreplay = WYRect.make(250 * fw, rhome.minY(), 77 * fw, 46 * fw);
		WYRect rlable = WYRect.make((rWin.size.width - 127 * fw) * 0.5f, 75 * fw, 127 * fw, 46 * fw);
		WYRect rClose = WYRect.make(rWin.size.width - 50 * fw, rWin.size.height
				- 50 * fw, 50 * fw, 50 * fw);
		WYRect r = WYRect.make((rWin.size.width - 100 * fw) * 0.5f - 75 * fw, rlable
				.maxY()
				+ 60 * fw, 100 * fw, 30 * fw);
		WYRect rc = WYRect.make(r.maxX() + 5 * fw, r.minY(), 120 * fw, 30 * fw);
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		of_create_label_sprite(sWin, rTitle, PubTexture2D
				.make(PubTextureManager.failure_title));
		of_create_label_sprite(sWin, r, PubTexture2D
				.make(PubTextureManager.pass_score_bg));
		failure_score = of_create_atlasLabel(sWin, rc, "0", PubTexture2D
				.make(PubTextureManager.points_number), getCharMap());
		failure_score.setScale(0.6f);
		failure_score.setText(String.format("%d", gameManager.currentScore));
		of_create_button(sWin, rhome, PubTexture2D
				.make(PubTextureManager.dialog_home), new TargetSelector(this,
				"toHome(float,int)", new Object[] { 0, Constant.DIALOG_FAILURE }));
		of_create_button(sWin, rreplay, PubTexture2D
				.make(PubTextureManager.dialog_restart), new TargetSelector(
				this, "toReplay(float,int)", new Object[] { 0, Constant.DIALOG_FAILURE }));
		of_create_button(sWin, rClose, PubTexture2D
				.make(PubTextureManager.dialog_close), new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f, Constant.DIALOG_FAILURE }));
	}

	/**
	 * Pass dialog: three star slots (lit later by showParticle), the score, and home, replay and
	 * next buttons. Home and replay carry DIALOG_PASS, so neither costs a life.
	 */
	void createPass() {
		rWin = WYRect.make(0.5f * (ws.width - 430 * fw), ws.height / 2 - 350
				* fw / 2, 430 * fw, 350 * fw);
		WYRect rTitle = WYRect.make(0.5f * (rWin.size.width - 180 * fw), rWin.size.height
				- 120 * fw, 180 * fw, 50 * fw);
		WYRect rhome = WYRect.make(46 * fw, 60 * fw, 77 * fw, 46 * fw);
		WYRect rreplay = WYRect.make(170 * fw, rhome.minY(), 77 * fw, 46 * fw);
		WYRect rnext = WYRect.make(297 * fw, rhome.minY(), 77 * fw, 46 * fw);
		WYRect rlable = WYRect.make(0.5f * (rWin.size.width - 127 * fw), 75 * fw, 127 * fw, 46 * fw);
		WYRect rClose = WYRect.make(rWin.size.width - 50 * fw, rWin.size.height
				- 50 * fw, 50 * fw, 50 * fw);
		WYRect r = WYRect.make((rWin.size.width - 100 * fw) * 0.5f - 75 * fw, rlable
				.maxY()
				+ 10 * fw, 100 * fw, 30 * fw);
		WYRect rc = WYRect.make(r.maxX() + 5 * fw, r.minY(), 120 * fw, 30 * fw);
		rStar1 = WYRect.make(97 * fw, r.maxY() + 12 * fw, 55 * fw, 55 * fw);
		rStar2 = WYRect.make(178 * fw, rStar1.minY(), 55 * fw, 55 * fw);
		rStar3 = WYRect.make(258 * fw, rStar1.minY(), 55 * fw, 55 * fw);
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		of_create_label_sprite(sWin, rTitle, PubTexture2D
				.make(PubTextureManager.pass_title));
		sStar1 = of_create_label_sprite(sWin, rStar1, PubTexture2D
				.make(PubTextureManager.star_max));
		sStar2 = of_create_label_sprite(sWin, rStar2, PubTexture2D
				.make(PubTextureManager.star_max));
		sStar3 = of_create_label_sprite(sWin, rStar3, PubTexture2D
				.make(PubTextureManager.star_max));
		of_create_label_sprite(sWin, r, PubTexture2D
				.make(PubTextureManager.pass_score_bg));
		pass_score = of_create_atlasLabel(sWin, rc, "0", PubTexture2D
				.make(PubTextureManager.points_number), getCharMap());
		pass_score.setScale(0.6f);
		pass_score.setText(String.format("%d", gameManager.currentScore));
		of_create_button(sWin, rhome, PubTexture2D
				.make(PubTextureManager.dialog_home), new TargetSelector(this,
				"toHome(float,int)", new Object[] { 0, Constant.DIALOG_PASS }));
		of_create_button(sWin, rreplay, PubTexture2D
				.make(PubTextureManager.dialog_restart), new TargetSelector(
				this, "toReplay(float,int)", new Object[] { 0, Constant.DIALOG_PASS }));
		of_create_button(sWin, rnext, PubTexture2D
				.make(PubTextureManager.dialog_next), new TargetSelector(this,
				"toNext(float)", new Object[] { 0 }));
		of_create_button(sWin, rClose, PubTexture2D
				.make(PubTextureManager.dialog_close), new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f, Constant.DIALOG_PASS }));
	}

	/**
	 * 步数
	 */
	void createStepsDialog(float f) {
		// Offer of extra moves, shown when the moves run out. OK starts the purchase, and close
		// ends the game through dialogClose with DIALOG_STEPS. This window is 400 units tall
		// instead of 350.
		rWin = WYRect.make((ws.width - 430 * fw) * 0.5f, ws.height / 2-350 * fw / 2, 430 * fw, 400 * fw);
		WYRect rt = WYRect.make((rWin.size.width - 190 * fw) * 0.5f, rWin.size.height
				- 130 * fw, 190 * fw, 50 * fw);

		WYRect rprice = WYRect.make((rWin.size.width - 308 * fw) * 0.5f, 60 * fw, 308
				* fw, 36 * fw);
		WYRect rOk = WYRect.make(0.8f * (rWin.size.width - 123 * fw), rprice.maxY() + 10
				* fw, 123 * fw, 46 * fw);
		WYRect rimage = WYRect.make(60 * fw, rOk.maxY() + 20 * fw, 86 * fw, 86
				* fw);
		WYRect rContext = WYRect.make(rimage.maxX() + 15 * fw,
				rimage.minY() + 15 * fw, 260 * fw, 80 * fw);
		WYRect rClose = WYRect.make(rWin.size.width - 50 * fw, rWin.size.height
				- 50 * fw, 50 * fw, 50 * fw);
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		sWin = of_create_label_sprite(rWin, PubTexture2D
				.make(PubTextureManager.dialog_bg), 6);
		of_create_label_sprite(sWin, rt, PubTexture2D
				.make(PubTextureManager.steps_title));
		of_create_label_sprite(sWin, rimage, PubTexture2D
				.make(PubTextureManager.dialog_steps));
		of_create_label_sprite(sWin, rprice, PubTexture2D
				.make("dialog_price4"));
		of_create_label(sWin, rContext, 13 * fw,
				gameManager.act.getString(R.string.str_buy_step)).setColor(
				WYColor3B.make(0, 0, 0));
		of_create_button(sWin, rClose, PubTexture2D
				.make(PubTextureManager.dialog_close), new TargetSelector(this,
				"dialogClose(float,int)", new Object[] { 0f, Constant.DIALOG_STEPS }));
		of_create_button(sWin, rOk, PubTexture2D
				.make(PubTextureManager.ok_but), new TargetSelector(this,
				"buyStepOK(float)", new Object[] { 0f }));
	}

	/**
	 * Confirmation box for the pause dialog's home and replay buttons. It is built once and
	 * hidden, and showWarningDialog swaps its text.
	 */
	public void createWarningDialog() {
		rWarning = WYRect.make((ws.width - 430 * fw) * 0.5f,
				(ws.height - 244 * fw) * 0.5f, 430 * fw, 244 * fw);
		WYRect r2 = WYRect.make(40 * fw, 110 * fw, 360 * fw, 60 * fw);
		WYRect rOk = WYRect.make(55 * fw, 28 * fw, 123 * fw, 46 * fw);
		WYRect rCancle = WYRect.make(230 * fw, 28 * fw, 123 * fw, 46 * fw);
		sWarning = of_create_label_sprite(rWarning, PubTexture2D
				.make(PubTextureManager.dialog_warning_bg), 6);
		acontext = of_create_label(sWarning, r2, 13 * fw,
				gameManager.act.getString(R.string.str_game_ongoing));
		acontext.setColor(WYColor3B.make(0, 0, 0));
		of_create_button(sWarning, rOk, PubTexture2D
				.make(PubTextureManager.ok_but), new TargetSelector(this,
				"warningOk(float)", new Object[] { 0f }));
		of_create_button(sWarning, rCancle, PubTexture2D
				.make(PubTextureManager.cancel_but), new TargetSelector(this,
				"warningCancel(float)", new Object[] { 0f }));
		sWarning.setVisible(false);
	}

	/**
	 * Brings the pause dialog back and carries out the action stored by showWarningDialog: 1 goes
	 * home, and anything else replays. Both paths pass tag 3 to the life charge.
	 */
	public void warningOk(float f) {
		sWin.setVisible(true);
		if (action == 1) {
			toHome(0f, 3);
		} else {
			resume();
			toReplay(0f, 3);
		}
		sWarning.setVisible(false);
	}

	/**
	 * Backs out: hides the box and shows the pause dialog again.
	 */
	public void warningCancel(float f) {
		sWarning.setVisible(false);
		sWin.setVisible(true);
	}

	/**
	 * Builds the board once: for each cell, a background block at z 2 and a Sprit at z 3, both
	 * centred in the cell. arrays[i][j] is row i, column j, and row 0 is the bottom row. Later
	 * moves never create or destroy pieces; they re-skin and move these same objects.
	 */
	public void initBody() {
		Sprite block;
		float x;
		float y;
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				// Cell centres: with 60-unit cells and the board starting at y = 76, cell (row 0,
				// col 0) is at (30, 106) and cell (row 1, col 2) is at (150, 166).
				x = j * gameManager.boxlength + gameManager.boxlength / 2;
				y = rGameRect.minY() + i * gameManager.boxlength
						+ gameManager.boxlength / 2;
				block = Sprite
						.make(PubTexture2D.make(PubTextureManager.bg_block));
				block.autoRelease();
				block.setPosition(x, y);
				block.setContentSize(gameManager.boxlength,
						gameManager.boxlength);
				block.setAutoFit(true);
				Sprit body = new Sprit(gameManager.screen[i][j], null,
						gameManager);
				body.autoRelease(true);
				body.setId(i + j);
				body.setBackground(0);
				body.setRow(i);
				body.setCol(j);
				body.setPiece(gameManager.screen[i][j]);
				body.setBox(gameManager.boxlength);
				body.setContentSize(gameManager.boxlength, gameManager.boxlength);
				body.setPosition(x, y);
				body.setAutoFit(true);
				body.setSelect(false);
				addChild(block, 2);
				addChild(body, 3);
				arrays[i][j] = body;
			}
		}
	}

	/**
	 * The piece objects by row and column, in the same shape as gameManager.screen; updateData and
	 * added keep the two in step.
	 */
	Sprit[][] arrays;

	/**
	 * Straight-line distance between the two points.
	 */
	float getLength(float x, float y, float x1, float y1) {
		float dx = x > x1 ? (x - x1) : (x1 - x);
		float dy = y > y1 ? (y - y1) : (y1 - y);
		return (float) Math.sqrt((float) Math.pow(dx, 2) + (float) Math.pow(dy, 2));
	}

	/**
	 * Angle in degrees between the vertical and the line through both points.
	 */
	int getRotation(float x, float y, float x1, float y1) {
		// acos of dy over the distance: a vertical pair gives 0, a 45-degree pair gives 45 and a
		// horizontal pair gives 90. Two equal points give 0/0 = NaN, and Math.round of NaN returns
		// 0.
		float dx = Math.abs(x - x1);
		float dy = Math.abs(y - y1);
		return Math.round((float) (Math.acos(dy / Math.sqrt(dx * dx + dy * dy))
				/ Math.PI * 180));
	}

	/**
	 * True when s sits at the given column and row.
	 */
	private boolean selected(Sprit s, int col, int row) {
		return col == s.getCol() && row == s.getRow();
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint wp = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		buttonclick(wp);
		if (disabledTouch) {
			return false;
		}
		down(wp);
		return true;
	}

	/**
	 * Maps the touch to a cell by dividing by the cell size. With 60-unit cells and the board at y
	 * = 76, point (130, 200) gives column 2, row 2. The touched piece becomes selected and,
	 * through the loop, becomes tmpSprit, the start of a new chain.
	 */
	public void down(WYPoint wp) {
		if (rGameRect.containsPoint(wp)) {
			int col = (int) (wp.x / gameManager.boxlength);
			int row = (int) ((wp.y - rGameRect.minY()) / gameManager.boxlength);
			if (col < 0 || col >= gameManager.rowcount || row < 0
					|| row >= gameManager.colcount) {
				return;
			}

			startSprit = arrays[row][col];
			startSprit.setSelect(true);
			for (int i = 0; i < gameManager.rowcount; i++) {
				for (int j = 0; j < gameManager.colcount; j++) {
					Sprit s = arrays[i][j];
					if (selected(s, col, row)) {
						tmpSprit = s;
					}
				}
			}
			// A pending magic tap does not start a chain: input is locked and magic1 clears every
			// piece of the touched kind instead.
			if (isMagic_use) {
				disabledTouch = true;
				magic1(row, col);
				isMagic_use = false;
				removeChild(pmagicUse, true);
			}
		}
	}

	/**
	 * Clears every piece with the same picBaseId as the tapped one, wherever it lies. It costs one
	 * magic; with none left it opens the shop or, when the shop is off, shows a message and
	 * reopens input. Scoring, effects, the step charge and the refill then run the same way as in
	 * clear.
	 */
	void magic1(int row, int col) {
		gameManager.animCountScore = 0;
		gameManager.animScore = gameManager.currentScore;
		final int totle = mShared.getMagicTotal();
		if (totle <= 0) {
			isMagic_use = false;
			arrays[row][col].setSelect(false);
			if (mShared.isOpenPoint((Activity) context)) {
				showMagicDialog();
			} else {
				gameManager.act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "魔法使用完成", Toast.LENGTH_LONG).show();
						disabledTouch = false;
					}
				});
			}
		} else {
			// The magic is charged and the counter redrawn before the clear, so the cost is paid
			// even if the tapped kind has only one piece.
			mShared.setMagicTotal(-1);
			refreshNumber();
			removeChild(pmagicUse, true);
			int id = arrays[row][col].getPicBaseId();
			// Cells to clear are marked -2; unmarked cells stay 0.
			int[][] tmpScreen = new int[gameManager.rowcount][gameManager.colcount];
			for (int i = 0; i < gameManager.rowcount; i++) {
				for (int j = 0; j < gameManager.colcount; j++) {
					if (arrays[i][j].getPicBaseId() == id) {
						tmpScreen[i][j] = -2;
					}
				}
			}
			closeTouch(0f);
			int pia = 0;
			Set<Sprit> shuList = new HashSet<Sprit>();
			Sprit s;
			for (int i = 0; i < gameManager.rowcount; i++) {
				for (int j = 0; j < gameManager.colcount; j++) {
					s = arrays[i][j];
					if (tmpScreen[i][j] == -2 && !shuList.contains(s)) {
						shuList.add(s);
					}
				}
			}
			for (int i = 0; i < gameManager.rowcount; i++) {
				for (int j = 0; j < gameManager.colcount; j++) {
					if (tmpScreen[i][j] == -2) {
						pia++;
					}
				}
			}
			// pia is the number of cleared cells, and it picks both the banner and the per-piece
			// score. For example, 12 matching pieces give the 10-or-more banner and 50 points
			// each.
			showEffect(pia);
			Iterator<Sprit> it = shuList.iterator();
			float x = rMagic_add.midX();
			float y = rMagic_add.midY();
			while (it.hasNext()) {
				s = it.next();
				showAddScore(s, s.getDj(), pia);
				WYRect r = s.getBoundingBoxRelativeToParent();
				// Per piece kind: ice (index 4) keeps its piece and only shakes. The time piece
				// (7) awards ten seconds and then falls through to the normal clear. Indexes 1, 2,
				// 3, 5 and 6 empty the cell and play the burst.
				switch (s.getDj().getIndex()) {
				case 4:
					s.setPiece(s.getPicBaseId());
					s.setSelect(false);
					AddSpriteBingBaoPo(s, r.midX(), r.midY());
					break;
				case 7:
					AddSpriteTimer(r.midX(), r.midY());
					// falls through
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
					s.setPiece(0);
					s.setSelect(false);
					AddSpriteXing(r.midX(), r.midY());
					break;
				default:
					break;
				}
			}
			ts_showScore(0f);
			showMinusStep();
			for (int i = 0; i < gameManager.rowcount; i++) {
				for (int j = 0; j < gameManager.colcount; j++) {
					if (tmpScreen[i][j] == -2) {
						gameManager.screen[i][j] = 0;
					} else if (tmpScreen[i][j] == -1) {
						gameManager.screen[i][j] = arrays[i][j]
								.getPicBaseId();
					}
				}
			}
			isMagic_use = false;
			// calculateClearDown fills gameManager.downs from the zeroed cells, and updateData
			// reads them half a second later, after the clear effects have started.
			gameManager.calculateClearDown();
			scheduleOnce(new TargetSelector(this, "updateData(float)",
					new Object[] { 0 }), 0.5f);
			// With exactly five moves left in step mode, and gameManager.isLevelNext() false, the
			// five-moves banner is shown.
			if (!gameManager.isTimeMode
					&& (gameManager.targetStep - gameManager.currentStep == 5)
					&& !gameManager.isLevelNext()) {
				scheduleOnce(new TargetSelector(this, "showStepsPanel(float)",
						new Object[] { 0f }), 0.5f);
			}
		}
	}

	/**
	 * Swaps the banner text to the five-moves texture and replays the step-mode slide-in.
	 */
	public void showStepsPanel(float f) {
		sPrompt_context.setTexture(PubTexture2D
				.make(PubTextureManager.steps_fiv));
		stepStar(0);
	}

	/**
	 * Scheduler-callable form of locking input.
	 */
	public void closeTouch(float f) {
		disabledTouch = true;
	}

	/**
	 * Plays the burst on each cell of the middle row, for example row 4 on an 8-row board.
	 */
	public void show(float f) {
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				WYRect r = arrays[i][j].getBoundingBoxRelativeToParent();
				if (i == gameManager.rowcount / 2) {
					AddSpriteXing(r.midX(), r.midY());
				}
			}
		}
	}

	public void playDown(float f) {
		PubSoundPool.playAction(PubSoundPool.sound_movedown);
	}

	/**
	 * 支付
	 * **/
	void spend(final String payid, int price, final String productName) {
		// The price is converted from yuan to fen, so 6 becomes 600. The numeric product code
		// picks a description; for example, "002" parses to 2. Both SDK callbacks save the code
		// under action_code and schedule successAdd or failedAdd 0.2 s later, which read the code
		// back.
		int spendPrice = price*100;//单位为分
		String body = "";
		String out_trade_no = getOutTradeNo();
		switch (Integer.parseInt(payid)) {
		case 1:
			body = "完整版";
			break;
		case 2:
			body = "魔法球";
			break;
		case 3:
			body = "生命";
			break;
		case 4:
			body = "移动步数";
			break;
		case 5:
			body = "关卡";
			break;
		case 6:
			body = "大礼包";
			break;
		default:
			break;
		}
		ZrSDK mZrSDK = new ZrSDK(gameManager.act, spendPrice,
				body, productName, out_trade_no, true, true, true,
				new ICallBack() {

					@Override
					public void onfailed(String arg0, String arg1) {// 支付失败
						Log.d("anc", "buy" + payid + "failed." + arg0 + "订单支付失败！");
						MyShared.getShared(gameManager.act).setStr("action_code", payid);
						scheduleOnce(new TargetSelector(GameView.this,
								"failedAdd(float)", new Object[] { 0 }), 0.2f);
					}

					@Override
					public void onSuccess(String arg0, String arg1) {// 支付成功
						Log.d("anc", "buy" + payid + "success." + arg0 + "订单支付成功！");
						MyShared.getShared(gameManager.act).setStr("action_code", payid);
						scheduleOnce(new TargetSelector(GameView.this,
								"successAdd(float)", new Object[] { 0 }), 0.2f);
					}
				});
	}

	String getOutTradeNo() {
		// Ten date digits from MMddHHmmss followed by a random int, cut to 15 characters. The
		// order number is therefore the timestamp plus the first five characters of the random
		// number, which may include its minus sign.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		String key = format.format(new Date()) + new Random().nextInt();
		return key.substring(0, 15);
	}

	/**
	 * Handles a failed purchase for the stored code. A failed step purchase shows a message and,
	 * if the game is not already over, closes the offer and ends the game. For the shop codes, it
	 * closes the matching dialog if it is still open and shows a message.
	 */
	public void failedAdd(float f) {
		String queryCode = mShared.getStr("action_code");
		if (queryCode.equals("004")) {
			showToast(gameManager.act, R.string.str_buy_step_not);
			if (!gameOver) {
				removeChild(sWin, true);
				disabledTouch = false;
				sTranslucent.setVisible(false);
				gameEnd();
			}
		} else if (queryCode.equals("002")) {
			if (sMagicDialog.isVisible()) {
				sMagicDialog.setVisible(false);
				disabledTouch = false;
				sTranslucent.setVisible(false);
			}
			showToast(gameManager.act, R.string.str_buy_magic_not);
		} else if (queryCode.equals("003")) {
			if (sLifeDialog.isVisible()) {
				sLifeDialog.setVisible(false);
				disabledTouch = false;
				sTranslucent.setVisible(false);
			}
			showToast(gameManager.act, R.string.str_buy_life_not);
		} else if (queryCode.equals("006")) {
			if (sLibaoDialog.isVisible()) {
				sLibaoDialog.setVisible(false);
				disabledTouch = false;
				sTranslucent.setVisible(false);
			}
			showToast(gameManager.act, R.string.str_buy_libao_not);
		}
	}

	/**
	 * Grants the stored product and records that a purchase happened, which keeps createMandatory
	 * from auto-opening the gift dialog later. "004" gives five more moves, "002" 3 magic, "003" 2
	 * lives, and "006" 5 lives and 10 magic. The counters are refreshed at the end in every case.
	 */
	public void successAdd(float f) {
		mShared.setHasPayed(true);
		String queryCode = mShared.getStr("action_code");
		if (queryCode.equals("004")) {
			if (!gameOver) {
				removeChild(sWin, true);
				aStep.setText(String.format("%d", 5));
				// Moving currentStep back by 5 leaves exactly five moves. For example, targetStep
				// 20 with currentStep 20 becomes 15, and the label is set to 5 to match.
				gameManager.currentStep = gameManager.currentStep - 5;
				disabledTouch = false;
				sTranslucent.setVisible(false);
				showToast(gameManager.act, R.string.str_buy_step_yes, 5);
			}
		} else if (queryCode.equals("002")) {
			if (sMagicDialog.isVisible()) {
				sMagicDialog.setVisible(false);
				disabledTouch = false;
				sTranslucent.setVisible(false);
			}
			mShared.setMagicTotal(3);
			showToast(gameManager.act, R.string.str_buy_magic_yes, 3);
		} else if (queryCode.equals("003")) {
			if (sLifeDialog.isVisible()) {
				sLifeDialog.setVisible(false);
				disabledTouch = false;
				sTranslucent.setVisible(false);
			}
			mShared.setLifeTotal(2);
			showToast(gameManager.act, R.string.str_buy_life_yes, 2);
		} else if (queryCode.equals("006")) {
			if (sLibaoDialog.isVisible()) {
				sLibaoDialog.setVisible(false);
				disabledTouch = false;
				sTranslucent.setVisible(false);
			}
			mShared.setLifeTotal(5);
			mShared.setMagicTotal(10);
			showToast(gameManager.act, R.string.str_buy_libao_yes);
		}
		refreshNumber();
	}

	/**
	 * Finds the cell under the finger with the same arithmetic as down and hands its piece to
	 * calculation; points outside the board are ignored.
	 */
	public void move(WYPoint prePoint) {
		if (rGameRect.containsPoint(prePoint)) {
			int preColumn = (int) (prePoint.x / gameManager.boxlength);
			int preRow = (int) ((prePoint.y - rGameRect.minY()) / gameManager.boxlength);
			if (preColumn < 0 || preColumn >= gameManager.rowcount || preRow < 0
					|| preRow >= gameManager.colcount) {
				return;
			}
			for (int i = 0; i < gameManager.rowcount; i++) {
				for (int j = 0; j < gameManager.colcount; j++) {
					Sprit s = arrays[i][j];
					if (selected(s, preColumn, preRow)) {
						calculation(s);
					}
				}
			}
		}
	}

	/**
	 * Extends or trims the drag chain. Touching the chain's last cell again just selects it. A
	 * different cell must match tmpSprit's picBaseId (or one of the two must be magic) and be one
	 * of its eight neighbours. Moving onto the second-to-last selected piece backs up by
	 * deselecting the last one; moving onto any other selected piece commits the chain through
	 * clear.
	 */
	void calculation(Sprit tmp) {
		if (tmpSprit == null) {
			tmpSprit = tmp;
		}
		float deltalCol = tmp.getCol() - tmpSprit.getCol();
		float deltalRow = tmp.getRow() - tmpSprit.getRow();
		if (deltalCol == 0 && deltalRow == 0) {
			if (tmpSprit.isSelect()) {
				return;
			} else {
				tmpSprit.setSelect(true);
			}
		} else 
		if (!(tmpSprit.getPicBaseId() == tmp.getPicBaseId()
				|| tmpSprit.isMagic() || tmp.isMagic())) {
		  return;
	  }
		if (!adjacentLink(tmp)) {
			return;
		}
		if (tmp.isSelect()) {
			Sprit pre = getPreSprit();
			if (pre.getRow() == tmp.getRow() && pre.getCol() == tmp.getCol()) {
				tmpSprit.setSelect(false);
			} else {
				clear();
			}
		} else {
			tmp.setSelect(true);
		}
		if (tmpSprit == null) {
			tmpSprit = tmp;
		}
		// Magic pieces end chains early. A chain anchored on a magic piece, or one that reaches a
		// magic piece after other selections, is committed at once. Two magic pieces in a row are
		// left as they are.
		if (tmp.isMagic() && tmpSprit.isMagic()) {

		} else if (tmpSprit.isMagic()) {
			clear();
		} else if (tmp.isMagic()) {
			if (getSelectCount() >= 1) {
				clear();
			} else {
				tmpSprit = tmp;
			}
		} else {
			tmpSprit = tmp;
		}
	}

	/**
	 * Counts selected pieces that are not dying.
	 */
	int getSelectCount() {
		int count = 0;
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				Sprit s = arrays[i][j];
				if (s.isSelect() && !s.isDie()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Sorts the selected pieces with DataCompare and returns the one before the last in that
	 * order. With one selection or none, it returns tmpSprit itself.
	 */
	Sprit getPreSprit() {
		List<Sprit> tmp = new ArrayList<Sprit>();
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				Sprit s = arrays[i][j];
				if (s.isSelect()) {
					tmp.add(s);
				}
			}
		}
		Collections.sort(tmp, new DataCompare());
		if (tmp.size() <= 1) {
			return tmpSprit;
		} else {
			return tmp.get(tmp.size() - 2);
		}
	}

	/**
	 * Eight-neighbour test against tmpSprit. From (row 2, col 2), cells (2,3), (3,3) and (1,1) are
	 * adjacent, while (2,4) and (2,2) itself are not.
	 */
	boolean adjacentLink(Sprit s) {
		return (tmpSprit.getRow() == s.getRow() && (tmpSprit.getCol() == s.getCol() - 1 || tmpSprit
				.getCol() == s.getCol() + 1))
				|| (tmpSprit.getCol() == s.getCol() && (tmpSprit.getRow() == s.getRow() - 1 || tmpSprit
						.getRow() == s.getRow() + 1))
				|| (tmpSprit.getRow() == s.getRow() - 1 && (tmpSprit.getCol() == s.getCol() - 1 || tmpSprit
						.getCol() == s.getCol() + 1))
				|| (tmpSprit.getRow() == s.getRow() + 1 && (tmpSprit.getCol() == s.getCol() - 1 || tmpSprit
						.getCol() == s.getCol() + 1));
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// Drag moves are dropped entirely while input is locked.
		if (disabledTouch) {
			return false;
		}
		WYPoint wp = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		move(wp);
		super.wyTouchesMoved(event);
		return true;
	}

	/**
	 * Button press feedback: scales the sprite by 1.2 in 0.1 s and back.
	 */
	public void buttonDownImitate(Sprite s) {
		IntervalAction scaUp = (IntervalAction) ScaleBy.make(0.1f, 1.2f)
				.autoRelease();
		IntervalAction scaReveUp = (IntervalAction) scaUp.reverse()
				.autoRelease();
		s.runAction((IntervalAction) Sequence.make(scaUp, scaReveUp)
				.autoRelease());
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// Lifting the finger commits whatever chain is selected.
		if (disabledTouch) {
			return false;
		}
		clear();
		super.wyTouchesEnded(event);
		return true;
	}

	/**
	 * Commits the selected chain. It first counts live selected pieces (clrc) and the magic ones
	 * among them (bas). Fewer than two pieces, or more than one magic piece, cancels without using
	 * a move. Otherwise special pieces widen the clear, every cleared piece is scored and
	 * animated, screen is updated, a move is charged, and the fall and refill are scheduled.
	 */
	public void clear() {
		showFree();
		printLine();
		int[][] selectScreen = new int[gameManager.rowcount][gameManager.colcount];// 消除屏幕。
		int bas = 0;
		int clrc = 0;
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				Sprit tmp = arrays[i][j];
				if (tmp.isSelect() && !tmp.isDie()) {
					clrc++;
					if (tmp.isMagic()) {
						bas++;
					}
					selectScreen[i][j] = -2;
				}
			}
		}

		// Cancel path, for example a single tap or a chain with two magic pieces: deselect, reset
		// every piece's index and zero gameManager.selectCount.
		if (clrc < 2 || bas > 1) {
			for (int i = 0; i < gameManager.rowcount; i++) {
				for (int j = 0; j < gameManager.colcount; j++) {
					if (selectScreen[i][j] == -2) {
						arrays[i][j].setSelect(false);
					}
					arrays[i][j].resetIndex();
				}
			}
			gameManager.selectCount = 0;
			return;
		}

		// From here input stays locked until updateData schedules openTouch.
		tmpSprit = null;
		closeTouch(0f);
		Set<Sprit> shuList = new HashSet<Sprit>();
		Set<Sprit> timeList = new HashSet<Sprit>();
		// getClearSelect replaces the simple marks. -2 cells are emptied, -1 cells (ice) keep
		// their piece, and shuList grows to every piece reached by row, column, cross or colour
		// effects.
		selectScreen = getClearSelect(shuList, timeList);
		int pia = 0;
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				if (selectScreen[i][j] == -2) {
					pia++;
				}
			}
		}
		// pia counts only emptied cells, so ice hits do not raise the combo size or the per-piece
		// score.
		showEffect(pia);
		showFree();
		Sprit s;
		Iterator<Sprit> it = shuList.iterator();
		gameManager.animCountScore = 0;
		gameManager.animScore = gameManager.currentScore;
		while (it.hasNext()) {
			s = it.next();
			showAddScore(s, s.getDj(), pia);
			WYRect r = s.getBoundingBoxRelativeToParent();
			switch (s.getDj().getIndex()) {
			case 4:
				s.setPiece(s.getPicBaseId());
				s.setSelect(false);
				AddSpriteBingBaoPo(s, r.midX(), r.midY());
				break;
			case 7:
				AddSpriteTimer(r.midX(), r.midY());
				// falls through
			case 1:
			case 2:
			case 3:
			case 5:
			case 6:
				s.setPiece(0);
				s.setSelect(false);
				AddSpriteXing(r.midX(), r.midY());
				break;
			default:
				break;
			}
		}
		showFree();
		ts_showScore(0f);
		// Emptied cells become 0 in screen so calculateClearDown sees them as holes; -1 cells get
		// their piece id written back.
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				if (selectScreen[i][j] == -2) {
					gameManager.screen[i][j] = 0;
				} else if (selectScreen[i][j] == -1) {
					gameManager.screen[i][j] = arrays[i][j]
							.getPicBaseId();
				}
			}
		}

		showMinusStep();
		showFree();
		gameManager.calculateClearDown();
		scheduleOnce(new TargetSelector(this, "updateData(float)",
				new Object[] { 0 }), 0.5f);
		// subStep is the number of moves left after showMinusStep charged this one.
		int subStep = (gameManager.targetStep - gameManager.currentStep);// 间隔步数
		if (!gameManager.isTimeMode && subStep == 5
				&& !gameManager.isLevelNext()) {
			scheduleOnce(new TargetSelector(this, "showStepsPanel(float)",
					new Object[] { 0f }), 0.5f);
		}
	}

	/**
	 * Resets the chain path data: empties ptSelect and removes every line sprite in spXianArray
	 * from the layer.
	 */
	void printLine() {
		ptSelect.clear();
		for (Sprite s : spXianArray) {
			this.removeChild(s, true);
		}
		spXianArray.clear();
	}

	/**
	 * Rebuilds ptSelect from the selected pieces in DataCompare order and records the count in
	 * snew and sold.
	 */
	void calculationSelect() {
		ptSelect.clear();
		List<Sprit> tmp = new ArrayList<Sprit>();
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				Sprit s = arrays[i][j];
				if (s.isSelect()) {
					tmp.add(s);
				}
			}
		}
		Collections.sort(tmp, new DataCompare());
		for (int i = 0; i < tmp.size(); i++) {
			Sprit s = tmp.get(i);
			String tmpXy = s.toXy();
			ptSelect.add(tmpXy);
		}
		snew = ptSelect.size();
		if (snew != sold) {
			sold = snew;
		}
		for (int i = 0; i < ptSelect.size(); i++) {

		}
	}

	/**
	 * Variant of updateData that moves each falling piece from its source cell's position in 0.3 s
	 * and reopens input after 0.4 s.
	 */
	public void updateData1(float f) {
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				arrays[i][j].setPiece(gameManager.screen[i][j]);
				arrays[i][j].setSelect(false);
				arrays[i][j].resetIndex();
			}
		}
		int[] items;
		for (int i = 0; i < gameManager.downs.size(); i++) {
			items = gameManager.downs.get(i);
			WYPoint src = arrays[items[0]][items[1]].getAbsolutePosition();
			WYPoint des = arrays[items[2]][items[3]].getAbsolutePosition();
			MoveTo moveTo = (MoveTo) MoveTo.make(0.3f, src.x, src.y, des.x, des.y)
					.autoRelease();
			arrays[items[2]][items[3]].setPosition(des.x, des.y);
			arrays[items[2]][items[3]].runAction(moveTo);
		}
		added();
		gameManager.selectCount = 0;
		scheduleOnce(new TargetSelector(this, "openTouch(float)",
				new Object[] { 0 }), 0.4f);
	}

	/**
	 * Shows the magic particle on the magic-use icon while the magic tap is armed. Callers remove
	 * pmagicUse when the tap is used or cancelled.
	 */
	public void showMagicUse() {
		pmagicUse = pm.particleLoad(rMagic_use.midX(), rMagic_use.midY(),
				Assets.getRaw("magic"));
	}

	/**
	 * Scores one cleared piece by the size of the whole clear (count). Under 3 costs 10, 3–4 gives
	 * 10, 5–9 gives 20, 10–14 gives 50, and 15 or more gives 100, so a 6-piece chain scores 6 × 20
	 * = 120. Ice pieces score nothing. Each piece gets a popup that rises 100 dp and is removed
	 * after 1 s.
	 */
	private void showAddScore(Sprit s, GameManager.Daoju dj, int count) {
		if (dj == GameManager.Daoju.ice) {
			return;
		}
		int score = 0;
		if (count < 3) {
			score = -10;
		} else if (count < 5) {
			score = 10;
		} else if (count < 10) {
			score = 20;
		} else if (count < 15) {
			score = 50;
		} else {
			score = 100;
		}
		gameManager.animCountScore += score;
		gameManager.currentScore += score;
		if (gameManager.maxScore < gameManager.currentScore) {
			gameManager.maxScore = gameManager.currentScore;
		}
		// The first time the running score reaches the rule's target, the level counts as passed,
		// even before the chain finishes.
		if (!unlock && gameManager.currentScore >= gameManager.rule.targetScore) {
			showPassCurStage();
		}
		String addstr = "";
		if (score <= 0) {
			addstr = "" + score;
		} else {
			addstr = "+" + score;
		}
		AtlasLabel aa = AtlasLabel.make(addstr, PubTexture2D
				.make(PubTextureManager.number2), getCharMap1());
		aa.autoRelease();
		if (score != 100) {
			aa.setScale(0.8f);
		} else {
			aa.setScale(0.5f);
		}
		WYRect r = s.getBoundingBoxRelativeToParent();
		aa.setPosition(r.midX(), r.midY());
		MoveBy moveby = (MoveBy) MoveBy.make(1f, 0, DP(100)).autoRelease();
		aa.runAction(moveby);
		int tag = get_tag();
		addChild(aa, 30, tag);
		removeByTime(1f, tag);
		scheduleOnce(new TargetSelector(this, "ts_showScoreAdded(float)",
				new Object[] { 0f }), 1.0f);
		// Star fly-ins once the target is met, each guarded by its flag so it plays once. Grade 2
		// shows target 2 after 0.6 s, grade 3 shows target 3 after 1.1 s, and once unlock is set,
		// target 1 shows after 0.1 s.
		if (gameManager.currentScore >= gameManager.targetScore) {
			if (!star3 && gameManager.getGrade() == 2) {
				star3 = true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 2}), 0.6f);
			}
			if (!star2 && gameManager.getGrade() == 3) {
				star2 = true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 3}), 1.1f);
			}
			if (unlock && !star1) {
				star1 = true;
				scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)",
						new Object[] { 0, 1}), 0.1f);
			}
		}
		
	}

	/**
	 * Flies one of the three star effect sprites: show it, scale it up, move it to the HUD star
	 * and hide it. The move and scale are then reversed while it is hidden, so the sprite is back
	 * at its start for the next use. When the move ends, showParticle2 plays a burst at the HUD
	 * star and lowers the star bar. Target 3 also spins the star 180 degrees.
	 */
	public void showOptResult2(float f, int target) {
		Show show = (Show) Show.make().autoRelease();
		Hide hide = (Hide) Hide.make().autoRelease();
		if (target == 1) {
			MoveTo moveTo = (MoveTo) MoveTo.make(1f, rEffectStar.midX(),
					rEffectStar.midY(), rStar.midX(), rStar.midY())
					.autoRelease();
			moveTo.setCallback(new Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {
				}

				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)",
							new Object[] { 0, rStar.midX(), rStar.midY(), 1}), 0.1f);
				}

				@Override
				public void onStart(int arg0) {

				}
			});
			ScaleTo scalT = (ScaleTo) ScaleTo.make(3f, 1f, 3f).autoRelease();
			Sequence sequence = (Sequence) Sequence.make(show, scalT, moveTo,
					hide, (MoveTo) moveTo.reverse().autoRelease(),
					(ScaleTo) scalT.reverse().autoRelease(), hide).autoRelease();
			sEffectStar1.runAction((EaseExponentialOut) EaseExponentialOut.make(
					sequence).autoRelease());
		}
		if (target == 2) {
			MoveTo moveTo = (MoveTo) MoveTo.make(1f, rEffectStar.midX(),
					rEffectStar.midY(), rStar.midX(), rStar.midY())
					.autoRelease();
			moveTo.setCallback(new Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {
				}

				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)",
							new Object[] { 0, rStar.midX(), rStar.midY(), 2}), 0.3f);
				}

				@Override
				public void onStart(int arg0) {

				}
			});
			ScaleTo scalT = (ScaleTo) ScaleTo.make(2.5f, 1f, 3f).autoRelease();
			Sequence sequence = (Sequence) Sequence.make(show, scalT, moveTo,
					hide, (MoveTo) moveTo.reverse().autoRelease(),
					(ScaleTo) scalT.reverse().autoRelease(), hide).autoRelease();
			sEffectStar2.runAction((EaseExponentialOut) EaseExponentialOut.make(
					sequence).autoRelease());
		}
		if (target == 3) {
			MoveTo moveTo = (MoveTo) MoveTo.make(0.5f, rEffectStar.midX(),
					rEffectStar.midY(), rStar.midX(), rStar.midY())
					.autoRelease();
			moveTo.setCallback(new Callback() {

				@Override
				public void onUpdate(int arg0, float arg1) {
				}

				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)",
							new Object[] { 0, rStar.midX(), rStar.midY(), 3}), 0.5f);
				}

				@Override
				public void onStart(int arg0) {

				}
			});
			ScaleTo scalT = (ScaleTo) ScaleTo.make(1.8f, 1f, 3f).autoRelease();
			Sequence sequence = (Sequence) Sequence.make(show, scalT,
					(RotateBy) RotateBy.make(3f, 180).autoRelease(), moveTo,
					hide, (MoveTo) moveTo.reverse().autoRelease(),
					(ScaleTo) scalT.reverse().autoRelease(), hide).autoRelease();
			sEffectStar3.runAction((EaseExponentialOut) EaseExponentialOut.make(
					sequence).autoRelease());
		}
	}

	/**
	 * Scheduled 1 s after each score popup to refresh the target, stage and step labels.
	 */
	public void ts_showScoreAdded(float f) {
		resetNumberShow();
	}

	/**
	 * Picks the combo banner by cleared count: 15 or more gives banner 3, 10–14 banner 2, 6–9
	 * banner 1, and 5 or fewer none.
	 */
	private void showEffect(int count) {
		if (count >= 15) {
			playEffect(3, 3);
		} else if (count >= 10) {
			playEffect(2, 3);
		} else if (count > 5) {
			playEffect(1, 3);
		}
	}

	/**
	 * Counts list pieces in column col whose row is below row.
	 */
	int getMoveRowCount(List<Sprit> list, int col, int row) {
		int count = 0;
		for (Sprit s : list) {
			if (col == s.getCol() && row > s.getRow()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Looks up dxy by content, since int[] keys in a HashMap compare by reference; returns 1 when
	 * no key matches.
	 */
	int getMoveSize(Map<int[], Integer> map, int[] dxy) {
		int moveCount = 1;
		for (Entry<int[], Integer> entry : map.entrySet()) {
			int[] ds = entry.getKey();
			if (dxy[0] == ds[0] && dxy[1] == ds[1]) {
				moveCount = entry.getValue();
			}
		}
		return moveCount;
	}

	/**
	 * Step mode only: charges one move. When the used count reaches targetStep, a score still
	 * under target opens the buy-steps offer; otherwise the game ends as a win. With targetStep
	 * 20, the 20th move triggers this.
	 */
	private void showMinusStep() {
		if (!gameManager.isTimeMode) {
			gameManager.currentStep++;
			int subValue = (gameManager.currentStep - gameManager.targetStep);// 间隔步数
			if (subValue >= 0) {
				if (gameManager.currentScore < gameManager.getTargetScore()) {
					this.showBuyStepsPanel(0);
				} else {
					gameEnd();
				}
			}
		}
	}

	/**
	 * Runs once, guarded by unlock in showAddScore: records the pass at grade 1 and plays the pass
	 * banner.
	 */
	private void showPassCurStage() {
		unlock = true;
		gameManager.passStage(1);
		playEffect(11, 4);
	}

	/**
	 * Enters pause: swaps the icon, locks input and shows the pause dialog. mTimer stays
	 * scheduled, but the locked input makes updateTime stop counting.
	 */
	void pause() {
		sState.setTexture(PubTexture2D
				.make(PubTextureManager.btn_play2));
		isPause = true;
		disabledTouch = true;
		showPausePanel();
	}

	/**
	 * Any previous result dialog and its backdrop are removed, and sWin is cleared, before a new
	 * pause dialog is built and dropped in from above.
	 */
	void showPausePanel() {
		if (sWin != null) {
			removeChild(sTranslucent, true);
			removeChild(sWin, true);
			sWin = null;
		}
		createPause();
		sWin.setPosition(rWin.midX(), rWin.maxY() + ws.height);
		pauseAnimforRectStar(28 * fw, rWin.size.height - 45 * fw);
		MoveTo moveTo = (MoveTo) MoveTo.make(1f, rWin.midX(),
				rWin.maxY() + ws.height, rWin.midX(), rWin.midY()).autoRelease();
		sWin.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
				.autoRelease());
	}

	/**
	 * Same replace-and-drop sequence as showPausePanel, for the buy-steps offer.
	 */
	void showBuyStepsPanel(float f) {
		if (sWin != null) {
			removeChild(sTranslucent, true);
			removeChild(sWin, true);
			sWin = null;
		}
		createStepsDialog(0);
		sWin.setPosition(rWin.midX(), rWin.maxY() + ws.height);
		pauseAnimforRectStar(28 * fw, rWin.size.height - 45 * fw);
		MoveTo moveTo = (MoveTo) MoveTo.make(1f, rWin.midX(),
				rWin.maxY() + ws.height, rWin.midX(), rWin.midY()).autoRelease();
		sWin.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
				.autoRelease());
	}

	/**
	 * Hit-tests the HUD in priority order: gift, pause/resume, the two add buttons, the magic-use
	 * icon, then the sound and music toggles while paused. The gift and add buttons also need
	 * isSwitch. The magic-use icon and the pause toggles do not check disabledTouch.
	 */
	void buttonclick(WYPoint p) {
		if (!disabledTouch && rLibao.containsPoint(p)
				&& isSwitch) {
			buttonDownImitate(sLibao);
			showLibaoDialog();
		} else if (!disabledTouch && rState.containsPoint(p)) {
			buttonDownImitate(sState);
			if (isPause) {
				resume();
			} else {
				pause();
			}
		} else if (!disabledTouch && rMagic_add.containsPoint(p)) {
			if (isSwitch) {
				buttonDownImitate(sMagic_add);
				showMagicDialog();
			}
		} else if (!disabledTouch && rLife_add.containsPoint(p)) {
			if (isSwitch) {
				buttonDownImitate(sLife_add);
				showLifeDialog();
			}
		} else if (rMagic_use.containsPoint(p)) {
			buttonDownImitate(sMagic_use);
			final int totle = mShared.getMagicTotal();
			if (totle <= 0) {
				showMagicDialog();
				showToast(gameManager.act, R.string.str_no_magic);
			} else {
				if (!isMagic_use) {
					isMagic_use = true;
					showMagicUse();
				} else {
					isMagic_use = false;
					removeChild(pmagicUse, true);
				}
			}
		} else if (isPause) {
			// rVol and rMusic are relative to the pause dialog, so the point is shifted by the
			// dialog's origin before testing.
			WYPoint pp = WYPoint.make(p.x - rWin.minX(), p.y - rWin.minY());
			if (rVol.containsPoint(pp)) {
				buttonDownImitate(sVol);
				// Each toggle flips the stored preference, copies it into PubSoundPool and updates
				// the icon. For music, it also starts or stops the background track.
				PrefUtil.setBoolPref("sound", !PrefUtil.getBoolPref(
						"sound", true));
				PubSoundPool._sound = PrefUtil.getBoolPref(
						"sound", true);
				if (PubSoundPool._sound) {
					sVol.setTexture(PubTexture2D
							.make(PubTextureManager.button_vol));
				} else {
					sVol.setTexture(PubTexture2D
							.make(PubTextureManager.button_vol_close));
				}
			} else if (rMusic.containsPoint(pp)) {
				buttonDownImitate(sMusic);
				PrefUtil.setBoolPref("music", !PrefUtil.getBoolPref(
						"music", true));
				PubSoundPool._music = PrefUtil.getBoolPref(
						"music", true);
				if (PubSoundPool._music) {
					sMusic.setTexture(PubTexture2D
							.make(PubTextureManager.button_music));
					PubSoundPool.play(gameManager.act, R.raw.backmusic);
				} else {
					sMusic.setTexture(PubTexture2D
							.make(PubTextureManager.button_music_close));
					PubSoundPool.stop();
				}
			}
		}
	}

	/**
	 * Opens the life shop: locks input, adds a new backdrop and drops the dialog in from one
	 * screen height above its resting place over 1 s with an elastic ease. The magic and gift
	 * dialogs open the same way.
	 */
	public void showLifeDialog() {
		disabledTouch = true;
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		float x = sLifeDialog.getPositionX();
		float y = sLifeDialog.getPositionY();
		sLifeDialog.setPosition(x, ws.height + y);
		sLifeDialog.setVisible(true);
		MoveTo moveTo = (MoveTo) MoveTo.make(1f, x, ws.height + y, x, y)
				.autoRelease();
		sLifeDialog.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
				.autoRelease());

	}

	public void showMagicDialog() {
		disabledTouch = true;
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		float x = sMagicDialog.getPositionX();
		float y = sMagicDialog.getPositionY();
		sMagicDialog.setPosition(x, ws.height + y);
		sMagicDialog.setVisible(true);
		MoveTo moveTo = (MoveTo) MoveTo.make(1f, x, ws.height + y, x, y)
				.autoRelease();
		sMagicDialog.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
				.autoRelease());
	}

	public void showLibaoDialog() {
		disabledTouch = true;
		sTranslucent = of_create_label_sprite(rBg, PubTexture2D
				.make(PubTextureManager.translucent_bg), 5);
		float x = sLibaoDialog.getPositionX();
		float y = sLibaoDialog.getPositionY();
		sLibaoDialog.setPosition(x, ws.height + y);
		sLibaoDialog.setVisible(true);
		MoveTo moveTo = (MoveTo) MoveTo.make(1f, x, ws.height + y, x, y)
				.autoRelease();
		sLibaoDialog.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
				.autoRelease());
	}

	@Override
	public boolean wyKeyDown(KeyEvent input) {
		boolean handled = false;
		int keycode = input.getKeyCode();
		// Back pauses the game unless input is locked or the game is already paused. It is
		// reported as handled either way.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			if (disabledTouch || isPause) {
			} else {
				pause();
			}
			handled = true;
		} else {
			handled = super.wyKeyDown(input);
		}
		return handled;
	}

	/**
	 * Stores action for warningOk, sets the matching question text, hides the pause dialog and
	 * drops the confirmation box in.
	 */
	public void showWarningDialog(float f, int action) {
		this.action = action;
		if (action == 1) {
			acontext.setText(gameManager.act
					.getString(R.string.str_game_ongoing));
		} else {
			acontext.setText(gameManager.act
					.getString(R.string.str_game_refresh));
		}
		sWin.setVisible(false);
		float x = sWarning.getPositionX();
		float y = sWarning.getPositionY();
		sWarning.setPosition(x, ws.height + y);
		sWarning.setVisible(true);
		MoveTo moveTo = (MoveTo) MoveTo.make(1f, x, ws.height + y, x, y)
				.autoRelease();
		sWarning.runAction((EaseElasticOut) EaseElasticOut.make(moveTo)
				.autoRelease());
	}

	/**
	 * Confirmed action from the pause dialog: 1 is home, any other value is replay.
	 */
	int action = 0;

	/**
	 * Animates the falls computed by calculateClearDown. Each downs entry is {fromRow, fromCol,
	 * toRow, toCol} and is keyed by destination as "row_col". Every Sprit is re-skinned from
	 * screen, and each destination slides from its source cell's position to its own in 0.25 s; a
	 * piece moving from row 5 to row 2 drops three cells. added then fills the holes, and input
	 * reopens 0.3 s later.
	 */
	public void updateData(float f) {
		Map<String, Integer> moveCount = new HashMap<String, Integer>();// 下落步数 key:row_col
		Map<String, int[]> rcList = new HashMap<String, int[]>();// 下落源坐标 key:row_col
		for (int[] items : gameManager.downs) {
			int moves = items[0] - items[2];
			String k = items[2] + "_" + items[3];
			rcList.put(k, new int[] { items[0], items[1] });
			moveCount.put(k, moves);
		}
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				arrays[i][j].setPiece(gameManager.screen[i][j]);
				arrays[i][j].setSelect(false);
				arrays[i][j].resetIndex();
				String kk = i + "_" + j;
				if (moveCount.containsKey(kk)) {
					int moveSteps = moveCount.get(kk);
					int[] from = rcList.get(kk);
					float x1 = arrays[i][j].getPositionX();
					float y1 = arrays[i][j].getPositionY();
					float y2 = y1 + moveSteps * gameManager.boxlength;
					WYPoint src = arrays[from[0]][from[1]].getAbsolutePosition();
					WYPoint des = arrays[i][j].getAbsolutePosition();
					arrays[i][j].setPosition(x1, y2);
					MoveTo moveTo = (MoveTo) MoveTo.make(0.25f, src.x, src.y,
							des.x, des.y).autoRelease();
					arrays[i][j].runAction(moveTo);
				}
			}
		}
		added();
		gameManager.selectCount = 0;
		scheduleOnce(new TargetSelector(this, "openTouch(float)",
				new Object[] { 0 }), 0.3f);
	}

	/**
	 * Refills empty cells with new pieces that drop in from above the board.
	 */
	public void added() {
		// Refills each 0 cell in screen with a random piece and writes its id back. New pieces in
		// a column are stacked above the top row, scanning rows upward: the first hole starts one
		// cell above it and the second two cells above. They then fall in 0.25 s, and the landing
		// sound plays 0.15 s in.
		Map<Integer, Integer> fallCount = new HashMap<Integer, Integer>();
		for (int j = 0; j < gameManager.colcount; j++) {
			fallCount.put(j, 0);
		}
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				if (gameManager.screen[i][j] == 0) {
					arrays[i][j].randomBorthPic();
					arrays[i][j].setSelect(false);
					gameManager.screen[i][j] = arrays[i][j].getPiece();
					fallCount.put(j, fallCount.get(j) + 1);
					float x = arrays[i][j].getPositionX();
					float y = arrays[i][j].getPositionY();
					// top is the absolute y of the top row's first cell, used for every column.
					float top = arrays[gameManager.rowcount - 1][0]
							.getAbsolutePosition().y;
					float startY = fallCount.get(j) * gameManager.boxlength
							+ top;
					arrays[i][j].setPosition(x, startY);
					MoveTo moveTo = (MoveTo) MoveTo.make(0.25f, x, startY, x, y)
							.autoRelease();
					arrays[i][j].runAction(moveTo);
				}
			}
		}
		scheduleOnce(new TargetSelector(this, "playDown(float)",
				new Object[] { 0 }), 0.15f);
	}

	/**
	 * Variant of added that drops each new piece by rowcount minus the number of falls landing in
	 * its column.
	 */
	public void added0() {
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				if (gameManager.screen[i][j] == 0) {
					arrays[i][j].randomBorthPic();
					arrays[i][j].setSelect(false);
					gameManager.screen[i][j] = arrays[i][j].getPiece();
					int downCount = 0;
					for (int[] items : gameManager.downs) {
						if (j == items[3]) {
							downCount++;
						}
					}
					// If every row in the column received a fall, the distance would be 0, so it
					// is raised to one cell.
					int fallRows = gameManager.rowcount - downCount;
					float x = arrays[i][j].getPositionX();
					float y = arrays[i][j].getPositionY();
					float box = gameManager.boxlength;
					if (fallRows == 0) {
						fallRows = 1;
					}
					MoveTo moveTo = (MoveTo) MoveTo.make(0.3f, x,
							fallRows * box + y, x, y).autoRelease();
					arrays[i][j].runAction(moveTo);
				}
			}
		}
		scheduleOnce(new TargetSelector(this, "playDown(float)",
				new Object[] { 0 }), 0.15f);
	}

	/**
	 * Reopens input; scheduled after every refill.
	 */
	public void openTouch(float f) {
		disabledTouch = false;
	}

	/**
	 * Horizontal light sweep across the board at height y.
	 */
	void addHeng(float y) {
		QuadParticleSystem mParticleSystem = ParticleLoader.load(Assets
				.getRaw("shizi6"));
		mParticleSystem.setAutoRemoveOnFinish(true);
		mParticleSystem.autoRelease(true);
		mParticleSystem.setPosition(rGameRect.midX(), y);
		mParticleSystem.setTexture(PubTexture2D
				.make(PubTextureManager.light_heng));
		addChild(mParticleSystem, 3);
	}

	/**
	 * Sweep scaled so its width matches len and rotated by angle degrees.
	 */
	void addHeng(float y, float angle, float len) {
		QuadParticleSystem mParticleSystem = ParticleLoader.load(Assets
				.getRaw("shizi6"));
		mParticleSystem.setScale(len / getWidth());
		mParticleSystem.setAutoRemoveOnFinish(true);
		mParticleSystem.setRotation(angle);
		mParticleSystem.autoRelease(true);
		mParticleSystem.setPosition(rGameRect.midX(), y);
		mParticleSystem.setTexture(PubTexture2D
				.make(PubTextureManager.light_heng));
		addChild(mParticleSystem, 3);
	}

	/**
	 * Vertical light sweep up the board at x; addShi plays both sweeps.
	 */
	void addSu(float x) {
		QuadParticleSystem mParticleSystem = ParticleLoader.load(Assets
				.getRaw("shizi5"));
		mParticleSystem.setAutoRemoveOnFinish(true);
		mParticleSystem.autoRelease(true);
		mParticleSystem.setPosition(x, rGameRect.midY());
		mParticleSystem.setTexture(PubTexture2D
				.make(PubTextureManager.light_su));
		addChild(mParticleSystem, 3);
	}

	void addShi(float x, float y) {
		addHeng(y);
		addSu(x);
	}

	/**
	 * Lights star slot star (1 to 3) in the pass dialog, with a burst at its position.
	 */
	public void showParticle(float f, float x, float y, int star) {
		WYPoint point = WYPoint.make(x, y);
		ParticleSystem particle = of_get_particle_explorsion(1, point);
		sWin.addChild(particle);
		if (star == 1) {
			sStar1.setColor(WYColor3B.make(255, 255, 255));
		} else if (star == 2) {
			sStar2.setColor(WYColor3B.make(255, 255, 255));
		} else if (star == 3) {
			sStar3.setColor(WYColor3B.make(255, 255, 255));
		}
	}

	/**
	 * Burst at the HUD star, and the star bar drops to 60 percent after star 1, 30 after star 2,
	 * and 0 after star 3.
	 */
	public void showParticle2(float f, float x, float y, int star) {
		ParticleSystem particle = of_get_particle_explorsion(1, WYPoint.make(x, y));
		addChild(particle, 5);
		if (star == 1) {
			tStarProgress.setPercentage(60);
		} else if (star == 2) {
			tStarProgress.setPercentage(30);
		} else if (star == 3) {
			tStarProgress.setPercentage(0);
		}
	}

	/**
	 * Lights the pass dialog's stars for the final grade at 0.5, 1.5 and 2.0 s, so grade 2 lights
	 * two. passStage then records the full grade.
	 */
	public void showOptResult() {
		if (gameManager.getGrade() >= 1) {
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)",
					new Object[] { 0, rStar1.midX(), rStar1.midY(), 1}), 0.5f);
		}
		if (gameManager.getGrade() >= 2) {
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)",
					new Object[] { 0, rStar2.midX(), rStar2.midY(), 2}), 1.5f);
		}
		if (gameManager.getGrade() >= 3) {
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)",
					new Object[] { 0, rStar3.midX(), rStar3.midY(), 3}), 2.0f);
		}
		gameManager.passStage(gameManager.getGrade());
	}

	/**
	 * Counts the score label up in ten steps over one second.
	 */
	public void ts_showScore(float f) {
		// A thread schedules ten resetScore calls at 0, 0.1 up to 0.9 s, each adding a tenth of
		// animCountScore to animScore. A 120-point clear ticks up 12 at a time.
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < 10; i++) {
					scheduleOnce(new TargetSelector(GameView.this, "resetScore(float,int)",
							new Object[] { 0f, gameManager.animCountScore / 10 }),
							(1.0f * i / 10));
				}
			}
		}.start();
	}

	/**
	 * One tick of the count-up started by ts_showScore.
	 */
	public void resetScore(float f, int add) {
		gameManager.animScore += add;
		currentScoreLablel.setText(String.format("%d", gameManager.animScore));
	}

	/**
	 * Refreshes the target and stage labels. In step mode the steps label hops once and shows the
	 * moves left when the hop ends; for example, targetStep 20 and currentStep 7 shows 13.
	 */
	public void resetNumberShow() {
		targetScoreLablel.setText(String.format("%d",
				gameManager.targetScore));
		stageLabel.setText(String.format("%d", gameManager.stage));
		if (!gameManager.isTimeMode) {
			JumpBy moveTo = (JumpBy) JumpBy.make(.2f, 0, 0, 10 * fw, 1).autoRelease();
			aStep.runAction(moveTo);
			moveTo.setCallback(new Callback() {
				@Override
				public void onUpdate(int arg0, float arg1) {
				}

				@Override
				public void onStop(int arg0) {
					aStep.setText(String.format("%d", (gameManager.targetStep - gameManager.currentStep)));
				}

				@Override
				public void onStart(int arg0) {
				}
			});
		}
	}

	/**
	 * Activity pause and resume hooks registered in the constructor; both do nothing.
	 */
	@Override
	public void act_pause() {
	}

	@Override
	public void act_resume() {
	}

	/**
	 * Three-frame animation at 0.07 s per frame, taken from the first row of the texture with
	 * frameAtBoLi. It is built once and cached in animBingdong.
	 */
	public void playAnimBingdong(float x, float y) {
		Sprite super_target = Sprite.make(PubTexture2D
				.make(PubTextureManager.textureBingdong), WYRect.make(0, 0, 0, 0));
		super_target.setPosition(x, y);
		super_target.autoRelease();
		addChild(super_target, 20);
		if (animBingdong == null) {
			animBingdong = new Animation(0, 0.07f);
			WYRect[] aa = { frameAtBoLi(0, 0), frameAtBoLi(1, 0),
					frameAtBoLi(2, 0) };
			animBingdong.addFrame(0.07f, aa);
			animBingdong.setName(String.valueOf(super_target.getPointer()));
			animBingdong.setCallback(aCallback);
			animBingdong.autoRelease();
		}
		Animate act = (Animate) Animate.make(animBingdong).autoRelease();
		super_target.runAction(act);
	}

	/**
	 * Frame rectangle of a sprite-sheet cell: column 2, row 1 starts at (2 × ITEM_WIDTH,
	 * ITEM_HEIGHT).
	 */
	private WYRect frameAt(int col, int row) {
		return WYRect.make(col * ITEM_WIDTH, row * ITEM_HEIGHT, ITEM_WIDTH,
				ITEM_HEIGHT);
	}

	private WYRect frameAtBoLi(int col, int row) {
		float bw = ITEM_WIDTHBoli;
		float bh = ITEM_HEIGHTBoli;
		return WYRect.make(col * bw, row * bh, bw, bh);
	}

	/**
	 * Ice hit effect: a one-shot tinted particle burst at the piece and a 1 s shake of the piece
	 * itself.
	 */
	private void AddSpriteBingBaoPo(Sprite s, float x, float y) {
		QuadParticleSystem mParticleSystem = ParticleLoader.load(Assets
				.getRaw("bomb5"));
		mParticleSystem.setAutoRemoveOnFinish(true);
		mParticleSystem.autoRelease(true);
		mParticleSystem.setPosition(x, y);
		mParticleSystem.setStartColorVariance(0.9686f, 0.2078f, 0.4941f, 0.7f,
				0, 0, 0.1f, 0.1f);
		mParticleSystem.setEndColorVariance(0.9686f, 0.2078f, 0.4941f, 0.7f, 0,
				0, 0.1f, 0.1f);
		mParticleSystem.setTexture(PubTexture2D
				.make(PubTextureManager.particle_texture));
		addChild(mParticleSystem, 3);
		Shake shake = (Shake) Shake.make(1f, 5f).autoRelease();
		s.runAction(shake);
	}

	/**
	 * Marks one cell -1 (kept) when the Daoju's ordinal is 4, and -2 (emptied) otherwise.
	 */
	void checkClear(Set<Sprit> shuList, int[][] screen, GameManager.Daoju dj,
			int row, int col) {
		switch (dj.ordinal()) {
		case 4:
			screen[row][col] = -1;
			break;
		default:
			screen[row][col] = -2;
			break;
		}
	}

	/**
	 * Builds the clear map for the committed chain. Every live selected piece goes into shuList,
	 * and pic becomes the id of the last non-magic one in row-major order. Each piece's kind then
	 * widens the clear to its row, its column, both, or every non-magic piece of kind pic. Ice
	 * cells in those sweeps are marked -1 so they stay.
	 */
	int[][] getClearSelect(Set<Sprit> shuList, Set<Sprit> timeList) {

		int[][] tmpScreen1 = new int[gameManager.rowcount][gameManager.colcount];
		int pic = 0;
		boolean flag = false;
		for (int i = 0; i < gameManager.rowcount; i++) {
			for (int j = 0; j < gameManager.colcount; j++) {
				Sprit s = arrays[i][j];
				if (s.isSelect() && !s.isDie()) {
					if (!shuList.contains(s)) {
						shuList.add(s);
						if (!s.isMagic()) {
							pic = s.getPicBaseId();
						}
					}
				}
			}
		}

		// The loop runs over this snapshot, so pieces a sweep adds to shuList are cleared but do
		// not trigger their own effects.
		HashSet<Sprit> set = new HashSet<Sprit>(shuList);
		Iterator<Sprit> it = set.iterator();
		while (it.hasNext()) {
			Sprit s = it.next();
			int col = s.getCol();
			int row = s.getRow();
			switch (s.getDj().getIndex()) {
			case 1:
				tmpScreen1[row][col] = -2;
				break;
			case 2:
				// clears the whole row
				PubSoundPool.playAction(PubSoundPool.sound_land2);
				for (int i = 0; i < gameManager.colcount; i++) {
					switch (arrays[row][i].getDj().getIndex()) {
					case 4:
						tmpScreen1[row][i] = -1;
						break;
					default:
						tmpScreen1[row][i] = -2;
					}
					shuList.add(arrays[row][i]);
				}
				addHeng(s.getPositionY());
				break;
			case 3:
				// clears the whole column
				PubSoundPool.playAction(PubSoundPool.sound_land3);
				for (int i = 0; i < gameManager.rowcount; i++) {
					switch (arrays[i][col].getDj().getIndex()) {
					case 4:
						tmpScreen1[i][col] = -1;
						break;
					default:
						tmpScreen1[i][col] = -2;
					}
					shuList.add(arrays[i][col]);
				}
				addSu(s.getPositionX());
				break;
			case 4:
				// ice only breaks, the piece stays
				PubSoundPool.playAction(PubSoundPool.sound_clear);
				// Ice marks its own cell -1 and sets flag, which makes the base clear sound play
				// below.
				tmpScreen1[row][col] = -1;
				flag = true;
				break;
			case 5:
				// clears both the row and the column
				PubSoundPool.playAction(PubSoundPool.sound_land4);
				for (int i = 0; i < gameManager.colcount; i++) {
					switch (arrays[row][i].getDj().getIndex()) {
					case 4:
						tmpScreen1[row][i] = -1;
						break;
					default:
						tmpScreen1[row][i] = -2;
					}
					shuList.add(arrays[row][i]);
				}
				for (int i = 0; i < gameManager.rowcount; i++) {
					switch (arrays[i][col].getDj().getIndex()) {
					case 4:
						tmpScreen1[i][col] = -1;
						break;
					default:
						tmpScreen1[i][col] = -2;
					}
					shuList.add(arrays[i][col]);
				}
				addShi(s.getPositionX(), s.getPositionY());
				break;
			case 6:
				// clears every piece of the selected color
				PubSoundPool.playAction(PubSoundPool.sound_clear_same);
				for (int i = 0; i < gameManager.rowcount; i++) {
					for (int j = 0; j < gameManager.colcount; j++) {
						if (pic == arrays[i][j].getPicBaseId()) {
							if (!arrays[i][j].isMagic()) {
								switch (arrays[i][j].getDj().getIndex()) {
								case 4:
									tmpScreen1[i][j] = -1;
									break;
								default:
									tmpScreen1[i][j] = -2;
								}
								shuList.add(arrays[i][j]);
							}
						}
					}
				}
				// The case-6 piece's own cell is emptied whether or not the loop above matched it.
				tmpScreen1[row][col] = -2;
				break;
			case 7:
				PubSoundPool.playAction(PubSoundPool.sound_addtime);
				timeList.add(arrays[row][col]);
				tmpScreen1[row][col] = -2;
				break;
			default:
				break;
			}
		}

		// The base sound plays when no sweep added pieces, or when ice was hit.
		if (set.size() == shuList.size() || flag) {
			PubSoundPool.playAction(PubSoundPool.sound_land1);
		}

		return tmpScreen1;
	}

	/**
	 * Schedules the clock only in time mode, and only when start is true.
	 */
	public void startTime(boolean start) {
		if (gameManager.isTimeMode && start) {
			MyLog.d("", ">>>>>>>>>>>>>>>>>>time  starttime");
			Scheduler.getInstance().schedule(mTimer);
		}
	}

	public void cancelTime(boolean cancel) {
		if (gameManager.isTimeMode && cancel) {
			MyLog.d("", ">>>>>>>>>>>>>>>>>>time  canceltime");
			Scheduler.getInstance().unschedule(mTimer);
		}
	}

	/**
	 * Runs every 0.1 s from mTimer and adds 100 ms while input is open. The bar shows the
	 * remaining share: with times = 60, 30000 ms gives p = 50 and the bar at 50 percent. The
	 * tension sound plays from 55000 ms on, and at 60000 the game ends.
	 */
	public void updateTime(float ff) {
		if (gameManager.isTimeMode && !disabledTouch) {
			currTime = currTime + 100;
			if (currTime < (gameManager.times * 1000)) {
				float p = (currTime / (gameManager.times * 10));
				tProgress.setPercentage(100 - p);
				if (currTime >= (gameManager.times - 5) * 1000) {
					PubSoundPool.playAction(PubSoundPool.sound_time_tension);
				}
			} else {
				gameEnd();
			}
		}
	}

	/**
	 * Ends a step-mode game early once the grade reaches 3 while moves remain.
	 */
	public void isMaxGrade() {
		if ((gameManager.targetStep - gameManager.currentStep >= 0)
				&& (gameManager.getGrade() >= 3)) {
			gameEnd();
		}
	}
}
