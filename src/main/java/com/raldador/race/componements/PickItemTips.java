/*
 * Shows a picked item's icon right of screen centre. play chooses the icon and starts a two-second
 * timer, update grows the icon from zero to full scale and hides it when the timer runs out, and
 * draw renders it.
 */
package com.raldador.race.componements;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.Animator3D;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;

public class PickItemTips extends SAnimComponent{
private static final int width = 92;
private static final float during_time = 2.0f;
	SAnimSprite item_icon = null;
	BlitData[] item_texs = null;
	float anim_time = -1;
	Animator3D anim = null;
	float am_scale_x = 0;
	int org_x,org_y;
	
	protected PickItemTips() {
		super(0, 0);
		// play indexes this array directly; slots 0, 1, 3 and 4 are filled here.
		item_texs = new BlitData[5];
		item_texs[0] = BlitDataCache.get("daoju_3.png");
		item_texs[1] = BlitDataCache.get("daoju_4.png");
		item_texs[3] = BlitDataCache.get("daoju_2.png");
		item_texs[4] = BlitDataCache.get("daoju_1.png");
		
		
		item_icon = new SAnimSprite(item_texs[0],TextureCache3D.getTexture(ResDefine.GameTexRes.RACE_UI));
		
		//计算中心点
		ScreenManager sm = ScreenManager.sharedScreenManager();
		org_x = (int)sm.getCenterX()+40;
		org_y = (int)sm.getCenterY()-2;
		item_icon.setPos(org_x, org_y);
		
		item_icon.setVisible(false);
	}
	
	/**
	 * Caps scale at 1 and shifts the icon right and up by half its scaled width, rounded; at s=1
	 * the offset is 46 pixels.
	 */
	private void setItemScale(float s){
		s = Math.min(s, 1);
		item_icon.setScale(s);
		int offset = (int)(s*width*0.5f+0.5f);
		item_icon.setPos(org_x+offset, org_y-offset);
		
	}

	public void draw(FrameBuffer fb){
		
		if(item_icon != null){
			item_icon.draw(fb);
		}
		
	}

	public void play(int index){
		anim_time = during_time;
		am_scale_x = 0;
		item_icon.setVisible(true);
		item_icon.setScaleX(0);
		item_icon.setBlitData(item_texs[index]);
	}
	
	@Override
	public boolean update(float dt) {
		
		if(anim_time > 0){
			anim_time -= dt;
			if(anim_time <= 0){
				item_icon.setVisible(false);
			}
			// Scale grows 5 per second, so it reaches full size after 0.2 s and stays capped at 1
			// afterwards.
			am_scale_x += dt*5;
			setItemScale( am_scale_x);
		}
		return super.update(dt);
	}

}
