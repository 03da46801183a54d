/*
 * Runs the stage-select screen: it lays out 108 stage buttons on a vertical scrolling layer from a
 * fixed table of map coordinates, links consecutive buttons with line sprites and parks a bouncing
 * marker on the current stage. Tapping an open stage slides in a play dialog that shows the stage
 * rule; tapping "play" spends a heart animation and moves to the game or help screen. Locked
 * stages, the full version, lives and magic can be bought through ZrSDK. The payment callbacks
 * store a product code under "action_code" and schedule successAdd or failedAdd, which read that
 * code back. Four dialog flags plus layer.setEnabled(false) keep the map inert while any dialog is
 * up.
 */
package com.game.tangguo;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.zj.game.tangguo.R;
import com.zr.ICallBack;
import com.zr.ZrSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameStage extends PubLayer implements INodeVirtualMethods,
		ScrollableLayer.IScrollableLayerCallback, ActivityState {
	/**
	 * Window size read in LoadData; the layout mostly uses the inherited ws and fw instead.
	 */
	WYSize mWySize;
	WYRect rbox, rOptions, rStar, rdialog_bg;
	

	GameManager g;
	MyShared mShared;
	AtlasLabel aStar_number, aLife_number, aMagic_number, aPace_value,aTaget_value1,
			aTaget_value,alevel_value;
	WYRect raLife_number, raMagic_number, rastar_number;
	Sprite stimeStep, sdialog, sLifeDialog, sMagicDialog, sTranslucent,sLife_add,sMagic_add,sStar_add,sHeart,sGetFull,
			sFlogo,sFtitle,sPriceInfo;
	WYRect rMagic_bg, rLife_bg,rHeart;
	Button bCancel, bOk, bplay;
	Dialog mDialog;
	Label sOk_context,aStageInfo;
	/**
	 * Open-dialog flags: isdialog is the play dialog, isLifeDialog and isMagicDialog the two
	 * purchase dialogs, and isActDialog the shared full-version or stage dialog. isFull picks
	 * which product that shared dialog sells.
	 */
	boolean isMagicDialog, isLifeDialog, isdialog,isFull,isActDialog;
	NinePatchSprite normal;
	NinePatchSprite normal1;
	NinePatchSprite normal2;
	NinePatchSprite normal3;
	NinePatchSprite lock;
	/**
	 * Tile of the stage the marker is moving to; move's stop callback reads it, so it is held in a
	 * field rather than a local.
	 */
	float[] stageTile;
	/**
	 * Maps a 1-based stage number to its tile coordinate pair. addGuanKa stores the arrayTile row
	 * arrays themselves, so the DP(50) shift made in createStageLayer shows through both. An empty
	 * map is also how createStageLayer tells that it is building for the first time.
	 */
	Map<Integer, float[]> maps = new HashMap();
	Sprite play;
	Texture2D textPlay;
	int colcount, rowcount;
	float interval;
	float poor;
	/**
	 * Unscaled x,y of each stage button, in stage order (index 0 is stage 1). Positions are
	 * multiplied by fw when placed, and y grows up the map to 4120 for the last entry, which is
	 * the value the scroll offsets subtract from.
	 */
	float[][] arrayTile = {{ 20.0F, 110.0F }, { 120.0F, 60.0F }, { 220.0F, 60.0F }, { 310.0F, 110.0F }, { 420.0F, 110.0F },
			{ 420.0F, 210.0F }, { 320.0F, 260.0F }, { 220.0F, 320.0F }, { 120.0F, 320.0F }, { 20.0F, 320.0F }, { 20.0F, 420.0F },
			{ 120.0F, 420.0F }, { 210.0F, 420.0F }, { 310.0F, 420.0F }, { 420.0F, 460.0F }, { 420.0F, 590.0F },
			{ 330.0F, 640.0F }, { 220.0F, 640.0F }, { 110.0F, 640.0F }, { 20.0F, 690.0F }, { 20.0F, 790.0F },
			{ 120.0F, 840.0F }, { 220.0F, 840.0F }, { 330.0F, 840.0F }, { 420.0F, 840.0F }, { 420.0F, 970.0F },
			{ 320.0F, 1000.0F }, { 230.0F, 920.0F }, { 120.0F, 970.0F }, { 20.0F, 970.0F }, { 20.0F, 1070.0F },
			{ 120.0F, 1070.0F }, { 230.0F, 1070.0F }, { 320.0F, 1120.0F }, { 420.0F, 1120.0F }, { 420.0F, 1240.0F },
			{ 330.0F, 1290.0F }, { 230.0F, 1350.0F }, { 120.0F, 1420.0F }, { 20.0F, 1470.0F }, { 20.0F, 1570.0F },
			{ 130.0F, 1570.0F }, { 220.0F, 1620.0F }, { 320.0F, 1670.0F }, { 420.0F, 1620.0F }, { 420.0F, 1720.0F },
			{ 330.0F, 1770.0F }, { 230.0F, 1720.0F }, { 120.0F, 1760.0F }, { 20.0F, 1820.0F }, { 20.0F, 1920.0F },
			{ 130.0F, 1920.0F }, { 240.0F, 1920.0F }, { 340.0F, 1970.0F }, { 420.0F, 1970.0F }, { 420.0F, 2070.0F },
			{ 310.0F, 2070.0F }, { 220.0F, 2120.0F }, { 110.0F, 2170.0F }, { 20.0F, 2220.0F }, { 20.0F, 2320.0F },
			{ 130.0F, 2370.0F }, { 230.0F, 2420.0F }, { 340.0F, 2420.0F }, { 420.0F, 2470.0F }, { 420.0F, 2570.0F },
			{ 310.0F, 2520.0F }, { 210.0F, 2520.0F }, { 110.0F, 2570.0F }, { 20.0F, 2620.0F }, { 20.0F, 2720.0F },
			{ 120.0F, 2770.0F }, { 240.0F, 2770.0F }, { 330.0F, 2820.0F }, { 420.0F, 2870.0F }, { 420.0F, 2970.0F },
			{ 330.0F, 2950.0F }, { 240.0F, 3020.0F }, { 130.0F, 3070.0F }, { 20.0F, 3120.0F }, { 20.0F, 3220.0F },
			{ 130.0F, 3220.0F }, { 240.0F, 3220.0F }, { 330.0F, 3270.0F }, { 420.0F, 3320.0F }, { 420.0F, 3420.0F },
			{ 330.0F, 3440.0F }, { 230.0F, 3470.0F }, { 110.0F, 3420.0F }, { 20.0F, 3470.0F }, { 20.0F, 3570.0F },
			{ 120.0F, 3570.0F }, { 220.0F, 3620.0F }, { 330.0F, 3620.0F }, { 420.0F, 3670.0F }, { 420.0F, 3770.0F },
			{ 320.0F, 3770.0F }, { 220.0F, 3720.0F }, { 120.0F, 3720.0F }, { 20.0F, 3770.0F }, { 20.0F, 3870.0F },
			{ 120.0F, 3870.0F }, { 220.0F, 3870.0F }, { 330.0F, 3920.0F }, { 420.0F, 3970.0F }, { 420.0F, 4070.0F },
			{ 310.0F, 4070.0F }, { 200.0F, 4120.0F } };

	int value1;

	/**
	 * Connector sprites from the last drawLine call, kept so the next call can remove them before
	 * drawing again.
	 */
	List<Sprite> spXianArray = new ArrayList();
	int cont = 0;

	/**
	 * The {row, col} cell of each stage in creation order; drawLine joins entry i-1 to entry i, so
	 * the order must match stage order.
	 */
	List<int[]> ptSelect = new ArrayList();

	/**
	 * The order matters: createElement reads the rects built by initRect and the MyShared handle
	 * set in LoadData. setJavaVirtualMethods routes the engine's enter, exit and draw hooks to the
	 * j-prefixed methods below.
	 */
	public GameStage(GameManager g) {
		super(g);
		System.out.println("GameStage----------");
		this.g = g;
		this.g.gameMode = 1;
		setKeyEnabled(true);
		setTouchEnabled(true);
		g.act.setStateMonitor(this);
		initRect();
		LoadData(g);
		createElement();
		this.setJavaVirtualMethods(this);
		}

	/**
	 * Sets up the shared-preferences handle and a spacing value scaled against a 480-wide layout;
	 * for example, a 720-wide window gives sw = 1.5 and interval = 22.5.
	 */
	public void LoadData(GameManager g) {
		mWySize = Director.getInstance().getWindowSize();
		float sw = mWySize.width / 480.0F;
		this.g = g;
		interval = sw * 15;
		mShared = MyShared.getShared(Director.getInstance().getContext());
		of_play_particle_starlight(3);
	}

	/**
	 * Builds the fixed layout rects, scaled by fw. The dialog background is a 430x350 box centred
	 * on the window, and rHeart is placed relative to its lower-left corner so that the heart
	 * animation lands inside the play dialog.
	 */
	public void initRect() {
		rbox = WYRect.make(32 * fw, 166 * fw, 411 * fw, 507 * fw);
		rOptions = WYRect.make(0 * fw, 0 * fw, 76 * fw, 79 * fw);
		rStar = WYRect.make(0 * fw, 0 * fw, 22 * fw, 22 * fw);
		rdialog_bg = WYRect.make((ws.width - 430 * fw) * 0.5f, (ws.height - 350 * fw) * 0.5f, 430 * fw,
				350 * fw);
		rHeart = WYRect.make(rdialog_bg.minX()+137*fw, rdialog_bg.minY() + 85*fw, 136 * fw, 155 * fw);
	}

	
	/**
	 * Entry point for every stage button. It does nothing while any dialog is open. Without the
	 * full version, every stage above 3 opens the full-version offer. An unlocked stage loads its
	 * rule and slides in the play dialog. A locked stage 1 to 3 shows a hint toast. Any other
	 * locked stage, which can only be reached with the full version, offers that stage alone.
	 * Examples: stage 5 without the full version goes to the offer; stage 2 still locked shows the
	 * toast.
	 */
	public void onButtonClicked(int stage) {
		if(isdialog||isLifeDialog||isMagicDialog){
			return;
		}
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		MyLog.d("", ">>>>>>>>>>>>>>>stage:"+stage);
		// g.stage is set before the offer so that successAdd and showToast later know which stage
		// was meant.
		if(stage>3&&!mShared.isFullVersion()){
			g.stage = stage;
			showGetFullDialog(true);
		}else	if (mShared.getSouLevel(stage) && !isdialog) {
			isdialog = true;
			this.g.stage = stage;
			g.initData();
			refreshPlayData();
		}else if(!mShared.getSouLevel(stage)&&stage<4){
			showToast(g.act, R.string.str_msg_stage_guid_tip2);
		}
		else if(!mShared.getSouLevel(stage)){
			g.stage = stage ;
			showGetFullDialog(false);
		}
		else {
			isdialog = true;
			this.g.stage = stage;
			g.initData();
			refreshPlayData();
		}
	}

	/**
	 * Rebuilds the connector path: it removes the previous segments, then places one sprite per
	 * neighbouring stage pair at the midpoint of the two button boxes taken from arrays. Unrotated
	 * segments run vertically, so a horizontal pair is turned 90 degrees and a diagonal pair plus
	 * or minus 60 degrees. The sign is chosen so that up-right and down-left pairs share +60.
	 */
	private void drawLine(ScrollableLayer layer) {
		int size = ptSelect.size();
		for (Node n : spXianArray) {
			layer.removeScrollableChild(n, true);
		}
		spXianArray.clear();
		for (int i = 1; i < size; i++) {
			int[] ptStart = ptSelect.get(i - 1);
			int[] ptEnd = ptSelect.get(i);
			int startRow = ptStart[0];
			int startCol = ptStart[1];
			int endRow = ptEnd[0];
			int endCol = ptEnd[1];
			WYRect startBtnRect = arrays[startRow][startCol];
			WYRect endBtnRect = arrays[endRow][endCol];
			Texture2D xianTex = null;
			// The segment texture changes with the segment index: 1-9 use line1, 10-29 line2,
			// 30-39 line3, 40-59 line4, and 60 on use line5.
			if (i < 10) {
				xianTex = PubTexture2D
						.make(PubTextureManager.line1);
			} else if (i < 30) {
				xianTex = PubTexture2D
						.make(PubTextureManager.line2);
			} else if (i < 40) {
				xianTex = PubTexture2D
						.make(PubTextureManager.line3);
			} else if (i < 60) {
				xianTex = PubTexture2D
						.make(PubTextureManager.line4);
			} else {
				xianTex = PubTexture2D
						.make(PubTextureManager.line5);
			}
			xianTex.autoRelease();
			Sprite sp_xian = Sprite.make(xianTex);

			sp_xian.setPosition(startBtnRect.midX(), startBtnRect.midY());

			if ((startBtnRect.midY() == endBtnRect.midY())
					&& (startBtnRect.midX() != endBtnRect.midX())) {
				sp_xian.setRotation(90.0F);
				// Halves are added separately, which gives the same midpoint as (a+b)/2; for
				// example, x of 120 and 220 gives 170.
				sp_xian.setPosition(
						(startBtnRect.midX() / 2.0F + endBtnRect.midX() / 2.0F),
						sp_xian.getPositionY());
			} else if ((startBtnRect.midY() != endBtnRect.midY())
					&& (startBtnRect.midX() != endBtnRect.midX())) {
				if ((startBtnRect.midX() < endBtnRect.midX())
						&& (startBtnRect.midY() < endBtnRect.midY())) {
					sp_xian.setRotation(60.0F);
				} else if ((startBtnRect.midX() < endBtnRect.midX())
						&& (startBtnRect.midY() > endBtnRect.midY())) {
					sp_xian.setRotation(-60.0F);
				} else if ((startBtnRect.midX() > endBtnRect.midX())
						&& (startBtnRect.midY() < endBtnRect.midY())) {
					sp_xian.setRotation(-60.0F);
				} else if ((startBtnRect.midX() > endBtnRect.midX())
						&& (startBtnRect.midY() > endBtnRect.midY())) {
					sp_xian.setRotation(60.0F);
				}
				sp_xian.setPosition(startBtnRect.midX() / 2.0F
						+ endBtnRect.midX() / 2.0F, startBtnRect.midY() / 2.0F
						+ endBtnRect.midY() / 2.0F);
			} else if ((startBtnRect.midX() == endBtnRect.midX())
					&& (startBtnRect.midY() != endBtnRect.midY())) {
				sp_xian.setPosition(sp_xian.getPositionX(),
						startBtnRect.midY() / 2.0F + endBtnRect.midY() / 2.0F);
			}

			// Z order -1 keeps the lines behind the stage buttons on the scroll layer.
			layer.addScrollableChild(sp_xian, -1);
			sp_xian.autoRelease();

			spXianArray.add(sp_xian);
		}
	}

	/**
	 * Adds the full-screen background under the layer; createStageLayer calls it only on the first
	 * build, because it is a child of this node and outlives the rebuilt scroll layer.
	 */
	void addTile() {
		Sprite tileBg = Sprite
				.make(PubTexture2D.make(PubTextureManager.main_bg));
		tileBg.setContentSize(ws.width, ws.height);
		tileBg.setPosition(ws.width / 2, ws.height / 2);
		tileBg.setAutoFit(true);
		tileBg.autoRelease();
	
		addChild(tileBg, -1);
	}

	/**
	 * Button bounds per [row][col] cell, filled by addGuanKa and read by drawLine; it is
	 * reallocated on every createStageLayer call.
	 */
	WYRect[][] arrays = null;

	/**
	 * Creates the button for zero-based tile index total, which is stage total+1. Locked stages
	 * get the lock skin and a white number. Unlocked stages get a skin by saved star count (0, 1,
	 * 2 or 3), with any other count falling back to the 3-star skin, and a dark number. Every
	 * button calls onButtonClicked with its own stage, so locked ones still react.
	 */
	private void addGuanKa(ScrollableLayer layer, int total) {
		Button sp = null;
		Label stageNum = Label.make(String.valueOf(total + 1));
		stageNum.autoRelease(true);
		stageNum.setPosition(DP(60) / 2, DP(80) / 2);
		stageNum.setFontSize(15 * fw);
		if (!mShared.getSouLevel(total + 1)) {
			sp = Button.make(lock, lock, null, null,
					new TargetSelector(this, "onButtonClicked(int)",
							new Object[] { Integer.valueOf(total + 1) }));
			stageNum.setColor(WYColor3B.make(255, 255, 255));
		} else {
			int star =mShared.getLevelStar(total+1);
			System.out.println(">>>>>>>>>>>>>stage:"+(total+1)+"   star:"+star);
			if (star == 0) {
				sp = Button
						.make(normal, normal,
								null,
								null,
								new TargetSelector(
										this,
										"onButtonClicked(int)",
										new Object[] { Integer.valueOf(total + 1) }));
			} else if (star == 1) {
				sp = Button
						.make(normal1,
								normal1,
								null,
								null,
								new TargetSelector(
										this,
										"onButtonClicked(int)",
										new Object[] { Integer.valueOf(total + 1) }));
			} else if (star == 2) {
				sp = Button
						.make(normal2,
								normal2,
								null,
								null,
								new TargetSelector(
										this,
										"onButtonClicked(int)",
										new Object[] { Integer.valueOf(total + 1) }));
			} else if (star == 3) {
				sp = Button
						.make(normal3,
								normal3,
								null,
								null,
								new TargetSelector(
										this,
										"onButtonClicked(int)",
										new Object[] { Integer.valueOf(total + 1) }));
			}else{
				sp = Button
						.make(normal3,
								normal3,
								null,
								null,
								new TargetSelector(
										this,
										"onButtonClicked(int)",
										new Object[] { Integer.valueOf(total + 1) }));
			}
			stageNum.setColor(WYColor3B.make(56, 21, 6));
		}

		float[] loc = arrayTile[total];
		// Index to grid cell: with 6 columns, index 13 gives col 1 and row 2. The 108 entries fill
		// exactly 18 rows, so the modulo never wraps.
		int col = total % colcount;
		int row = total / colcount % rowcount;
		int[] index = { row, col };
		ptSelect.add(index);
		maps.put(total + 1, loc);
		sp.setClickScale(1.1f);
		// DP(10) nudges every button right; the marker and move() add the same offset so that they
		// line up with it.
		sp.setPosition(loc[0] * fw+DP(10), loc[1] * fw);
		sp.autoRelease(true);
		sp.addChild(stageNum);
		layer.addScrollableChild(sp);

		// The bounds are taken after the button is added, so they are in the scroll layer's
		// content coordinates, which drawLine needs.
		arrays[row][col] = sp.getBoundingBoxRelativeToParent();
	}

	/**
	 * Builds the fixed HUD: a translucent overlay (z 5, hidden), the heart sprite (z 100), the
	 * background and top bar, and star, life and magic counters filled from MyShared. Add buttons
	 * for magic and life appear only when isOpenPoint allows them. It then builds the play dialog
	 * and the life and magic purchase dialogs, all hidden, so that later calls only have to show
	 * them.
	 */
	public void createElement() {
		WYRect rBg = WYRect.make(0, 0, ws.width, ws.height);
		WYRect rTitle = WYRect.make(0, ws.height - 88 * fw, ws.width, 88 * fw);
		rMagic_bg = WYRect.make(20 * fw, ws.height - 65 * fw, 112 * fw,48 * fw);
		 WYRect rStar_bg = WYRect
				.make(166 * fw, ws.height - 60 * fw, 142 * fw, 46 * fw);
		rLife_bg = WYRect.make(ws.width - 142 * fw, rMagic_bg.minY(), 112 * fw,48 * fw);
		sTranslucent = of_create_label_sprite(rBg,
				PubTexture2D.make(PubTextureManager.translucent_bg), 5);
		sTranslucent.setVisible(false);
		raLife_number = WYRect.make(rLife_bg.midX() - 25 * fw, rLife_bg.midY()
				- 12 * fw, 64 * fw, 24 * fw);
		raMagic_number = WYRect.make(rMagic_bg.midX() - 25 * fw, rMagic_bg.midY()
				- 12 * fw, 64 * fw, 24 * fw);
		rastar_number = WYRect.make(rStar_bg.midX() - 20 * fw, rStar_bg.midY()
				- 15 * fw, 70 * fw, 30 * fw);

		sHeart = of_create_label_sprite(rHeart,
				PubTexture2D.make("pic_none"), 100);
		of_create_label_sprite(rBg,
				PubTexture2D.make(PubTextureManager.stage_bg));
		of_create_label_sprite(rTitle,
				PubTexture2D.make(PubTextureManager.stage_top),2);
		of_create_label_sprite(rStar_bg,
				PubTexture2D.make(PubTextureManager.points_star_bg),2);
		of_create_label_sprite(rLife_bg,
				PubTexture2D.make(PubTextureManager.points_life_bg),2);
		of_create_label_sprite(rMagic_bg,
				PubTexture2D.make(PubTextureManager.points_magic_bg),2);

		aStar_number = of_create_atlasLabel(this, rastar_number, "0",
				PubTexture2D.make(PubTextureManager.number2), getCharMap1(), 10);

		aLife_number = of_create_atlasLabel(this, raLife_number, "0",
				PubTexture2D.make(PubTextureManager.points_number), getCharMap(), 10);

		aMagic_number = of_create_atlasLabel(this, raMagic_number, "0",
				PubTexture2D.make(PubTextureManager.points_number), getCharMap(), 10);
		aLife_number.setScale(0.5f);
		aMagic_number.setScale(0.5f);
		aStar_number.setText(String.format("%d", mShared.getStarTotal()));
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));

    // The same isOpenPoint check also gates the tap areas in wyTouchesBegan, so the add buttons
    // and those areas appear or stay hidden together.
    if(mShared.isOpenPoint((Activity) Director.getInstance().getContext())){
		WYRect raddbtn = WYRect.make(rMagic_bg.maxX()-30*fw, rMagic_bg.midY()-30 * fw/2, 30 * fw, 30 * fw);
		WYRect raddbtn1 = WYRect.make(rLife_bg.maxX()-30*fw, rLife_bg.midY()-30 * fw/2, 30 * fw, 30 * fw);
		of_create_button( raddbtn,
				PubTexture2D.make(PubTextureManager.points_add), new TargetSelector(
						this, "addMagic(float)", new Object[] { 0.0F }));
		of_create_button( raddbtn1,
				PubTexture2D.make(PubTextureManager.points_add), new TargetSelector(
						this, "addLife(float)", new Object[] { 0.0F }));
    }
		showPlayDialog();

		createLifeDialog();
		createMagicDialog();
	}

	/**
	 * Second half of the play sequence, started when the heart reaches the dialog: it plays 10
	 * heart frames at 0.1 s each. When they end, it hides the dialog and heart, clears isdialog,
	 * and after 0.05 s opens the game if getGameLoad is true and the help screen otherwise.
	 */
	public void heartAnim() {
		sHeart.setContentSize(rHeart.size.width, rHeart.size.height);
		sHeart.setPosition(rHeart.midX(), rHeart.midY());
		sHeart.setTexture(PubTexture2D.make("pic_none"));
		Animation a1mat = this.getAnimforFrame(10, "heart%d.png", 0.1F);
		a1mat.autoRelease();
		Animate ani = (Animate) Animate.make(a1mat).autoRelease();
		ani.autoRelease();
		sHeart.runAction(ani);
		a1mat.setCallback(new Animation.IAnimationCallback() {
			@Override
			public void onAnimationFrameChanged(int currFrame,
					int currFrameIndex) {
			}

			@Override
			public void onAnimationEnded(int lastFrame) {
				sdialog.setVisible(false);
				sHeart.setVisible(false);
				isdialog = false;
				if (mShared.getGameLoad()) {
					scheduleOnce(new TargetSelector(GameStage.this, "ts_gamePage(float)",
							new Object[] { Float.valueOf(0.0f) }), 0.05f);
				} else {
					scheduleOnce(new TargetSelector(GameStage.this, "toHelp(float)",
							new Object[] { Float.valueOf(0.0f) }), 0.05f);
				}

			}
		});
	}

	/**
	 * Builds the dialog shared by the full-version and single-stage offers, on first use from
	 * showGetFullDialog. Its title, logo, price image and text label are kept in fields so that
	 * each opening can swap them for the product being sold. The close button passes DIALOG_FULL
	 * to dialogClose.
	 */
	public Sprite createGetFullDialog() {
		Sprite dialog = showBuyDialog();
		WYRect rechargenow = WYRect.make((dialog.getWidth()-190*fw)*0.5f,dialog.getHeight()- 130 * fw, 190 * fw,
				50*fw);
		WYRect sprice = WYRect.make((dialog.getWidth()-308*fw)*0.5f,  60 * fw, 308*fw,
				36*fw);
		WYRect btnOk = WYRect
				.make(0.8f*(dialog.getWidth()-123*fw), sprice.maxY()+10*fw, 123*fw, 46*fw);
		WYRect slevel = WYRect.make(60 * fw, btnOk.maxY()+20*fw, 86 * fw, 86 * fw);
		WYRect splayer = WYRect.make(slevel.maxX() + 15 * fw, slevel.minY()+5*fw, 260 * fw, 80 * fw);
		WYRect btnClose = WYRect.make(dialog.getWidth()- 50 * fw, dialog.getHeight()-50*fw, 50 * fw,
				50 * fw);
		sFtitle = of_create_label_sprite(dialog, rechargenow,
				PubTexture2D.make(PubTextureManager.magic_title));
		sFlogo = of_create_label_sprite(dialog,
				slevel, PubTexture2D.make(PubTextureManager.dialog_magic));
		sPriceInfo = of_create_label_sprite(dialog,
				sprice, PubTexture2D.make("dialog_price6"));
		aStageInfo = of_create_label(dialog, splayer, 12*fw, g.act.getString(R.string.str_buy_fullversion));
		
		aStageInfo.setColor(WYColor3B.make(0, 0, 0));
		of_create_button(dialog, btnOk,
				PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(
						this, "fullOk(float)", new Object[] { 0.0F }));
		of_create_button(dialog, btnClose,
				PubTexture2D.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)", new Object[] {
						0.0F, Constant.DIALOG_FULL }));
		return dialog;

	}

	
	/**
	 * Builds the hidden life purchase dialog: title, icon, price image, text, an OK button that
	 * calls lifeOk and a close button tagged DIALOG_LIFE. Positions are relative to the dialog
	 * sprite's own size.
	 */
	public void createLifeDialog() {
		sLifeDialog = showBuyDialog();
		WYRect title = WYRect.make((sLifeDialog.getWidth()-190*fw)*0.5f,sLifeDialog.getHeight()- 130 * fw, 190 * fw,
				50*fw);
		WYRect sprice = WYRect.make((sLifeDialog.getWidth()-308*fw)*0.5f,  60 * fw, 308*fw,
				36*fw);
		WYRect btnOk = WYRect
				.make(0.8f*(sLifeDialog.getWidth()-123*fw), sprice.maxY()+10*fw, 123*fw, 46*fw);
		WYRect slevel = WYRect.make(60 * fw, btnOk.maxY()+20*fw, 86 * fw, 86 * fw);
		WYRect splayer = WYRect.make(slevel.maxX() + 10 * fw, slevel.minY()+15*fh, 260 * fw, 80 * fh);
		WYRect btnClose = WYRect.make(sLifeDialog.getWidth()- 50 * fw, sLifeDialog.getHeight()-50*fw, 50 * fw,
				50 * fw);
		of_create_label_sprite(sLifeDialog, title,
				PubTexture2D.make(PubTextureManager.life_title));
		of_create_label_sprite(sLifeDialog,
				slevel, PubTexture2D.make(PubTextureManager.dialog_life));
		of_create_label_sprite(sLifeDialog,
				sprice, PubTexture2D.make("dialog_price6"));
		Label aStageInfo = of_create_label(sLifeDialog, splayer, 11*fw, g.act.getString(R.string.str_buy_life));
		aStageInfo.setColor(WYColor3B.make(0, 0, 0));
		of_create_button(sLifeDialog, btnOk,
				PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(
						this, "lifeOk(float)", new Object[] { 0.0F }));
		of_create_button(sLifeDialog, btnClose,
				PubTexture2D.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)", new Object[] {
						0.0F, Constant.DIALOG_LIFE }));
		sLifeDialog.setVisible(false);

	}

	/**
	 * Builds the hidden magic purchase dialog in the same way as the life dialog, with OK calling
	 * magicOk and close tagged DIALOG_MAGIC.
	 */
	public void createMagicDialog() {
		sMagicDialog = showBuyDialog();
		WYRect title = WYRect.make((sMagicDialog.getWidth()-190*fw)*0.5f,sMagicDialog.getHeight()- 130 * fw, 190 * fw,
				50*fw);
		WYRect sprice = WYRect.make((sMagicDialog.getWidth()-308*fw)*0.5f,  60 * fw, 308*fw,
				36*fw);
		WYRect btnOk = WYRect
				.make(0.8f*(sMagicDialog.getWidth()-123*fw), sprice.maxY()+10*fw, 123*fw, 46*fw);
		WYRect slevel = WYRect.make(60 * fw, btnOk.maxY()+20*fw, 86 * fw, 86 * fw);
		WYRect splayer = WYRect.make(slevel.maxX() + 10 * fw, slevel.minY()+15*fw, 260 * fw, 80 * fw);
		WYRect btnClose = WYRect.make(sMagicDialog.getWidth() - 50 * fw, sMagicDialog.getHeight()-50*fw, 50 * fw,
				50 * fw);
		of_create_label_sprite(sMagicDialog, title,
				PubTexture2D.make(PubTextureManager.magic_title));
		of_create_label_sprite(sMagicDialog,
				slevel, PubTexture2D.make(PubTextureManager.dialog_magic));
		of_create_label_sprite(sMagicDialog,
				sprice, PubTexture2D.make("dialog_price6"));
		Label aStageInfo = of_create_label(sMagicDialog, splayer, 12*fw, g.act.getString(R.string.str_buy_magic));
		aStageInfo.setColor(WYColor3B.make(0, 0, 0));
		of_create_button(sMagicDialog, btnOk,
				PubTexture2D.make(PubTextureManager.ok_but), new TargetSelector(
						this, "magicOk(float)", new Object[] { 0.0F }));
		of_create_button(sMagicDialog, btnClose,
				PubTexture2D.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)", new Object[] {
						0.0F, Constant.DIALOG_MAGIC }));
		sMagicDialog.setVisible(false);

	}

	/**
	 * Glyph map for the star counter's digit strip: ASCII codes 48-57 are '0' to '9' and 58 is
	 * ':'. Most glyphs are 18 DP apart, but '1' is a narrow 12 DP cell at 20 DP and ':' is 13 DP
	 * wide at 180 DP.
	 */
	CharMap getCharMap1() {
		CharMap map = CharMap.make();
		map.autoRelease();
		float w = DP(18), h = DP(22);
		map.mapChar(WYRect.make(0, 0, w, h), 48);
 
		map.mapChar(WYRect.make(DP(20), 0, DP(12), h), 49);

		map.mapChar(WYRect.make(DP(36), 0, w, h), 50);

		map.mapChar(WYRect.make(DP(54), 0, w, h), 51);

		map.mapChar(WYRect.make(DP(72), 0, w, h), 52);

		map.mapChar(WYRect.make(DP(90), 0, w, h), 53);

		map.mapChar(WYRect.make(DP(108), 0, w, h), 54);

		map.mapChar(WYRect.make(DP(126), 0, w, h), 55);

		map.mapChar(WYRect.make(DP(144), 0, w, h), 56);

		map.mapChar(WYRect.make(DP(162), 0, w, h), 57);

		map.mapChar(WYRect.make(DP(180), 0, DP(13), h), 58);

		return map;
	}

	/**
	 * Glyph map for the larger digit strip used by the life, magic and dialog numbers. Glyphs are
	 * 30 DP wide at multiples of 30, except '1', which is 16 DP wide at 37 DP. No ':' is mapped.
	 */
	public CharMap getCharMap() {
		CharMap map = CharMap.make();
		map.autoRelease();
		float w = DP(30), w1 = DP(16), h = DP(42);
		map.mapChar(WYRect.make(0, 0, w, h), 48);

		map.mapChar(WYRect.make(1 * DP(37), 0, w1, h), 49);

		map.mapChar(WYRect.make(2 * w, 0, w, h), 50);

		map.mapChar(WYRect.make(3 * w, 0, w, h), 51);

		map.mapChar(WYRect.make(4 * w, 0, w, h), 52);

		map.mapChar(WYRect.make(5 * w, 0, w, h), 53);

		map.mapChar(WYRect.make(6 * w, 0, w, h), 54);

		map.mapChar(WYRect.make(7 * w, 0, w, h), 55);

		map.mapChar(WYRect.make(8 * w, 0, w, h), 56);

		map.mapChar(WYRect.make(9 * w, 0, w, h), 57);

		return map;
	}

	@Override
	public void jOnEnter() {
	}
	
	/**
	 * Removes the marker's particle children while the map scrolls; onEndFling adds a new emitter
	 * when the fling stops.
	 */
	@Override
	public void onStartFling(int startIndex) {
		play.removeAllChildren(true);
	}

	@Override
	public void onScrollOffsetChanged(int offset) {
		play.removeAllChildren(true);
	}

	/**
	 * Rebuilds the scroll layer each time the screen is entered, so that lock and star skins
	 * reflect the latest progress. When GameManager flags isNext, the marker goes to the next
	 * stage, and 1.3 s later toNext opens that stage as if it had been tapped. The counters are
	 * refreshed for the same reason.
	 */
	@Override
	public void jOnEnterTransitionDidFinish() {
		if(layer!=null)
			removeChild(layer, true);
		int nextStage = g.isNext ? g.stage+1 : -1;
		createStageLayer(nextStage);
		if(g.isNext){
			g.isNext = false;
			scheduleOnce(new TargetSelector(this, "toNext(float)", new Object[]{0.0F}), 1.3F);
		}

		if(aLife_number!=null){
			refreshNumber();
		}
	}

	@Override
	public void jOnExit() {
	}

	@Override
	public void jDraw() {
	}

	public void toNext(float f){
		onButtonClicked(g.stage+1);
	}
	ScrollableLayer layer;
	/**
	 * Creates the vertical scroll layer, builds the nine-patch skins, then adds all stage buttons
	 * and the connector lines. The marker sprite goes on the shown stage (nextStage, or g.stage
	 * when -1), bounces 10 DP up and down forever, and the layer scrolls to it. move() then
	 * animates the marker in from the previous stage.
	 */
	public void createStageLayer(int nextStage) {
		layer = ScrollableLayer.make_3(WYColor4B.make(255, 0, 0, 0));
		layer.autoRelease(true);
		layer.setContentSize(ws.width, ws.height-DP(50));
		layer.setRelativeAnchorPoint(true);
		layer.setPosition(ws.width / 2, ws.height/2-DP(10));
		layer.setVertical(true);
		layer.setCallback(this);
		addChild(layer, 1);

		// The tiles are moved up once; a rebuild on entering again keeps them where they are.
		if (maps.isEmpty()) {
			for (int i = 0; i < arrayTile.length; i++) {
				arrayTile[i][1] += DP(50);
			}
		}

		this.colcount = 6;

		// With 108 tiles and 6 columns this gives 18 rows.
		this.rowcount = (arrayTile.length / this.colcount);

		this.arrays = new WYRect[this.rowcount][this.colcount];

		normal = NinePatchSprite.make(
				PubTexture2D.make("btn_normal"),
				WYRect.make(0, 0, DP(60),DP(60)));

		normal.setContentSize(DP(60), DP(60));

		normal1 = NinePatchSprite.make(
				PubTexture2D.make("btn_normal1"),
				WYRect.make(0, 0, DP(60),DP(60)));

		normal1.setContentSize(DP(60), DP(60));

		normal2 = NinePatchSprite.make(
				PubTexture2D.make("btn_normal2"),
				WYRect.make(0, 0, DP(60),DP(60)));

		normal2.setContentSize(DP(60), DP(60));

		normal3 = NinePatchSprite.make(
				PubTexture2D.make("btn_normal3"),
				WYRect.make(0, 0, DP(60),DP(60)));

		normal3.setContentSize(DP(60), DP(60));

		lock = NinePatchSprite.make(PubTexture2D.make("btn_lock"),
				WYRect.make(0, 0, DP(60),DP(60)));
		lock.setContentSize(DP(60), DP(60));
	
		if (maps.isEmpty()) {
			addTile();
		}
		// ptSelect must be emptied before the loop; otherwise a rebuild would append a second path
		// and drawLine would join stage 108 to stage 1.
		ptSelect.clear();
		for (int i = 0; i < arrayTile.length; i++) {
			addGuanKa(layer, i);
		}
		drawLine(layer);
		int shownStage = nextStage;
		if(shownStage==-1){
			shownStage = g.stage;
		}
		float[] start = maps
				.get(shownStage);

		play = Sprite.make(PubTexture2D
				.make(PubTextureManager.sprite_start1));
		// The marker floats DP(40) above its tile on stage 1 and DP(120) above on other stages,
		// before move() repositions it.
		play.setPosition(start[0] * fw+DP(10), start[1] * fw+ (g.stage==1?DP(40):DP(120)));
		play.autoRelease(true);
		layer.addScrollableChild(play);
		MoveBy by = (MoveBy) MoveBy.make(0.5f, 0, DP(10)).autoRelease();
		RepeatForever bounce = (RepeatForever) RepeatForever.make(
				(Sequence) Sequence.make(by,
						((MoveBy) by.reverse().autoRelease())).autoRelease())
				.autoRelease();
		play.runAction(bounce);
		// Scroll offsets come from the tile's coordinates; the vertical offset counts down from
		// 4120, the last tile's table y.
		layer.setOffsetY((4120 - start[1]) * fw);
		layer.setOffsetX(start[0] * fw);
		move(shownStage);
		layer.setScaleY(0.9f);
	}

	@Override
	public void onScrollableChildNotVisible(int arg0, int arg1) {
	}

	/**
	 * Handles a failed payment for the product code that spend stored: "002" magic, "005" single
	 * stage, "001" full version and "003" life. It closes that product's dialog if it is open,
	 * re-enables the map and shows a matching failure toast.
	 */
	public void failedAdd(float f){
		String str = MyShared.getShared(g.act)
				.getStr("action_code");
		if(str.equals("002")){
			if(isMagicDialog){
				sMagicDialog.setVisible(false);
				this.isMagicDialog = false;
				layer.setEnabled(true);
			}
			showToast(g.act, R.string.str_buy_magic_not);
		}else if(str.equals("005")){
			if(isActDialog){
			this.isActDialog = false;
			layer.setEnabled(true);
			sGetFull.setVisible(false);
			}
			showToast(g.act, R.string.str_buy_stage_not, g.stage);
		}else if(str.equals("001")){
			if(isActDialog){
				this.isActDialog = false;
				layer.setEnabled(true);
				sGetFull.setVisible(false);
				}
			showToast(g.act, R.string.str_buy_fullversion_not);
		}else if(str.equals("003")){
			if(isLifeDialog){
				sLifeDialog.setVisible(false);
				this.isLifeDialog = false;
				layer.setEnabled(true);
			}
			showToast(g.act, R.string.str_buy_life_not);
			
		}
	
	}
	/**
	 * Handles a successful payment by product code. "002" passes 3 to setMagicTotal and "003"
	 * passes 2 to setLifeTotal. "005" unlocks g.stage, and "001" opens the full version. After
	 * closing the dialog, both of these reopen the stage via onButtonClicked (for "001", the
	 * highest stage getCanBeMaxStage allows). The counters are refreshed at the end.
	 */
	public void successAdd(float f){
		MyShared.getShared(g.act).setHasPayed(true);
		String str = MyShared.getShared(g.act)
				.getStr("action_code");
		if(str.equals("002")){
			if(isMagicDialog){
				sMagicDialog.setVisible(false);
				this.isMagicDialog = false;
				layer.setEnabled(true);
			}
			int add = 3;
			mShared.setMagicTotal(add);
			showToast(g.act, R.string.str_buy_magic_yes, add);
		}else if(str.equals("005")){
			mShared.setSouLevel(g.stage);
			showToast(g.act, R.string.str_buy_stage_yes, g.stage);
		 
			if(isActDialog){
				this.isActDialog = false;
				layer.setEnabled(true);
				sGetFull.setVisible(false);
				// The flags are cleared first because onButtonClicked returns early while any
				// dialog flag is set.
				onButtonClicked(g.stage);
			}
		}else if(str.equals("001")){
			mShared.openFullVersion();
			showToast(g.act, R.string.str_buy_fullversion_yes);
			if(isActDialog){
				this.isActDialog = false;
				layer.setEnabled(true);
				sGetFull.setVisible(false);
				onButtonClicked(g.getCanBeMaxStage());
			}
		}else if(str.equals("003")){
			if(isLifeDialog){
				sLifeDialog.setVisible(false);
				this.isLifeDialog = false;
				layer.setEnabled(true);
			}
			int add = 2;
			mShared.setLifeTotal(add);
			showToast(g.act, R.string.str_buy_life_yes, add);
		}
		refreshNumber();
	}
	/**
	 * isFull, set by showGetFullDialog, chooses between the full-version purchase (code "001",
	 * count 6) and the single-stage purchase (code "005", count 2).
	 */
	public void fullOk(float f) {
		sTranslucent.setVisible(false);
		if(isFull){
			spend("001", 6,g.act.getString(R.string.str_buy_fullversion));
		}else{
			spend("005", 2,g.act.getString(R.string.str_buy_openstage));
		}
	}
	public void lifeOk(float f) {
		sTranslucent.setVisible(false);
			spend("003", 6,g.act.getString(R.string.str_buy_life));
	}

	/**
	 * Closes the dialog matching the tag passed by its close button, clears that dialog's flag and
	 * re-enables scrolling; the translucent overlay is hidden whatever the tag is.
	 */
	public void dialogClose(float f, int tag) {
		System.out.println("dialogClose--------------");
		switch (tag) {
		case Constant.DIALOG_LIFE:
			isLifeDialog = false;
			sLifeDialog.setVisible(false);
			layer.setEnabled(true);
			break;
		case Constant.DIALOG_MAGIC:
			isMagicDialog = false;
			sMagicDialog.setVisible(false);
			layer.setEnabled(true);
			break;
		case Constant.DIALOG_FULL:
			isActDialog = false;
			sGetFull.setVisible(false);
			layer.setEnabled(true);
			break;
		case Constant.DIALOG_OTHER:
			isdialog = false;
			sdialog.setVisible(false);
			layer.setEnabled(true);
			break;
		}
		sTranslucent.setVisible(false);
	}

	public void magicOk(float f) {
		sTranslucent.setVisible(false);
			spend("002", 6,g.act.getString(R.string.str_buy_magic));
	}
	 /**
	  * Order number: ten digits of month, day and time followed by the first five characters of a
	  * random int's decimal text, cut to 15 characters.
	  */
	 String getOutTradeNo() {
	        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
	        Date date = new Date();
	        String str = format.format(date);
	        Random rom = new Random();
	        str=str+rom.nextInt();
	        str=str.substring(0, 15);
	        return str;

	    }
	/**
	 * Starts a ZrSDK payment. The amount sent is payCount times 100, and the subject text is
	 * chosen from the numeric value of the code, so "003" selects case 3. Both callbacks save the
	 * code under "action_code" and schedule successAdd or failedAdd after 0.2 s. Those handlers
	 * read the code back from MyShared instead of receiving it as an argument.
	 */
	void spend(final String type,int payCount,final String tip) {

		int amount =payCount *100;

		String subject="";		
		String outTradeNo =  getOutTradeNo();
		switch (Integer.parseInt(type)) {
		case 1:
			subject = "完整版";
			break;
		case 2:
			subject = "魔法球";
			break;
		case 3:
			subject = "生命";
			break;
		case 4:
			subject = "移动步数";
			break;
		case 5:
			subject = "关卡";
			break;
		case 6:
			subject = "大礼包";
			break;
		}

		new ZrSDK(g.act,amount, subject, tip, outTradeNo,
				true, true, true, new ICallBack() {
					@Override
					public void onSuccess(String tradeNo,String response) {
						Log.d("anc","buy"+type+"success." + tradeNo + "订单支付成功！");
						MyShared.getShared(g.act)
						.setStr("action_code", type);
						scheduleOnce(new TargetSelector(GameStage.this, "successAdd(float)",
								new Object[] { Float.valueOf(0.0f) }), 0.2f);
					}

					@Override
					public void onfailed(String tradeNo,String errinfo) {
						Log.d("anc","buy"+type+"failed." + tradeNo + "订单支付失败！");
						MyShared.getShared(g.act)
						.setStr("action_code", type);
						scheduleOnce(new TargetSelector(GameStage.this, "failedAdd(float)",
								new Object[] { Float.valueOf(0.0f) }), 0.2f);
					}
				});

	}

	public void addMagic(float f) {
		showMagicDialog();
	}

	public void addLife(float f) {
		showLifeDialog();
	}

	/**
	 * Opens the magic dialog only if it is not already open: it disables the map, shows the
	 * overlay and drops the dialog from one screen height above its home position with a 1 s
	 * elastic ease.
	 */
	public void showMagicDialog() {
		if (!this.isMagicDialog) {
			this.isMagicDialog = true;
			layer.setEnabled(false);
			float Y = sMagicDialog.getPositionY();
			float X = sMagicDialog.getPositionX();
			sMagicDialog.setPosition(X, ws.height + Y);
			sMagicDialog.setVisible(true);
			sTranslucent.setVisible(true);
			MoveTo to = (MoveTo) MoveTo.make(1.0f, X,
					ws.height + Y, X, Y).autoRelease();
			sMagicDialog.runAction((EaseElasticOut) EaseElasticOut.make(to)
					.autoRelease());
		}
	}
	/**
	 * Opens the shared offer dialog, creating it on first call. full=true sets the full-version
	 * text and images; false sets the single-stage ones. The dialog then drops in from above like
	 * the other dialogs. Unlike those, there is no guard against it already being open.
	 */
	public void showGetFullDialog(boolean full) {
		this.isFull = full;
		this.isActDialog = true;
		layer.setEnabled(false);
		sTranslucent.setVisible(true);
		
		if(sGetFull==null)
		sGetFull = createGetFullDialog();
		if(full){
			aStageInfo.setText(g.act.getString(R.string.str_buy_fullversion));
			sFtitle.setTexture(PubTexture2D.make("title_full"));
			sFlogo.setTexture(PubTexture2D.make("dialog_full"));
			sPriceInfo.setTexture(PubTexture2D.make("dialog_price6"));
		}else{
			aStageInfo.setText(g.act.getString(R.string.str_buy_openstage));
			sFtitle.setTexture(PubTexture2D.make("title_stage"));
			sFlogo.setTexture(PubTexture2D.make("dialog_stage"));
			sPriceInfo.setTexture(PubTexture2D.make("dialog_price2"));
		
		}
		float Y = sGetFull.getPositionY();
		float X = sGetFull.getPositionX();
		sGetFull.setPosition(X, ws.height + Y);
		sGetFull.setVisible(true);
		MoveTo to = (MoveTo) MoveTo.make(1.0f, X,
				ws.height + Y, X, Y).autoRelease();
		sGetFull.runAction((EaseElasticOut) EaseElasticOut.make(to)
				.autoRelease());

	}
	/**
	 * Opens the life dialog in the same way as showMagicDialog. It is also reached when play is
	 * tapped with no lives left.
	 */
	public void showLifeDialog() {
		if (!this.isLifeDialog) {
			this.isLifeDialog = true;
			layer.setEnabled(false);
			float Y = sLifeDialog.getPositionY();
			float X = sLifeDialog.getPositionX();
			sLifeDialog.setPosition(X, ws.height + Y);
			sLifeDialog.setVisible(true);
			sTranslucent.setVisible(true);
			MoveTo to = (MoveTo) MoveTo.make(1.0f, X,
					ws.height + Y, X, Y).autoRelease();
			sLifeDialog.runAction((EaseElasticOut) EaseElasticOut.make(to)
					.autoRelease());
		}
	}

	/**
	 * Builds the hidden play dialog once: level and target backgrounds, a time-or-steps banner,
	 * four digit labels with their own scales, a play button calling ts_Start and a close button
	 * tagged DIALOG_OTHER. refreshPlayData fills it in for each stage.
	 */
	public void showPlayDialog() {
		WYRect stip = WYRect.make(4 * fw, rdialog_bg.size.height-92*fw, 329*fw, 92*fw);
		WYRect sLevel = WYRect.make((rdialog_bg.size.width-160*fw)*0.5f-40*fw, rdialog_bg.size.height - 115 * fw, 160 * fw,
				50 * fw);
		WYRect sTaget = WYRect.make((rdialog_bg.size.width-160*fw)*0.5f-55*fw, sLevel.minY() - 70 * fw, 150 * fw, 40 * fw);
		WYRect stimeStep = WYRect.make((rdialog_bg.size.width-127*fw)*0.5f, 27 * fw, 127 *fw,
				46*fw);
		WYRect sPace = WYRect.make((rdialog_bg.size.width-375*fw)*0.5f,  stimeStep.maxY()+30*fw, 375*fw,
				33*fw);
		WYRect alevel_bg = WYRect.make(sLevel.maxX(), sLevel.minY(), 90 * fw, 40 * fw);
		WYRect aTaget_bg =WYRect.make(sTaget.maxX()+10*fw, sTaget.minY(), 120 * fw, 40 * fw);
		WYRect aPace_bg =WYRect.make(sPace.minX()+65*fw, sPace.minY(), 44 * fw, 40 * fw);
		WYRect aTaget_bg1 =WYRect.make(310*fw, aPace_bg.minY(), 80 * fw, 40 * fw);
		WYRect btnClose = WYRect.make(rdialog_bg.size.width - 50 * fw, rdialog_bg.size.height-50*fw, 50 * fw,
				50 * fw);
		sdialog = of_create_label_sprite(rdialog_bg,
				PubTexture2D.make(PubTextureManager.dialog_bg), 10);

		of_create_label_sprite(sdialog, sLevel,
				PubTexture2D.make(PubTextureManager.points_level_bg));

		
		of_create_label_sprite(sdialog, sTaget,
				PubTexture2D.make(PubTextureManager.points_targer_bg));

		this.stimeStep = of_create_label_sprite(sdialog, 
				sPace, PubTexture2D.make(PubTextureManager.time_demand_bg));
		aPace_value = of_create_atlasLabel(sdialog, aPace_bg, "0",
				PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		
		aTaget_value1 = of_create_atlasLabel(sdialog, aTaget_bg1, "0",
				PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		
		alevel_value = of_create_atlasLabel(sdialog, alevel_bg, "0",
				PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		aTaget_value = of_create_atlasLabel(sdialog, aTaget_bg, "0",
				PubTexture2D.make(PubTextureManager.points_number), getCharMap());
		aTaget_value.setScale(0.6f);
		alevel_value.setScale(0.8f);
		aTaget_value1.setScale(0.5f);
		aPace_value.setScale(0.5f);
		bplay = of_create_button(sdialog,
				stimeStep, PubTexture2D.make(PubTextureManager.dialog_play),
				new TargetSelector(this, "ts_Start(float)",
						new Object[] { 0.0F }));
		of_create_button(sdialog, btnClose,
				PubTexture2D.make(PubTextureManager.dialog_close),
				new TargetSelector(this, "dialogClose(float,int)", new Object[] {
						0.0F, Constant.DIALOG_OTHER }));
		sdialog.setVisible(false);
	}

	/**
	 * Fills the play dialog from g.rule after g.initData has run. In mode 1 it shows the time
	 * banner and rule.times; otherwise it shows the steps banner and rule.targetStep. It then
	 * disables the map and drops the dialog from one screen height above the centred rect.
	 */
	public void refreshPlayData() {
		layer.setEnabled(false);
		sTranslucent.setVisible(true);
		
		sdialog.setPosition(rdialog_bg.midX(), rdialog_bg.maxY()+ws.height);
		Texture2D texture = (g.getMode() == 1) ? PubTexture2D
				.make(PubTextureManager.time_demand_bg) : PubTexture2D
				.make(PubTextureManager.steps_demand_bg);
		this.stimeStep.setTexture(texture);
		int time =( g.getMode() == 1 ? g.rule.times
				: g.rule.targetStep);
		aPace_value.setText(String.format("%d", time));
		aTaget_value1.setText(String.format("%d", g.rule.targetScore));
		
		alevel_value.setText(String.format("%d", g.rule.stage));
		aTaget_value.setText(String.format("%d", g.rule.targetScore));
		

		sdialog.setVisible(true);
		MoveTo to = (MoveTo) MoveTo.make(1.0f, rdialog_bg.midX(), rdialog_bg.maxY()+ws.height,rdialog_bg.midX(),
				rdialog_bg.midY()).autoRelease();
		sdialog.runAction((EaseElasticOut) EaseElasticOut.make(to)
				.autoRelease());
	}

	public void refreshNumber() {
		aStar_number.setText(String.format("%d", mShared.getStarTotal()));
		aLife_number.setText(String.format("%d", mShared.getLifeTotal()));
		aMagic_number.setText(String.format("%d", mShared.getMagicTotal()));
	}

	public void ts_gamePage(float f) {
		toLayer(f, PubLoadLayer.stage_to_game);
	}

	/**
	 * With at least one life, a 50 DP heart flies from the life counter to the dialog in 0.4 s,
	 * and heartAnim continues when the move stops. With none, it closes the play dialog, opens the
	 * life dialog, shakes the counter and posts the toast on the Activity's UI thread.
	 */
	public void ts_Start(float f) {
		PubSoundPool.playAction(PubSoundPool.sound_button_click);

		if (mShared.getLifeTotal()>0) {
			MoveTo to = (MoveTo) MoveTo.make(0.4f, raLife_number.midX(), raLife_number.midY(), rHeart.midX(),rHeart.minY()).autoRelease();
			
			to.autoRelease();
			to.setCallback(new Action.Callback() {
				@Override
				public void onUpdate(int arg0, float arg1) {
				}

				@Override
				public void onStop(int arg0) {
					heartAnim();
				}

				@Override
				public void onStart(int arg0) {
				}
			});
			sTranslucent.setVisible(false);
			sHeart.setPosition(raLife_number.midX(), raLife_number.midY());
			sHeart.setTexture(PubTexture2D.make("heart1"));
			sHeart.setContentSize(50 * fw, 50 * fw);
			sHeart.setVisible(true);
			sHeart.runAction(to);
		} else {
			sdialog.setVisible(false);
			isdialog = false;
			showLifeDialog();
			Shake shake = (Shake) Shake.make(0.5f,5*fw).autoRelease();
			aLife_number.runAction(shake);
			g.act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast(g.act, R.string.str_no_life);
				}
			});
			
		}
	}

	/**
	 * Adds a further 0.15 s before switching to the help screen, so that this path waits 0.2 s in
	 * total after the heart animation.
	 */
	public void toHelp(float f) {
		scheduleOnce(new TargetSelector(this, "toLayer(float, int)",
				new Object[] { Float.valueOf(0.0F), Integer.valueOf(PubLoadLayer.stage_to_help) }), 0.15F);
	}
	  
	/**
	 * Slides the marker over 1 s from the previous stage's tile to this stage's tile (raised by
	 * DP(30), nudged by DP(10)). It is skipped when g.stage is 1 or at least 108, since there is
	 * no earlier tile or the index runs past the table. When the slide stops, it scrolls the layer
	 * to the tile, re-places the marker and attaches a looping particle emitter.
	 */
	public void move(int stage) {
		if ((g.stage >= arrayTile.length) || (g.stage == 1)) {
			return;
		}
		stageTile = maps.get(stage);

		float[] last = maps
				.get(stage - 1);
		MoveTo moveTo = (MoveTo) MoveTo.make(1.0f, last[0] * fw, last[1] * fw,
				stageTile[0] * fw+DP(10), stageTile[1] * fw+DP(30)).autoRelease();
		moveTo.setCallback(new Action.Callback() {
			@Override
			public void onUpdate(int index, float dt) {
			}

			@Override
			public void onStop(int index) {

				layer.setOffsetY((4120 - stageTile[1]) * fw);

				layer.setOffsetX(stageTile[0] * fw);
				float[] now = maps.get(stage);
				play.setPosition(now[0]* fw+DP(10), now[1]* fw+DP(30));
				QuadParticleSystem firework = ParticleLoader.load(Assets
						.getRaw("particle_menu"));
				firework.setDuration(-1);
				firework.setPosition(play.getWidth() / 2 - DP(5), play.getHeight() / 2 - DP(30));
				firework.autoRelease(true);
				firework.setTexture(PubTexture2D
						.make(PubTextureManager.particle_menu)); // 设置一个粒子样式图片
				firework.setScale(0.3f);
				play.addChild(firework, -10); // 把粒子发射器添加为精灵的子结点，Z值-10表示显示在精灵的下方
			}

			@Override
			public void onStart(int index) {
			}
		});
		moveTo.autoRelease();
		play.runAction(moveTo);
	}

	/**
	 * Adds a looping particle emitter to the marker when a fling ends, replacing the one
	 * onStartFling removed.
	 */
	@Override
	public void onEndFling(int i) {
		QuadParticleSystem ps = ParticleLoader.load(Assets.getRaw("particle_menu"));
		ps.setRelativeAnchorPoint(false);
		ps.setDuration(-1);  //设置粒子发射器持续时间
		ps.setPosition(play.getWidth() / 2 - DP(5), play.getHeight()/ 2 -DP(30));  //设置粒子发射的位置
		ps.autoRelease(true);
		ps.setTexture(PubTexture2D.make(PubTextureManager.particle_menu));  //设置一个粒子样式图片
		ps.setScale(0.3f);
		play.addChild(ps, -10);    //把粒子发射器添加为精灵的子结点，Z值-10表示显示在精灵的下方
	}

	
	@Override
	public void buttonDownImitate(final Node targets) {
		// Pulses the node to 1.5 times its scale over 0.2 s and back, using reverse().
		IntervalAction action = (IntervalAction) ScaleBy.make(0.2f, 1.5f).autoRelease();
		targets.runAction((IntervalAction) Sequence.make(action,(IntervalAction) action.reverse().autoRelease()).autoRelease()); 
	}

	/**
	 * Back closes only the top dialog, checked in the order magic, life, offer, then play. With no
	 * dialog open, it returns to the main screen after 0.15 s. The overlay is hidden in every
	 * case, and the event still goes on to the parent.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			sTranslucent.setVisible(false);
			if(isMagicDialog){
				isMagicDialog = false;
				sMagicDialog.setVisible(false);
				layer.setEnabled(true);
			}else if(isLifeDialog){
				isLifeDialog = false;
				sLifeDialog.setVisible(false);
				layer.setEnabled(true);
			}else if(isActDialog){
				isActDialog = false;
				sGetFull.setVisible(false);
				layer.setEnabled(true);
			}
			else if(isdialog){
				isdialog = false;
				sdialog.setVisible(false);
				layer.setEnabled(true);
			}
			else{
				scheduleOnce(new TargetSelector(this, "toLayer(float, int)",
						new Object[] { Float.valueOf(0.0F), Integer.valueOf(PubLoadLayer.stage_to_main) }), 0.15F);
			}
		}
		return super.wyKeyDown(event);
	}

	/**
	 * Touches are converted to GL coordinates before hit-testing the magic and life counter
	 * backgrounds; a hit opens that purchase dialog.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		WYPoint touchLocation = Director.getInstance().convertToGL(event.getX(), event.getY());
		if(mShared.isOpenPoint((Activity) Director.getInstance().getContext())){
			if(rMagic_bg.containsPoint(touchLocation)){
				showMagicDialog();
			}else if(rLife_bg.containsPoint(touchLocation)){
				showLifeDialog();
			}
		}
		return super.wyTouchesBegan(event);
	}

	@Override
	public void act_pause() {
		   
	}

	@Override
	public void act_resume() {
		
	}
	
}
