/*
 * Lays out a row of TreasureBoxCell chests, one per award, or three when no list is given. Each
 * chest has an invisible button whose command is the chest index, and the listener receives that
 * index on tap. setGiftPackage, setOpen and setTouchUnable act on chests by the same index. The
 * owner must forward handleEvent and cycle for taps and animations to work.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XNode;

import com.raldador.race.data.AwardInfo;

import java.util.Vector;

/**
 * 获得的奖励宝箱
 */
public class TreasureBox extends XNode{
	
	int count;
	
	AwardInfo[] award_list=null;
	
	Vector<TreasureBoxCell> treasure_list=new Vector<TreasureBoxCell>();
	
	XButtonGroup buttons=new XButtonGroup();
	
	XActionListener listener=null;
	
	public TreasureBox(AwardInfo[] award_list,XActionListener listener){
		this.award_list=award_list;
		this.listener=listener;
		init();
	}
	
	public void cycle(float dt) {
		if(treasure_list!=null)
		for(TreasureBoxCell item:treasure_list){
			item.cycle(dt);
		}
	}
	
	public boolean handleEvent(XMotionEvent event) {
		boolean flag=false;
		if(buttons!=null)
			flag=buttons.handleEvent(event);
		return flag;
	}
	
	@Override
	public void init() {
		super.init();
		int count = 0;
		if(award_list==null){
			count=3;
			for(int i=0;i<count;i++){
				TreasureBoxCell item=new TreasureBoxCell(null);
				item.setPos((i-1)*(item.getWidth()-43), 0);
				treasure_list.add(item);
				addChild(item);
				
				// Invisible hit area the size of the cell, placed at (-w/2-21, -h/2-27) inside it.
				XButton btn=XButton.createNoImgButton((int)(-item.getWidth()*0.5f-21), (int)(-item.getHeight()*0.5f-27), item.getWidth(), item.getHeight());
				btn.setActionListener(listener);
				btn.setCommand(i);
				buttons.addButton(btn);
				item.addChild(btn);
			}
		}else{
			count = award_list.length;
			for(int i=0;i<count;i++){
				TreasureBoxCell item=new TreasureBoxCell(award_list[i]);
				// Centres the row on index (int)(count/2 - 0.5). Three chests get offsets -1, 0,
				// 1; two get 0, 1. Chests are spaced 43 px less than a cell width.
				item.setPos((i-(int)(count*0.5f-0.5f))*(item.getWidth()-43), 0);
				treasure_list.add(item);
				addChild(item);
				
				XButton btn=XButton.createNoImgButton((int)(-item.getWidth()*0.5f-21), (int)(-item.getHeight()*0.5f-27), item.getWidth(), item.getHeight());
				btn.setActionListener(listener);
				btn.setCommand(i);
				buttons.addButton(btn);
				item.addChild(btn);
			}
		}
		// The width assumes three chests at the row spacing.
		setContentSize((treasure_list.get(0).getWidth()-43)*3, treasure_list.get(0).getHeight());
	}


	/**
	 * 礼包
	 * @param cmd
	 */
	public void setGiftPackage(int cmd){
		TreasureBoxCell item=treasure_list.get(cmd);
		item.setGiftPackage();
	}
	
	public void setOpen(int cmd){
		TreasureBoxCell item=treasure_list.get(cmd);
		item.setOpen();
		// A zero touch range keeps an opened chest from being tapped again. After that, the glows
		// on the first three chests are hidden.
		buttons.getButtonAtIdx(cmd).setTouchRangeScale(0.0f);
		for(int i=0;i<3;i++){
			TreasureBoxCell open_item=treasure_list.get(i);
			open_item.lightHide();
		}
	}
	
	
	/*
	 * 设置触控不可用
	 */
	public void setTouchUnable(){
		for(int i=0;i<buttons.getButtonCount();i++){
			XButton btn = buttons.getButtonAtIdx(i);
			btn.setVisible(false);
		}
	}
	
}
