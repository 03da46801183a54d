// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class JumpBy extends IntervalAction {
    private final float dx, dy, height;
    private final int jumps;
    private float sx, sy;

    private JumpBy(float d, float dx, float dy, float height, int jumps) {
        super(d);
        this.dx = dx; this.dy = dy; this.height = height; this.jumps = jumps;
    }

    public static JumpBy make(float d, float dx, float dy, float height, int jumps) {
        return new JumpBy(d, dx, dy, height, jumps);
    }

    @Override
    protected void begin() {
        super.begin();
        sx = target.getPositionX();
        sy = target.getPositionY();
    }

    @Override
    public void update(float t) {
        float frac = t >= 1f ? 0f : (t * jumps) % 1f;
        target.setPosition(sx + dx * t, sy + dy * t + height * 4 * frac * (1 - frac));
    }

    @Override public JumpBy reverse() { return new JumpBy(duration, -dx, -dy, height, jumps); }
}
