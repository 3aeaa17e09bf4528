/*
 * Builds one chest: a closed box with a pulsing glow, and a hidden open box holding a spinning
 * ring, an opening-light animation and the award image with its count, faded out. setOpen swaps to
 * the open box once, animates the reward into view and grants the award to the player.
 * setGiftPackage, called before setOpen, replaces the award with a gift animation instead. cycle
 * must be called each frame to drive the two animation sprites.
 */
package com.raldador.race.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;

/**
 * 每一个宝箱
 */
public class TreasureBoxCell extends XNode{

	AwardInfo award=null;
	
	
	XSprite box_normal=null;
	XSprite box_open=null;
	XSprite img_award=null;
	
	XSprite guang=null;
	XSprite guang_round=null;
	XSprite black_cover=null;
	
	XAnimationSprite am_gift=null;
	XAnimationSprite am_item_light=null;
	
	public TreasureBoxCell(AwardInfo award){
		this.award=award;
		init();
	}
	
	public void cycle(float dt) {
		if(am_gift!=null)am_gift.cycle(dt);
		if(am_item_light!=null)am_item_light.cycle(dt);
	}
	
	@Override
	public void init() {
		super.init();
		
		XScaleTo sc1=new XScaleTo(0.8f,0.8f);
		XScaleTo sc2=new XScaleTo(0.8f,1f);
		XSequence sc = new XSequence(sc1,sc2);
		XRepeatForever repeat_sc=new XRepeatForever(sc);
		// The glow behind the box pulses its scale between 0.8 and 1 forever.
		guang=new XSprite(ResDefine.SummaryView.SUMMARY_GUANG2_TEX);
		guang.setAnchorPoint(0.5f,1);
		
		guang.setPos(-25,40);
		addChild(guang);
		guang.runMotion(repeat_sc);
		
		box_normal=new XSprite(ResDefine.SummaryView.SUMMARY_BAOXIANG_BTN);
		addChild(box_normal);
		
		black_cover = new XSprite(ResDefine.SummaryView.SUMMARY_DIEHEI_BG);
		
		box_normal.addChild(black_cover);
		black_cover.setVisible(false);
		
		// The open box is built hidden at the same spot; setOpen swaps it in for box_normal.
		box_open=new XSprite(ResDefine.SummaryView.SUMMARY_BAOXIANG2_BTN);
		box_open.setPos(0,0);
		addChild(box_open);
		box_open.setVisible(false);
		
		guang_round=new XSprite(ResDefine.SummaryView.SUMMARY_GUANG4_TEX);
		guang_round.setPos(-33,-75);
		box_open.addChild(guang_round);
		guang_round.setVisible(false);
		
		XRotateBy rotate=new XRotateBy(0.2f,5);
		XRepeatForever repeat_rotate=new XRepeatForever(rotate);
		guang_round.runMotion(repeat_rotate);
		
		am_item_light= new XAnimationSprite(ResDefine.SummaryView.AM_KAIQIBAOXIANG,ResDefine.SummaryView.SUMMARY_BAOXIANG_DONGHUA);
		am_item_light.setPos(-37,-33);
		box_open.addChild(am_item_light);
		
		// Requires a non-null award. Its image starts fully transparent, and setOpen fades it in.
		img_award=new XSprite(award.img_path);
		img_award.setPos(-30, -img_award.getHeight()*0.5f);
		img_award.setAlpha(0);
		box_open.addChild(img_award,99999);
		
		// The count label reads ':' plus the amount, for example ':5'.
		XLabelAtlas shu_label=new XLabelAtlas(48,ResDefine.DailyView.DAILY_SHU_TEXT,":"+award.getCount(),11);
		shu_label.setAnchorPoint(0.5f, 1);
		shu_label.setPos(img_award.getWidth()*0.5f, img_award.getHeight()*0.5f);
		img_award.addChild(shu_label);

		
		setContentSize(270,182);
	}
	
	public void lightHide(){
		guang.setVisible(false);
	}
	
	/**
	 * 礼包
	 */
	public void setGiftPackage(){
		img_award.setVisible(false);
		// Clearing award sends setOpen down the gift branch, so no award is granted. This must
		// come before setOpen, because that branch uses am_gift.
		award=null;
		am_gift=new XAnimationSprite(ResDefine.SummaryView.JIESUANLIBAO,ResDefine.SummaryView.SUMMARY_JINGXI);
		am_gift.setPos(-30,-20);
		am_gift.setAlpha(0);
		box_open.addChild(am_gift,99999);
		am_gift.getAnimationElement().startAnimation(0, true);
	}
	
	
	private boolean b_open=false;
	
	public void setOpen(){
		// box_open visibility is the once-only guard: later calls do nothing, so the award is
		// granted at most once.
		if(!box_open.getVisible()){
			box_normal.setVisible(false);
			box_open.setVisible(true);
			guang_round.setVisible(true);
			am_item_light.getAnimationElement().startAnimation(0, false);
			SoundManager.instance().playSound("sound/jiangli.ogg");
			XFadeTo fade=new XFadeTo(0.3f,1f);
			if(award==null){
				// The gift rises from y -20 to -74 while fading in over 0.3 s.
				XMoveTo mov=new XMoveTo(0.3f,-30,-74);
				am_gift.runMotion(fade);
				am_gift.runMotion(mov);
			}else{
				// The award image rises by half its height, from -h/2 to -h.
				XMoveTo mov=new XMoveTo(0.3f,img_award.getPosX(),img_award.getPosY()-img_award.getHeight()*0.5f);
				img_award.runMotion(fade);
				img_award.runMotion(mov);
				// The reward is handed over when the chest opens, not when the animation ends.
				award.giveItToPlayer();
			}

			b_open=true;
		}
	}
	
}
