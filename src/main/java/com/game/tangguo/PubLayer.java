/*
 * Serves as a base Layer with helpers for scenes sized against a 480x800 reference screen. It
 * builds centred sprites, buttons and labels from rectangles, and makes particle effects. It also
 * runs delayed child removal through named-method selectors, shows toasts on the UI thread and
 * replaces the scene with a loading layer. Created nodes are marked autoRelease after they are
 * added to a parent, so the node tree holds them.
 */
package com.game.tangguo;

import android.app.Activity;
import android.widget.Toast;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.List;

public class PubLayer extends Layer {

	List<WYPoint> array_wp;
	PubParticleManager particle_manager;
	/** 屏幕分辨率 */
	public WYSize ws;
	/** 相对于标准分辨率(水平)的缩放系数 */
	public float fw;
	/** 相对于标准分辨率(垂直)的缩放系数 */
	public float fh;
	int						tag_last;
	GameManager gameManager;
	public PubLayer(GameManager gameManager) {
		this.gameManager=gameManager;
        autoRelease(true);
        WYSize ws = Director.getInstance().getWindowSize();
        this.ws=ws;
        // These are scale factors against the 480x800 reference: a 720x1280 window gives fw 1.5
        // and fh 1.6.
        this.fw = ws.width / 480;
		this.fh = ws.height / 800;
		// Tags handed out by get_tag start above 10000.
		this.tag_last = 10000;
        
        particle_manager = new PubParticleManager(this,9);
        
        array_wp=new ArrayList<WYPoint>();
   
        // Runs once the fields are set, logging engine memory use and the current child count.
        showFree();
	}

	float DP(float dp) {

		return ResolutionIndependent.resolveDp(dp);

	}

	float SP(float sp) {

		return ResolutionIndependent.resolveSp(sp);

	}


	public void buttonDownImitate(Node btn)
	{
		// Scales up by 1.2 over 0.05s, then runs the reverse, so the node ends at its original
		// scale after about 0.1s.
		IntervalAction a = (IntervalAction) ScaleBy.make(0.05f, 1.2f).autoRelease();
		IntervalAction b = (IntervalAction) a.reverse().autoRelease();
		IntervalAction action_seq1 = (IntervalAction) Sequence.make(a,  b).autoRelease();
		btn.runAction(action_seq1);
	}	
	
    public Animation getAnimforFrame(int times,String name,float dalay)
    {
    	Animation ani=new Animation(0, 0.08f);
    	SpriteFrame sf=null;
    	for(int i=0;i<times;i++)
    	{
    		// name must be a format string that takes the frame number, which counts from 1 to
    		// times. Frames that are not found are skipped, so the animation can hold fewer than
    		// times frames.
    		sf=ZwoptexManager.getSpriteFrame(String.format(name, i+1).trim());
    		if(sf!=null)
        	{
    			sf.setDuration(dalay);
    			ani.addFrame(sf);
    		}
    	}
    	
    	return ani;
    }	
    
    float getWHRatio()
    {
    	return ws.width/ws.height;
    }


	public int get_tag() {

		// The counter goes up before the check, so the first tag is 10001. Reaching
		// Integer.MAX_VALUE resets it to 10000, so MAX_VALUE itself is never returned.
		this.tag_last++;

		if (this.tag_last >= Integer.MAX_VALUE) {

			this.tag_last = 10000;

		}

		return this.tag_last;

	}

    /*----------------------------创建 ATLaslabel 的函数 ---------------------------*/
    public AtlasLabel of_create_atlasLabel(Node node, WYRect frame, String str,
			Texture2D label_atlasbftexture, CharMap charMap) {

		AtlasLabel label = AtlasLabel.make(str, label_atlasbftexture,
				charMap);
		label.setPosition(frame.midX(), frame.midY());
		label.setContentSize(frame.size.width, frame.size.height);
		node.addChild(label);
		label.autoRelease();
		return label;

	}

