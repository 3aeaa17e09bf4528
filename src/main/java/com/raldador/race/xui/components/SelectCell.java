/*
 * Builds one level tile and turns presses on it into an action carrying the level's stage number.
 * createCell calls init, which stacks the background, a lock overlay for negative star counts, a
 * title strip with the two-digit stage number, highlight sprites and, for unlocked levels not of
 * type 5, a row of three star slots; type-5 levels with three stars get a ticket label that fresh
 * rewrites. handleEvent follows one press from down to up or cancel, and inRange tests points
 * against the tile's centered rectangle.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XRepeatForever;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;

public class SelectCell extends XNode{

	
	XActionListener listener = null;
	XSprite hight_light = null;
	/**
	 * Stage number passed to XActionEvent on a release inside the tile; SelectBar supplies the
	 * level index plus one.
	 */
	private int stage = -1;
	XLabel label=null;
	XLabelAtlas label_atlas=null;
	/**
	 * True between a press inside the tile and its release or cancel; only then are move, up and
	 * cancel events consumed.
	 */
	boolean touch_begin = false;

	public SelectCell() {

	}

	public static SelectCell createCell(int type,
			int stage, int star,String bgName) {
		SelectCell cell = new SelectCell();		
		cell.init(type, stage, star,bgName);

		return cell;
	}

	public void cleanup() {
		Debug.logd("RACE_CYCLE", "selectCell cleanup");
		super.cleanup();
	}
	
	public void fresh(){
		if(label!=null)
			label.setString("剩余门票："+UserData.instance().getCountValue(ResDefine.STORE.GOLD_MODE_TICKET));
	}

	/**
	 * 触摸事件处理
	 * 
	 * @param event
	 * @return false
	 *         该事件没有被处理，向下传递(ViewManager 将继续交给下一个View处理) true 处理了该时间，不再想下传递
	 */
	public boolean handleEvent(XMotionEvent event) {
		// ID 0: 触摸事件
		if (event.getID() != 0)
			return false;

		switch (event.getAction()) {
		case 0:// 按下
			if (inRange(event.getX(), event.getY())) {
				touch_begin = true;
				if (hight_light != null) {
					hight_light.setVisible(true);
				}
				return true;
			}
			break;
		case 1:// 抬起
			if (touch_begin) {
				if (inRange(event.getX(), event.getY())) {
					SoundManager.click();
					if(listener!=null){
						// Fires only when released inside the tile; releasing outside just clears
						// the highlight.
						listener.actionPerformed(new XActionEvent(this,
								stage));
					}
				}
				if (hight_light != null)
					hight_light.setVisible(false);
				touch_begin=false;
				return true;
			}
			break;
		case 3:// 取消
			if (touch_begin) {
				if (hight_light != null)
					hight_light.setVisible(false);
				touch_begin=false;
				return true;
			}
			break;
		case 2:// 移动
			if(touch_begin){
				if(hight_light!=null){
					// While dragging, the press highlight follows whether the finger is still
					// inside.
					hight_light.setVisible(inRange(event.getX(), event.getY()));
				}
				return true;
			}
			break;
		}

		return false;
	}

	public boolean inRange(float x, float y) {
		// Rectangle centered on the position, matching the 0.5 anchor set in init: a 200 x 300
		// tile at (400, 240) spans x 300 to 500 and y 90 to 390.
		return XTool.isPointInRect(x, y, getPosX() - getWidth() * 0.5f, getPosY()
				- getHeight() * 0.5f, getWidth(), getHeight());
	}

	/**
	 * 初始化,主要是载入图片资源
	 */
	public void init(int type, int stage, int star,String bgName) {
		super.init();
		this.stage = stage;

		XSprite ground = new XSprite(ResDefine.SelectView.SELECT_PATH+bgName);
		this.addChild(ground);

		if (star < 0) {
			XSprite forbidden = new XSprite(ResDefine.SelectView.SELECT_SUO2_BG);
			this.addChild(forbidden);
		}else{
			if(type == 5 && star==3 ){// 金币模式关卡
				label=new XLabel("剩余门票数", 30, 3);
				label.setPos(-28, ground.getHeight()*0.5f-18-15);
				addChild(label);
				label_atlas= new XLabelAtlas(48,ResDefine.BaseRes.JIDI_JINBI2_TEXT,""+UserData.instance().getGold(),10);
				fresh();
			}
		}

		// Title style: 2 for locked, 0 for three stars, 1 for unlocked but unfinished; index 1
		// also gets the pulsing highlight.
		int high_index=0;
		if(star<0)
			high_index=2;
		else if(star>=3)
			high_index=0;
		else
			high_index=1;
		XSprite level_title = new XSprite(ResDefine.SelectView.SELECT_TITLE_BGS[high_index]);
		level_title.setAnchorPoint(0.5f, 0);// 贴边对齐
		level_title.setPos(14, -ground.getHeight()*0.5f);
		this.addChild(level_title);

		XSprite stage_title = new XSprite(ResDefine.SelectView.SELECT_STAGE_TEXT);
		stage_title.setAnchorPoint(0, 0.5f);
		stage_title.setPos(-75, level_title.getHeight()*0.5f);
		level_title.addChild(stage_title);
		
		XLabelAtlas num_label=new XLabelAtlas(
				48,ResDefine.SelectView.SELECT_STAGE2_TEXT,String.format("%02d", stage),10);
		num_label.setAnchorPoint(0, 0.5f);
		num_label.setPos(stage_title.getPosX()+stage_title.getWidth(), stage_title.getPosY());
		level_title.addChild(num_label);

		if(high_index==1){
			XSprite high_light = new XSprite(ResDefine.SelectView.SELECT_XUANGUAN_BG);
			high_light.setPos(4, -1);
			
			// Fades out and back in over 0.4 s each, forever.
			high_light.runMotion(new XRepeatForever(new XSequence(new XFiniteTimeMotion[]{
				new XFadeTo(0.4f, 0.0f),
				new XFadeTo(0.4f, 1.0f)
	        })));
			
			this.addChild(high_light);
		}
			
		hight_light = new XSprite(ResDefine.SelectView.SELECT_XUANGUAN2_BG);
		hight_light.setPos(4,-1);
		hight_light.setVisible(false);
		this.addChild(hight_light);
		
		if (high_index!=2 && type != 5)// 该关卡已解锁
		{
			for (int i = 2; i >= 0; i--) {
				// Slots shrink by 0.75 per step from right to left: i = 2, 1, 0 give scales 1,
				// 0.75 and 0.5625, x 97, 52 and 25, and y 138, 149.25 and 156. A filled star is
				// drawn over each slot whose index is below the star count.
				float scale = (float)Math.pow(0.75f, 2-i);
				float off_x = i * 36*scale+25;
				float off_y = 156 - i * 9*scale;

				XSprite star_bg = new XSprite(ResDefine.SelectView.SELECT_XING_BG);
				star_bg.setPos(off_x, off_y);
				star_bg.setScale(scale);
				this.addChild(star_bg);
				
				if (i < star) {
					XSprite star2_bg = new XSprite(ResDefine.SelectView.SELECT_XING2_BG);
					star2_bg.setPos(off_x, off_y);
					star2_bg.setScale(scale);
					this.addChild(star2_bg);
				}

			}
		}
		
		// Hit size is the background minus 22 px in width; the centered anchor is what inRange
		// relies on.
		setContentSize(ground.getWidth()-22, ground.getHeight());
		setAnchorPoint(0.5f, 0.5f);
	}

	/**
	 * 设置事件监听
	 * 
	 * @param listener
	 */
	public void setListener(XActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void setPos(float x,float y){
		super.setPos(x, y);
	}

	@Override
	public String toString(){
		return "SelectCell ";
	}
	
}
