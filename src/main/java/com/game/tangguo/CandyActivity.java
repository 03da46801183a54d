/*
 * Hosts the game. onCreate builds a fullscreen GL surface, registers as a lifecycle listener of
 * the engine's Director and creates the GameManager. Once the surface has the requested
 * orientation, the Loading scene is pushed. Pause and resume go to the Director, the sound pool
 * and an optional ActivityState monitor.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.zr.ZrSDK;

import java.io.IOException;

public class CandyActivity extends Activity implements Director.IDirectorLifecycleListener 
{
	private GameManager gameManager=null;
	protected WYGLSurfaceView mGLView;
	private boolean mStarted;
	ActivityState state;
	static {
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
	}
	
	public void setStateMonitor(ActivityState state)
	{
		this.state=state;
	}

	@Override
	public void finish() {
		super.finish();
	}


	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try {
			new ZrSDK(this, "");
			// If listing the assets throws an IOException, the rest of this block is skipped,
			// leaving no GL view and no GameManager.
			Assets.init(this);
			// Hide the window title.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mGLView = new WYGLSurfaceView(this);			
			
			RelativeLayout layout = new RelativeLayout(this);
			layout.addView(mGLView);
			// setContentView comes after requestWindowFeature, because Android rejects window
			// features once content is set.
			setContentView(layout);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			Director.getInstance().addLifecycleListener(this);
			Director.getInstance().setDisplayFPS(false);
			gameManager=new GameManager(this);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		new ZrSDK(this);
		Director.getInstance().end();
	}

	@Override
	public void onDirectorEnded() {

	}

	@Override
	public void onDirectorPaused() {

	}

	@Override
	public void onDirectorResumed() {
	}

	@Override
	public void onDirectorScreenCaptured(String pathToPng) {
	}

	@Override
	public void onPause() {
		super.onPause();
		Director.getInstance().pause();
		PubSoundPool.stop();
		if(state!=null)
		{
			state.act_pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.getInstance().resume();
		// Only a non-zero curr_play_id is replayed; zero means there is nothing to restart.
		if(PubSoundPool.curr_play_id!=0)
			PubSoundPool.play(this, PubSoundPool.curr_play_id);
		if(state!=null)
		{
			state.act_resume();
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSurfaceChanged(int w, int h) {
		boolean isLandscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		Log.d("xltest", "onSurfaceChanged,w="+w+",h="+h+(!mStarted && (isLandscape && w >= h || !isLandscape && h >= w)));
		// Loading starts once, on the first size that fits the requested orientation: a portrait
		// request seeing 480x800 starts it, while a landscape request seeing 480x800 waits for a
		// later call with width at least height.
		if (!mStarted && (isLandscape && w >= h || !isLandscape && h >= w)) {
			mStarted = true;
			// Create Loading page.
			toLayer(0, 0);
		}
	}

	@Override
	public void onSurfaceCreated() {
	}

	@Override
	public void onSurfaceDestroyed() {
	}

	/**
	 * replaceScene swaps the current scene instead of stacking it, so the main menu does not grow
	 * the scene stack; advance is not read.
	 */
	public void openGameMain(float advance)
	{
		Scene sMainMenu=Scene.make();
		sMainMenu.autoRelease(true);
		sMainMenu.addChild(new GameMain(gameManager));
		Director.getInstance().replaceScene(sMainMenu);
	}
	
	// Always pushes the Loading scene; the arguments are not used.
	public void toLayer(float advance,int name)
	{
		Scene sScene=Scene.make();
		sScene.autoRelease(true);
		sScene.addChild(new Loading(gameManager));
		Director.getInstance().pushScene(sScene);
	}
}
