/*
 * Shows a loading label and switches screens once the textures the next screen needs are ready.
 * The two-argument constructor sets itself as the load monitor of the shared PubTextureManager. It
 * then starts a background job that unloads the current screen's texture group and loads the
 * target screen's group, chosen by the transition type. Every load method sends finish(1) at its
 * end, and only that report builds the target scene on the GL thread and replaces the current one.
 * Unload reports (2) and start reports are only logged.
 */
package com.game.tangguo;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYRect;

public class PubLoadLayer extends  PubLayer {
	/**
	 * Transition types for the second constructor argument; each value selects both the texture
	 * swap run by the worker and the layer placed in the new scene.
	 */
	public static final int loading_to_main  = 0;
	public static final int main_to_stage    = 1;
	public static final int stage_to_game    = 2;
	public static final int game_to_stage    = 3;
	public static final int stage_to_main    = 4;
	
	public static final int main_to_help     = 5;
	public static final int help_to_main     = 6;
	public static final int stage_to_help    = 7;
	public static final int help_to_game     = 8;
	
	int mtype;
	GameManager mgm;
	Label label;
	/**
	 * Builds the layer without a label, monitor or loading job, so no scene change follows from
	 * it.
	 */
	public PubLoadLayer(GameManager _gm) {
		 
		super(_gm);
		 
	}
	public PubLoadLayer(final GameManager _gm,int _type) {
		 
		super(_gm); 
		 
		
		mtype = _type;
		mgm   = _gm;
		label = of_create_label(this, WYRect.make((ws.width - fw*100) * 0.5f, ws.height * 0.5f, fw*100, 20 * fw), "加载中...");
		// Overwrites any monitor an earlier loading layer set, because the texture manager keeps
		// only one.
		PubTextureManager.get().setMonitor(new ILoadMonitor() {
			
			

			@Override
			public void finish(int msg) {
				MyLog.d("", ">>>>>>>>>>>>>finish  type:" + mtype + "  t:" + msg);
				// For main_to_stage the reports arrive as start(2), finish(2) from unLoadMain,
				// then start(1), finish(1) from loadStage, so the scene is replaced once, after
				// the new textures are loaded.
				if (msg == 1) {
					// finish is called on the worker thread started below, so the scene is built
					// and replaced on the GL thread.
					Director.getInstance().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Scene sc = (Scene) Scene.make().autoRelease(true);
							// A type with no case here leaves the new scene empty.
							switch (mtype) {
							case loading_to_main:
								sc.addChild((new GameMain(mgm)).autoRelease(true));
								break;
							case main_to_stage:
								sc.addChild((new GameStage(mgm)).autoRelease(true));
								break;
							case stage_to_game:
								sc.addChild((new GameView(mgm)).autoRelease(true));
								break;
							case game_to_stage:
								sc.addChild((new GameStage(mgm)).autoRelease(true));
								break;
							case stage_to_main:
								sc.addChild((new GameMain(mgm)).autoRelease(true));
								break;
							case help_to_main:
								sc.addChild((new GameMain(mgm)).autoRelease(true));
								break;
							case main_to_help:
								// GameHelp gets true when entered from the main screen and false
								// when entered from the stage screen.
								sc.addChild((new GameHelp(mgm,true)).autoRelease(true));
								break;
							case stage_to_help:
								sc.addChild((new GameHelp(mgm,false)).autoRelease(true));
								break;
							case help_to_game:
								sc.addChild((new GameView(mgm)).autoRelease(true));
								break;
							}
							Director.getInstance().replaceScene(sc);
						}
					});
				}
			}

			@Override
			public void start(int msg) {
				MyLog.d("", ">>>>>>>>>>>>>start  type:" + mtype + "  t:" + msg);
			}

		});

		Director.getInstance().runThread(new Runnable() {
			@Override
			public void run() {

				// Each case unloads the group of the screen being left, then loads the target's
				// group. loading_to_main first runs preLoad for the shared textures, which reports
				// nothing to the monitor.
				switch (mtype) {
				case loading_to_main:
					PubTextureManager.get().preLoad();
					PubTextureManager.get().loadMain();
					break;
				case main_to_stage:
					PubTextureManager.get().unLoadMain();
					PubTextureManager.get().loadStage();
					break;
				case stage_to_game:
					PubTextureManager.get().unLoadStage();
					PubTextureManager.get().loadGame();
					break;
				case game_to_stage:
					PubTextureManager.get().unLoadGame();
					PubTextureManager.get().loadStage();
					break;
				case stage_to_main:
					PubTextureManager.get().unLoadStage();
					PubTextureManager.get().loadMain();
					break;
				case help_to_main:
					PubTextureManager.get().unLoadHelp();
					PubTextureManager.get().loadMain();
					break;
				case main_to_help:
					PubTextureManager.get().unLoadMain();
					PubTextureManager.get().loadHelp();
					break;
				case stage_to_help:
					PubTextureManager.get().unLoadStage();
					PubTextureManager.get().loadHelp();
					break;
				case help_to_game:
					PubTextureManager.get().unLoadHelp();
					PubTextureManager.get().loadGame();
					break;
				}
			}
		});

	}
}
