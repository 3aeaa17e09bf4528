/*
 * A shield effect under an always‑visible dummy parent that holds a billboarded shield quad and a
 * set of burst models. The shield's shown state lives in its own flag, which getVisibility
 * reports. update either plays the burst hide animation, cycling frame textures, or pulses the
 * parent's scale between 0.9 and 1.1.
 */
package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class Shield3D extends Object3D{
	private static final long serialVersionUID = 1L;

	final String[] texs = {ResDefine.GameModel.EFFECT_SHIELD,ResDefine.GameModel.BOME5_1,ResDefine.GameModel.BOME5_2,ResDefine.GameModel.BOME5_3,ResDefine.GameModel.BOME5_4};
	
	Object3D[] objs = null;
	
	final String[] frame_keys = {ResDefine.GameModel.BOME5_1,ResDefine.GameModel.BOME5_2,ResDefine.GameModel.BOME5_3,ResDefine.GameModel.BOME5_4};
	
	Object3D[] kousan = null;
	
	Matrix flow = new Matrix();
	float speed = 2;
	/**
	 * state is the change in scale per second. It starts growing at speed.
	 */
	float state = speed;
	float delay_time = 0;		// 盾的第一次入场动画延迟
	
	/**
	 * A positive value is the hide time still left, and −1 means no hide animation is running.
	 */
	float hide_animation = -1;		// 盾消失动画时长
	float index = 0;
	
	boolean visiable = false;
	
	public Shield3D(){
		super(Object3D.createDummyObj());
		
		for(String s : texs){
			TextureCache3D.addTexture(s);
		}
		
		PlaneAnimEffect shield = new PlaneAnimEffect(1, 1, 0, 0, 0);
		shield.setSingleTexture(texs[0]);
		shield.build();
		shield.setCulling(false);
		shield.setBillboarding(true);
		shield.setTransparencyMode(TRANSPARENCY_MODE_ADD);
		addChild(shield);
		
		objs = new Object3D[]{shield};
		
		kousan = XTool.LoadObjs(ResDefine.GameModel.KUOSAN);
		for(Object3D o : kousan){
			o.build();
			o.setTransparencyMode(TRANSPARENCY_MODE_ADD);
			o.setTransparency(255);
			o.setTexture(frame_keys[0]);
			o.setScale(0.8f);
			addChild(o);
		}
		
		setBillboarding(true);
		setCulling(false);
		build();
	}
	
	public void addToWorld(World world){
		for(Object3D o : objs){
			world.addObject(o);
		}
		world.addObject(this);
		
		// The parent's translation is reset, but the burst offset below is added on top of what is
		// there, so each call shifts the burst models by another (0, 0.7, −0.4).
		clearTranslation();
		translate(0, -1.9f, -1.2f);
		
		for(Object3D o : kousan){
			world.addObject(o);
			o.setTransparencyMode(TRANSPARENCY_MODE_ADD);
			o.translate(0, 0.7f, -0.4f);
			o.setVisibility(false);
		}
		setTransparencyMode(TRANSPARENCY_MODE_ADD);
	}
	
	@Override
	public boolean getVisibility() {
		return visiable;
	}
	public void playHideAnim(){		// 盾的消失动画
		// The burst starts only while the shield flag is already false, so setVisibility(false)
		// must come first.
		if(!getVisibility()){
			hide_animation = 1.0f;
			setHideAniVisiable(true);
		}
	}
	protected void setHideAniVisiable(boolean visiable){
		for(Object3D o : kousan){
			o.setVisibility(visiable);
		}
	}
	@Override
	public void setVisibility(boolean visibility) {
		// The dummy parent is always kept visible. Only the shield quad is toggled, and the
		// requested state is stored for getVisibility.
		super.setVisibility(true);
		for(Object3D o:objs){
			o.setVisibility(visibility);
		}
		this.visiable = visibility;
	}

	static final float HIDE_ANIM_DURING = 1;		// 盾的消失动画时长
	public void update(float tpf) {
		if(hide_animation>0){		// 有盾消失的逻辑
			// During the hide animation the scale is held at 1, and the pulse starts again from
			// there.
			setScale(1f);
			
			hide_animation -= tpf;
			// the first 0.3s of the hide animation leave the frames untouched
			if(!(hide_animation>(HIDE_ANIM_DURING-0.3f))){
				// When the time runs out, the burst models are hidden and the hide state returns
				// to −1.
				if(hide_animation<=0){
					hide_animation = -1f;
					setHideAniVisiable(false);
				}else{
					// Frames advance 10 per second. index is never reset, so the next hide
					// animation continues the frame sequence where the last one stopped.
					index+=tpf*10f;
					for(Object3D o : kousan){
						o.setTexture(frame_keys[((int)index)%frame_keys.length]);
					}
				}
			}
			return;
		}
		
		// delay_time holds off the pulse. It starts at 0, so pulsing begins immediately.
		if(delay_time>0){
			delay_time -= tpf;
			return;
		}
		
		// Starting from scale 1 with tpf 0.05, the scale grows at 2 per second to 1.1. There it
		// clamps and state flips to −0.5, so it takes 0.4 s to shrink to 0.9 before growing again.
		float  tmp = getScale()+state*tpf;
		
		if(tmp>1.1f){
			state = -0.5f;
			tmp = 1.1f;
		}
		if(tmp<0.9f){
			state = speed*1;
			tmp = 0.9f;
		}
		
		setScale(tmp);
	}
}
