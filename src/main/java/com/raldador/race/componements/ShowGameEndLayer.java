/*
 * Shows an end-of-game overlay: a full-screen black rectangle that starts at alpha 0 and runs an
 * XFadeTo motion, and an animation sprite centred 20 pixels above the screen middle. The sprite
 * plays the animation selected by the type passed to the constructor. cycle advances the sprite
 * and removes the layer from its parent once 7 seconds have passed.
 */
package com.raldador.race.componements;

import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;

import android.graphics.Bitmap;

import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

public class ShowGameEndLayer extends ComponentBase{
	private XAnimationSprite showEndAm;
	private int type=0;
	/**
	 * Negative until init sets it to 7. Only positive values count down in cycle.
	 */
	private float during_time = -1;
	public ShowGameEndLayer(int type)
	{
		super();
		this.type = type;
		this.init();
	}
	public void cleanup()
	{
		super.cleanup();
	}
	public void cycle(float f)
	{
		super.cycle(f);
		showEndAm.cycle(f);
		if(during_time>0){
			during_time-=f;
			if(during_time<=0){
				this.removeFromParent();
			}
		}
	}
	public void init()
	{
		super.init();		
		XColorRect colorRect = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		this.addChild(colorRect);
		colorRect.setAlpha(0.0f);
		colorRect.runMotion(new XFadeTo(0.5f, 0.5f));
	
		AnimationFile am = new AnimationFile();
		am.load("image/game_end/game_success.am");
		Bitmap[] bms = new Bitmap[1];
		bms[0] = XTextureCache.getInstance().getBitmap("image/game_end/game_success.png");

		showEndAm =new XAnimationSprite(am,bms);
		showEndAm.setPos(ScreenManager.sharedScreenManager().getCenterX(),ScreenManager.sharedScreenManager().getCenterY()-20f);
		this.addChild(showEndAm);
		during_time = 7f;
		// The type passed to the constructor selects which animation in the file is started, with
		// false passed as the second argument.
		showEndAm.getAnimationElement().startAnimation(type,false);
	}
}
