/*
 * One attribute row made of a name image, a numeric value, a clipped bar that fills in proportion
 * to value over maximum, an up arrow and a floating increase label. setValue clamps the value and
 * redraws both the text and the bar. setTarValue starts an animation that draw advances each frame
 * through cycle, which feeds rising values back into setValue. The constructor's state picks
 * between the home (0) and garage (1) artwork and size.
 */
package com.raldador.race.xui.components;

import a5game.motion.XJumpBy;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.raldador.race.data.ResDefine;

public class CarAttrBar extends XNode {
	
	// 属性值名字路径
	public static String[] attrNamePath = {
			ResDefine.BaseRes.CARPORT_JIASUDU_TEXT,
			ResDefine.BaseRes.CARPORT_DANQISUDU_TEXT,
			ResDefine.BaseRes.CARPORT_ZUIGAOSU_TEXT,
			ResDefine.BaseRes.CARPORT_ZHUANGJIAZHI_TEXT};

	/** 当前属性值*/
	private float attrCurValue;

	/**
	 * Target set by setTarValue; cycle snaps to it when the timer runs out.
	 */
	private int attrTarValue;
	
	private int attrMaxValue;
	
	/** 属性值变化速度**/
	private float v;
	
	/**
	 * Seconds left in the animation, equal to |target| / 300. For example, target 150 gives v =
	 * 300 and time 0.5.
	 */
	private float time;
	
	/** 设置属性值后对其显示增加数值 **/
	XLabelAtlas attr_add_text = null;
	
	/**
	 * Value being animated. setTarValue resets it to 0, so each animation counts up from zero
	 * whatever value was shown before.
	 */
	float tmp_value = 0f;
	
	XSprite jidi_attrText;

	XLabelAtlas jidi_attrValue;

	XSprite jidi_attrBarBG;

	XSprite jidi_attrBar;

	XSprite upArrow;

	
	/**
	 * 构造函数
	 * 
	 * @param resPath
	 *            属性值名字图片
	 * @param state
	 *            0:基地界面 1:车库界面
	 */
	public CarAttrBar(String resPath, int state) {
		super.init();

		jidi_attrText = createSprite(resPath);
		if(state == 1){
			jidi_attrText.setScale(0.9f);
		}
		addChild(jidi_attrText);

		jidi_attrValue = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_SHUXINGZHI_TEXT, "0", 10);
		jidi_attrValue.setAnchorPoint(0, 1);
		jidi_attrValue.setPos(jidi_attrText.getWidth() + 2, (jidi_attrText.getHeight() + jidi_attrValue.getHeight()) * 0.5f - 2);
		addChild(jidi_attrValue);

		// 基地界面
		if (state == 0) {
			jidi_attrBarBG =  createSprite(ResDefine.BaseRes.JIDI_SHUXING2_BG);
			jidi_attrBarBG.setPos(-2, jidi_attrText.getHeight()-5);

			jidi_attrBar = createSprite(ResDefine.BaseRes.JIDI_SHUXING3_BG);
			jidi_attrBar.setPos(jidi_attrBarBG.getPosX(), jidi_attrBarBG.getPosY() + 2);

		}
		// 车库界面
		else {
			jidi_attrBarBG =  createSprite(ResDefine.BaseRes.CARPORT_SHUXING_BG);
			jidi_attrBarBG.setPos(-2, jidi_attrText.getHeight() -2);

			jidi_attrBar = createSprite(ResDefine.BaseRes.CARPORT_LAN_BG);
			jidi_attrBar.setPos(jidi_attrBarBG.getPosX() + 4, jidi_attrBarBG.getPosY() + 4);
		}

		// 设置背景
		addChild(jidi_attrBarBG);
		addChild(jidi_attrBar);

		// 设置可升能的箭头
		upArrow = createSprite(ResDefine.BaseRes.CARPORT_JIANTOU_TEX);
		upArrow.setPos(jidi_attrBarBG.getPosX() + jidi_attrBarBG.getWidth() + upArrow.getWidth() * 0.5f, 0);
		upArrow.setVisible(false);
		addChild(upArrow);

