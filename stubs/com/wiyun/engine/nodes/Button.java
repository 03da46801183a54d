// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
    private Node normal, selected, disabled, focused;
    private TargetSelector selector;
    private float clickScale = 1;

    private Button() { }

    // The state nodes are only referenced, not added: one node may serve many buttons.
    public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
        Button b = new Button();
        b.normal = normal; b.selected = selected; b.disabled = disabled; b.focused = focused;
        b.selector = selector;
        if (normal != null) b.setContentSize(normal.getWidth(), normal.getHeight());
        return b;
    }

    public void setClickScale(float scale) { clickScale = scale; }
    void click() { if (selector != null) selector.invoke(); }
    public Node getNormal() { return normal; }
    public TargetSelector getSelector() { return selector; }
}
