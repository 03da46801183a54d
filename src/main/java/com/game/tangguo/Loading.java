package com.game.tangguo;

import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;

/**
 * The first scene: the first-start set-up (saved data, sounds), then on to the main menu through
 * the loading layer.
 */
public class Loading extends PubLayer {

	public Loading(GameManager gameManager) {
		super(gameManager);
		// This text shows until the switch to the menu.
		of_create_label(this, WYRect.make((ws.width - fw * 100) * 0.5f, ws.height * 0.5f, fw * 100, 20 * fw), "加载中...");
		// Saved data and sounds are set up before the menu switch is scheduled.
		MyShared.getShared(gameManager.act).Load(gameManager.act);
		PubSoundPool.preLoad(gameManager.act);
		// The switch waits until this scene has been pushed.
		scheduleOnce(new TargetSelector(this, "toLayer(float,int)",
				new Object[] { 0f, PubLoadLayer.loading_to_main }), 0.1f);
	}
}