		// 飘动的数字
		attr_add_text = new XLabelAtlas(
				48, ResDefine.BaseRes.CARPORT_SHUZI_BG, ":20", 11);
		attr_add_text.setAnchorPoint(0, 1);
		attr_add_text
				.setPos(jidi_attrValue.getPosX() + jidi_attrValue.getWidth() + attr_add_text.getWidth(), jidi_attrValue.getPosY());
		attr_add_text.setColor(3211008);
		if(state == 1)
			attr_add_text.setScale(0.9f);
		attr_add_text.setVisible(false);
		addChild(attr_add_text);
		

		if(state == 0)
		setContentSize(125, 36);
		else
			setContentSize(260, 36);

	}

	private XSprite createSprite(String path) {
		XSprite img = new XSprite(path);
		img.setAnchorPoint(0f, 0);
		return img;
	}
	
	/**
	 * 改变属性值动画
	 */
	public void cycle(float dt){
		// Each step adds v*dt and passes the result through setValue, which clamps it to 0..max.
		// Once time runs out the exact target is used, so overshoot from the last step never
		// shows.
		if( time > 0 && attrCurValue != attrTarValue){
			time -= dt;
			tmp_value += v*dt;
			if(time<=0)tmp_value=attrTarValue;
			setValue(tmp_value);
			
		}
	}
	
	long timestamp = -1;
	@Override
	public void draw(Canvas canvas, Paint paint) {
		// The first draw uses dt 0, and after that dt is the wall-clock time since the previous
		// draw. The animation therefore advances only while the node is drawn; for example, 16 ms
		// gives dt 0.016 and a step of 4.8 at v 300.
		if(timestamp < 0){
			timestamp = System.currentTimeMillis();
		}
		cycle((System.currentTimeMillis()-timestamp)*0.001f);
		timestamp = System.currentTimeMillis();
		super.draw(canvas, paint);
	}

	@Override
	public void setColor(int c){
		jidi_attrBar.setColor(c);
	}
	public void setMaxValue(int value){
		attrMaxValue = value;
	}

	/**
	 * 设置目标值
	 */
	public void setTarValue(int value) {
		attrTarValue = value;
		tmp_value = 0f;
		// v is +300 or -300 units per second, taking the sign of the target.
		v = 300 * ((float) attrTarValue/Math.abs(attrTarValue));
		time = attrTarValue/v;
	}

	public void setTextScale(float scale){
		jidi_attrText.setScale(scale);
	}
	
	/* 设置提升的数目和显示*/
	public void setUpVisible(int addValue, boolean visible){
		attr_add_text.setString(":"+addValue);
		attr_add_text.setVisible(visible);
	}
	
	/**
	 * 设置属性值
	 */
	public void setValue(float value) {

		attrCurValue = value;

		attrCurValue = Math.max(0, attrCurValue);

		attrCurValue = Math.min(attrCurValue, attrMaxValue);

		jidi_attrValue.setString(((int) attrCurValue) + "");

		// For example, max 288 and value 144 give scale 0.5, so the clip shows the left half of
		// the bar image.
		float scale = ((float) attrCurValue) / attrMaxValue;


		jidi_attrBar.setClipRect(new Rect(0, 0, (int) (scale * jidi_attrBar.getWidth()), jidi_attrBar.getHeight()));
	}

	// 设置可升的箭头
	public void setValueForArrow(boolean visible) {
		if (visible) {
			// 停止之前的箭头动画
			upArrow.stopAllMotions();
			upArrow.setVisible(true);//箭头显示 开始动画
			 attr_add_text.setVisible(false);
			 XMotion motion = new XJumpBy(1.3f, 0, 0, 2, 3);
			 upArrow.runMotion(motion);
			 motion.setDelegate(new XMotionDelegate(){
				 @Override
				 public void onMotionFinish(XMotion arg0, XMotionNode arg1) {
				 upArrow.setVisible(false);//设置箭头不可见
				 } 
			});
		}
	}
}
