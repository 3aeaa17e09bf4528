/*
 * Shows three star slots on the result screen and, after setStars, plays each star's pop animation
 * in turn. The owner must call cycle every frame, because cycle both runs the stagger timer and
 * advances the animations.
 */
package com.raldador.race.xui.components;

import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

/**
 * 结算界面星星，使用动态显示
 */
public class SummaryStars extends XNode{

	XAnimationSprite[] stars=new XAnimationSprite[3];//星星动画
	private float time=0;//时间
	private int am_index=0;//星星动画的下标
	
	public SummaryStars(){
		init();
	}

	
	
	public void cycle(float dt) {
		if(time>0){
			time-=dt;
			
			// setStars(2): the first star pops at 0.5 s and the second at 0.65 s. Then i_star
			// reaches 0 and the timer stops.
			if(time<=0){//0.15秒刷新一次
				stars[am_index].getAnimationElement().startAnimation(0, false);
				am_index++;
				i_star--;
				time=0.15f;
			}
			if(i_star<=0) time=0;
		}
		if(stars!=null)
			for(int i=0;i<stars.length;i++)
				stars[i].cycle(dt);
	}
	
	@Override
	public void init() {
		super.init();
		for(int i=0;i<3;i++){
			XSprite sp=new XSprite(ResDefine.SummaryView.SUMMARY_XING2_BG);
			// Each slot steps 76 in x and -8 in y. The empty backgrounds sit at (-3, +3) from the
			// stars placed below.
			sp.setPos(i*76-3, -i*8+3);
			addChild(sp);
		}
		for(int i=0;i<stars.length;i++){
			stars[i]=new XAnimationSprite(ResDefine.SummaryView.PAIDAXINGAM,new String[]{
					ResDefine.SummaryView.PAIDAXING,ResDefine.SummaryView.SUMMARY_XING2_BG
			});
			stars[i].getAnimationElement().setDelegate(new AnimationDelegate(){
				@Override
				public void onAnimationFinish(AnimationElement ae) {
					// When the one-shot pop (animation 0) ends, animation 1 loops.
					ae.startAnimation(1, true);
				}
			});
			stars[i].setPos(i*76, -i*8);
			addChild(stars[i]);
		}
	}
	
	private int i_star=0;
	public void setStars(int i_star){
		// Zero or negative counts are ignored and leave any running sequence as it is.
		if(i_star>0){
			this.i_star=i_star;
			am_index=0;
			time=0.5f;
		}
	}
}
