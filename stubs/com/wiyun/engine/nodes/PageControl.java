// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class PageControl extends Layer {
    public interface IPageControlCallback {
        void onPageChanged(int oldIndex, int newIndex);
        void onPageClicked(int index, int pointer);
        void onPagePositionChanged(int index, int pointer, float offset);
    }

    private final List<Node> pages = new ArrayList<>();
    private IPageControlCallback callback;
    private DotPageIndicator indicator;
    private int current;
    private float spacing, downX, downY;
    private boolean tracking;

    private PageControl() { setTouchEnabled(true); }
    public static PageControl make() { return new PageControl(); }

    public void addPage(Node page) {
        pages.add(page);
        addChild(page);
        layoutPages();
    }

    public void setCallback(IPageControlCallback callback) { this.callback = callback; }

    public void setInitialPage(int index) {
        current = Math.max(0, Math.min(index, pages.size() - 1));
        layoutPages();
    }

    public void setPageIndicator(DotPageIndicator d) {
        if (indicator != null) removeChild(indicator, true);
        indicator = d;
        if (d != null) addChild(d, 1);
    }

    public void setPageSpacing(float spacing) {
        this.spacing = spacing;
        layoutPages();
    }

    public int getCurrentPage() { return current; }

    private void layoutPages() {
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setPosition(width / 2 + (i - current) * (width + spacing), height / 2);
        }
    }

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        tracking = true;
        return true;
    }

    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        // Only page changes are reported in this stub: onPageClicked and onPagePositionChanged are
        // never called, unlike in WiEngine's PageControl.
        if (!tracking) return false;
        tracking = false;
        float dx = event.getX() - downX, dy = event.getY() - downY;
        if (Math.abs(dx) > 50 && Math.abs(dx) > Math.abs(dy)) {
            int next = current + (dx < 0 ? 1 : -1);
            if (next >= 0 && next < pages.size()) {
                int old = current;
                current = next;
                layoutPages();
                if (callback != null) callback.onPageChanged(old, next);
            }
        }
        return true;
    }
}
