/*
 * Builds one achievement card: a background, the explanation text, the award icon and count, a
 * completed mark, a claim button and a progress bar with a current/target label. Three visibility
 * rules drive it. The claim button shows when the achievement is achieved but not yet claimed. The
 * completed mark shows once it is claimed. The progress bar shows until it is achieved. init and
 * fresh both apply these rules. Pressing the button, when achi.getAchi() returns true, posts the
 * refresh notification with the award, plays a sound and reapplies the rules. Ordering is
 * delegated to AchiInfo.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;

public class AchiCell extends XNode 
implements XActionListener, NotifyInterface, Comparable<AchiCell> {
	/**
	 * Read once in the constructor and used only to pick the background, so fresh never changes
	 * the background colour.
	 */
	private boolean b_getted = false;
	AchiInfo achi = null;
	XNode completeness_node = null;
	XSprite completeness_bar = null;
	XLabel label_completeness = null;
	XButton btn_get = null;
	XSprite complete = null;
	
	public AchiCell(AchiInfo achi){
		super();
		// Must be set before init, which reads it.
		b_getted = achi.isAchieved();
		this.achi = achi;
		init();
	}

	@Override
	public void init() {
		super.init();
		
		// 背景
		XSprite bg = null;
		if (b_getted) {
			bg = new XSprite(ResDefine.AchiView.ARCH_RED);
		} else {
			bg = new XSprite(ResDefine.AchiView.ARCH_BLUE);
		}
		bg.setPos(bg.getWidth() * 0.5f, bg.getHeight() * 0.5f);
		addChild(bg);

		// 完成条件说明文字
		XSprite arch_text = new XSprite(ResDefine.AchiView.ARCH_RWMB_TEXT);
		// Children of bg are placed relative to its centre, so offsets of half bg's size reach its
		// edges.
		arch_text.setPos(0, -bg.getHeight() * 0.5f + arch_text.getHeight() - 2);
		bg.addChild(arch_text);
		
		XStringSprite arch_mbtj = new XStringSprite(achi.getExplanation(), Color.WHITE, 22, 168);
		arch_mbtj.setAnchorPoint(0, 0);
		arch_mbtj.setPos(-bg.getWidth() * 0.5f + 28, -bg.getHeight() * 0.5f + 46);
		bg.addChild(arch_mbtj);
		
		// 文字
		XSprite arch_wcjl = new XSprite(ResDefine.AchiView.ARCH_WCJL_TEXT);
		arch_wcjl.setPos(0, - arch_wcjl.getHeight() -   5);
		bg.addChild(arch_wcjl);

		// 奖励物品图片
		XNode award_node = new XNode();
		award_node.init();
		bg.addChild(award_node);
		XSprite item_box = new XSprite(achi.getAward().img_path);
		item_box.setScale(0.9f);
		item_box.setAnchorPoint(0, 0.5f);
		item_box.setPos(0, 0);
		award_node.addChild(item_box);

		// 数字
		XLabelAtlas lb_num = new XLabelAtlas(48,
				ResDefine.SummaryView.SUMMARY_SHUZI_TEXT,
				";" + achi.getAward().getCount(), 13);
		lb_num.setScale(0.8f);
		lb_num.setAnchorPoint(0, 0.5f);
		lb_num.setPos(item_box.getWidth() * 0.9f, 0);
		award_node.addChild(lb_num);

		// Width is the scaled icon plus the number, which the centring at the end depends on.
		award_node.setContentSize(
				(int) (item_box.getWidth() * 0.9f) + lb_num.getWidth(),
				(int) (item_box.getHeight() * 0.9f));
		
		// When the item type is 0 or more, a 10 pixel gap goes before the number and is added to
		// the width too, so centring stays right.
		if (achi.getAward().getItemType() >= 0 ) {

			lb_num.setPosX(lb_num.getPosX() + 10);
			award_node.setContentSize(
					(int) (item_box.getWidth() * 0.9f) + lb_num.getWidth() + 10,
					(int) (item_box.getHeight() * 0.9f));
		}
		// Moving left by half its width centres the icon and number as a group.
		award_node.setPos(- award_node.getWidth() * 0.5f, arch_wcjl.getPosY() + award_node.getHeight() * 0.5f + 28);
		
		// 已完成
		complete = new XSprite(ResDefine.AchiView.ARCH_WANCHENG);
		complete.setPos(0, item_box.getPosY() + item_box.getHeight() * 0.5f + complete.getHeight() * 0.5f + 44);
		bg.addChild(complete);
		complete.setVisible(achi.isGetted());
		
		// 领取按钮
		btn_get = XButton
				.createImgsButton(ResDefine.AchiView.ARCH_LINGQU_BTN);
		btn_get.setPos(-btn_get.getWidth() * 0.5f, bg.getHeight() * 0.5f
				- btn_get.getHeight() - 12);
		btn_get.setActionListener(this);
		bg.addChild(btn_get);
		btn_get.setVisible(achi.isAchieved() && ! achi.isGetted());
		
		completeness_node = new XNode();
		completeness_node.init();
		bg.addChild(completeness_node);
		XSprite jindu1 = new XSprite(ResDefine.AchiView.ARCH_JINDU1);
		jindu1.setPos(0, jindu1.getHeight() * 0.5f);
		completeness_node.addChild(jindu1);
		completeness_bar = new XSprite(ResDefine.AchiView.ARCH_JINDU2);
		completeness_bar.setAnchorPoint(0, 0.5f);
		completeness_bar.setPos(-completeness_bar.getWidth() * 0.5f, 0);
		// Clip width is the bar width times current/target; a 200 pixel bar at 3/10 shows 60
		// pixels.
		completeness_bar.setClipRect(new Rect(0, (int) (-completeness_bar.getHeight() * 0.5f), (int) (completeness_bar.getWidth() * ((float) achi.getCurrent() / achi.getTarget())), (int) (completeness_bar.getHeight() * 0.5f)));
		jindu1.addChild(completeness_bar);

		label_completeness = new XLabel(String.format("%d/%d", achi.getCurrent(), achi.getTarget()), 18, 3);
		label_completeness.setColor(0x486FAD);
		label_completeness.setPos(0, jindu1.getHeight() * 1.5f + 4);
		completeness_node.addChild(label_completeness);
		
		// The node takes the wider of the bar and the label.
		completeness_node.setContentSize(Math.max(jindu1.getTileWidth(), label_completeness.getWidth()), jindu1.getHeight() + label_completeness.getHeight() + 4);
		completeness_node.setPos(0, item_box.getPosY() + item_box.getHeight() * 0.5f + 58);
		completeness_node.setVisible(! achi.isAchieved());
		setContentSize(bg.getWidth(), bg.getHeight());
	}
	
	/**
	 * AchiBox calls this after moving the cell, so the button's touch area follows the new
	 * position.
	 */
	public void setTouch(){
		if(btn_get != null){
			btn_get.setUpTouchRage();
		}
	}

	@Override
	public boolean onNotify(String notifyKey, Message msg) {
		return false;
	}
	
	public int getAchiID(){
		return achi.id;
	}

	/**
	 * Pointers other than 0 are consumed; pointer 0 goes only to the claim button.
	 */
	public boolean handleEvent(XMotionEvent event) {
		if (event.getID() != 0) {
			return true;
		}
		if(btn_get != null){
			return btn_get.handleEvent(event);
		}
		return false;
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		// The post, sound and refresh happen only when getAchi() returns true for a press on this
		// cell's button.
		if (event.getSource() == btn_get && achi.getAchi()) {
			Message msg = new Message();
			// The award rides on msg.obj for listeners; AchiBox's onNotify refreshes without
			// reading it.
			msg.obj = achi.getAward();
			NotificationCenter.sharedNotificationCenter().post(
					ResDefine.AchiView.ACHI_KEY_FRESH, msg);		
			SoundManager.instance().playSound("sound/jiangli.ogg");
			fresh();
		}
	}
	
	public void cycle(){
		if(btn_get != null){
			btn_get.cycle();
		}
	}
	
	/**
	 * Reapplies init's visibility and progress rules from the current achi state; the background
	 * chosen in init is kept.
	 */
	public void fresh(){
		complete.setVisible(achi.isGetted());
		btn_get.setVisible(achi.isAchieved() && ! achi.isGetted());
		completeness_bar.setClipRect(new Rect(0, (int) (-completeness_bar.getHeight() * 0.5f), (int) (completeness_bar.getWidth() * ((float) achi.getCurrent() / achi.getTarget())), (int) (completeness_bar.getHeight() * 0.5f)));
		label_completeness.setString(String.format("%d/%d", achi.getCurrent(), achi.getTarget()));
		completeness_node.setVisible(! achi.isAchieved());
	}

	@Override
	public int compareTo(AchiCell cell) {
		// Order comes from AchiInfo's comparison, the same one AchiBox uses when sorting its list.
		return achi.compareTo(cell.achi);
	}
	
}
