/*
 * Holds the game's audio as static state: background music through a single looping MediaPlayer
 * and short effects through a SoundPool. preLoad must run first. It reads the music and sound
 * preferences, caches the audio service and loads the effect clips, and if it succeeds it sets the
 * ready flag that playAction checks.
 */
package com.game.tangguo;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.wiyun.engine.utils.PrefUtil;

public class PubSoundPool {
		public static AudioManager mgr;							//AudioManager 对象，用来获取音量值
		public static float streamVolumeMax;					//最大音量
		public static SoundPool spool;							//声音池对象
		public static int sound_button_click;
		public static int sound_clear_same;
		public static int sound_clear;
		public static int sound_land1;
		public static int sound_land2;
		public static int sound_land3;
		public static int sound_land4;
		public static int curr_play_id;
		public static int sound_addtime;
		public static int sound_time_tension;
		public static int sound_gamewin;
		public static int sound_gamefail;
		public static int sound_gamepass;
		public static int sound_ready;
		public static int sound_target_achieved;
		public static int sound_time;
		public static int sound_knock;
		public static int sound_movedown;
		public static int sound_select;
		public static int sound_isgreat;
		
		/**
		 * Set only by preLoad, from preferences that default to true and from whether loading
		 * succeeded; until then no music or effect plays.
		 */
		public static boolean _music = false, _ready = false,_sound = false;
		public static Context c = null;
		public static MediaPlayer mp;
		public static int ii_current_backmusic; 
		
		public static boolean get_sound(){
			return _sound;			
		}
		/**
		 * Does nothing while music is off. Otherwise it releases the current player, creates a new
		 * looping one for resid, and records resid in both ii_current_backmusic and curr_play_id.
		 * Exceptions are printed and swallowed.
		 */
		public static void play( Context c,final int resid){
			if(_music){
				try {
					stop();
					mp = MediaPlayer.create(c, resid);
					ii_current_backmusic = resid;
					mp.setLooping(true); 
			        mp.start();
			        curr_play_id = resid;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		/**
		 * _action must be an id returned by spool.load in preLoad. Volume follows the music
		 * stream: 6 of a maximum 15 gives 0.4 on both channels, and 0.8 is used when the maximum
		 * is 0.
		 */
		public static void playAction(final int _action){
			if(_sound)
				if(_ready){
					if(spool != null){
						float volume = 0.8f;
						if(streamVolumeMax>0){
							volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)/streamVolumeMax;
						}			
						  spool.play(_action, volume, volume, 0, 0, 1);
					}
				}
				
		}
		   
		public static void preLoad(Context _c){
			c = _c;		
			_music = PrefUtil.getBoolPref("music", true);
			_sound = PrefUtil.getBoolPref("sound", true);
			mgr= (AudioManager)c.getSystemService(Context.AUDIO_SERVICE);
			streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			try {
				// At most 20 effects play at once; any exception here leaves _ready false, so
				// playAction stays silent.
				spool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
				sound_button_click = spool.load(c, com.zj.game.tangguo.R.raw.button_click, 0);
				sound_clear_same = spool.load(c, com.zj.game.tangguo.R.raw.super_colour_bomb1, 0);
				sound_clear = spool.load(c, com.zj.game.tangguo.R.raw.clear, 0);
				sound_land1 = spool.load(c, com.zj.game.tangguo.R.raw.land1, 0);
				sound_land2 = spool.load(c, com.zj.game.tangguo.R.raw.land2, 0);
				sound_land3 = spool.load(c, com.zj.game.tangguo.R.raw.land3, 0);
				sound_land4 = spool.load(c, com.zj.game.tangguo.R.raw.land4, 0);
				sound_addtime = spool.load(c, com.zj.game.tangguo.R.raw.sound_diamond_add_time, 0);
				sound_time_tension = spool.load(c, com.zj.game.tangguo.R.raw.time_tension, 0);
				sound_gamewin = spool.load(c, com.zj.game.tangguo.R.raw.win, 0);
				sound_gamefail = spool.load(c, com.zj.game.tangguo.R.raw.over, 0);
				sound_gamepass = spool.load(c, com.zj.game.tangguo.R.raw.sfx_pass, 0);
				sound_ready = spool.load(c, com.zj.game.tangguo.R.raw.readygo, 0);
				sound_movedown = spool.load(c, com.zj.game.tangguo.R.raw.movedown, 0);
				_ready = true;
			}catch(Exception ex) {
				_ready= false;
			}
		}
		/**
		 * Releases mp; play creates a new player each time.
		 */
		public static void stop(){
			if(mp!=null){
				try {
					if(mp.isPlaying()){
						mp.pause();
						mp.stop();
					}
					// Release runs even if the player was not playing, and mp is cleared even if
					// release throws, so the next play always starts from a new player.
					mp.release();
				}catch(Exception ex){
					
				}
				mp = null;
			}
			
		}

		
}
