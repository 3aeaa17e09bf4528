/*
 * Shows one story line in a colour-coded box and reveals it one character every 0.05 s through
 * cycle. When the whole text is shown, it calls the completion delegate and shows the animated
 * continue marker.
 */
package com.raldador.race.xui.components;

import a5game.motion.XAnimationSprite;
import a5game.motion.XMotionDelegate;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;

public class StoryDialog extends XNode {

	private String conversation = null;//对话
	private int color_id = 0;//颜色
	private float time = 0;//时间
	private StoryInfo page = null;
	XSprite bg = null;//对话框背景	
	XStringSprite label_conversation = null;//对话
	XMotionDelegate fun_c = null;//完成

	XMotionDelegate fun_hide = null;
	XAnimationSprite am_continue = null;//继续
	
	private boolean continueVisible = true;	
	public static int NORMAL_DISPLAY = 0;
	public static int LEFT_DISPLAY = 1;
	public static int RIGHT_DISPLAY = 2;
	public static int LEFT_HIDE = 3;
	public static int RIGHT_HIDE = 4;
	
	public StoryDialog(StoryInfo f , boolean bleft, 
			XMotionDelegate fun_c ) {
		super();
		// Fields are set before init because init indexes CONVERSATION_BOX by color_id.
		this.conversation = f.str_conversation;
		this.color_id = f.color_id;
		this.page = f;
		this.fun_c = fun_c;		
		init();		
	}
	/**
	 * Count of characters to show at the next reveal; it runs from 0 up to the text length
	 * inclusive, so the full text appears before the finish call.
	 */
	int i_length = 0;
	public void cycle(float delta) {
		if(time>0){
			time -= delta;
			if(time<=0){
				// Example: for "Hi", successive ticks show "", "H" and "Hi", and the next tick
				// calls fun_c; time is then left at or below zero, so the call happens once.
				if(i_length<=conversation.length()){					
					label_conversation.setContents(conversation.substring(0, i_length));
					i_length ++;
					time = 0.05f;
				}else{
					fun_c.onMotionFinish(null, this);
					am_continue.setVisible(continueVisible);
				}
			}
		}
		if(am_continue != null){
			// The continue animation is advanced every frame, even while it is hidden.
			am_continue.cycle(delta);
		}
	}

	
	@Override
	public void init() {
		super.init();
		bg = new XSprite(ResDefine.StoryView.CONVERSATION_BOX[color_id]);
		bg.setAnchorPoint(0.5f, 1);
		addChild(bg);
		label_conversation = new XStringSprite("",0xFFFFFFFF,20,bg.getWidth()-108);
		label_conversation.setPos(- bg.getWidth()*0.5f + 76,-bg.getHeight()+56);
		bg.addChild(label_conversation);		
		am_continue = new XAnimationSprite(ResDefine.StoryView.JIXU, 
				ResDefine.StoryView.STORY_JIXU);
		am_continue.setPos(bg.getWidth()*0.5f-113, -17);
		bg.addChild(am_continue);
		am_continue.getAnimationElement().startAnimation(0, true);
		am_continue.setVisible(false);		
		time = 0.05f;
	}

	public void setContinueVisible(boolean visible){
		this.continueVisible = visible;
	}
	@Override
	public void stopAllMotions() {
		// Skips the typing: zeroing time stops the countdown and the full text appears at once,
		// without calling fun_c.
		time = 0;
		label_conversation.setContents(conversation);//显示全文
		am_continue.setVisible(continueVisible);
	}
	
}
