package com.game.tangguo;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Host fix: Robolectric lists every file below an asset folder with its path ("drawable/x.png"),
 * where Android lists the folder's own entries ("drawable"). Each name is cut at its first '/'.
 */
@Implements(value = AssetManager.class, minSdk = 34)
public class ShadowAssetList extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
		// A null listing is passed on unchanged.
		if (names == null) {
			return null;
		}
		// A LinkedHashSet keeps the first-seen order and drops repeats made by the cut.
		// "drawable/a.png" and "drawable/b.png" give one "drawable".
		Set<String> entries = new LinkedHashSet<String>();
		for (String name : names) {
			int slash = name.indexOf('/');
			entries.add(slash < 0 ? name : name.substring(0, slash));
		}
		return entries.toArray(new String[0]);
	}
}
