// Stand-in for the WiEngine 2D engine: runs the game's scene graph without drawing.
package com.wiyun.engine.nodes;

public interface INodeVirtualMethods {
    void jOnEnter();
    void jOnExit();
    void jOnEnterTransitionDidFinish();
    void jDraw();
}
