/*
 * Indexes the image and plist files under the assets folder res and turns a bare name into its
 * asset path. init must run first: each res subfolder whose name starts with drawable gets its own
 * name-to-path map, keyed by folder name, and the files of raw go into one map. get adds a .png or
 * .jpg suffix and getRaw a .plist suffix before the lookup, and an unmatched name gives null.
 */
package com.game.tangguo;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Assets {

	// key:名字 value:路径
	private static Map<String, String> raws = new HashMap<String, String>();
	private static Map<String, Map<String, String>> drawables = new HashMap<String, Map<String, String>>();

	/**
	 * The .png entry wins over the .jpg one: if both bg.png and bg.jpg were listed, name bg yields
	 * the .png path.
	 */
	private static String get(Map<String, String> map, String name) {
		String path = null;
		if (map.get(name + ".png") != null) {
			path = map.get(name + ".png");
		} else if (map.get(name + ".jpg") != null) {
			path = map.get(name + ".jpg");
		}
		return path;
	}

	public static boolean isLunarSetting() {
		return false;
	}

	/**
	 * Only zh and pt get a region suffix, and only for the listed countries: zh with country cn
	 * gives zh-CN, while zh with any other country stays zh.
	 */
	private static String getLanguageEnv() {
		Locale l = Locale.getDefault();
		String language = l.getLanguage();
		String country = l.getCountry().toLowerCase();
		if ("zh".equals(language)) {
			if ("cn".equals(country)) {
				language = "zh-CN";
			} else if ("tw".equals(country)) {
				language = "zh-TW";
			}
		} else if ("pt".equals(language)) {
			if ("br".equals(country)) {
				language = "pt-BR";
			} else if ("pt".equals(country)) {
				language = "pt-PT";
			}
		}
		return language;
	}

	public static String get(String name) {
		String path;
		// isLunarSetting returns false, so only the last branch runs; it needs init to have found
		// a folder named exactly drawable.
		if (isLunarSetting()) {
			Map<String, String> lunarMap = drawables.get("drawable-zh");
			if (lunarMap != null) {
				path = get(lunarMap, name);
				MyLog.d("",">>>>>>>>>>>path>>>cn>>drawables:"+path+"   name:"+name);
				if (path != null) {
					return path;
				} else {
					// 查找图片在英文中
					path = get(drawables.get("drawable"), name);
					MyLog.d("",">>>>>>>>>>>path>>>en>1>drawables:"+path+"   name:"+name);
					if (path != null) {
						return path;
					}
				}
			} else {
				// /没有图片，查找图片在英文中
				path = get(drawables.get("drawable"), name);
				MyLog.d("",">>>>>>>>>>>path>>>en>2>drawables:"+path+"   name:"+name);
				if (path != null) {
					return path;
				}
			}
		} else {
			// 默认查找图片在英文中
			path = get(drawables.get("drawable"), name);
			MyLog.d("",">>>>>>>>>>>path>>>en>3>drawables:"+path+"   name:"+name);
			if (path != null) {
				return path;
			}
		}
		return null;
	}

	public static String getRaw(String name) {
		return raws.get(name + ".plist");
	}

	public static void init(Context context) throws IOException {
		String[] resArr = context.getAssets().list("res");
		for (String resName : resArr) {
			if (resName.startsWith("drawable")) {
				String[] imgArr = context.getAssets().list("res/" + resName);
				Map<String, String> tmpMap = new HashMap<String, String>();
				for (String img : imgArr) {
					tmpMap.put(img, "res/" + resName + "/" + img);
				}
				drawables.put(resName, tmpMap);
			} else if (resName.equals("raw")) {
				String[] rawArr = context.getAssets().list("res/" + resName);
				for (String raw : rawArr) {
					raws.put(raw, "res/" + resName + "/" + raw);
				}
			}
		}
	}

}
