/*
 * A panel that slides in a background sprite and a group showing a count. init builds the children
 * once; setFlyNum sets the number, plays a sound and starts showTime only when the panel is not
 * already shown. childInit resets positions and alpha before every show, and stopShowTime clears
 * isShow at once and calls setVisible(false) after 0.5 s.
 */
package com.raldador.race.componements;

import a5game.common.XPoint;

import android.os.Message;
import android.util.SparseArray;

import com.raldador.jpct.action2d.Action2dCallback;
import com.raldador.jpct.action2d.Action2dDelay;
import com.raldador.jpct.action2d.Action2dEaseOut;
import com.raldador.jpct.action2d.Action2dMoveTo;
import com.raldador.jpct.action2d.Action2dSequence;
import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class FlyRotateTips extends SAnimPanel {
	private Texture tex = null;
	private SAnimLabel fly_count = null;
	private SAnimPanel fly_tips =null;
	private SAnimSprite fly_bg = null;
	private boolean isShow = false;
	public FlyRotateTips() {
		super(0, 0);
		tex = TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_UI);
		init();
	}
	public void childInit() {
		fly_bg.setPos(900, 120);
		fly_bg.setAlpha(255);
		fly_tips.setPos(954, 120);
		fly_tips.setAlpha(255);
	}
	public void init() {
		fly_bg = new SAnimSprite("game_turn_bg.png",ResDefine.GameTexRes.RACE_UI);
		addChild(fly_bg);
		fly_bg.additiveEnable();
		fly_tips = new SAnimPanel(954,160);
		addChild(fly_tips);
		SAnimSprite word = new SAnimSprite("game__perfect_word04.png", ResDefine.GameTexRes.RACE_UI);
		word.setPos(-word.getSrcWidth() / 2 - 20, 0);
		fly_tips.addChild(word);
		
		// digit glyphs keyed by character code
		SparseArray<BlitData> cfg = new SparseArray<BlitData>(); 
		
		for(int i = 0; i < 10; i++) {
			BlitData mBlitData = BlitDataCache.get("game_turn_" + i + ".png");
			mBlitData.xadvance = 30;
			cfg.append('0' + i, mBlitData);
		}
		
		fly_count = new SAnimLabel("1", 80,-5 , 201, tex,
				cfg,100);
		
		fly_tips.addChild(fly_count);
		
		childInit();
	}
	public void setFlyNum(int num) {
		fly_count.setText("" + num);
		SoundManager.instance().playSound("sound/game_item_item.ogg");
		if(!isShow)
		showTime();
	}
	public void showTime() {
		isShow = true;
		childInit();
		setVisible(true);
		// With a background 200 wide, it eases from x 900 to 680 over 1.5 s, then drifts to 720
		// over 0.5 s.
		Action2dSequence seque = Action2dSequence.create(
				Action2dEaseOut.create_2(
						Action2dMoveTo.create(new XPoint(900f, fly_bg.getPosY()), new XPoint(900-fly_bg.getSrcWidth()-20, fly_bg.getPosY()), 1.5f),2
				),
				Action2dMoveTo.create(new XPoint(900-fly_bg.getSrcWidth()-20, fly_bg.getPosY()), new XPoint(900-fly_bg.getSrcWidth()+20, fly_bg.getPosY()), 0.5f)
		);
		fly_bg.runAction(seque);
		
		// The tips group follows the same path, offset to sit centered on the background.
		Action2dSequence seque2 = Action2dSequence.create(
				Action2dEaseOut.create_2(
						Action2dMoveTo.create(new XPoint(1000f, fly_tips.getPosY()), new XPoint(900 - fly_bg.getSrcWidth()/2 -20, fly_tips.getPosY()), 1.5f),2
				),
				Action2dMoveTo.create(new XPoint(900 - fly_bg.getSrcWidth()/2 -20, fly_tips.getPosY()), new XPoint(900 - fly_bg.getSrcWidth()/2 +20, fly_tips.getPosY()), 0.5f)
		);
		fly_tips.runAction(seque2);
		Debug.loge("RACE_TIPS", "SHOWTIME");
	}
	
	public void stopShowTime() {
		Action2dSequence seque = Action2dSequence.create(
				Action2dDelay.create(0.5f),
				Action2dCallback.create(
						new Action2dCallback.Callback() {
							
							@Override
							public void action(Message callback_value) {
								setVisible(false);
							}
						},null)
		);
		fly_tips.runAction(seque);
		
		// Cleared before the delayed hide, so a setFlyNum within those 0.5 s already restarts
		// showTime.
		isShow = false;
	}
}
