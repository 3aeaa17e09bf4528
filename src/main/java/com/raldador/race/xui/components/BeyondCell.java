/*
 * Draws one user's rank card: avatar, name, rank in atlas digits and reputation, on one of two
 * backgrounds chosen by the player flag. rankAnimation starts a countdown. While it runs, each
 * cycle call shows a random number with the same digit count as the real rank, and the last tick
 * shows the real rank. cycle must be called every frame for this to happen.
 */
package com.raldador.race.xui.components;

import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.Utils;

public class BeyondCell extends XNode{
	
	private UserInfo user = null;
	private boolean b_player = false;
	
	XLabelAtlas rank = null;
	
	private int min;
	private int max;
	private float time;
	
	public BeyondCell(UserInfo user, boolean player){
		this.user = user;
		this.b_player = player;
		
		init();
	}
	
	public void cycle(float xf){
		// Once time reaches zero or below, the label is set to the real rank and later calls
		// change nothing.
		if(time>0){
			time-=xf;
			int i = Utils.randomInRange(min, max);
			if(time<=0){
				i = user.getRank();
			}
			rank.setString(""+i);
		}
	}
	
	public void init(){
		super.init();
		
		XSprite bg_1 = new XSprite(ResDefine.RankView.RANK_TX0_BG);
		bg_1.setPos(bg_1.getWidth()*0.5f, bg_1.getHeight()*0.5f);
		this.addChild(bg_1);
		
		XSprite head = new XSprite(ResDefine.RankView.RANK_TX[user.getAvatar()]);
		
		bg_1.addChild(head);
		
		XSprite bg_2;
		if(b_player==true){
			bg_2 = new XSprite(ResDefine.BeyondView.BEYOND_LV_BG);
		}else{
			bg_2 = new XSprite(ResDefine.BeyondView.BEYOND_ZI_BG);
		}
		bg_2.setAnchorPoint(0, 1);
		bg_2.setPos(bg_1.getPosX()-bg_1.getWidth()*0.5f, bg_1.getPosY()+bg_1.getHeight()*0.5f+34);
		this.addChild(bg_2);
		
		XLabel name = new XLabel(""+user.getUserName(), 20, 3);
		name.setPos(bg_1.getPosX(), -name.getHeight()*0.5f-13);
		bg_2.addChild(name);
		
		rank = new XLabelAtlas(48,ResDefine.BeyondView.BEYOND_PAIMING,""+user.getRank(),10);
		rank.setAnchorPoint(0, 0.5f);
		rank.setPos(bg_1.getWidth()+116, -bg_2.getHeight()+rank.getHeight()*1.5f -4);
		bg_2.addChild(rank);
		
		int repu = user.getReputation();
		
		// The reputation text uses the rank atlas height as its size, so the two lines match.
		XLabel reputation = new XLabel(""+repu,rank.getHeight(),4);
		reputation.setPos(rank.getPosX(), rank.getPosY()+rank.getHeight()*1.5f+reputation.getHeight()*0.5f + 8);
		bg_2.addChild(reputation);

		// The content size is fixed rather than taken from the children.
		this.setContentSize(532, 189);
	}
	
	public void rankAnimation(float sec){
		time = sec;
		// For rank 347 the string has 3 digits, so min is 100 and max is 999. A rank of 5 gives 1
		// to 9.
		min = (int) Math.pow(10, (""+user.getRank()).length()-1);
		max = (min*10)-1;
	}
}
