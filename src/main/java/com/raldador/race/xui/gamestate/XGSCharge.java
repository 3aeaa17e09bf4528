/*
 * Builds the pre-race screen, which shows the gold total, three item cells to buy from, a goal
 * panel or a best combat time, and back, gold and start buttons. init creates and places every
 * node, slides the goal panel and start button in from the right and fades the cells in, keeping
 * the buttons disabled until the last fade ends. Purchases go through buyItem, which spends gold
 * and calls fresh. fresh_listener lets the gold-buying layers trigger that same refresh. cycle
 * advances the animations, buttons and cells each frame, and handleEvent passes touches first to a
 * teaching layer if one is set, then to the buttons, then to the cells.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XFadeTo;
import a5game.motion.XLabel;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ItemType;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.view.GameStateView;
import com.raldador.race.view.GameView;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.ChargeCell;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSCharge extends XGSGameStateBase {
	
	XButtonGroup buttons = new XButtonGroup();
	
	XLabelAtlas label_numMoney;
	
	XButton btn_back;
	XButton btn_money;
	XButton btn_start;
	XAnimationSprite am_jiantou;

	/**
	 * Three cells, created in init with indices 0 to 2, matching the event IDs 0 to 2 that
	 * actionPerformed hands to buyItem.
	 */
	ChargeCell[]  item_cells = new ChargeCell[3]; 
	
	/**
	 * Shared with the gold and reminder layers so that a purchase made there refreshes the gold
	 * label and item counts here.
	 */
	XActionListener fresh_listener 	= 	null;
	
	XTeachLayer teach =	null;
	
	XAnimationSprite am_go	=	null;
	public XGSCharge(GameStateView parent) {
		super(parent);
	}
	
	/**
	 * Example: a node at x 300 with width 100 on a screen whose right edge is 800 starts at x 850,
	 * fully off screen, and slides back to 300 over 0.3 s.
	 */
	private void moveIn(XNode[] nodes) {
		if(nodes != null) {
			for(int i=0; i<nodes.length; i++) {
				float posX = nodes[i].getPosX();
				nodes[i].setPosX(screen.getRight() + nodes[i].getWidth() * 0.5f);
				nodes[i].setVisible(true);
				XMoveTo move = new XMoveTo(0.3f, posX, nodes[i].getPosY());
				nodes[i].runMotion(move);
			}
		}
	}
	
	@Override
	public void actionPerformed(XActionEvent e) {
		if(e.getSource() == btn_back) {
			getController().popGameState();
		} else if(e.getSource() == btn_money) {
			addComponent(new BuyGoldLayer(fresh_listener));
		}else if(e.getSource() == btn_start) {
			RaceActivity.getInstance().changeGameState(new GameView());
			UserData.instance().setGameTeach(8);
			UserData.instance().save();
		} else if(e.getId() == 0) {
			buyItem(0);
		}else if(e.getId() == 1) {
			buyItem(1);
		}else if(e.getId() == 2) {
			buyItem(2);
		}
	}

	
	public void buyItem(int id) {
		// A price equal to the gold total is affordable: with a price of 200 and 200 gold, the
		// item is bought and the gold drops to 0. Gold is deducted only if addItem reports
		// success.
		if(ItemType.getItemPrice(id) <= UserData.instance().getGold()) {
			if(UserData.instance().addItem(id, 1)) {
				UserData.instance().addGold(-ItemType.getItemPrice(id));
				
				Debug.logToServer(String.format("item(%d,%d,%d",id,1, 0));
				
				fresh();
				
			}
		} else {
			addComponent(new RemindBuyGoldLayer(fresh_listener, ItemType.getItemPrice(id)));
		}
		
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
	}

	@Override
	public void cycle(float timeDelta) {
		super.cycle(timeDelta);
		if(am_jiantou != null) {
			am_jiantou.cycle(timeDelta);
		}
		if(buttons != null) {
			buttons.cycle();
		}
		if(item_cells != null) {
			for(int i=0; i<item_cells.length; i++) {
				item_cells[i].cycle();
			}
		}
		if(am_go != null) {
			am_go.cycle(timeDelta);
		}
	}
	
	
	public void fresh() {
		label_numMoney.setString(UserData.instance().getGold() + "");
		
		for(int i =0; i< item_cells.length; i++){
			item_cells[i].setItemCount();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		// Until the parent finishes loading, every event is consumed and ignored.
		if(!parent.isCompleteLoaded())
			return true;
		if(super.handleEvent(e)) {
			return true;
		}
		// When a teaching layer is present, it takes every event, so the buttons and cells get
		// none.
		if(teach != null) {
			teach.handleEvent(e);
			return true;
		} else {
			if(buttons != null && buttons.handleEvent(e)) {
				return true;
			}
			for(int i=0; i<item_cells.length; i++) {
				if(item_cells[i] != null && item_cells[i].handleEvent(e)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void init() {
		super.init();
		
		
		fresh_listener = new  XActionListener() {
			
			@Override
			public void actionPerformed(XActionEvent e) {
				fresh();
				
				// A null event only refreshes the screen; otherwise the event ID picks an optional
				// story tip layer.
				if(e != null) {
					StoryLayer layer = UIHelper.payStoryTipsHelper(e.getId());
				
					if( layer != null) {
						addComponent(layer);
					}
				}
			}
		};
		
		XSprite bg = new XSprite(ResDefine.ChargeView.CHARGE_BG);
		bg.setPos(screen.getCenterX(), screen.getCenterY());
		addChild(bg);
		
		
		XSprite jingsu = new XSprite(ResDefine.ChargeView.CHARGE_JINGSU_TEXT);
		jingsu.setPos(screen.getCenterX(), (jingsu.getHeight() * 0.5f + 4));
		addChild(jingsu);
		
		// Levels of 1000 and above take the timed branch below, and % 1000 gives the index used
		// for config and results. For example, 1003 reads the info for level 3 and shows the
		// combat time.
		LevelInfo info = GameConfig.instance().getLevelInfo(UserData.instance().getCurrentLevel() % 1000);
		int levelType = info.level_type;
		switch(levelType) {
		case 4:
			// 追击，修改标题图片
			jingsu.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.ChargeView.CHARGE_ZHUIJI_TEXT));
			break;
		case 2:
			// 逃亡，修改标题图片
			jingsu.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.ChargeView.CHARGE_TAOWANG_TEXT));
			break;
		default:
			break;
		}
		
		Debug.logd("race_combat", "cur_level:" + UserData.instance().getCurrentLevel());
		XSprite mubiao;
		if(UserData.instance().getCurrentLevel() < 1000) {
			
			
			mubiao = new XSprite(ResDefine.ChargeView.CHARGE_MUBIAO_TEXT);
			mubiao.setPos(screen.getRight() -  mubiao.getWidth() * 0.5f + 26,
					 mubiao.getHeight() * 0.5f + 82);
			addChild(mubiao);
			
			float start_y = 113 - mubiao.getHeight() * 0.5f;
			float start_x = 52;
			String diyichi_str = ResDefine.ChargeView.CHARGE_MINGCI_TEXT;
			// 追击关卡
			if(levelType == 4) {
				start_x = 92;
				diyichi_str = ResDefine.ChargeView.CHARGE_ZHUANGFAN_TEXT;
			}
			
			int[] condition = info.getPassConditon();
			
			XNode node_tiaojian = new XNode();
			node_tiaojian.init();
			node_tiaojian.setPos(0, start_y);
			mubiao.addChild(node_tiaojian);
			// Each pass condition becomes one row, spaced 20 px plus the row height. A value over
			// 99 is shown as its row number i + 1 instead of the value.
			for(int i =0; i < condition.length; i ++) {
				XSprite ming_ci = new XSprite(diyichi_str);
				ming_ci.setAnchorPoint(0, 0.5f);
				ming_ci.setPosY(i*(20 + ming_ci.getHeight()));
				node_tiaojian.addChild(ming_ci);
				
				XLabelAtlas label = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_SHOUJIA, "" + condition[i], 10);
				label.setAnchorPoint(0.5f, 0.5f);
				label.setPos(start_x,0);
				ming_ci.addChild(label);
				
				if(condition[i] > 99){
					label.setString( "" + (i + 1));
				}
				
				// The star sits only beside the first row, and the node's content size comes from
				// that row, so the centering below uses the first row's width plus the star's.
				if( i == 0) {
					XSprite star = new XSprite(ResDefine.ChargeView.CHARGE_XING);
					star.setAnchorPoint(0, 0.5f);
					star.setPos(ming_ci.getWidth() + 4, star.getHeight() * 0.5f - ming_ci.getHeight() * 0.5f);
					node_tiaojian.addChild(star);
					node_tiaojian.setContentSize(ming_ci.getWidth() + star.getWidth() + 4, star.getHeight());
				}
				
			}
			node_tiaojian.setPosX(-node_tiaojian.getWidth() * 0.5f);

		} else {
			// 修改标题图片
			jingsu.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.ChargeView.CHARGE_ZHENGBA_TEXT));
			// 修改 mubiao2的图片
			mubiao = new XSprite(ResDefine.ChargeView.CHARGE_MUBIAO2_TEXT);
			mubiao.setPos(screen.getRight() - mubiao.getWidth() * 0.5f + 26,
					 mubiao.getHeight() * 0.5f + 82);
			addChild(mubiao);
			
			long combat_vs_total_time = UserData.instance().getCombatVsResult(UserData.instance().getCurrentLevel() % 1000);// 毫秒ms
			// Example: 125678 ms gives 2 minutes, 125 - 120 = 5 seconds and 678 ms, shown as
			// "02:05:678".
			int minute = (int) combat_vs_total_time / 1000 / 60; 
			int second = (int) combat_vs_total_time / 1000 - minute * 60;
			int millisecond = (int) combat_vs_total_time % 1000;
			
			XLabel totalTime = new XLabel(String.format("%02d:%02d:%03d", minute, second, millisecond),38,3);
			totalTime.setPos(0,50);
			mubiao.addChild(totalTime);
		}
		
		am_jiantou = new XAnimationSprite(new AnimationElement(ResDefine.ChargeView.CHARGE_DONGHUA, new String[]{ResDefine.ChargeView.CHARGE_DONGHUA_TEX}));
		am_jiantou.setPos(jingsu.getPosX() - 10, jingsu.getPosY() + jingsu.getHeight() * 0.5F);
		addChild(am_jiantou);
		am_jiantou.getAnimationElement().startAnimation(0);
		
		btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		btn_back.setPos(-3, -3);
		btn_back.setActionListener(this);
		addChild(btn_back);
		this.buttons.addButton(btn_back);
		
		btn_money = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JINBI_BTN);
		btn_money.setPos(screen.getWidth() - btn_money.getWidth() + 4, btn_back.getPosY());
		btn_money.setActionListener(this);
		addChild(btn_money);
		this.buttons.addButton(btn_money);
		
		//金币总数
		label_numMoney = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, ""+UserData.instance().getGold(), 10);
		label_numMoney.setColor(0xFFFFFFFF);
		label_numMoney.setAnchorPoint(0 ,0.5f);
		label_numMoney.setPos(66,  19 + label_numMoney.getHeight()*0.5f);
		label_numMoney.setScale(0.8f);
		btn_money.addChild(label_numMoney);
		
		
		// Cells stack downward from y 76, one cell height apart, and start fully transparent for
		// the fade-in at the end of init.
		for(int i=0; i<item_cells.length; i++) {
			item_cells[i] = new ChargeCell(this, i);
			item_cells[i].setPos(20 + item_cells[i].getWidth() * 0.5F, 
					item_cells[i].getHeight() * i + item_cells[i].getHeight() * 0.5F + 76);
			addChild(item_cells[i]);
			item_cells[i].setAlpha(0f);
		
		}

		
		//开始按钮
		btn_start = XButton.createImgsButton(ResDefine.Common.JIDI_KAISAI_BTN);
		btn_start.setActionListener(this);
		btn_start.setPos(mubiao.getPosX() - btn_start.getWidth() * 0.5f, screen.getHeight() - btn_start.getHeight() - 6);
		buttons.addButton(btn_start);
		addChild(btn_start);
		
		am_go = new XAnimationSprite(ResDefine.BaseRes.KAISAI, ResDefine.BaseRes.JIDI_KAISAI);
		am_go.setPos(btn_start.getWidth()*0.5f - 1, btn_start.getHeight() - 36);
		btn_start.addChild(am_go);
		
		am_go.getAnimationElement().startAnimation(0, true);
		
		// All buttons stay disabled until the last cell finishes fading in, so nothing can be
		// tapped during the entry animation.
		buttons.setEnableOnAllButtons(false);
		
		mubiao.setVisible(false);
		btn_start.setVisible(false);
		// moveIn makes the hidden goal panel and start button visible again only after placing
		// them off the right edge.
		moveIn(new XNode[]{mubiao, btn_start});
		
		for(int i =0; i< item_cells.length; i++){
			XMotion fade_in_motion = new XFadeTo(0.3f, 1.0f);
			
			// 最后一个淡入完成后再启用按钮
			if( i == (item_cells.length - 1)){
				fade_in_motion.setDelegate(new XMotionDelegate() {
					
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode object) {
						buttons.setEnableOnAllButtons(true);
					}
				});
				
			}
			
			item_cells[i].runMotion(fade_in_motion);
		}
		
		
		
	}

	@Override
	public void onAnimationFinish(XAnimationSprite animation) {
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same handling as a tap on the back button.
		actionPerformed(new XActionEvent(btn_back));
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode object) {
		
	}

}
