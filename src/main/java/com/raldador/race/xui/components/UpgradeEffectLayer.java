/*
 * Plays a full-screen upgrade animation over a dimmed backdrop: a progress bar fills over
 * totalTime seconds while each nonzero attribute gain floats up in turn, then a result view shows
 * the new level, a rotating glow and the gains in a row. The constructor runs init, which
 * schedules three timers, and cycle drives the animation sprites and the bar each frame. callback
 * switches to the result view once, either when the totalTime timer fires or on the first touch.
 * handleEvent closes the layer on a touch after the 0.3 s delay that follows callback, and reports
 * completion to the given listener with a null event.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XColorRect;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XRepeatForever;
import a5game.motion.XRotateBy;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class UpgradeEffectLayer extends ComponentBase implements XActionListener,
		XMotionDelegate {
	private XActionListener	listenrer		= null;
	private XSprite 			ProgressBar;
	private XSprite 			ProgressBar_bg;
	private XSprite 			ProgressBar_light;
	
	private float 				centerX;
	private float 				centerY;
	
	private XAnimationSprite	banshouAm;
	private XAnimationSprite	sparkAm;
	private XAnimationSprite 	maxAm;
	
	private int					typeid;
	private int					carid;
	private int					upid;
	private boolean 			isMax;
	/**
	 * Gain per attribute, indexed 0 to 3; init reads the first four entries, so the array must
	 * hold at least four, and zero entries get no sprite.
	 */
	private int[] 				shuzhi;

	/**
	 * Sprites here and labels in shuxinzhi are added in matching order, so index i of one pairs
	 * with index i of the other.
	 */
	private Vector<XSprite> 	shuxin			= new Vector<XSprite>();
	private Vector<XLabelAtlas>	shuxinzhi		= new Vector<XLabelAtlas>();
	
	XSprite	purpleTiao		= null;	//紫色条
	private XSprite	lvSprite		= null;
	private XSprite	partBg			= null;
	private XSprite	partPic			= null;

	private int					shuxingNum		= 0;
	/**
	 * Countdown for the float-up chain: shuxinMove shows entry shuxingNum1 - 1, and each finished
	 * step lowers it by one.
	 */
	private int					shuxingNum1		= 0;

	private boolean banshouSnd1 = false;
	private boolean banshouSnd2 = false;
	/**
	 * Guards callback so the result view is built only once, even if the timer and a touch both
	 * trigger it.
	 */
	private boolean iscallback = false;

	public UpgradeEffectLayer(XActionListener l, int type, int id, int[] s) {
		listenrer = l;
		typeid = type;
		carid = id;
		shuzhi = s;
		init();

	}

	@Override
	public void init() {
		super.init();

		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect rect = new XColorRect(0, 0, 
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), 0xff000000);
		addChild(rect,-20);
		rect.setAlpha(0.75f);
		
		partBg = new XSprite(ResDefine.UpGradeEffect.UPEFCT_GAIZHUANG);
		partBg.setPos(centerX, centerY - 50);
		addChild(partBg,0);
		
		purpleTiao = new XSprite(ResDefine.UpGradeEffect.UPEFCT_ZISETIAO);
		purpleTiao.setPos(centerX, 300);
		addChild(purpleTiao,0);

		partPic = new XSprite(ResDefine.UpGradeEffect.UPEFCT_TYPE[typeid]);
		partPic.setPos(centerX, centerY - 50);
		addChild(partPic, 1);

		isMax = GameConfig.instance().getCarInfo(carid).isAttrMax(upid);
		int level = GameConfig.instance().getCarInfo(carid).getCurrentLevel(typeid);
		// Level is clamped to 0..3 before indexing UPEFCT_LEVEL, so a level of 5 shows entry 3.
		if (level > 3)
		{
			level = 3;
		}
		else if (level < 0)
			level = 0;
		lvSprite = new XSprite(ResDefine.UpGradeEffect.UPEFCT_LEVEL[level]);
		lvSprite.setPos(310, 298);
		addChild(lvSprite, 5);
		
		ProgressBar_bg = new XSprite(ResDefine.UpGradeEffect.UPEFCT_BAR_BG);
		ProgressBar_bg.setPos(centerX+5, 300);
		ProgressBar_bg.setScale(0.8f);
		addChild(ProgressBar_bg, 1);
		
		ProgressBar_light = new XSprite(ResDefine.UpGradeEffect.UPEFCT_BAR_LIGHT);
		ProgressBar_light.setPos(centerX+10, 300);
		addChild(ProgressBar_light, 2);
		ProgressBar_light.setScale(0.8f);
		// The clip starts at the sprite's left edge, half its width left of centre, and shows only
		// a thin slice; increaseProgress widens it as time passes.
		ProgressBar_light.setClipRect(new Rect(-ProgressBar_light.getWidth() / 2, 
				-16, 
				-ProgressBar_light.getWidth() / 2 + 8, 16));
		
		ProgressBar = new XSprite(ResDefine.UpGradeEffect.UPEFCT_PROGRESSBAR);
		ProgressBar.setPos(centerX+5, 300);
		addChild(ProgressBar, 3);
		ProgressBar.setAlpha(1.1f);
		ProgressBar.setScale(0.8f);
		ProgressBar.setClipRect(new Rect(-ProgressBar.getWidth() / 2, -10,
				-ProgressBar.getWidth() / 2 + 15, 10));

		for (int i = 0; i < 4; i++) 
		{
			// Zero gains are skipped, so shuxin and shuxinzhi may hold fewer than four entries,
			// and their indices then no longer match shuzhi.
			if (shuzhi[i] == 0)
				continue;
			XSprite sp = new XSprite(ResDefine.UpGradeEffect.UPEFCT_SHUXIN[i]);
			sp.setPos(centerX - 12, 100);
			sp.setAlpha(0f);
			addChild(sp, 20);
			shuxin.addElement(sp);
			
			XLabelAtlas z = new XLabelAtlas(48,
					ResDefine.UpGradeEffect.UPEFCT_NUM_TEXT, ":"+String.format("%01d", shuzhi[i]), 11);
			z.setColor(0xff00);
			z.setPos(sp.getPosX() + sp.getWidth() / 2 + 25, 100);
			z.setAlpha(0f);
			addChild(z, 20);
			shuxinzhi.addElement(z);

		}
		shuxingNum =  shuxin.size();
		shuxingNum1 = shuxingNum;
		// With totalTime 2 and three gains, each float-up gets 2/3 ≈ 0.67 s, so the chain ends as
		// the bar fills; with no gains the division gives infinity, but shuxinMove then does
		// nothing.
		gapTime = (float) totalTime / (float) shuxingNum;
		
		shuxinMove();
		
		AnimationFile am1 = new AnimationFile();
		am1.load(ResDefine.UpGradeEffect.UPEFCT_BANSHOU_AM);
		
		Bitmap[] bm1 = { XTextureCache.getInstance().getBitmap(
				ResDefine.UpGradeEffect.UPEFCT_BANSHOU_PNG) };
		banshouAm = new XAnimationSprite(am1, bm1);
		banshouAm.setPos(centerX, centerY-20);
		addChild(banshouAm, 6);
		banshouAm.getAnimationElement().startAnimation(0, true);
		
		AnimationFile am2 = new AnimationFile();
		am2.load(ResDefine.UpGradeEffect.UPEFCT_SHENGJI_AM);
		
		Bitmap[] bm2 = { XTextureCache.getInstance().getBitmap(
				ResDefine.UpGradeEffect.UPEFCT_SHENGJI_PNG) };
		sparkAm = new XAnimationSprite(am2, bm2);
		sparkAm.setPos(centerX - 4, centerY - 59);
		addChild(sparkAm, 6);
		
		AnimationFile ae = new AnimationFile();
		ae.load(ResDefine.UpGradeEffect.UPEFCT_MAX_AM);
		Bitmap[] ab = { XTextureCache.getInstance().getBitmap(
				ResDefine.UpGradeEffect.UPEFCT_MAX_PNG) };
		maxAm = new XAnimationSprite(ae, ab);
		maxAm.setPos(centerX - 4, centerY - 59);
		addChild(maxAm, 6);
		
		// After totalTime seconds the result view is built, unless a touch already did it.
		XDelayTime delay = new XDelayTime(totalTime);
		delay.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion sender, XMotionNode target) {
				callback();
			}
		});
		runMotion(delay);
		
		// Two timers play the progress sound at 0.2 s and at half of totalTime; each checks its
		// flag, and callback sets both flags so a skipped animation stays silent.
		XDelayTime soundTime2 = new XDelayTime(0.2f);
		soundTime2.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion sender, XMotionNode target) {
				if (!banshouSnd2)
				{
					banshouSnd2 = true;
					SoundManager.instance().playSound("sound/remake_proress.ogg");
				}
			}
		});
		runMotion(soundTime2);
		
		XDelayTime soundTime = new XDelayTime(totalTime / 2f);
		soundTime.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion sender, XMotionNode target)
			{
				if (!banshouSnd1)
				{
					banshouSnd1 = true;
					SoundManager.instance().playSound("sound/remake_proress.ogg");
				}
			}
		});
		runMotion(soundTime);
	}

	/**
	 * These field initialisers run before the constructor body calls init, so totalTime is 2
	 * there.
	 */
	float	totalTime	= 2f;
	float	gapTime		= 0f;
	/**
	 * Seconds still to run on the bar, reduced by the last frame's dt in increaseProgress.
	 */
	float	leftTime	= 2f;
	float	nowPercent	= 0;
	
	/**
	 * Called from cycle each frame until isFinish is set. The elapsed share p = (totalTime -
	 * leftTime) / totalTime * 100 goes through Utils.clamp with bounds 0 and 100 and is scaled to
	 * the bar width minus 30. Example: a 230 px bar at p = 50 gives leftWidth 100 and a clip right
	 * edge of -115 + 100 + 15 = 0. leftTime can drop one frame below zero, and the clamp keeps p
	 * from passing 100.
	 */
	public void increaseProgress() {
		if (!isFinish) 
		{			
			if (leftTime > 0.0f) {
				leftTime -= _dt;
			}
			float p = (totalTime - leftTime)
					/ totalTime * 100;
			int leftWidth = Math.round(((float)ProgressBar.getWidth() - 30)
					* Utils.clamp(0, 100, p) * 0.01f);
			
			float light_width = ProgressBar_light.getWidth() - 30;
			int lightLeftWidth = Math.round(light_width * Utils
					.clamp(0, 100, p) * 0.01f);

			nowPercent = (totalTime - leftTime)
					/ totalTime;

			ProgressBar.setClipRect(new Rect(-ProgressBar.getWidth() / 2,-10,
							leftWidth - ProgressBar.getWidth() / 2 + 15, 10));
			
			ProgressBar_light.setClipRect(new Rect(-ProgressBar_light.getWidth() / 2,-16,
					lightLeftWidth - ProgressBar_light.getWidth() / 2 + 15, 16));
		}
	}
	
	/**
	 * Lays the gain icons in a row at y 302, 104 px apart, each label 17 px past its icon's half
	 * width. Three entries start 48 px left of centre and other counts start 33 px left, e.g.
	 * three icons at centreX - 48, + 56 and + 160.
	 */
	private void displayshuxing()
	{
		if (shuxingNum == 3)
		{
			for (int i = 0; i < shuxingNum; i++) 
			{
				XSprite element = shuxin.elementAt(i);
				XLabelAtlas element2 = shuxinzhi.elementAt(i);
				
				element.setAlpha(1f);
				element.setScale(0.8f);
				element.setPos(-48 + centerX + i * 104, 302);
				
				element2.setScale(0.8f);
				element2.setAlpha(1f);
				element2.setPos(element.getPosX() + element.getWidth()
						/ 2 + 17, 300.5f);
			}
		}
		else
		{
			for (int i = 0; i < shuxingNum; i++) 
			{
				XSprite element = shuxin.elementAt(i);
				XLabelAtlas element2 = shuxinzhi.elementAt(i);
				
				element.setAlpha(1f);
				element.setScale(0.8f);
				element.setPos(-33 + centerX + i * 104, 302);
				
				element2.setScale(0.8f);
				element2.setAlpha(1f);
				element2.setPos(element.getPosX() + element.getWidth()
						/ 2 + 17, 300.5f);
			}
		}
	}
	
	/**
	 * 处理非动画结束时的一些内容
	 */
	public void callback()
	{
		// Runs from the totalTime timer or from the first touch; the flag makes later calls do
		// nothing.
		if(!iscallback)
		{
			iscallback = true;
			
			int size = shuxingNum;
			for (int i = 0; i < size; i++) 
			{
				XSprite aa = shuxin.elementAt(i);
				XLabelAtlas bb = shuxinzhi.elementAt(i);
				
				// Stops float-up motions still running so displayshuxing can place every gain at
				// full alpha.
				aa.stopAllMotions();
				bb.stopAllMotions();
			}
			
			// Marks both progress sounds as played so their pending timers stay silent.
			banshouSnd1 = true;
			banshouSnd2 = true;
			
			ProgressBar.removeFromParent();
			ProgressBar_bg.removeFromParent();
			ProgressBar_light.removeFromParent();
			
			banshouAm.getAnimationElement().stopAnimation();
			banshouAm.removeFromParent();
			
			sparkAm.getAnimationElement().startAnimation(0, false);
			
			// The continue prompt and isComplete come 0.3 s later, so the touch that skipped the
			// animation cannot also close the layer.
			XDelayTime aa = new XDelayTime(0.3f);
			aa.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion sender, XMotionNode target) 
				{
					isComplete = true;
					XLabel clickLabel = new XLabel("点击任意位置继续", 20);
					clickLabel.setColor(0xffffff);
					clickLabel.setPos(centerX-80, 344);
					addChild(clickLabel,5);
				}
			});
			runMotion(aa);
			
			XSprite guangSprite = new XSprite(ResDefine.UpGradeEffect.UPEFCT_GUANG);
			// The glow behind the part turns a full 360 degrees every 4 s, repeating for the
			// layer's life.
			XRepeatForever uu = new XRepeatForever(new XRotateBy(4f,360));
			guangSprite.runMotion(uu);
			guangSprite.setPos(centerX, 175);
			addChild(guangSprite,-1);
			
			int level = GameConfig.instance().getCarInfo(carid).getCurrentLevel(typeid);
			// isMax and level are read again here, by typeid, after the upgrade; a maxed attribute
			// shows level entry 3, the max background and the max animation.
			isMax = GameConfig.instance().getCarInfo(carid).isAttrMax(typeid);
			if (level > 3)
			{
				level = 3;
			}
			else if (level < 0)
				level = 0;
			if (isMax) 
			{
				lvSprite.removeFromParent();
				lvSprite = new XSprite(ResDefine.UpGradeEffect.UPEFCT_LEVEL[3]);
				lvSprite.setPos(310, 298);
				addChild(lvSprite,5);
				
				partBg.removeFromParent();
				partBg = new XSprite(ResDefine.UpGradeEffect.UPEFCT_MAX);
				partBg.setPos(centerX, centerY-50);
				addChild(partBg,0);
				
				maxAm.getAnimationElement().startAnimation(0, false);
			}
			else
			{
				lvSprite.removeFromParent();
				lvSprite = new XSprite(ResDefine.UpGradeEffect.UPEFCT_LEVEL[level]);
				lvSprite.setPos(310, 298);
				addChild(lvSprite,5);	
			}
			// Three gains get a wider purple bar (scale 1.3), and the level sprite moves 15 px
			// left to fit the row laid out by displayshuxing.
			if (shuxingNum == 3)
			{
				purpleTiao.setScaleX(1.3f);
				lvSprite.setPosX(295);
			}
			else
			{
				purpleTiao.setScaleX(1.0f);
				lvSprite.setPosX(310);
			}
			
			displayshuxing();
			// Stops increaseProgress and tells handleEvent that callback has run.
			isFinish = true;
			
			SoundManager.instance().playSound("sound/remake_powerup.ogg");
		}
	}
	
	boolean isFinish	= false;
	boolean isComplete = false;

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (!super.handleEvent(event)) {
			if (!isFinish) {
				callback();
			}
			if (isComplete) 
			{	
				if (listenrer != null) {
					listenrer.actionPerformed(null);
				}
				
				UpgradeEffectLayer.this.removeFromParent();
			}
		}
		return true;
	}
	
	float _dt = 0f;

	@Override
	public void cycle(float dt) 
	{
		// Frame time is kept for increaseProgress, which takes no argument.
		_dt = dt;
		if (banshouAm != null) {
			banshouAm.cycle(dt);
		}
		if (sparkAm != null) {
			sparkAm.cycle(dt);
		}
		if (maxAm != null)
		{
			maxAm.cycle(dt);
		}
		increaseProgress();
	}

	@Override
	public void actionPerformed(XActionEvent action) {

	}

	@Override
	public void onMotionFinish(XMotion sender, XMotionNode target) {

	}

	/**
	 * Shows gains one at a time from the last index down: the sprite and its label rise 50 px over
	 * gapTime, fading in for the first half and out for the second. The delay on the sprite lowers
	 * shuxingNum1 and calls this method again. With two gains and gapTime 1 s, index 1 plays
	 * during 0–1 s and index 0 during 1–2 s, and the chain stops at zero.
	 */
	public void shuxinMove() 
	{
		
		if (shuxingNum1 > 0) 
		{
			final int index = shuxingNum1 - 1;
			
			XMoveBy move = new XMoveBy(gapTime, 0, -50);
			
			XSequence seq = new XSequence(new XFadeTo(gapTime / 2f, 1f), new XFadeTo(
					gapTime / 2f, 0f));
			
			XDelayTime delay = new XDelayTime(gapTime);
			delay.setDelegate(new XMotionDelegate() {
				
				@Override
				public void onMotionFinish(XMotion sender, XMotionNode target) 
				{
					shuxingNum1 = shuxingNum1 - 1;
					shuxinMove();
				}
			});
			XMoveBy move1 = new XMoveBy(gapTime, 0, -50);
			
			XSequence seq1 = new XSequence(new XFadeTo(gapTime / 2f, 1f), new XFadeTo(
					gapTime / 2f, 0f));
			
			XDelayTime delay1 = new XDelayTime(gapTime);

			XSprite element = shuxin.elementAt(index);
			XLabelAtlas element2 = shuxinzhi.elementAt(index);
			
			element2.runMotion(delay1);
			element2.runMotion(seq1);
			element2.runMotion(move1);
			
			element.runMotion(move);
			element.runMotion(delay);
			element.runMotion(seq);
		}
	}
}
