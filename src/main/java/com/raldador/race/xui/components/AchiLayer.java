/*
 * Shows an achievement panel over a dimmed screen and blocks input to whatever lies beneath it.
 * init registers for the refresh notification and counts achieved entries in the shared user-data
 * list. It then builds the panel with a close button, a progress label, an AchiBox and a hidden
 * CongratulationDialog, and slides the panel in with a small bounce. cycle and handleEvent pass
 * frames and touches on to the close button and the box. A refresh notification shows the dialog
 * and calls the listener. Pressing close slides the panel out, calls the listener with null and
 * removes the layer. cleanup must run to unregister the notification.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;

public class AchiLayer extends ComponentBase implements XActionListener,
		NotifyInterface{
	
	XNode bg = null;
	XButton btn_close = null;
	
	ArrayList<AchiInfo> achi_list = new ArrayList<AchiInfo>();
	
	private int i_achi_getted_count = 0;
	
	XLabel label_schedule = null;
	AchiBox achi_box = null;
	
	XActionListener listener = null;
	
	CongratulationDialog congr_dialog = null;
	
	public AchiLayer(XActionListener xl){
		listener = xl;
		init();
	}
	
	@Override
	public void actionPerformed(XActionEvent xe) {
		if(xe.getSource()==btn_close){
			// Clearing the reference makes cycle and handleEvent skip the button, so it cannot
			// fire a second close while the exit animation runs.
			btn_close = null;
			XMoveTo move_to_2 = new XMoveTo(0.2f,ScreenManager.sharedScreenManager().getCenterX(),ScreenManager.sharedScreenManager().getCenterY()+50);
			// The panel first dips 50 below center for 0.2s, then moves for 0.3s to a y of minus
			// half its height, which takes it off the top edge.
			XMoveTo move_to = new XMoveTo(0.3f,ScreenManager.sharedScreenManager().getCenterX(),-bg.getHeight()*0.5f);
			XSequence seq = new XSequence(move_to_2,move_to);
			seq.setDelegate(new XMotionDelegate(){
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode aim){
					// The listener gets a null event both here and in onNotify, so it cannot tell
					// a close from a refresh by the event.
					listener.actionPerformed(null);
					removeFromParent();
				}
			});
			bg.runMotion(seq);
		}
	}

	@Override
	public void cleanup() {
		super.cleanup();
		NotificationCenter.sharedNotificationCenter().unRegNotify(
				ResDefine.AchiView.ACHI_KEY_FRESH, this);
	}
	
	@Override
	public void cycle(float xf) {
		super.cycle(xf);
		if (btn_close != null){
			btn_close.cycle();
		}
		if(achi_box!=null){
			achi_box.cycle(xf);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent xme) {
		// Every path returns true, so touches never reach layers under this one, even when no
		// child handled them.
		if (xme.getID() == 0) {
			if (super.handleEvent(xme)) {
				return true;
			}
			if (btn_close != null && btn_close.handleEvent(xme)) {
				return true;
			}
			// 抬起时关闭恭喜对话框
			if(xme.getAction()==1 && congr_dialog.getVisible()){
				congr_dialog.setVisible(false);
			}
			
			if(achi_box!=null){
				achi_box.handleEvent(xme);
			}
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		
		NotificationCenter.sharedNotificationCenter().regNotify(
				ResDefine.AchiView.ACHI_KEY_FRESH, this);

		float width = ScreenManager.sharedScreenManager().getCenterX();
		float height = ScreenManager.sharedScreenManager().getCenterY();
		
		// This is the same list object that UserData holds, so the box and the counts reflect its
		// live contents.
		achi_list = UserData.instance().achi_lists;
		
		// With 3 of 10 entries achieved, the count is 3 and the label reads 3/10.
		for(AchiInfo ai:achi_list){
			if(ai.isAchieved()){
				i_achi_getted_count++;
			}
		}
		
		XColorRect bg_color = new XColorRect(0, 0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xFF000000);
		addChild(bg_color);
		bg_color.setAlpha(0.75f);
		
		bg = new XNode();
		bg.init();
		bg.setPos(width, height);
		bg.setContentSize(698, 402);
		addChild(bg);

		// The panel starts above the screen and is moved down to the center by the motion at the
		// end of init.
		bg.setPosY(-bg.getHeight());
	
		XSprite bg_left = new XSprite(ResDefine.AchiView.ARCH_BG);
		bg_left.setPos(-bg_left.getWidth() * 0.5f, 0);
		bg.addChild(bg_left);

		XSprite bg_right = new XSprite(ResDefine.AchiView.ARCH_BG);
		// The right half reuses the left image mirrored by a negative x scale, giving a symmetric
		// background from one texture.
		bg_right.setScaleX(-1.0f);
		bg_right.setPos(bg_right.getWidth() * 0.5f, 0);
		bg.addChild(bg_right);
		
		XSprite arch_bt = new XSprite(ResDefine.AchiView.ARCH_BIAOTI_TEXT);
		arch_bt.setAnchorPoint(0.5f, 0f);
		arch_bt.setPos(0,-bg.getHeight()*0.5f+arch_bt.getHeight()*0.5f - 16);
		bg.addChild(arch_bt);

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos(bg.getWidth() * 0.5f - btn_close.getWidth() * 1.8f,
				-bg.getHeight() * 0.5f + btn_close.getHeight() - 2);
		// This enlarged touch area applies until the entry motion finishes, when it is replaced by
		// the button's own bounds.
		btn_close.setTouchRangeScale(2.0f);
		bg.addChild(btn_close);
		
		label_schedule = new XLabel(String.format("完成度：%d/%d",i_achi_getted_count,achi_list.size()),22,8);
		label_schedule.setPos(bg.getWidth() * 0.5f - 22,bg.getHeight() * 0.5f - label_schedule.getHeight());
		bg.addChild(label_schedule);
		
		achi_box = new AchiBox(achi_list);
		achi_box.setPos(-achi_box.getWidth() * 0.5f, -achi_box.getHeight() * 0.5f + 2);
		bg.addChild(achi_box);
	
		// The dialog is built with the first achievement's award; onNotify later shows whichever
		// award the notification carries.
		congr_dialog = new CongratulationDialog(achi_list.get(0).getAward());
		bg.addChild(congr_dialog);
		congr_dialog.setVisible(false);
		
		// The panel overshoots 50 below center in 0.3s, then settles back to center in 0.2s.
		XMoveTo move_to_2 = new XMoveTo(0.3f,width,height+50);// 上升高度
		final XMoveTo move_to = new XMoveTo(0.2f,width,height);// 上升的高度再回落下来
		
		XSequence seq = new XSequence(move_to_2,move_to);
		seq.setDelegate(new XMotionDelegate(){
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode aim){
				btn_close.setTouchRange(0, 0, btn_close.getWidth(), btn_close.getHeight());
				// The box is refreshed only once the panel has arrived.
				achi_box.fresh();
			}
		});
		bg.runMotion(seq);
	}

	@Override
	public boolean onNotify(String key, Message msg) {
		congr_dialog.setVisible(true);
		// The notification's message object must be an AwardInfo, or this cast throws.
		congr_dialog.show((AwardInfo)msg.obj, 0.8f);
		if(listener!=null){
			listener.actionPerformed(null);
		}
		return false;
	}
	
}
