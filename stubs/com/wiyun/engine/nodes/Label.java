// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

public class Label extends Node {
    private String text;
    private float fontSize;
    private boolean autoFit;

    private Label(String text) { this.text = text; }
    public static Label make(String text) { return new Label(text); }

    /**
     * Style, font and width are ignored here, while WiEngine uses them to render and wrap the
     * text.
     */
    public static Label make(String text, float size, int style, String font, float width) {
        Label l = new Label(text);
        l.fontSize = size;
        return l;
    }

    public void setText(String text) { this.text = text; }
    public String getText() { return text; }
    public void setFontSize(float size) { fontSize = size; }
    public void setAutoFit(boolean autoFit) { this.autoFit = autoFit; }
}
