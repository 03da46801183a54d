// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.particle;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.opengl.Texture2D;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParticleSystem extends Node {
    private static final Pattern DURATION = Pattern.compile("<key>duration</key>\\s*<(?:real|integer)>([^<]+)</");
    private float duration;
    private boolean autoRemoveOnFinish, removalScheduled;
    private Texture2D texture;
    private float[] startColorVariance, endColorVariance;

    protected ParticleSystem(String path) {
        if (path == null) throw new IllegalArgumentException("particle plist path is null");
        Matcher m = DURATION.matcher(new String(readAsset(path), StandardCharsets.UTF_8));
        // Only the duration key is read from the plist, with -1 when it is absent; the emitter's
        // other settings in the file, such as its texture, colours and emission rate, are not read
        // by this stub, unlike WiEngine.
        duration = m.find() ? Float.parseFloat(m.group(1).trim()) : -1;
    }

    public void setDuration(float duration) { this.duration = duration; }
    public void setAutoRemoveOnFinish(boolean autoRemove) { autoRemoveOnFinish = autoRemove; }
    public void setTexture(Texture2D texture) { this.texture = texture; }
    public Texture2D getTexture() { return texture; }

    public void setStartColorVariance(float r, float g, float b, float a, float r2, float g2, float b2, float a2) {
        startColorVariance = new float[] {r, g, b, a, r2, g2, b2, a2};
    }

    public void setEndColorVariance(float r, float g, float b, float a, float r2, float g2, float b2, float a2) {
        endColorVariance = new float[] {r, g, b, a, r2, g2, b2, a2};
    }

    // A finite system set to auto-remove leaves its parent once its duration has passed.
    @Override
    public void onEnter() {
        super.onEnter();
        if (autoRemoveOnFinish && duration >= 0 && !removalScheduled) {
            removalScheduled = true;
            Scheduler.getInstance().scheduleOnce(this, () -> {
                Node parent = getParent();
                if (parent != null) parent.removeChild(this, true);
            }, duration);
        }
    }
}
