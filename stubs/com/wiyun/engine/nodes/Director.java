// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Director {
    public interface IDirectorLifecycleListener {
        void onDirectorEnded();
        void onDirectorPaused();
        void onDirectorResumed();
        void onDirectorScreenCaptured(String path);
        void onSurfaceChanged(int width, int height);
        void onSurfaceCreated();
        void onSurfaceDestroyed();
    }

    private static final float DT = 1 / 60f;
    private static final int PUSH = 0, REPLACE = 1, POP = 2;
    private static final Director INSTANCE = new Director();

    private record SceneOp(int kind, Scene scene) { }

    private final List<IDirectorLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Scene> stack = new ArrayList<>();
    private final List<SceneOp> pending = new ArrayList<>();
    private final List<Action> actions = new ArrayList<>();
    private final List<Thread> workers = new ArrayList<>();
    private final Runnable frameTask = this::frame;
    private Context context;
    private Handler handler;
    private Scene running;
    private int width, height;
    private boolean surface, paused, ended, framesOn;
    private long frameStart;
    private int frameCount;
    private Button touchButton;

    private Director() { }
    public static Director getInstance() { return INSTANCE; }

    // Host: gives the engine a fresh state for the Activity that made the view.
    public void attach(Context context, WYGLSurfaceView view) {
        stopFrames();
        awaitThreads();
        this.context = context;
        listeners.clear();
        stack.clear();
        synchronized (pending) { pending.clear(); }
        synchronized (actions) { actions.clear(); }
        running = null;
        touchButton = null;
        width = height = 0;
        surface = paused = ended = false;
        handler = new Handler(Looper.getMainLooper());
        Scheduler.getInstance().reset();
    }

    public Context getContext() { return context; }
    public Scene getRunningScene() { return running; }

    public WYSize getWindowSize() {
        if ((width == 0 || height == 0) && context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return WYSize.make(dm.widthPixels, dm.heightPixels);
        }
        return WYSize.make(width, height);
    }

    public WYPoint convertToGL(float x, float y) { return WYPoint.make(x, getWindowSize().height - y); }
    public void addLifecycleListener(IDirectorLifecycleListener l) { listeners.add(l); }
    /**
     * Empty in this stub, so no frame-rate counter ever appears; WiEngine draws one on screen when
     * this is set to true.
     */
    public void setDisplayFPS(boolean show) { }
    public void printMemoryUsage() { }
    public void pushScene(Scene s) { queue(PUSH, s); }
    public void replaceScene(Scene s) { queue(REPLACE, s); }
    public void popScene() { queue(POP, null); }

    // The engine draws the scene graph on its GL thread, here the main looper; scene changes
    // from another thread would race with that drawing.
    private void queue(int kind, Scene s) {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("scene changed off the GL thread");
        if (kind != POP && s == null) throw new IllegalArgumentException("scene is null");
        synchronized (pending) { pending.add(new SceneOp(kind, s)); }
    }

    public void runThread(Runnable r) {
        Thread t = new Thread(r, "engine-worker");
        synchronized (workers) { workers.add(t); }
        t.start();
    }

    public void runOnGLThread(Runnable r) { handler().post(r); }

    // Host: waits until every thread that runThread started has ended.
    public void awaitThreads() {
        while (true) {
            Thread t;
            synchronized (workers) {
                if (workers.isEmpty()) return;
                t = workers.remove(0);
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private Handler handler() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public void pause() {
        paused = true;
        stopFrames();
        for (IDirectorLifecycleListener l : listeners) l.onDirectorPaused();
    }

    public void resume() {
        paused = false;
        if (surface && !ended) startFrames();
        for (IDirectorLifecycleListener l : listeners) l.onDirectorResumed();
    }

    public void end() {
        stopFrames();
        ended = true;
        Scene r = running;
        running = null;
        touchButton = null;
        if (r != null) r.onExit();
        List<Scene> all = new ArrayList<>(stack);
        if (r != null && !all.contains(r)) all.add(r);
        stack.clear();
        synchronized (pending) { pending.clear(); }
        for (Scene s : all) s.cleanup();
        synchronized (actions) {
            for (Action a : actions) a.stop();
            actions.clear();
        }
        for (IDirectorLifecycleListener l : listeners) l.onDirectorEnded();
    }

    // Host: called by WYGLSurfaceView when its size is known or changes.
    public void surfaceChanged(int w, int h) {
        width = w;
        height = h;
        if (!surface) {
            surface = true;
            for (IDirectorLifecycleListener l : listeners) l.onSurfaceCreated();
        }
        for (IDirectorLifecycleListener l : listeners) l.onSurfaceChanged(w, h);
        if (!paused && !ended) startFrames();
    }

    private void startFrames() {
        if (framesOn) return;
        framesOn = true;
        frameStart = SystemClock.uptimeMillis();
        frameCount = 0;
        handler().postAtTime(frameTask, frameStart);
    }

    private void stopFrames() {
        framesOn = false;
        if (handler != null) handler.removeCallbacks(frameTask);
    }

    private void frame() {
        frameCount++;
        handler().postAtTime(frameTask, frameStart + frameCount * 1000L / 60);
        applySceneChange();
        if (framesOn) Scheduler.getInstance().tick(DT);
        if (framesOn) stepActions(DT);
    }

    private void applySceneChange() {
        List<SceneOp> ops;
        synchronized (pending) {
            if (pending.isEmpty()) return;
            ops = new ArrayList<>(pending);
            pending.clear();
        }
        Scene old = running;
        List<Scene> dropped = new ArrayList<>();
        for (SceneOp op : ops) {
            if (op.kind() != PUSH && !stack.isEmpty()) dropped.add(stack.remove(stack.size() - 1));
            if (op.kind() != POP) stack.add(op.scene());
        }
        Scene top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (old != null && old != top) {
            touchButton = null;
            old.onExit();
        }
        for (Scene s : dropped) if (!stack.contains(s)) s.cleanup();
        running = top;
        if (top == null) {
            end();
        } else if (top != old) {
            top.onEnter();
            top.onEnterTransitionDidFinish();
        }
    }

    void addAction(Action a) {
        synchronized (actions) { if (!actions.contains(a)) actions.add(a); }
    }

    void stopActions(Node target) {
        synchronized (actions) {
            actions.removeIf(a -> {
                if (a.getTarget() == target) {
                    a.stop();
                    return true;
                }
                return false;
            });
        }
    }

    private void stepActions(float dt) {
        List<Action> snapshot;
        synchronized (actions) { snapshot = new ArrayList<>(actions); }
        for (Action a : snapshot) {
            if (!a.isDone()) a.step(dt);
            if (a.isDone()) {
                synchronized (actions) { actions.remove(a); }
            }
        }
    }

    // Host: touch events from WYGLSurfaceView. A gesture that starts on a button belongs to it.
    public void dispatchTouch(MotionEvent e) {
        Scene scene = running;
        if (scene == null) return;
        int action = e.getActionMasked();
        WYPoint p = convertToGL(e.getX(), e.getY());
        if (action == MotionEvent.ACTION_DOWN) {
            touchButton = null;
            for (Node n : collect(scene, true)) {
                if (n instanceof Button && hits(n, p)) {
                    touchButton = (Button) n;
                    break;
                }
            }
        }
        if (touchButton != null) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                Button b = touchButton;
                touchButton = null;
                if (action == MotionEvent.ACTION_UP && isActive(b, scene) && hits(b, p)) b.click();
            }
            return;
        }
        for (Node n : collect(scene, true)) {
            if (!(n instanceof Layer) || !((Layer) n).isTouchEnabled() || !isActive(n, scene)) continue;
            Layer l = (Layer) n;
            if (action == MotionEvent.ACTION_DOWN) {
                l.wyTouchesBegan(e);
            } else if (action == MotionEvent.ACTION_MOVE) {
                l.wyTouchesMoved(e);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                l.wyTouchesEnded(e);
            }
        }
    }

    // Host: key-down events from WYGLSurfaceView; true when a layer took the key.
    public boolean dispatchKeyDown(KeyEvent e) {
        Scene scene = running;
        if (scene == null) return false;
        List<Layer> layers = new ArrayList<>();
        for (Node n : collect(scene, false)) {
            if (n instanceof Layer && ((Layer) n).isKeyEnabled()) layers.add((Layer) n);
        }
        layers.sort((a, b) -> Integer.compare(b.getKeyPriority(), a.getKeyPriority()));
        for (Layer l : layers) if (l.wyKeyDown(e)) return true;
        return false;
    }

    // Reverse draw order: later / higher-z children first, children before their parent.
    private static List<Node> collect(Node root, boolean needEnabled) {
        List<Node> out = new ArrayList<>();
        collect(root, needEnabled, out);
        return out;
    }

    private static void collect(Node n, boolean needEnabled, List<Node> out) {
        if (!n.visible || (needEnabled && !n.enabled)) return;
        List<Node> children = new ArrayList<>(n.children);
        for (int i = children.size() - 1; i >= 0; i--) collect(children.get(i), needEnabled, out);
        out.add(n);
    }

    private static boolean isActive(Node n, Scene scene) {
        Node last = n;
        for (Node c = n; c != null; c = c.parent) {
            if (!c.visible || !c.enabled) return false;
            last = c;
        }
        return last == scene;
    }

    private static boolean hits(Node n, WYPoint p) {
        WYPoint local = n.worldToLocal(p.x, p.y);
        return local.x >= 0 && local.y >= 0 && local.x < n.width && local.y < n.height;
    }
}
