/*
 * Shows a three-page help screen as a swipeable PageControl with a dot indicator. When the screen
 * is not opened from the main menu, a pulsing play button appears on the last page. Pressing it
 * calls setGameLoad on MyShared and goes through the loading layer to the game; from the main menu
 * it pops this scene instead. The back key leads to the main menu through the loading layer.
 */
package com.game.tangguo;

import android.app.Activity;
import android.view.KeyEvent;

import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.DotPageIndicator;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class GameHelp extends PubLayer implements PageControl.IPageControlCallback {
    Sprite[] sHelp;
    Button sPlay;
    PageControl pc;
    Activity act;
    MyShared mShared;
    /**
     * True when opened from the main menu; the play button then stays hidden and ts_play pops the
     * scene.
     */
    boolean isMain=false;

    public GameHelp(GameManager manager,boolean ismain) {
        super(manager);
        setKeyEnabled(true);
        isMain=ismain;
        mShared=MyShared.getShared(Director.getInstance().getContext());
        createElement();
    }

    public void createElement() {
        WYSize ws = Director.getInstance().getWindowSize();
        // Layout uses a 480x800 design; a 720x1280 window gives scale 1.5 and scale_h 1.6.
        float scale = ws.width / 480;
        float scale_h = ws.height / 800;


        // Play button rectangle: 183x59 design units scaled by width, centred horizontally, at y
        // 100 scaled.
        WYRect prect = WYRect.make(ws.width / 2 - 183 * scale / 2, 100 * scale, 183 * scale, 59 * scale);

        WYRect wrect_bg=WYRect.make(0*scale,0*scale_h,480*scale,800*scale_h);
        pc = PageControl.make();
        sHelp = new Sprite[3];
        sHelp[0] = Sprite.make(PubTexture2D.make(PubTextureManager.help[0]));
        sHelp[1] = Sprite.make(PubTexture2D.make(PubTextureManager.help[1]));
        sHelp[2] = Sprite.make(PubTexture2D.make(PubTextureManager.help[2]));
        // The selector string must match ts_play's signature, or a press finds no method to call;
        // the button starts hidden.
        sPlay=of_create_button(sHelp[2],prect, PubTexture2D.make(PubTextureManager.dialog_play),new TargetSelector(this,"ts_play(float)",new Object[]{0.f}));
        sPlay.setVisible(false);


        sHelp[0].setContentSize(wrect_bg.size.width, wrect_bg.size.height);
        sHelp[1].setContentSize(wrect_bg.size.width, wrect_bg.size.height);
        sHelp[2].setContentSize(wrect_bg.size.width, wrect_bg.size.height);
        sHelp[0].setPosition(wrect_bg.minX(),wrect_bg.minY());
        sHelp[1].setPosition(wrect_bg.minX(),wrect_bg.minY());
        sHelp[2].setPosition(wrect_bg.minX(),wrect_bg.minY());
        sHelp[0].setAutoFit(true);
        sHelp[1].setAutoFit(true);
        sHelp[2].setAutoFit(true);
        sHelp[0].autoRelease();
        sHelp[1].autoRelease();
        sHelp[2].autoRelease();

        // Pages are 20 scaled units apart, and the control is shifted up by half the gap between
        // this.ws height and the scaled design height.
        pc.autoRelease(true);
        pc.setCallback(this);
        pc.setPageSpacing(20 * scale);
        pc.setPosition(0, (this.ws.height - 800 * scale_h) * 0.5f);
        pc.addPage(sHelp[0]);
        pc.addPage(sHelp[1]);
        pc.addPage(sHelp[2]);
        pc.setInitialPage(0);
        DotPageIndicator indicator = DotPageIndicator.make(PubTexture2D.make(PubTextureManager.thumb),
                PubTexture2D.make("stage_bg"));
        indicator.setPosition(ws.width * 0.5f, 30 * scale);
        indicator.setInterceptTouch(false);
        pc.setPageIndicator(indicator);

        addChild(pc);

    }

    @Override
    public void onPageChanged(int i, int newPageIndex) {
        // Index 2 is the last page. On any other page cleanup stops the pulsing before the button
        // is hidden, so a later return to page 2 starts one new loop.
        if(newPageIndex==2)
        {
            if(!isMain)
            {
                sPlay.setVisible(true);
                FadeTo a= (FadeTo) FadeTo.make(1, 120, 250).autoRelease();
                // A fade and its reverse, put in a sequence and repeated forever, make the button
                // pulse.
                sPlay.runAction((RepeatForever) RepeatForever.make((Sequence) Sequence.make(a,(FadeTo) a.reverse().autoRelease()).autoRelease()).autoRelease());
            }
        }
        else
        {
            sPlay.cleanup();
            sPlay.setVisible(false);
        }
    }

    @Override
    public void onPageClicked(int i, int i2) {
    }

    @Override
    public void onPagePositionChanged(int i, int i2, float v) {
    }
    public void toGameView(float advance){
        toLayer(0, PubLoadLayer.help_to_game);
    }
    public void ts_play(float dt)
    {
       // Outside the main menu, setGameLoad is called on MyShared before the move to the game
       // view.
       if(!isMain)
       {
           mShared.setGameLoad();
           toGameView(0);
       }
        else
       {
           Director.getInstance().popScene();
       }
    }
    @Override
    public boolean wyKeyDown(KeyEvent event) {
        // Back returns to the main menu through the loading layer; the key still goes on to the
        // base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            toLayer(0, PubLoadLayer.help_to_main);
        }
        return super.wyKeyDown(event);
    }
}
