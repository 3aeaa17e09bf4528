/*
 * Drives speed‑line models loaded from one resource under an invisible dummy parent. The
 * constructor sorts the model's parts by name prefix a, b or c, gives each part a texture and its
 * own texture matrix, and renames the part to that single letter. play chooses which letters may
 * appear through object_show, and setVisibility honours that choice. update scrolls every texture
 * matrix and fades the shared transparency toward target_alpha.
 */
package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectSpeedLine extends Object3D{

	private static final long serialVersionUID = -6490089962796988826L;

	private Object3D[] objs = null;
	private Matrix[] uv_flow = null;
	/**
	 * This lists the part names allowed to show. Because parts are renamed to single letters, the
	 * contains check matches them directly.
	 */
	private String object_show = "abcde";

	private Object3D obj = null;
	
	public float cur_alpha = 0;
	public float target_alpha = 0;
	private float time_line = 0;
	
	public EffectSpeedLine(){
		super(Object3D.createDummyObj());
		objs = XTool.LoadObjs(ResDefine.GameModel.EFFECT_FENGXIAN);
		// There is one matrix slot per prefix, and update translates every slot, so each of a, b
		// and c must occur in the model. A repeated prefix overwrites its slot with the later
		// part's matrix.
		uv_flow = new Matrix[3];
		
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_01);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_02);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
		TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_3);
		
		for(Object3D o : objs){
			String name = o.getName().toLowerCase();
			if(name.startsWith("b")){
				o.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_01);
				uv_flow[0] = new Matrix();
				o.setTextureMatrix(uv_flow[0]);
				o.setName("b");
			}else if(name.startsWith("c")){
				o.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_02);
				uv_flow[1] = new Matrix();
				o.setTextureMatrix(uv_flow[1]);
				o.setName("c");
			}else if(name.startsWith("a")){
				o.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
				// obj is the "a" part, and play(int) swaps its texture.
				obj = o;
				uv_flow[2] = new Matrix();
				o.setTextureMatrix(uv_flow[2]);
				o.setName("a");
			}
			
			o.setCulling(false);
			o.setTransparency(255);
			o.build();
			o.setVisibility(false);
			addChild(o);
		}
		// cur_alpha starts at 0, so the parts begin fully transparent.
		setTransparency((int)(cur_alpha*255));
	}
	
	/**
	 * Child parts are added to the world alongside the parent, not through it.
	 */
	public void addToWorld(World w){
		for(Object3D o:objs){
			w.addObject(o);
		}
		w.addObject(this);
	}
	
	public void play(){
		target_alpha = 1;
		time_line = 0;
		cur_alpha = 0;
		object_show = "abc";
		setVisibility(true);
	}
	public void play(int type){
		String shows = "";
		// Type 0 shows only "a" with texture 03_1. Type 1 shows a, b and c and leaves a's texture
		// unchanged. Type 2 shows a, b and c with 03_3 on "a". Any other type gives an empty list,
		// so nothing shows.
		if(type == 0){
			shows = "a";
			obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_1);
		}else if(type == 1){
			shows = "abc";
		}else if(type == 2){
			shows = "abc";
			obj.setTexture(ResDefine.GameModel.EFFECT_FENGXIAN_03_3);
		}
		target_alpha = 1;
		time_line = 0;
		cur_alpha = 0;
		object_show = shows;
		setVisibility(true);
	}
	
	@Override
	public void setTransparency(int transparency) {
		for(Object3D o:objs){
			o.setTransparency(transparency);
		}
		super.setTransparency(transparency);
	}
	
	@Override
	public void setVisibility(boolean v) {
		for(Object3D o:objs){
			if(v){
				if(object_show.contains(o.getName())){
					o.setVisibility(v);
				}
			}else{
				o.setVisibility(v);
			}
		}
	}
	public void stop(){
		target_alpha = 0;
		time_line = 0;
		object_show = "";
		setVisibility(false);
	}
	
	public void update(float tpf){
		for(Matrix m : uv_flow){
			// Each matrix scrolls the texture V coordinate by 3 units per second.
			m.translate(0, tpf*3, 0);
		}
		// time_line grows by 0.33 per second and is passed to Utils.lerp as the fraction, so the
		// alpha stops updating after about 3 s.
		if(time_line < 1){
			cur_alpha = Utils.lerp(cur_alpha, target_alpha, time_line/1f);
			time_line += tpf*0.33f;
			setTransparency((int)(cur_alpha*255));
			
		}
	}
}
