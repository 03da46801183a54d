/*
 * Keeps the game's persistent state in one private SharedPreferences table: counters, unlock
 * flags, settings, per-level stars and a stored code string. getShared must run before any
 * instance method, because it opens the table into a static field that every method reads. Most
 * counter setters add their argument to the stored value instead of replacing it. Each write uses
 * commit, which writes synchronously. Load seeds default values on the first launch.
 */
package com.game.tangguo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyShared {

	private static SharedPreferences shared;
	private static MyShared myShared;
	/**
	 * Only the Context passed on the first call is used to open the table. Later calls return the
	 * same instance and ignore their argument.
	 */
	public static MyShared getShared(Context ct){
		if(myShared==null){
			shared = ct.getSharedPreferences(Constant.SHARED_TABLE, ct.MODE_PRIVATE);
			myShared=new MyShared();
		}
		return myShared;
	}
	public boolean Load(Context context){
		
		// 判断是否是第一次启动游戏
		if(!getLoadStatus()){
			shared.edit().putBoolean("1", true).putBoolean(Constant.LOAD,true)
			.putBoolean(Constant.GAME_LOAD,false).putInt(Constant.MAGIC_NUMBER,Constant.DEFAULT_MAGIC_NUMBER).putInt(Constant.STARS_NUMBER,0)
			.putInt(Constant.LIFE_NUMBER,Constant.DEFAULT_LIFE_NUMBER).putInt(Constant.FREE_NUMBER,0).putInt(Constant.MODE_ONE_STAR,0)
			.putBoolean(Constant.MODE_TWO,false).putInt(Constant.MODE_TWO_STAR,0)
			.putBoolean(Constant.MODE_THERE,false).putInt(Constant.MODE_THERE_STAR,0).putString(Constant.THAER_DATA,null).commit();
			return false;
			
		}
		
		
		
		
		return true;
	}
	public int getMagicTotal(){
		return shared.getInt(Constant.MAGIC_NUMBER,0);
	}
	public void setMagicTotal(int number){
		// Adds to the stored count rather than overwriting it: with 5 stored, setMagicTotal(3)
		// leaves 8, and a negative argument subtracts.
		int snumber=shared.getInt(Constant.MAGIC_NUMBER,0);
		shared.edit().putInt(Constant.MAGIC_NUMBER,snumber+number).commit();
	}
	
	public int getStarTotal(){
		return shared.getInt(Constant.STARS_NUMBER,0);
	}
	public void setStarTotal(int number){
		int snumber=shared.getInt(Constant.STARS_NUMBER,0);
		shared.edit().putInt(Constant.STARS_NUMBER,snumber+number).commit();
	}
	
	public int getLifeTotal(){
		return shared.getInt(Constant.LIFE_NUMBER,0);
	}
	public void setLifeTotal(int number){
		int snumber=shared.getInt(Constant.LIFE_NUMBER,0);
		shared.edit().putInt(Constant.LIFE_NUMBER,snumber+number).commit();
	}
	public int getFreeTotal(){
		return shared.getInt(Constant.FREE_NUMBER,0);
	}
	public void setFreeTotal(int number){
		int snumber=shared.getInt(Constant.FREE_NUMBER,0);
		shared.edit().putInt(Constant.FREE_NUMBER,snumber+number).commit();
	}
	/**
	 * The level flag's key is the position's decimal string, the same key form Load uses for "1".
	 * Levels never marked read false.
	 */
	public boolean getSouLevel(int position){
		return shared.getBoolean(String.valueOf(position),false);
	}
	public void setSouLevel(int position){
		shared.edit().putBoolean(String.valueOf(position), true).commit();
	}
	
	public void setGameLoad(){
		shared.edit().putBoolean(Constant.GAME_LOAD, true).commit();
	}
	
	public boolean getGameLoad(){
		return shared.getBoolean(Constant.GAME_LOAD, false);
	}
	
	public boolean getLoadStatus(){
		return shared.getBoolean(Constant.LOAD, false);
	}
	public void setLoadStatus(){
		shared.edit().putBoolean(Constant.LOAD, true).commit();
	}
	
	public void setSound(boolean isPlay){
		shared.edit().putBoolean(Constant.SOUND, isPlay).commit();
	}
	public boolean getSound(){
		return shared.getBoolean(Constant.SOUND, true);
	}
	
	public void setMusic(boolean isPlay){
		shared.edit().putBoolean(Constant.MUSIC, isPlay).commit();
	}
	
	public boolean getMusic(){
		return shared.getBoolean(Constant.MUSIC, true);
	}
	
	public boolean isFullVersion(){
		return shared.getBoolean(Constant.GAME_FULL, false);
	}
	public void openFullVersion(){
		shared.edit().putBoolean(Constant.GAME_FULL, true).commit();
	}
	
	public void setMode_One_Star(int snumber){
		int number=shared.getInt(Constant.MODE_ONE_STAR,0);
		shared.edit().putInt(Constant.MODE_ONE_STAR,number+snumber).commit();
	}
	
	public int getMode_One_Star(){
		return shared.getInt(Constant.MODE_ONE_STAR,0);
	}
	
	public void setMode_Two(){
		shared.edit().putBoolean(Constant.MODE_TWO, true).commit();
	}
	
	public boolean getMode_Two(){
		return shared.getBoolean(Constant.MODE_TWO, false);
	}
	
	public void setMode_Two_Star(int snumber){
		int number=shared.getInt(Constant.MODE_TWO_STAR,0);
		shared.edit().putInt(Constant.MODE_TWO_STAR,number+snumber).commit();
	}
	
	public int getMode_Two_Star(){
		return shared.getInt(Constant.MODE_TWO_STAR,0);
	}
	
	public void setMode_There(){
		shared.edit().putBoolean(Constant.MODE_THERE, true).commit();
	}
	
	public boolean getMode_There(){
		return shared.getBoolean(Constant.MODE_THERE, false);
	}

	public void setMode_There_Star(int snumber){
		int number=shared.getInt(Constant.MODE_THERE_STAR,0);
		shared.edit().putInt(Constant.MODE_THERE_STAR,number+snumber).commit();
	}
	
	public int getMode_There_Star(){
		return shared.getInt(Constant.MODE_THERE_STAR,0);
	}
	
	public String getStr(String key){
		return shared.getString(key,"");
	}
	
	public void setStr(String key,String code){
		shared.edit().putString("action_code", code).commit();
	}
	
	/**
	 * Returns true when SameCont finds three or more matching parts, and then leaves the stored
	 * value unchanged. Otherwise it stores code as the new start data and returns false.
	 */
	public boolean GiftProps(String code){
		int num=SameCont(code);
		if(num>=3){
			return true;
		}else{
			setStartData(code);
		}
		return false;
	}
	
	
	public void setStartData(String level){
		shared.edit().putString(Constant.THAER_DATA, level).commit();
	}
	
	public String getStartData(){
		return shared.getString(Constant.THAER_DATA, null);
	}
	
	public void setLevelStar(int position,int star){
		shared.edit().putInt("Star-"+position, star).commit();
	}
	
	public boolean getHasPayed(){
		return shared.getBoolean("has_payed", false);
	}
	
	/**
	 *  点数显示
	 */
	public boolean isOpenPoint(Activity activity){
		return true;
	}
	
	public void setHasPayed(boolean b){
		shared.edit().putBoolean("has_payed", b).commit();
	}
	
	public int getLevelStar(int position){
		return shared.getInt("Star-"+position, 0);
	}
	
	 /**
	  * Splits both strings on "-" and counts the positions where code's part ends with the stored
	  * part. For example, code "1-2-3" against stored "1-2-4" gives 2. The loop runs over the
	  * stored parts, so code needs at least as many parts as the stored value. It returns 0 when
	  * nothing is stored.
	  */
	 public int SameCont(String code){
		  int mun=0;
		  String level=getStartData();
		  if(null!=level){
		   String[] le=code.split("-");
		   String[] se=level.split("-");
		   
		   for(int i=0;i<se.length;i++){
		   if(le[i].endsWith(se[i])){
			mun++;
		   }
		  }
		  
		  }
		  return mun;
	 }
	 
	 public void setGetFreeLifeTime(long timeMills){
		 shared.edit().putLong("get_freelife_time", timeMills).commit();
	 }
	 
	 
	 /**
	  * 一天只能获取一次免费生命
	  */
	 public boolean isCanGetFreeLife(){
		 boolean flag=true;
		 // -1 means no claim time has been recorded, so a free life is allowed.
		 long timeMills=shared.getLong("get_freelife_time", -1);
		 if(timeMills!=-1){
			 Date dateOld=new Date(timeMills);
			 Date curDate=new Date(System.currentTimeMillis());

			// Compares the calendar day, month and year of the stored time with the current time,
			// in the device's local time zone. A claim made earlier on the same day blocks another
			// claim, and one made on any earlier day allows it.
			if(dateOld.getDate()==curDate.getDate()&&
					dateOld.getMonth()==curDate.getMonth()&&
					dateOld.getYear()==curDate.getYear()){
				flag=false;
			}
		 }
		 
		 
		 return flag;
	 }
	 
	 public String getSystemTime(){
		 SimpleDateFormat dd=new SimpleDateFormat("yyyy-MM-dd");		 
		 return dd.format(new Date());
	 }


}
