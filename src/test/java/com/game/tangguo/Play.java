package com.game.tangguo;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.zr.ZrSDK;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * The host's part: starts the game as Android would, runs the engine's clock, and touches, drags
 * and presses keys as a player would.
 */
public class Play {
	public static ActivityController<CandyActivity> controller;
	public static CandyActivity activity;

	/** A new start of the game; saved data stays unless the test began anew. */
	public static CandyActivity start() {
		// Each media source reports 600 000 ms and prepares at once, longer than any test idles.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(CandyActivity.class).setup();
		activity = controller.get();
		// Lets Loading's 0.1 s switch and the load into the menu finish.
		idle(2);
		return activity;
	}

	/** Forgets what a test before this one left in the game's statics. */
	public static void reset() throws Exception {
		// MyShared keeps a static instance; nulling it makes getShared build a new one for the new
		// activity.
		Field shared = MyShared.class.getDeclaredField("myShared");
		shared.setAccessible(true);
		shared.set(null, null);
		PubSoundPool.curr_play_id = 0;
		ZrSDK.setPayingForTest(false);
	}

	/** Runs the engine's clock frame by frame, letting each loading thread end before the next frame. */
	public static void idle(double seconds) {
		// 16 ms frames: idle(1) runs 63 frames, 1008 ms.
		for (long ms = 0; ms < seconds * 1000; ms += 16) {
			Director.getInstance().awaitThreads();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	public static Node layer() {
		// A scene's layer is taken to be its first child.
		return Director.getInstance().getRunningScene().getChildren().get(0);
	}

	/**
	 * A node is shown only if it and every parent are visible.
	 */
	public static boolean shown(Node n) {
		for (Node p = n; p != null; p = p.getParent()) {
			if (!p.isVisible()) {
				return false;
			}
		}
		return true;
	}

	static String image(Node n) {
		Node shown = n instanceof Button ? ((Button) n).getNormal() : n;
		if (shown instanceof Sprite && ((Sprite) shown).getTexture() != null) {
			String path = ((Sprite) shown).getTexture().getPath();
			// ".../main_start.png" becomes "main_start"; a path without a '.' throws.
			return path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
		}
		return null;
	}

	/** What the running scene shows: its layer's class, then each visible node's image or text. */
	public static String screen() {
		StringBuilder sb = new StringBuilder(layer().getClass().getSimpleName()).append('\n');
		describe(layer(), "  ", sb);
		return sb.toString();
	}

	static void describe(Node node, String indent, StringBuilder sb) {
		for (Node n : node.getChildren()) {
			if (!n.isVisible()) {
				continue;
			}
			// Text nodes are described by their text, all others by their image.
			String what = n instanceof Label ? ((Label) n).getText()
					: n instanceof AtlasLabel ? ((AtlasLabel) n).getText() : image(n);
			sb.append(indent).append(n.getClass().getSimpleName());
			sb.append(what == null ? "" : " " + what).append('\n');
			describe(n, indent + "  ", sb);
		}
	}

	/** The shown button with that image, or null. */
	public static Button button(String image) {
		return search(layer(), n -> image.equals(image(n)) && shown(n));
	}

	/** The stage map's button of that stage (the one carrying its number). */
	public static Button stageButton(int stage) {
		// The stage number is the button's first child, a Label.
		return search(layer(), n -> n.getChildCount() > 0 && n.getChildren().get(0) instanceof Label
				&& String.valueOf(stage).equals(((Label) n.getChildren().get(0)).getText()));
	}

	/**
	 * Depth-first, returning the first match.
	 */
	static Button search(Node node, Predicate<Button> wanted) {
		for (Node n : node.getChildren()) {
			if (n instanceof Button && wanted.test((Button) n)) {
				return (Button) n;
			}
			Button b = search(n, wanted);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	public static void tap(String image) {
		tap(button(image), image);
	}

	/** Taps the shown button whose selector names that method, e.g. "libaoOk(float)". */
	public static void tapAction(String signature) {
		tap(search(layer(), n -> signature.equals(n.getSelector().getSignature()) && shown(n)), signature);
	}

	static void tap(Button b, String what) {
		if (b == null) {
			throw new AssertionError("no button " + what + " on\n" + screen());
		}
		tap(b);
	}

	public static void tap(Node n) {
		WYPoint p = n.getAbsolutePosition();
		// A down and an up at the node's absolute position.
		drag(new float[] { p.x, p.y });
	}

	/** A finger put down on the first point, moved through the others and lifted (GL points). */
	public static void drag(float[]... points) {
		long t = SystemClock.uptimeMillis();
		// GL y grows upward and Android y downward: with h = 800, GL y 100 becomes 700.
		float h = Director.getInstance().getWindowSize().height;
		for (int i = 0; i < points.length; i++) {
			// All events share the down time t, so they form one gesture.
			touch(t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, points[i][0], h - points[i][1]);
		}
		float[] last = points[points.length - 1];
		// The up repeats the last point.
		touch(t, MotionEvent.ACTION_UP, last[0], h - last[1]);
		idle(0.1);
	}

	static void touch(long t, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0);
		// The GL view is the engine's touch source.
		activity.mGLView.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void back() {
		// Both down and up are sent, whichever one the game acts on.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.5);
	}
}
