/*
 * Maps a logical asset name to its path through Assets, then either creates an autoreleased
 * texture for it or removes the texture cached under that same path in the engine's
 * TextureManager.
 */
package com.game.tangguo;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

public class PubTexture2D extends Texture2D {

	static public Texture2D make(String _n) {
		 
		String _path = Assets.get(_n);
		MyLog.d("", ">>>>>>>>>>>make>>>>>>>>path:" + _path + "   name:" + _n);
		return (Texture2D) Texture2D.make(_path).autoRelease();
	}

	static public void unMake(String _n) {
		 
		String _path = Assets.get(_n);
		MyLog.d("", ">>>>>>>>>>unMake>>>>>>>>>path:" + _path + "   name:" + _n);
		TextureManager.getInstance().removeTexture(_path);
		TextureManager.getInstance().autoRelease();
	}

}
