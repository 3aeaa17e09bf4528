/*
 * Builds one tappable combat-select tile: createCell runs init, which stacks the tile image, a
 * hidden highlight, an arrow animation and a label with the stored result time for this ID.
 * handleEvent tracks a press on pointer 0, shows the highlight while it is held, and fires the
 * listener only when the finger lifts inside the tile bounds. The owner must call cycle every
 * frame, because that is what advances the arrow animation.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class CombatSelectCell extends XNode {
	/**
	 * Key passed to UserData.getCombatVsResult when the time label is built.
	 */
	private int ID;
	XActionListener listener = null;
	float centerX = 0;
	float centerY = 0;



	/**
	 * Visible only between a down inside the tile and the up or cancel that follows it.
	 */
	XSprite high_light = null;
	

	private XAnimationSprite arrowAm = null;
	

	public static CombatSelectCell createCell(int id, String img_name) {
		CombatSelectCell cell = new CombatSelectCell();
		cell.init(id, img_name);
		return cell;
	}
	
	public void cleanup(){
		Debug.logd("RACE_CYCLE", "selectCell cleanup");
		
		
		super.cleanup();
	}

	/**
	 * Requires init to have run, since arrowAm is only created there.
	 */
	public void cycle(float dt) {
		arrowAm.cycle(dt);
	}

	public int getID() {
		return ID;
	}

	/**
	 * Splits a millisecond total into minutes, seconds and milliseconds; for 125678 this gives
	 * minute 2, second 125 - 120 = 5 and third 125678 - 120000 - 5000 = 678, formatted as "02: 05:
	 * 678".
	 */
	public String getTime() {
		long result_time =  UserData.instance().getCombatVsResult(ID);
		
		int minute = (int)(result_time/60000);
		
		int second = (int)(result_time/1000 - minute*60);
		int third = (int)(result_time - minute *60000 - second*1000);
		
		return String.format("%02d: %02d: %03d", minute, second, third);
	}

	/**
	 * Set on a down inside the tile; an up only counts as a click when this is set, so a press
	 * that started elsewhere never fires the listener.
	 */
	boolean touch_begin = false;

	public boolean handleEvent(XMotionEvent e) {
		// only the first pointer is handled
		if (e.getID() != 0) {
			return false;
		}
		switch (e.getAction()) {
		case 0: // down
			if (inRange(e.getX(), e.getY())) {
				touch_begin = true;
				if (high_light != null) {
					high_light.setVisible(true);
				}
				return true;
			}
			break;
		case 1: // up
			if (touch_begin) {
				if (inRange(e.getX(), e.getY())) {
					if (listener != null) {
						SoundManager.instance().playSound("sound/button.ogg");
						listener.actionPerformed(new XActionEvent(this));
					}
				}
			} else {
				return false;
			}
			// falls through to reset the highlight
		case 3: // cancel
			if (touch_begin) {
				if (high_light != null) {
					high_light.setVisible(false);
				}
				touch_begin = false;
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * The anchor is the centre, so the hit rectangle starts half a width to the left of the
	 * position and half a height above it.
	 */
	public boolean inRange(float x, float y) {
		return XTool.isPointInRect(x, y, getPosX() - getWidth() * 0.5f,
				getPosY() - getHeight() * 0.5f, getWidth(), getHeight());
	}

	public void init(int id, String img_name) {

		super.init();
		XSprite img = new XSprite("image/combat_select/" + img_name);
		this.addChild(img, 0);

		this.ID = id;
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();

		high_light = new XSprite(
				"image/combat_select/select_guankaxuanzhong_bg.png");
		high_light.setPos(-6, 6);
		high_light.setVisible(false);
		this.addChild(high_light, 0);

		this.setContentSize(img.getWidth(), img.getHeight());
		this.setAnchorPoint(0.5f, 0.5f);
		AnimationFile af = new AnimationFile();
		af.load("image/combat_select/zhengbasai.am");
		Bitmap[] bt = new Bitmap[1];
		bt[0] = XTextureCache.getInstance().getBitmap("image/combat_select/zhengbasai.png");
		arrowAm = new XAnimationSprite(af, bt);
		arrowAm.setPos(130, -13);
		
		
		
		this.addChild(arrowAm, 5);
		

		// A bare child node whose only job is to run the two-second delay; when the delay ends,
		// the arrow's animation 1 starts looping.
		XNode times = new XNode();
		
		times.init();
		
		this.addChild(times);
		
		
		XDelayTime dt = new XDelayTime(2);
		
		dt.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode obj) {
				arrowAm.getAnimationElement().startAnimation(1, true);
			}
		});
		
		
		times.runMotion(dt);
		
		// The time text is read only once here, so a later change to the stored result is not
		// shown until a new cell is made.
		XLabelAtlas atlas = new XLabelAtlas(48, "image/combat_select/record_text.png", getTime(), 11);
		atlas.setScale(0.7f);
		atlas.setPos(-58, 26);
		
		this.addChild(atlas, 5);
		
		
	}

	public void setListener(XActionListener listener) {
		this.listener = listener;
	}

	public void setPos(float x, float y) {
		super.setPos(x, y);

	}

	public String toString() {
		return "SelectCombatelectCell ";
	}
}
