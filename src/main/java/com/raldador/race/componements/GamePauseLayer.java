/*
 * Runs the in-race pause menu, which has three screens: the main panel, a restart confirmation and
 * a give-up confirmation. Each screen has its own node and button group. The state field decides
 * which node is visible (changeState), which group gets ticks in cycle and touches in handleEvent,
 * and how actionPerformed reads a click. Continue, confirm restart and confirm give-up send
 * messages 6, 2 and 8 to the parent and close the layer; either cancel returns to the main panel.
 * The main panel also has two image toggles that handleEvent hit-tests by hand, one for control
 * mode and one for music.
 */
package com.raldador.race.componements;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XFadeTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.tools.ScreenManager;

public class GamePauseLayer extends ComponentBase implements XActionListener {
	float centerX;
	float centerY;
	
	private XNode normalNode,restartNode,giveupNode;
	private XButtonGroup normalGroup,restartGroup,giveupGroup;
	private XButton restartBtn,goonBtn,giveupBtn;
	private XButton reSureBtn,reCancelBtn;
	private XButton giSureBtn,giCancelBtn;
	//设置菜单
	private XSprite operationMenu = null;
	private XSprite musicMenu = null;
	
	/**
	 * Screen identifiers; state always holds one of these three values, set through changeState.
	 */
	private final int STATE_NORMAL = 0;
	private final int STATE_RESTART = 1;
	private final int STATE_GIVEUP = 2;
	private int state;
	
	private GameStateView parent;
	/**
	 * Last applied music setting; a toggle derives the new value from UserData rather than from
	 * this field.
	 */
	private boolean musicState;
	public GamePauseLayer(GameStateView parent){
		this.parent = parent;
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object obj = e.getSource();
		if(state == STATE_NORMAL){
			if(obj == restartBtn){
				//点击重新开始
				changeState(STATE_RESTART);
			}else if(obj == goonBtn){
				//继续
				parent.sendMessage(6, 0, 0, null);
				removeFromParent();
			}else if(obj == giveupBtn){
				//点击放弃游戏
				changeState(STATE_GIVEUP);
			}
		}else if(state == STATE_RESTART){
			if(obj == reSureBtn){
				// Confirming restart sends message 2 to the parent and closes the menu.
				parent.sendMessage(2, 0, 0, null);
				removeFromParent();
			}else if(obj == reCancelBtn){
				//取消重新开始
				changeState(STATE_NORMAL);
			}
		}else if(state == STATE_GIVEUP){
			if(obj == giSureBtn){
				//确定放弃
				parent.sendMessage(8, 0, 0, null);
				// Confirming give-up sends message 8 to the parent and closes the menu.
				removeFromParent();
			}else if(obj == giCancelBtn){
				//取消放弃游戏
				changeState(STATE_NORMAL);
			}
		}
	}

	/**
	 * 改变开关状态
	 */
	public void changeMusicState(boolean state){
		String path = "";
		// true selects the MUSIC02 image and false selects MUSIC01.
		if(state){
			path = ResDefine.BaseRes.GAME_PAUSED_MUSIC02;
		}else{
			path = ResDefine.BaseRes.GAME_PAUSED_MUSIC01;
		}
		// The first call creates the sprite and adds it to the main panel at (144,134). Later
		// calls only swap its texture from the cache, so the node never gets a second copy.
		if(musicMenu == null){
			musicMenu = new XSprite(path);
			musicMenu.setPos(144,134);
			normalNode.addChild(musicMenu);
		}else{
			Bitmap bitmap = XTextureCache.getInstance().getBitmap(path);
			musicMenu.setTexture(bitmap);
		}
	}
	
	/**
	 * 改变操作状态
	 */
	public void changeOperationState(){
		String path = "";
		// Control mode 1 shows OPERATION02; any other mode shows OPERATION01.
		if(GameSettings.instance().getControlMode() == 1){
			path = ResDefine.BaseRes.GAME_PAUSED_OPERATION02;
		}else{
			path = ResDefine.BaseRes.GAME_PAUSED_OPERATION01;
		}
		// Lazy creation works the same way as for the music toggle; this one is placed at
		// (-138,134), mirrored across the centre.
		if(operationMenu == null){
			operationMenu = new XSprite(path);
			operationMenu.setPos(-138,134);
			normalNode.addChild(operationMenu);
		}else{
			Bitmap bitmap = XTextureCache.getInstance().getBitmap(path);
			operationMenu.setTexture(bitmap);
		}
	}
	
