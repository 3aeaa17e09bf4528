/*
 * Builds the car's speed-line meshes, groups them under a dummy container, and shows a chosen
 * subset while scrolling the textures of two of them. The constructor loads the meshes, renames
 * each to the single letter its name starts with and gives it the matching texture. The play
 * methods store a string of letters in object_show, and setVisibility shows only objects whose
 * name appears in it. display follows the view mode and active follows play and stop, so an effect
 * started while hidden appears when the view returns to mode 0.
 */
package com.raldador.race.effects;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * 车 速度线效果
 * 
 */
public class CarSpeedLineEffect {
	private boolean active; // 正在播放
	private boolean display; // 是否显示
	private Object3D container;
	private ArrayList<Object3D> effects;
	private Matrix mat_b; // 光效b动态mat
	private Matrix mat_e; // 光效e动态mat
	private String object_show;
	private Object3D indexObj; //a,b两个标志中需要保存其中一个来换它的贴图

	/**
	 * 构造
	 */
	public CarSpeedLineEffect() {
		active = false;
		display = true;
		effects = new ArrayList<Object3D>();
		container = null;
		object_show = "abcde";
		//添加贴图
		String[] texNames = ResDefine.GameModel.SPEED_LINE_TEXS;
	    for(String tex : texNames){
	       	TextureCache3D.addTexture(tex);
	    }		
		
		setContainer(Object3D.createDummyObj());
		mat_b = new Matrix();
		mat_e = new Matrix();
		
		Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.CAR_EFFECT_SPEED);
		
		for (int i = 0; i < objs.length; i++) {
			Object3D obj = objs[i];
			obj.setCulling(false); // 显示双面
			obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			obj.strip();
			obj.build();
			obj.setTransparency(255);
			// Names starting with a to e are shortened to that letter so object_show can select
			// them; other objects keep their loaded name.
			if(obj.getName().startsWith("a")){
				obj.setName("a");
				obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[0]);
			}
			else  if (obj.getName().startsWith("b")) {
			    obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[1]);
			    // b alone is switched from additive blending back to transparency mode 0.
			    obj.setTransparencyMode(0);
				obj.setTextureMatrix(mat_b);
				obj.setName("b");
				indexObj = obj;
			} else if (obj.getName().startsWith("c")) {
			    obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[2]);
				obj.setName("c");
			} else if (obj.getName().startsWith("d")) {
			    obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[3]);
				obj.setName("d");
			} else if (obj.getName().startsWith("e")) {
			    obj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[4]);
				obj.setTextureMatrix(mat_e);
				obj.setName("e");
			}
			
			getContainer().addChild(obj);
			effects.add(obj);
		}
		// Starts hidden, inactive and with an empty selection.
		this.stop();
	}

	/**
	 * 加入父节点
	 */
	public void addToParent(Object3D parent) {
		parent.addChild(getContainer());
	}

	/**
	 * 加入世界
	 */
	public void addToWorld(World world) {
		for(Object3D obj : effects){
			world.addObject(obj);
		}
		world.addObject(this.getContainer());
	}

	/**
	 * 获取容器
	 */
	public Object3D getContainer() {
		return container;
	}

	/**
	 * 切换视角，隐藏效果
	 */
	public void onViewModeChanged(int viewMode) {
		// Only view mode 0 shows the effect; returning to it while active re-shows the current
		// selection.
		display = (viewMode == 0 ? true : false);
		if (!display) {
			setVisibility(false);
		} else if ((active)) {
			setVisibility(true);
		}
	}

	/**
	 * 播放
	 */
	public void play() {
		// object_show must be set before setVisibility, which filters on it.
		object_show = "abcdef";
		if (display) {
			indexObj.setTexture(ResDefine.GameModel.SPEED_LINE_TEXS[1]);
			setVisibility(true);
		}
		active = true;
	}

	/**
	 * 带级别的播放（参数未使用）
	 */
	public void play(int level) {
		object_show = "bcf";  //显示这三个物体
		if (display) {
			setVisibility(true);
		}
		active = true;
	}
	
	/**
	 * 高速台播放
	 */
	public void playTopLevel() {
		object_show = "ade";
		if (display) {
			setVisibility(true);
		}
		active = true;
	}

	/**
	 * 设置容器
	 */
	public void setContainer(Object3D container) {
		this.container = container;
	}

	/**
	 * 设置可见性
	 */
	public void setVisibility(boolean visibility) {
		for(Object3D obj : effects){
			// Showing only turns on selected objects and leaves the rest as they are, so changing
			// the selection without stop() keeps earlier objects visible; hiding turns off every
			// object.
			if (visibility && object_show.contains(obj.getName())){
				obj.setVisibility(visibility);
			} else if (!visibility){
				obj.setVisibility(visibility);
			}
		}
		getContainer().setVisibility(visibility);
	}

	/**
	 * 停止
	 */
	public void stop() {
		setVisibility(false);
		active = false;
		// Cleared after hiding, so setVisibility(true) shows no effect objects until a play method
		// sets a new selection.
		object_show = "";
	}

	/**
	 * 更新
	 */
	public void update(float dt) {
		if (!active)
			return;
		if (mat_b != null) {
			// Offsets accumulate every tick and are never reset: at dt 0.5 the b matrix moves by
			// (-2, -2) and the e matrix by 3 along y.
			mat_b.translate(-4 * dt, -4 * dt, 0);
		}
		if (mat_e != null) {
			mat_e.translate(0, 6 * dt, 0);
		}
	}
}
