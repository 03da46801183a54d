/*
 * Reads values from org.json objects and returns a fallback instead of throwing. Most methods go
 * through get, which turns an absent key into a logged JSONException and a null, then check the
 * value's runtime type. toInt with two keys calls the JSONObject directly, so a missing outer key
 * throws to its caller.
 */
package com.game.tangguo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonUtil {

	/**
	 * org.json's get throws for an absent key rather than returning null, so a missing key lands
	 * in the catch and yields false.
	 */
	public static boolean containsKey(JSONObject json,String key){
		boolean flag=false;
		try {
			if(json.get(key)!=null)
				flag=true;
		} catch (JSONException e) {
			MyLog.d("ADMODEL", e.getMessage(), e);
		}
		return flag;	
	}

	public static Object get(JSONObject json,String key){
		Object obj=null;
		try {
			obj=json.get(key);
		} catch (JSONException e) {
			MyLog.d("ADMODEL", e.getMessage(), e);
		}
		
		return obj;	
	}
	
	public static boolean toBoolean(JSONObject json,String key){
		boolean flag=false;
		// An Integer counts as true when it is nonzero: 0 gives false and 5 gives true. Any other
		// type, or a missing key, leaves false. get runs again on each use, so a missing key is
		// logged several times.
		if(get(json,key)instanceof Integer)
		{
			if(((Integer)get(json,key))!=0)
				flag=true;			
		}else if(get(json,key)instanceof Boolean)
		{
			flag=((Boolean)get(json,key)).booleanValue();
		}
		MyLog.d("ADMODEL", ">>>>>>>a>>>>>toBoolean get(json,key):"+get(json,key)+"  value:"+flag+"   key:"+key);
		return flag;
		
	}
	
	public static boolean toBoolean(JSONObject json,String key,String key2){
		boolean flag=false;
		// Both branches check that the outer value is a JSONObject before key2 is read from it.
		if( (get(json,key) instanceof JSONObject) && (get((JSONObject)get(json,key),key2) instanceof Integer ))
		{
			if(((Integer)get((JSONObject)get(json,key),key2))!=0)
				flag=true;			
		}else if((get(json,key) instanceof JSONObject) && (get((JSONObject)get(json,key),key2) instanceof Boolean))
		{
			flag=((Boolean)get((JSONObject)get(json,key),key2)).booleanValue();
		}
		MyLog.d("ADMODEL", ">>>>>>>b>>>>>toBoolean get(json,key):"+get(json,key)+"  value:"+flag+"   key:"+key);
		return flag;
		
	}
		
	public static int toInt(JSONObject json,String key){
		// -1 is returned for a missing or non-Integer value, so it cannot be told apart from a
		// stored -1.
		int value=-1;
		if(get(json,key) instanceof Integer)
		{
			 value=(Integer)get(json,key);
		}		
		
		return value;		
	}
	
	public static int toInt(JSONObject json,String key,String key2) throws JSONException{
		int value=-1;
		if( (json.get(key) instanceof JSONObject) &&(json.getJSONObject(key).get(key2) instanceof Integer)){
			 value=json.getJSONObject(key).getInt(key2);
		}		
		
		return value;		
	}
				
	public static String[] toStrings(JSONObject json,String key){
		String[] strings=null;
		
		if(get(json,key) instanceof JSONArray)
		{
			try {
				JSONArray jsona=(JSONArray)get(json,key);
				// If getString throws partway through, the array allocated so far is still
				// returned, with its unfilled slots left null. A value that is not an array
				// returns null.
				strings=new String[jsona.length()];
				for(int i=0;i<jsona.length();i++)
				{					
					strings[i]=jsona.getString(i);	
				}
			} catch (JSONException e) {
				MyLog.d("", ">>>>>>>>>>>>>>>>>>>toStrings",e);
				
			}
		}		
		
		
		return strings;		
	}
	
	public static String toVString(JSONObject json,String key){
		// Gives the empty string, not null, when the value is absent or is not a String.
		String str="";
		if(get(json,key) instanceof String)
		{
			 str=(String)get(json,key);
		}		
		
		return str;		
	}	

}