	/**
	 * 改变暂停界面状态
	 */
	public void changeState(int state){
		// Exactly one of the three nodes is visible after this call.
		this.state = state;
		normalNode.setVisible(this.state == STATE_NORMAL);
		restartNode.setVisible(this.state == STATE_RESTART);
		giveupNode.setVisible(this.state == STATE_GIVEUP);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public void cycle(float intervel) {
		// Only the group of the active screen is ticked, so buttons on hidden screens do not
		// animate or fire.
		if(state == STATE_NORMAL){
			normalGroup.cycle();
		}else if(state == STATE_RESTART){
			restartGroup.cycle();
		}else if(state == STATE_GIVEUP){
			giveupGroup.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if(state == STATE_NORMAL){
			normalGroup.handleEvent(e);
			// Touch coordinates are truncated to ints for the rectangle tests below.
			int x = (int) e.getX();
			int y = (int) e.getY();
			//操作菜单控件
			boolean operationRet = XTool.isPointInRect(x, y,
					centerX+(operationMenu.getPosX()-operationMenu.getWidth()/2),
					centerY+(operationMenu.getPosY()-operationMenu.getHeight()/2),
					operationMenu.getWidth(), operationMenu.getHeight());
			// The hit rectangle treats the sprite as centred on its position, shifted into screen
			// space. For example, with centerX 400, x -138 and width 100, the left edge is 212.
			// Only action code 0 acts, so other events of the same touch do not toggle again.
			if(operationRet){
				if (e.getAction() == 0) {
					// Message 12 is sent before the image refresh, and changeOperationState reads
					// the mode from GameSettings, so the image shows the mode that is current
					// after the parent handles the message.
					parent.sendMessage(12, 0, 0, null);
					changeOperationState();
				}
			}
			//开关菜单控件
			boolean musicRet = XTool.isPointInRect(x, y,
					centerX+(musicMenu.getPosX()-musicMenu.getWidth()/2),
					centerY+(musicMenu.getPosY()-musicMenu.getHeight()/2),
					musicMenu.getWidth(), musicMenu.getHeight());
			if(musicRet){
				if (e.getAction() == 0) {
					// The new music setting is the opposite of the value stored in UserData; it is
					// applied to SoundManager and then to the image.
					musicState = !UserData.instance().isMusicEnable();
					SoundManager.instance().setMusicEnable(musicState);
					changeMusicState(musicState); //参数是现在点击的状态
				}
			}
		}else if(state == STATE_RESTART){
			restartGroup.handleEvent(e);
		}else if(state == STATE_GIVEUP){
			giveupGroup.handleEvent(e);
		}
		// Always consumes the event, so input never reaches the paused game underneath.
		return true;
	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		XColorRect rect = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		
		normalNode = new XNode();
		normalNode.init();
		normalNode.setPos(centerX, centerY);
		addChild(normalNode);
		restartNode = new XNode();
		restartNode.init();
		restartNode.setPos(centerX, centerY);
		addChild(restartNode);
		giveupNode = new XNode();
		giveupNode.init();
		giveupNode.setPos(centerX, centerY);
		addChild(giveupNode);
		// Runs once all three nodes exist, because changeState touches each of them; it starts the
		// menu on the main panel.
		changeState(STATE_NORMAL);
		
		normalGroup = new XButtonGroup();
		restartGroup = new XButtonGroup();
		giveupGroup = new XButtonGroup();
		
		XSprite bgSprite = new XSprite(ResDefine.BaseRes.GAME_PAUSED_BG);
		normalNode.addChild(bgSprite);
		
		restartBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_PAUSED_BTN01);
		// Restart is centred on the panel, continue is stacked above it and give-up below it, each
		// 20 units apart.
		restartBtn.setPos(-restartBtn.getWidth()/2,-restartBtn.getHeight()/2);
		restartBtn.setActionListener(this);
		normalNode.addChild(restartBtn);
		normalGroup.addButton(restartBtn);
		
		goonBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_PAUSED_BTN02);
		goonBtn.setPos(restartBtn.getPosX(), restartBtn.getPosY()-goonBtn.getHeight()-20);
		goonBtn.setActionListener(this);
		normalNode.addChild(goonBtn);
		normalGroup.addButton(goonBtn);
		
		giveupBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_PAUSED_BTN03);
		giveupBtn.setPos(restartBtn.getPosX(), restartBtn.getPosY()+restartBtn.getHeight()+20);
		giveupBtn.setActionListener(this);
		normalNode.addChild(giveupBtn);
		normalGroup.addButton(giveupBtn);
		
		// Creates both toggle sprites, which handleEvent needs, and sets them from the saved
		// control mode and music setting.
		changeOperationState(); //初始化操作状态
		musicState = UserData.instance().isMusicEnable() ;
		changeMusicState(musicState);

		//重新开始部分
		XSprite reBgSprite = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_BG);
		restartNode.addChild(reBgSprite);
		XSprite reTxtSprite = new XSprite(ResDefine.BaseRes.GAME_RESTART_TXT);
		reTxtSprite.setPos(0,-10);
		restartNode.addChild(reTxtSprite);
		
		// The restart and give-up confirmations reuse the same background and button images and
		// differ only in their text sprite.
		reSureBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
		reSureBtn.setPos(30,55);
		reSureBtn.setActionListener(this);
		restartNode.addChild(reSureBtn);
		restartGroup.addButton(reSureBtn);
		
		reCancelBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		reCancelBtn.setPos(-reCancelBtn.getWidth()-30,55);
		reCancelBtn.setActionListener(this);
		restartNode.addChild(reCancelBtn);
		restartGroup.addButton(reCancelBtn);
		
		//放弃游戏部分
		XSprite giBgSprite = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_BG);
		giveupNode.addChild(giBgSprite);
		XSprite giTxtSprite = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_TXT);
		giTxtSprite.setPos(0,-10);
		giveupNode.addChild(giTxtSprite);
		
		giSureBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
		giSureBtn.setPos(30,55);
		giSureBtn.setActionListener(this);
		giveupNode.addChild(giSureBtn);
		giveupGroup.addButton(giSureBtn);
		
		giCancelBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		giCancelBtn.setPos(-giCancelBtn.getWidth()-30,55);
		giCancelBtn.setActionListener(this);
		giveupNode.addChild(giCancelBtn);
		giveupGroup.addButton(giCancelBtn);
		
		// The main panel starts fully transparent and runs XFadeTo(0.5f, 1f), which brings it to
		// full opacity; the confirmation screens have no fade.
		normalNode.setAlpha(0f);
		XFadeTo fade = new XFadeTo(0.5f,1f);
		normalNode.runMotion(fade);
	}
	
}
