/*
 * Wraps android.util.Log.d. An empty tag becomes DefaultLog, and output appears only when
 * BuildConfig.DEBUG is true.
 */
package com.game.tangguo;

import android.util.Log;

import com.wiyun.game.BuildConfig;

public class MyLog { 
	public static void d(String tag,String msg){
		if("".equals(tag))
			tag="DefaultLog";
		if(BuildConfig.DEBUG)
			Log.d(tag, msg);
	}
	
	public static void d(String tag,String msg,Throwable tr){
		if("".equals(tag))
			tag="DefaultLog";
		if(BuildConfig.DEBUG)
			Log.d(tag, msg,tr);
	}
}