    public AtlasLabel of_create_atlasLabel(Node node, WYRect frame, String str,
			Texture2D label_atlasbftexture, CharMap charMap, int tag) {

		AtlasLabel label = AtlasLabel.make(str, label_atlasbftexture,
				charMap);
		label.setPosition(frame.midX(), frame.midY());
		label.setContentSize(frame.size.width, frame.size.height);
		// Passes tag as addChild's second argument, the only difference from the overload above.
		node.addChild(label, tag);
		label.autoRelease();
		return label;

	}
    /*----------------------------创建 button 的函数 ---------------------------*/
	public Button of_create_button(Sprite parent_node , WYRect rect,
			Texture2D texture, TargetSelector selector) {
		Sprite p = Sprite.make(texture);
		p.autoRelease();
		p.setContentSize(rect.size.width, rect.size.height);
		p.setAutoFit(true);
		// One sprite serves every button state, so pressing is shown only by the 0.8 click scale.
		Button bt = Button.make(p, p, p, p, selector);
		bt.setClickScale(0.8f);
		bt.setPosition(rect.midX(), rect.midY());
		bt.setContentSize(rect.size.width, rect.size.height);
		bt.setEnabled(true);
		parent_node.addChild(bt);
		bt.autoRelease();
		return bt;
	}
	public Button of_create_button(WYRect rect,
			Texture2D texture, TargetSelector selector) {
		Sprite p = Sprite.make(texture);
		p.autoRelease();
		p.setContentSize(rect.size.width, rect.size.height);
		p.setAutoFit(true);
		Button bt = Button.make(p, p, p, p, selector);
		bt.setClickScale(0.8f);
		bt.setPosition(rect.midX(), rect.midY());
		bt.setContentSize(rect.size.width, rect.size.height);
		// This overload adds the button to the layer itself at z 20 instead of to a given parent.
		addChild(bt,20);
		bt.autoRelease();
		return bt;
	}
	
	
    /*----------------------------创建文字 label 的函数 ---------------------------*/
    public Label of_create_label(Node node, WYRect frame, float text_size,
			String str) {

		Label label = Label.make(str, text_size, 0, null,
				frame.size.width);
		label.setPosition(frame.midX(), frame.midY());
		label.setContentSize(frame.size.width, frame.size.height);
		node.addChild(label);
		label.autoRelease();
		return label;
	}
    public Label of_create_label(Node node, WYRect frame,  
			String str) {

		Label label = Label.make(str);
		label.setPosition(frame.midX(), frame.midY());
		label.setContentSize(frame.size.width, frame.size.height);
		label.setAutoFit(true);
		node.addChild(label);
		label.autoRelease();
		return label;
	}
    

    public Sprite of_create_label_sprite(Node parent, WYRect rect,
			Texture2D te) {
		Sprite sprite = Sprite.make(te);
		sprite.setPosition(rect.midX(), rect.midY());
		sprite.setContentSize(rect.size.width, rect.size.height);
		sprite.setAutoFit(true);
		parent.addChild(sprite);
		sprite.autoRelease();
		return sprite;
	}
    
    public Sprite of_create_label_sprite(WYRect rect,
			Texture2D te) {
    	// Uses z 1 when no z-order is given.
    	return of_create_label_sprite(rect,te,1);
	}
    
    public Sprite of_create_label_sprite(WYRect rect,
			Texture2D te,int z) {
		Sprite sprite = Sprite.make(te);
		sprite.setPosition(rect.midX(), rect.midY());
		sprite.setContentSize(rect.size.width, rect.size.height);
		sprite.setAutoFit(true);
		addChild(sprite,z);
		sprite.autoRelease();
		return sprite;
	}
	

	public ParticleSystem of_get_particle_explorsion(int type,WYPoint position) {

		ParticleSystem parti = ParticleLoader.load(Assets
				.getRaw("particle_star"));
		parti.autoRelease();
		parti.setPosition(position);
		// The system removes itself when it finishes, but it is not added to any node here, so the
		// caller must add it.
		parti.setAutoRemoveOnFinish(true);
		parti.autoRelease();
		parti.setTexture(PubTexture2D.make("stars2"));
		// Types 1 to 5 each set the same start and end colour variance. Any other type keeps the
		// colours from the loaded particle_star file.
		switch (type) {
		case 1:

			parti.setStartColorVariance(0,0.84f,1f,1.0f, 0, 0, 0.1f, 0.1f);
			parti.setEndColorVariance(0,0.84f,1f,1.0f, 0, 0, 0.1f, 0.1f);

			break;
		case 2:

			parti.setStartColorVariance(0,1f,0,0.7f, 0, 0, 0.1f, 0.1f);
			parti.setEndColorVariance(0,1f,0,0.7f, 0, 0, 0.1f, 0.1f);

			break;
		case 3:

			parti.setStartColorVariance(1f,1f,0,0.7f, 0, 0, 0.1f, 0.1f);
			parti.setEndColorVariance(1f,1f,0,0.7f, 0, 0, 0.1f, 0.1f);

			break;
		case 4:

			parti.setStartColorVariance(0.9686f, 0.2078f, 0.4941f,0.7f, 0, 0, 0.1f, 0.1f);
			parti.setEndColorVariance(0.9686f, 0.2078f, 0.4941f,0.7f, 0, 0, 0.1f, 0.1f);

			break;
		case 5:

			parti.setStartColorVariance(1f,0,1f,0.7f, 0, 0, 0.1f, 0.1f);
			parti.setEndColorVariance(1f,0,1f,0.7f, 0, 0, 0.1f, 0.1f);

			break;

		}

		return parti;

	}
	/** 飘落星星 */
	public void of_play_particle_starlight(float p_x, float p_y) {

		ParticleSystem p=ParticleFlower.make();
		p.setPosition(p_x, p_y);
		addChild(p, 50);
		
		p.autoRelease(true);


	}

