// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
    private static final float EPS = 1e-4f;
    private static final Scheduler INSTANCE = new Scheduler();
    private final List<Entry> entries = new ArrayList<>();

    private static final class Entry {
        final Object key;
        final Node owner;
        final Runnable task;
        final float interval;
        final boolean once;
        float elapsed;
        volatile boolean dead;

        Entry(Object key, Node owner, Runnable task, float interval, boolean once) {
            this.key = key; this.owner = owner; this.task = task; this.interval = interval; this.once = once;
        }
    }

    private Scheduler() { }
    public static Scheduler getInstance() { return INSTANCE; }

    public synchronized void schedule(Timer timer) {
        for (Entry e : entries) if (e.key == timer) return;
        entries.add(new Entry(timer, null, timer.selector::invoke, timer.interval, false));
    }

    public synchronized void unschedule(Timer timer) { entries.removeIf(e -> e.key == timer && kill(e)); }

    // A one-shot task owned by a node: the node's cleanup removes it.
    public synchronized void scheduleOnce(Node owner, Runnable task, float delay) {
        entries.add(new Entry(task, owner, task, delay, true));
    }

    synchronized void removeOwner(Node owner) { entries.removeIf(e -> e.owner == owner && kill(e)); }
    synchronized void reset() { entries.removeIf(Scheduler::kill); }

    private static boolean kill(Entry e) {
        e.dead = true;
        return true;
    }

    void tick(float dt) {
        List<Entry> snapshot;
        synchronized (this) { snapshot = new ArrayList<>(entries); }
        for (Entry e : snapshot) {
            if (e.dead) continue;
            e.elapsed += dt;
            if (e.once) {
                if (e.elapsed + EPS >= e.interval) {
                    synchronized (this) { entries.remove(e); }
                    e.dead = true;
                    e.task.run();
                }
            } else if (e.interval <= 0) {
                e.elapsed = 0;
                e.task.run();
            } else {
                while (!e.dead && e.elapsed + EPS >= e.interval) {
                    e.elapsed -= e.interval;
                    e.task.run();
                }
            }
        }
    }
}
