/*
 * Holds the game's shared constants: preference keys, dialog and prop codes, and billing counts
 * and prices, plus one helper that derives a row count from a height.
 */
package com.game.tangguo;

public class Constant {
     /**
      * This field is not final, so any code can reassign it, as it can the other non-final keys
      * below.
      */
     public static  String SHARED_TABLE="MHTANGGUO-10";
     public static final int ONE=1;
     public static final int BELOWADDMAX_W=4;

     public static final int slWidth=5;
     /**
      * Private fallback that getThreeRowcount returns for heights of 110 or less.
      */
     private static  int slHSize_There=8;
     public static final int slHSize_One =6;
     public static final int slHSize_Tow=8;
    public static final int life_tmp=-1;

     /**
      * Above 110 the count is (height - 70) / 5 with integer division: 200 gives 26 and 111 gives
      * 8. Heights of 110 and below give the fallback 8, so the result does not jump at the
      * threshold.
      */
     public static int getThreeRowcount(int height)
     {
         if(height>110)
         {
             return ((height-30)-40)/5;
         }
         else
         {
             return slHSize_There;
         }
     }

    /**
     * 默认魔力道具个数.
     */
     public static final int DEFAULT_MAGIC_NUMBER=2;
    /**
     * 默认生命道具个数.
     */
     public static final int DEFAULT_LIFE_NUMBER=2;

    /**
     * DIALOG_3 is mutable and holds the same value as DIALOG_FAILURE.
     */
    public static int DIALOG_3=3;
     /*游戏时道具的点击类型*/
     public static final String PROPS_TYPE_GETFULL="001";
     public static final String PROPS_TYPE_MAGIC="002";
     public static final String PROPS_TYPE_LIFE="003";
     public static final String PROPS_TYPE_STEP="004";
     public static final String PROPS_TYPE_ACTSTAGE="005";
     public static final String PROPS_TYPE_LIBAO="006";
     /*游戏过程去时去使用的道具*/
     public static final int PROPS_MAGIC=1;
     public static final int PROPS_LIFE=2;
     /*事件响应状态*/
     public static final int MOVEDSTATUS_1=1;
     public static final int MOVEDSTATUS_2=2;
     public static final int MOVEDSTATUS_3=3;
     public static final int MOVEDSTATUS_4=4;
    /*dialog编号*/
     public static final int DIALOG_PAUSE=1;
     public static final int DIALOG_PASS=2;
    public static final int DIALOG_LIBAO=99;
     public static final int DIALOG_FAILURE=3;
     public static final int DIALOG_LIFE=4;
     public static final int DIALOG_STEPS=5;
     public static final int DIALOG_OTHER=6;
     public static final int DIALOG_MAGIC=7;
     public static final int DIALOG_FULL=10;
     /*generic table key */
     public static  String STARS_NUMBER="STARS_NUMBER";
     public static  String MAGIC_NUMBER="MAGIC_NUMBER";
     public static  String LIFE_NUMBER="LIFE_NUMBER";
     public static  String FREE_NUMBER="FREE_NUMBER";
     public static  String GAME_FULL="GAME_FULL";
     public static  String MUSIC="MUSIC";
     public static  int MUSIC_1=1;
     public static  int MUSIC_2=2;
     public static  String SOUND="SOUND";
     public static  String LOAD="LOAD";
     public static  String GAME_LOAD="GAME_LOAD";
     public static  String THAER_DATA="THAER_DATA";
     public static  String MODE_TWO="MODE_TWO";
     public static  String MODE_ONE_STAR="MODE_ONE_STAR";
     /**
      * Unlike the keys around them, GET_FREELIFE_TIME and HAS_PAYED are final and lowercase.
      */
     public static final String GET_FREELIFE_TIME="get_freelife_time";
     public static  String MODE_TWO_STAR="MODE_TWO_STAR";
     public static  String MODE_THERE="MODE_THERE";
     public static  String MODE_THERE_STAR="MODE_THERE_STAR";
     public static final String HAS_PAYED="has_payed";

    //---------计费点的信息----------------
    public static final int Free_LIFE_NUMBER=2;

    public static final int Free_LIFE_PRICE=6;
    public static final int Free_MAGIC_NUMBER=3;
    public static final int Free_MAGIC_PRICE=6;
    public static final int Free_STEP_NUMBER=5;
    public static final int FREE_STEP_PRICE=4;
    public static final int Free_FULL_PRICE=6;
    public static final int Free_OPENSTAGE_PRICE=2;

    /**
     * The bundle gives 5 lives and 10 magic props for 16.
     */
    public static final int Free_LIBAO_PRICE=16;
    public static final int Free_LIBAO_LIFE_NUMBER=5;
    public static final int Free_LIBAO_MAGIC_NUMBER=10;

    /**
     * Exchange modes are numbered 1 to 3.
     */
    public static final int EXCHANGEMODE_START=1;
    public static final int EXCHANGEMODE_FREE=2;
    public static final int EXCHANGEMODE_SHARE=3;



}
