/*
 * Builds a modal settings overlay with three pages (usage instructions, an about text from
 * RaldadorPay, and a music on/off switch). The overlay slides in from above while fading in, and
 * later slides and fades out and detaches itself. One index drives which page, title sprite and
 * highlighted menu cell are shown; it is chosen at construction and changed by taps on the three
 * cells. Touch and frame updates are ignored while bTouch is false. bTouch is false from showTime
 * until the slide-in motion reports back through onMotionFinish, and again once outShowTime
 * starts.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionInterval;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XStringSprite;

import android.util.Log;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.ScreenManager;

public class SetupLayer extends ComponentBase implements XActionListener, XMotionDelegate{

	private XSprite bg;
	private XNode worldNode;
	private XNode[] showNode;
	private SetupMenuCell[] menuCell;
	private XSprite[] fontSpr;
	private XSprite music_bg;
	private XSprite[] music_icon;
	private XButton exitBtn;
	private XButtonGroup buttongroup;
	/**
	 * Boxed flag that stays null until showTime sets it; cycle and handleEvent unbox it, so
	 * showTime (run by init) must come before either.
	 */
	private Boolean bTouch;
	private XMotionInterval move, moveout; 
	/**
	 * True only while the music page (index 2) is shown; music_bg keeps its screen area when
	 * hidden, so its hit test is gated by this flag.
	 */
	private Boolean canHandleSound = false;
	/**
	 * 1 means music on and 0 means off; it is seeded from UserData in init and flipped by taps on
	 * music_bg.
	 */
	private int bsound;
	private XSprite yinyue;
	/**
	 * busy is the index (0 to 2) of the page shown first; any other value matches nothing, which
	 * hides every page and title and dims all cells.
	 */
	public SetupLayer(int busy) 
	{
		super();
		init(busy);
	}

	@Override
	public void actionPerformed(XActionEvent e) 
	{	
		Object sender = e.getSource();
		if(bTouch)
		{	
			if(sender == exitBtn)
			{
				Log.e("退出退出", "退出退出");
				// Touch is disabled right after the exit motion starts, so a second tap cannot
				// start another moveout.
				outShowTime();
				bTouch = false;	
			}
		}
	}

	@Override
	public void cycle(float delta) 
	{
		if(bTouch)
		{
			buttongroup.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) 
	{
		if(bTouch)	
		{			
			buttongroup.handleEvent(e);
			float x= e.getX(), y= e.getY();
			// Each hit rectangle treats getPosX/getPosY as the centre and subtracts half the size
			// for the top-left corner; the else-if chain lets one event act on at most one target.
			if( XTool.isPointInRect(x,y, menuCell[0].getPosX()-menuCell[0].getCellWidth()/2	,menuCell[0].getPosY()-menuCell[0].getCellHeight()/2	, menuCell[0].getCellWidth(), menuCell[0].getCellHeight()) )
			{
				// Only events with action 0 switch pages; other actions of the same touch fall
				// through without effect.
				if(e.getAction()==0)
				{
					handleNodeVisible(0);
					SoundManager.click();
				}
			}
			else 
			if( XTool.isPointInRect(x,y, menuCell[1].getPosX()-menuCell[0].getCellWidth()/2,menuCell[1].getPosY()-menuCell[0].getCellHeight()/2	, menuCell[1].getCellWidth(), menuCell[1].getCellHeight()) )
			{
				if(e.getAction()==0)
				{
					handleNodeVisible(1);
					SoundManager.click();
				}
			}
			else
			if( XTool.isPointInRect(x,y, menuCell[2].getPosX()-menuCell[0].getCellWidth()/2,menuCell[2].getPosY()-menuCell[0].getCellHeight()/2	, menuCell[2].getCellWidth(), menuCell[2].getCellHeight()) )
			{
				if(e.getAction()==0)
				{
					handleNodeVisible(2);
					SoundManager.click();
				}
			}	
			else
			if( canHandleSound &&  XTool.isPointInRect(x,y, music_bg.getPosX()-music_bg.getWidth()/2,music_bg.getPosY()-music_bg.getHeight()/2	, music_bg.getWidth(), music_bg.getHeight()) )
			{
				if(e.getAction()==0)
				{
					// Toggles between the two states: (1-1)%2 = 0 and (1-0)%2 = 1.
					bsound = (1-bsound)%2;
					handleMusic(bsound);
					SoundManager.instance().setMusicEnable(bsound==1);
					// The click is played only when music has just been turned on.
					if(bsound==1)
					SoundManager.click();
				}
			}
			else
			if(XTool.isPointInRect(x,y, bg.getPosX()+bg.getWidth()/2-50	,bg.getPosY()-bg.getHeight()/2	, 50, 50) )
			{
				if(e.getAction()==0)
				{
					outShowTime();
					bTouch = false;
					SoundManager.click();
				}
			}
		}
		// Every event is reported as handled, including those arriving while touch is disabled
		// during the slide motions.
		return true;
	}

	/**
	 * Shows music_icon[0] for 1 and music_icon[1] for 0; any other value leaves both as they were.
	 */
	public void handleMusic(int n)
	{			
		if(n==1 )
		{
			music_icon[0].setVisible(true);
			music_icon[1].setVisible(false);
		}
		else
		if(n==0)
		{
			music_icon[0].setVisible(false);
			music_icon[1].setVisible(true);
		}
	}
	public void handleNodeVisible(int menu_cell_index)
	{
		canHandleSound = (menu_cell_index==2);
		setNodeVisible(menu_cell_index);
		setFontVisible(menu_cell_index);
		setMenuCellVisible(menu_cell_index);
	}
	public void init(int busy) 
	{	
		super.init();
		float x = ScreenManager.sharedScreenManager().getCenterX();
		float y = ScreenManager.sharedScreenManager().getCenterY();
		// The black rectangle at 75% alpha dims the scene behind; it is added outside worldNode,
		// so it neither slides nor fades with the panel.
		XColorRect rect = new XColorRect(0, 0, (int)ScreenManager.sharedScreenManager().getWidth(),(int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		worldNode = new XNode();
		worldNode.init();
		// This start position is overwritten by showTime, which places worldNode at y -200 before
		// sliding it to 0.
		worldNode.setPos(0, -ScreenManager.sharedScreenManager().getHeight());
		addChild(worldNode);
		bg = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_BG);
		bg.setPos(x, y);
		worldNode.addChild(bg);
		buttongroup = new XButtonGroup();
		fontSpr = new XSprite[3];
		// Title sprites share one spot 24 units below bg's top edge, in bg's local coordinates;
		// only the selected one is visible.
		float yy = -bg.getHeight()*0.5f+24;
		fontSpr[0] = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_TEXT02);
		fontSpr[0].setPos(0, yy);
		bg.addChild(fontSpr[0]);
		fontSpr[1] = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_TEXT03);
		fontSpr[1].setPos(0, yy);
	    bg.addChild(fontSpr[1]);
	    fontSpr[2] = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_TEXT01);
	    fontSpr[2].setPos(0, yy);
	    bg.addChild(fontSpr[2]);
	    menuCell = new SetupMenuCell[3];
	    for(int i=0;i<menuCell.length;i++)
	    {
	    	menuCell[i] = new SetupMenuCell(i);
	    	// Cells sit side by side, overlapping by 5 units: i=0 at x-(w-5), i=1 at x and i=2 at
	    	// x+(w-5), all at y + bg height/3 + 15.
	    	menuCell[i].setPos( x+(i-1)*(menuCell[i].getCellWidth()-5), y+bg.getHeight()/3+15);
	    	worldNode.addChild(menuCell[i]);
	    }
	    showNode = new XNode[3];
	    showNode[0] = new XNode();
	    showNode[0].init();
	    worldNode.addChild(showNode[0]);
	   
	    XStringSprite str_manual = new XStringSprite("操作说明：\n" +
				"倒计时结束后，赛车自动加速前进\n" +
				"重力模式下,摇摆机身控制赛车方向\n" +
				"触控模式下,点击左右按键控制赛车方向\n" +
				"通过操作技巧、使用道具、占道等途径来获得胜利",-1,20,560);
		str_manual.setPos(x-bg.getWidth()/2+25,y-bg.getHeight()/4);
	    showNode[0].addChild(str_manual);
	    showNode[1] = new XNode();
	    showNode[1].init();
	    worldNode.addChild(showNode[1]);
	    String strAbout = RaldadorPay.getInstance().getAbout();
	    XStringSprite str_help = new XStringSprite(strAbout,-1,20,530);
		str_help.setPos(x-bg.getWidth()/2+25,y-bg.getHeight()/4);
		if(ConfigUtils.CT_OFFICAL)
		{
			str_help.setPos(str_help.getPosX(), str_help.getPosY()-27);
		}
		showNode[1].addChild(str_help);
		
		showNode[2] = new XNode();
		showNode[2].init();
		worldNode.addChild(showNode[2]);
		yinyue = new XSprite(ResDefine.BaseRes.ATTACH_MUSIC_TEXT);
		yinyue.setPos(x-yinyue.getWidth()-30, y-10);
		showNode[2].addChild(yinyue);
		music_bg = new	XSprite(ResDefine.BaseRes.ATTACH_MUSIC_BG);
		music_bg.setPos(x+music_bg.getWidth()/2-5, yinyue.getPosY());
		showNode[2].addChild(music_bg);
		music_icon = new XSprite[2];
		music_icon[0] = new XSprite(ResDefine.BaseRes.ATTACH_MUSIC_BTN01);
		
		// The two icons sit a quarter of music_bg's width to the left and right of its centre;
		// handleMusic shows one of them.
		music_icon[0].setPos(-music_bg.getWidth()/4, -2);
		music_bg.addChild(music_icon[0]);
		music_icon[1] = new XSprite(ResDefine.BaseRes.ATTACH_MUSIC_BTN02);
		music_icon[1].setPos(music_bg.getWidth()/4, -2);
		music_bg.addChild(music_icon[1]);
		bsound = UserData.instance().isMusicEnable() ? 1:0;		
		handleMusic(bsound);		
		handleNodeVisible(busy);
		showTime();
	}

	public void onMotionFinish(XMotion motion, XMotionNode target) {
		// Identity comparison tells the two motions apart: move enables touch, and moveout
		// detaches the whole layer, dimming rectangle included.
		if(motion == move )
			bTouch = true;
		if(motion == moveout){			
			removeFromParent();
		}
	}

	public void outShowTime() {
		// Slides worldNode to y -200 over 0.2 s while a parallel fade takes it to alpha 0; only
		// the move has this delegate, so its finish triggers removal.
		moveout = new XMoveTo(0.2f, 0, -200);
		moveout.setDelegate(this);
		worldNode.runMotion(moveout);
		XFadeTo xfade = new XFadeTo(0.2f, 0);
		worldNode.runMotion(xfade);
	}
	public void setFontVisible(int font_index)
	{
		for(int i=0;i<fontSpr.length;i++)
		{
			if(i==font_index)
			{
				fontSpr[i].setVisible(true);
			}
			else
			fontSpr[i].setVisible(false);
		}
	}

	public void setMenuCellVisible(int menu_cell_index)
	{
		for(int i=0;i<menuCell.length;i++)
		{
			if(i==menu_cell_index)
			{
				menuCell[i].setLight();
			}
			else 
			menuCell[i].setDark();
		}
	}
	public void setNodeVisible(int node_index)
	{
		for(int i=0;i<showNode.length;i++)
		{
			if(i==node_index)
			showNode[i].setVisible(true);
			else
			showNode[i].setVisible(false);
		}
	}
	public void showTime() {
		// Reverse of outShowTime: starts at y -200 and alpha 0, and reaches y 0 and full alpha
		// after 0.2 s; touch stays off until move finishes.
		worldNode.setPos(0, -200);
		move = new XMoveTo(0.2f, 0, 0);
		move.setDelegate(this);
		worldNode.runMotion(move);
		bTouch = false;
		worldNode.setAlpha(0);
		XFadeTo xfade = new XFadeTo(0.2f, 1);
		worldNode.runMotion(xfade);
	}

	
	
}