	public void of_play_particle_starlight(int amount) {

		WYSize ws = Director.getInstance().getWindowSize();

		int i = 0;
		// A do-while loop, so at least one effect plays even when amount is 0 or negative.
		do {

			// Keeps a 20-unit margin: on a 480-wide window, x falls between 20 and 460, and y is
			// bounded the same way.
			float p_x = (float) (Math.random() * (ws.width - 40) + 20);

			float p_y = (float) (Math.random() * (ws.height - 40) + 20);

			of_play_particle_starlight(p_x, p_y);

		} while (++i < amount);
	}
	
	/**
	 * 延时删除Child
	 */
	public void removeByTime(float time,int tag){
		// The leading 0 fills the float dt slot in the method signature string. The selector finds
		// its target by that exact string, so renaming ts_removeChildByTag breaks the delayed
		// call.
		Object[] args={0,tag};
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)", args), time);
	}
	
	/**
	 * 延时删除精灵
	 */
	public void removeByTimeSprite(float time,int tag){
		Object[] args={0,tag};
		scheduleOnce(new TargetSelector(this, "ts_removeChildBySprite(float,int)", args), time);
	}
	
	public void ts_removeChildByTag(float dt,int tag){
		removeChild(tag, true);
	}
	
	public void ts_removeChildBySprite(float dt,int tag){
		// Passes the tag value to Sprite.from_3 and removes the node that it returns, cleaning it
		// up.
		Sprite sprite=Sprite.from_3(tag);
		removeChild(sprite, true);
	}

	/** 弹出对话框背景 */
	public Sprite showBuyDialog() {
		WYRect rect=null;
		Texture2D texture=null;
		float w=Director.getInstance().getWindowSize().width/480f;
		float h=Director.getInstance().getWindowSize().height/800f;
		// Width is 430 reference units, centred horizontally. The bottom sits 175 units below
		// centre while the height is 400, so on an 800-high window the box runs from 225 to 625.
		rect=WYRect.make(ws.width/2f-430*w/2f, ws.height/2f-350*h/2, 430*w, 400*h);
		texture=PubTexture2D.make(PubTextureManager.dialog_bg);
		Sprite spt=of_create_label_sprite(rect, texture,10);
		return spt;
	}
	
	//显示可用的内存
	public void showFree(){
		Director.getInstance().printMemoryUsage();
		MyLog.d("", ">>>>>>>>>>>>>>>>childCount:"+getChildCount());
	}
	/**
	 * 显示Toast
	 */
	public void showToast(Activity act,int sid){
		// Toast must be created on the UI thread, so the runnable is posted there. The text is
		// resolved through act while the toast uses the Director's context.
		act.runOnUiThread(new newRunnable(act, sid));
	}
	public void showToast(Activity act,int sid,int number){
		act.runOnUiThread(new newRunnable1(act, sid,number));
	}
	public void showToast(Activity act,int sid,int number,int number2){
		act.runOnUiThread(new newRunnable1(act, sid,number,number2));
	}
	public class newRunnable implements Runnable{
		Activity act;
		int strID;
		public newRunnable(Activity act,int sid){
			this.act=act;
			strID=sid;
		}
		@Override
		public void run() {
			Toast.makeText(Director.getInstance().getContext(), act.getString(strID), Toast.LENGTH_LONG).show();
		}
	}
	
	public class newRunnable1 implements Runnable{
		Activity act;
		int strID;
		int number=0;
		int number2=0;
		public newRunnable1(Activity act,int sid,int num){
			this.act=act;
			strID=sid;
			this.number=num;
		}
		public newRunnable1(Activity act,int sid,int num,int num2){
			this.act=act;
			strID=sid;
			this.number=num;
			this.number2=num2;
		}
		@Override
		public void run() {
			Object[] args;
			// A number2 of 0 counts as absent, so the four-argument overload with 0 formats like
			// the three-argument one.
			if(number2==0){
				args= new Object[] { number };
			}else{
				args= new Object[] { number,number2 };
			}
			
			Toast.makeText(Director.getInstance().getContext(), act.getString(strID,args ), Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 *  切换场景
	 * @param duration 时间
	 * @param nextScene 下个场景
	 */
	public void toLayer(float duration,int nextScene){
		System.out.println("toLayer()----------");
			 Scene scene = Scene.make();
			 scene.autoRelease(true);
			 // The new scene holds only a PubLoadLayer, which receives the target scene id and the
			 // shared GameManager.
			 scene.addChild(new PubLoadLayer(gameManager,nextScene).autoRelease(true));
			 Director.getInstance().replaceScene(scene);
		 
		
	}
}
