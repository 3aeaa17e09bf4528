/*
 * Builds one day's tile for the daily login reward grid from its day index, two state flags and
 * its award. The flags decide what is visible: a collected tile shows bg_huang, bg_hei and
 * getted_text; a collectable tile shows bg_huang and the flag sprite; a tile that is neither shows
 * bg_lan. changeState switches a tile to the collected look after its award is taken.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;

public class DailyItemCell extends XNode{
	
	private int day_num = 0;
	private boolean b_getted = false;
	private boolean b_getting = false;
	private AwardInfo award = null;
	
	XSprite bg_huang  = null;
	XSprite bg_hei = null;
	XSprite getted_text = null;
	XSprite flag = null;
	
	
	
	public DailyItemCell(int day_num, boolean b_getted, boolean b_getting, AwardInfo award){
		this.day_num = day_num;
		this.b_getted = b_getted;
		this.b_getting = b_getting;
		this.award = award;
		init();
	}
	
	/**
	 * Only the collected layers are made visible here; bg_lan and flag keep their current
	 * visibility.
	 */
	public void changeState(){
		bg_huang.setVisible(true);
		bg_hei.setVisible(true);
		getted_text.setVisible(true);
	}
	
	public AwardInfo getAward(){
		return award;
	}
	
	public void init(){
		super.init();
		
		XSprite bg_lan = null;
		XSprite tiaofu = null;
	
		// Index 6 is the last day and gets its own art, chosen by isFirst7Days; it shows no award
		// icon or count.
		if(day_num == 6){
			if(UserData.instance().isFirst7Days()){
				bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG1_BTN);
				bg_lan = new XSprite((ResDefine.DailyView.DAILY_HUANG0_BTN));
			}
			else{
				bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG2_BTN);
				bg_lan = new XSprite((ResDefine.DailyView.DAILY_LAN2_BTN));
			}
			
			bg_hei = new XSprite(ResDefine.DailyView.DAILY_HEI2);
			tiaofu = new XSprite((ResDefine.DailyView.DAILY_TIAOFU2));
		}
		else{
			bg_huang = new XSprite(ResDefine.DailyView.DAILY_HUANG_BTN);
			bg_lan = new XSprite((ResDefine.DailyView.DAILY_LAN_BTN));
			bg_hei = new XSprite(ResDefine.DailyView.DAILY_HEI);
			tiaofu = new XSprite((ResDefine.DailyView.DAILY_TIAOFU1));
		}
		
		
		this.addChild(bg_huang);
		bg_huang.setVisible(b_getting || b_getted);
		
		this.addChild(bg_lan);
		bg_lan.setVisible(!b_getted && !b_getting);
		


		// Places tiaofu inside the -x,-y corner of bg_huang, inset 6 px horizontally and 9 px
		// vertically: its centre x is -W/2 + w/2 + 6.
		tiaofu.setPos(-bg_huang.getWidth()*0.5f + tiaofu.getWidth()*0.5f + 6, -bg_huang.getHeight()*0.5f + tiaofu.getHeight()*0.5f + 9);
		this.addChild(tiaofu);
		
		// day_num indexes DAILY_NT directly, so it must be a valid index into that array.
		XSprite day_num_icon = new XSprite(ResDefine.DailyView.DAILY_NT[day_num]);
		day_num_icon.setPos(-10, -9);
		tiaofu.addChild(day_num_icon);
		
		if(day_num != 6){
			XSprite award_icon = new XSprite(award.img_path);
			
			award_icon.setScale(award.getDailyScale());
			award_icon.setPos(award.getDailyIconX() - 11, tiaofu.getPosY() +award.getDailyIconY());
			this.addChild(award_icon);
			

			// Negative item types show only the count under the icon. Other types show a per-type
			// text sprite from DAILY_ITEM_TEXT followed by ":count", grouped in one node and
			// centred under the icon.
			if(award.getItemType() < 0){
				XLabelAtlas num = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, "" + award.getCount(), 11);
				num.setAnchorPoint(0.5f, 1);
				num.setPos(award_icon.getPosX(), bg_huang.getHeight()*0.5f-17);
				this.addChild(num);
			}
			else{
				
				XNode item = new XNode();
				item.init();
				this.addChild(item);
				
				XSprite act_text = new XSprite(ResDefine.DailyView.DAILY_ITEM_TEXT[award.getItemType()]);			
				act_text.setAnchorPoint(0, 1);
				item.addChild(act_text);
				XLabelAtlas count = new XLabelAtlas(48, ResDefine.DailyView.DAILY_SHU_TEXT, ":" + award.getCount(), 11);
				count.setAnchorPoint(0, 1);
				count.setPos(act_text.getWidth(), -2);
				item.addChild(count);
				int textcount = act_text.getWidth();
				
				item.setContentSize(count.getWidth() + textcount, act_text.getHeight());
				item.setPos(award_icon.getPosX() - item.getWidth()*0.5f, bg_huang.getHeight()*0.5f - 13);
			}
		}
		else{
			tiaofu.setPosY(tiaofu.getPosY() + 4);
			
		}
		

		// bg_hei and getted_text are added after the icon and labels, so they draw over them when
		// the tile is collected.
		this.addChild(bg_hei);
		bg_hei.setVisible(b_getted);
		
		getted_text = new XSprite(ResDefine.DailyView.DAILY_YILINGQU_TEXT);
		this.addChild(getted_text);
		getted_text.setVisible(b_getted);
		
		
		
		// flag sits 22 px in from the +x,-y corner of bg_huang.
		flag = new XSprite(ResDefine.DailyView.DAILY_GOU);
		flag.setPos(bg_huang.getPosX() + bg_huang.getWidth()*0.5f - 22, bg_huang.getPosY() - bg_huang.getHeight()*0.5f + 22);
		this.addChild(flag);
		flag.setVisible(b_getting);
		// The extra 2 and 6 px feed the grid spacing that DailyLoginLayer computes from getWidth
		// and getHeight.
		this.setContentSize(bg_huang.getWidth() + 2, bg_huang.getHeight() + 6);
		
		
		
		
		
	}

}
