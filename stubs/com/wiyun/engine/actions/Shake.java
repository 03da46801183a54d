// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.actions;

public class Shake extends IntervalAction {
    private final float radius;
    private float sx, sy;

    private Shake(float d, float radius) {
        super(d);
        this.radius = radius;
    }

    public static Shake make(float d, float radius) { return new Shake(d, radius); }

    @Override
    protected void begin() {
        super.begin();
        sx = target.getPositionX();
        sy = target.getPositionY();
    }

    @Override
    public void update(float t) {
        if (t >= 1f) {
            target.setPosition(sx, sy);
        } else {
            float jx = (float) (Math.random() * 2 - 1) * radius, jy = (float) (Math.random() * 2 - 1) * radius;
            target.setPosition(sx + jx, sy + jy);
        }
    }

    @Override public Shake reverse() { return new Shake(duration, radius); }
}
