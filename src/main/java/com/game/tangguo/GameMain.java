/*
 * Builds the main menu scene on a PubLayer: a full-screen background, a title and three stacked
 * buttons, plus a settings panel that is built once and starts hidden. Buttons reach this class's
 * public one-float methods through TargetSelector by signature strings, so those methods must keep
 * their names and parameter lists. Opening the panel hides the three menu buttons, and closing it
 * shows them again. Each toggle flips a saved preference, copies it into PubSoundPool and rebuilds
 * both toggle buttons, so their images match the new settings.
 */
package com.game.tangguo;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

/**
 * The main menu: start, help and a settings panel with the music and sound toggles. It takes no
 * keys, so the back key leaves the game.
 */
public class GameMain extends PubLayer {
	Sprite sSetting;
	/** The menu's own buttons, hidden while the settings panel is open. */
	Button[] menu = new Button[3];
	Button bMusic, bVol;
	WYRect rMusic, rVol;

	public GameMain(GameManager gameManager) {
		super(gameManager);
		of_create_label_sprite(WYRect.make(0, 0, ws.width, ws.height),
				PubTexture2D.make(PubTextureManager.main_bg), -1);
		of_create_label_sprite(WYRect.make(40 * fw, ws.height - 280 * fw, 400 * fw, 160 * fw),
				PubTexture2D.make(PubTextureManager.main_title));
		// Centres the 183-wide buttons. With a 480 window and fw of 1, x = (480 - 183) / 2 =
		// 148.5. The rows sit at y 380, 290 and 200, 90 apart.
		float x = (ws.width - 183 * fw) * 0.5f;
		menu[0] = of_create_button(WYRect.make(x, 380 * fw, 183 * fw, 59 * fw),
				PubTexture2D.make(PubTextureManager.main_start), new TargetSelector(this,
						"toLayer(float,int)", new Object[] { 0f, PubLoadLayer.main_to_stage }));
		menu[1] = of_create_button(WYRect.make(x, 290 * fw, 183 * fw, 59 * fw),
				PubTexture2D.make(PubTextureManager.main_help), new TargetSelector(this,
						"toLayer(float,int)", new Object[] { 0f, PubLoadLayer.main_to_help }));
		menu[2] = of_create_button(WYRect.make(x, 200 * fw, 183 * fw, 59 * fw),
				PubTexture2D.make(PubTextureManager.main_setting), new TargetSelector(this,
						"showSetting(float)", new Object[] { 0f }));
		createSetting();
	}

	void createSetting() {
		sSetting = showBuyDialog();
		float w = sSetting.getWidth();
		float h = sSetting.getHeight();
		of_create_label_sprite(sSetting, WYRect.make((w - 190 * fw) * 0.5f, h - 130 * fw, 190 * fw, 50 * fw),
				PubTexture2D.make(PubTextureManager.setting_title));
		of_create_label_sprite(sSetting, WYRect.make(80 * fw, 170 * fw, 120 * fw, 40 * fw),
				PubTexture2D.make(PubTextureManager.music_word));
		of_create_label_sprite(sSetting, WYRect.make(80 * fw, 90 * fw, 120 * fw, 40 * fw),
				PubTexture2D.make(PubTextureManager.sound_word));
		// Each 50-high toggle shares its centre line with the 40-high word beside it (times fw):
		// 165 + 25 = 170 + 20 = 190 for music, and 85 + 25 = 90 + 20 = 110 for sound.
		rMusic = WYRect.make(250 * fw, 165 * fw, 50 * fw, 50 * fw);
		rVol = WYRect.make(250 * fw, 85 * fw, 50 * fw, 50 * fw);
		showToggles();
		of_create_button(sSetting, WYRect.make(w - 50 * fw, h - 50 * fw, 50 * fw, 50 * fw),
				PubTexture2D.make(PubTextureManager.dialog_close), new TargetSelector(this,
						"closeSetting(float)", new Object[] { 0f }));
		// The panel starts hidden, and showSetting(boolean) is what makes it visible.
		sSetting.setVisible(false);
	}

	/**
	 * (Re)makes the two toggles with the images of the current settings.
	 */
	void showToggles() {
		// The old buttons are removed before new ones go into the same boxes, so the panel keeps
		// one toggle of each kind.
		sSetting.removeChild(bMusic, true);
		sSetting.removeChild(bVol, true);
		bMusic = of_create_button(sSetting, rMusic, PubTexture2D.make(PubSoundPool._music
				? PubTextureManager.button_music : PubTextureManager.button_music_close),
				new TargetSelector(this, "setMusic(float)", new Object[] { 0f }));
		bVol = of_create_button(sSetting, rVol, PubTexture2D.make(PubSoundPool._sound
				? PubTextureManager.button_vol : PubTextureManager.button_vol_close),
				new TargetSelector(this, "setSound(float)", new Object[] { 0f }));
	}

	public void showSetting(float f) {
		showSetting(true);
	}

	public void closeSetting(float f) {
		showSetting(false);
	}

	void showSetting(boolean show) {
		// The click plays both when the panel opens and when it closes.
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		sSetting.setVisible(show);
		for (Button b : menu) {
			b.setVisible(!show);
		}
	}

	public void setMusic(float f) {
		// Flips the stored value, where a missing value counts as on, and reads it back, so
		// PubSoundPool._music matches what was just saved.
		PrefUtil.setBoolPref("music", !PrefUtil.getBoolPref("music", true));
		PubSoundPool._music = PrefUtil.getBoolPref("music", true);
		// Turning music off stops what is playing; turning it on starts nothing here.
		if (!PubSoundPool._music) {
			PubSoundPool.stop();
		}
		showToggles();
	}

	public void setSound(float f) {
		PrefUtil.setBoolPref("sound", !PrefUtil.getBoolPref("sound", true));
		PubSoundPool._sound = PrefUtil.getBoolPref("sound", true);
		showToggles();
	}
}
