/*
 * Shows a modal purchase dialog over a dimmed screen where the player picks how many of one item
 * kind to buy with gold. init builds the dialog under a node centred on the screen and registers
 * four buttons in one button group. handleEvent and cycle feed touches and ticks to that group,
 * and the group reports clicks to actionPerformed. The arrow buttons go through changeItemState,
 * which keeps the count between 1 and 99 and refreshes both labels. Confirming deducts count times
 * unit price through UserData, grants the items, sends message 11 to the parent view and closes
 * the layer; if the deduction reports false, a gold top-up path runs instead.
 */
package com.raldador.race.componements;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ItemType;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class GameBuyItemLayer extends ComponentBase implements XActionListener {
	private XButtonGroup buttongroup;
	private XButton leftBtn,rightBtn,cancelBtn,sureBtn;
	private GameStateView parent;
	private XNode normalNode;
	/**
	 * Chosen quantity, shared by both labels and every purchase path; init starts it at 10 and
	 * changeItemState keeps it within 1..99.
	 */
	private int showBuyItemNum;
	/**
	 * Item kind index: init maps 0, 1 and 2 to an icon, and the same value is passed to
	 * ItemType.getItemPrice, UserData.addItem and message 11.
	 */
	private int type;
	private XLabelAtlas goldNum;
	private XLabelAtlas itemNum;
	/**
	 * Screen centre captured in init; the dialog node sits there, so child positions are offsets
	 * from it and the right arrow's touch rectangle is converted back to screen space with these
	 * values.
	 */
	float centerX;
	float centerY;
	public GameBuyItemLayer(GameStateView parent,int type){
		this.parent = parent;	
		this.type = type;
		// init runs inside the constructor and reads type for the icon and price, so both fields
		// must be assigned before this call.
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		Object obj = e.getSource();
		if(obj == cancelBtn){
			// Cancel sends message 6 to the parent, the same message the pause layer's continue
			// button sends, then closes the dialog.
			parent.sendMessage(6, 0, 0, null);
			removeFromParent();
		}else if(obj == sureBtn){
			
			// The gold change is the negated total; for example 10 items at a unit price of 50
			// pass -500. The boolean result gates the grant: true continues to addItem, false
			// drops to the top-up branch below.
			if(UserData.instance().addGold(-1*(showBuyItemNum*ItemType.getItemPrice(type)))){
				if(UserData.instance().addItem(type,showBuyItemNum)){
					// Logs the purchase as "item(type,count,1)"; with type 2 and count 10 the text
					// is item(2,10,1).
					Debug.logToServer(String.format("item(%d,%d,%d)",type,showBuyItemNum,1));
					// The item kind travels as the first message argument so the parent knows
					// which item was bought.
					parent.sendMessage(11, type, 0, null);
					removeFromParent();
				}
			}else{
				// A config flag chooses between an in-game reminder dialog and an external payment
				// call for when gold is short.
				if(ConfigUtils.MM_OFFICAL){
					// The reminder dialog receives a listener and the total price; the listener
					// retries the same deduction and grant.
					RemindBuyGoldLayer r = new RemindBuyGoldLayer(new XActionListener(){

						@Override
						public void actionPerformed(XActionEvent e) {
							// Only a non-negative event id retries the purchase; otherwise nothing
							// changes and this dialog stays open.
							if(e.getId()>=0){
								if(UserData.instance().addGold(-1*(showBuyItemNum*ItemType.getItemPrice(type)))){
									UserData.instance().addItem(type,showBuyItemNum);
									parent.sendMessage(11, type, 0, null);
									Debug.logToServer(String.format("item(%d,%d,%d)",type,showBuyItemNum,1));
									removeFromParent();
								}
							}
						}
						
					},(int)ItemType.getItemPrice(type)*showBuyItemNum);
					// The reminder is told not to show its buy-gold part and is added to the
					// component list, so it appears above this dialog.
					r.isShowBuyGold(false);
					getXGS().addComponent(r);
				}else{
					// Payment request with code 4. If a callback's retried deduction still reports
					// false, no items are granted and the dialog stays open.
					RaldadorPay.getInstance().pay(4, new RaldaDorPayCallback() {
						@Override
						public void onSuccess(int id) {
							if(UserData.instance().addGold(-1*(showBuyItemNum*ItemType.getItemPrice(type)))){
								UserData.instance().addItem(type,showBuyItemNum);
								parent.sendMessage(11, type, 0, null);
								Debug.logToServer(String.format("item(%d,%d,%d)",type,showBuyItemNum,1));
								removeFromParent();
							}
						}
						
						@Override
						public void onFaild(int id) {
							if(UserData.instance().addGold(-1*(showBuyItemNum*ItemType.getItemPrice(type)))){
								UserData.instance().addItem(type,showBuyItemNum);
								parent.sendMessage(11, type, 0, null);
								Debug.logToServer(String.format("item(%d,%d,%d)",type,showBuyItemNum,1));
								removeFromParent();
							}
						}
					});
				}
			}
		}else if(obj == leftBtn){			
			// The left arrow lowers the count by one and the right arrow raises it;
			// changeItemState enforces the limits.
			changeItemState(-1);
				
		}else if(obj == rightBtn){
			changeItemState(1);
			
		}
	}
	
	/**
	 * 改变物品状态(道具框中的)
	 * @param number 改变状态的幅度
	 */
	public void changeItemState(int number){		
		// A step that would leave 1..99 is ignored. At 99, pressing right would give 100, so the
		// method returns without changing anything; at 1, pressing left would give 0 and is
		// ignored too.
		if(showBuyItemNum+number > 99 || showBuyItemNum+number < 1)
			return;
		showBuyItemNum += number;
		
		// The price label is recomputed from the new count; appending "" turns the number into
		// label text.
		goldNum.setString(showBuyItemNum*ItemType.getItemPrice(type)+"");
		itemNum.setString(showBuyItemNum+"");
	}

	@Override
	public void cleanup() {
		super.cleanup();
		// Evicts every image that init loads from the shared texture cache. Any image added to
		// init needs a matching removal here.
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_TXT);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM2_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM1_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_TXT01);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.JIDI_JINBI2_TEXT);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_BG);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_COMMONITEM_NUM);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN01);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN03);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_GIVEUP_BTN04);
		XTextureCache.getInstance().removeTexture(ResDefine.Common.GAME_ITEM3_BTN);
		XTextureCache.getInstance().removeTexture(ResDefine.BaseRes.GAME_BUYITEM_BTN);
	}

	@Override
	public void cycle(float intervel) {
		// The button group is advanced before the base class cycle runs.
		buttongroup.cycle();
		super.cycle(intervel);
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		buttongroup.handleEvent(e);
		// Always returns true, so every touch is consumed and nothing under this modal layer
		// receives input.
		return true;
	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		
		// A full-screen black rectangle at 0.75 alpha dims the view behind the dialog.
		XColorRect rect = new XColorRect(0,0,(int)ScreenManager.sharedScreenManager().getWidth(),
				(int)ScreenManager.sharedScreenManager().getHeight(),0xff000000);
		addChild(rect);
		rect.setAlpha(0.75f);
		
		normalNode = new XNode();
		normalNode.init();
		normalNode.setPos(centerX, centerY);
		addChild(normalNode);
		buttongroup = new XButtonGroup();
		XSprite s = new XSprite(ResDefine.BaseRes.GAME_GIVEUP_BG);
		normalNode.addChild(s);
		
		XSprite title = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_TXT);
		title.setPos(0, -95);
		normalNode.addChild(title);
		// The default count must be set before goldNum and itemNum are created, because both read
		// it for their initial text.
		showBuyItemNum = 10;
		
		String i1Path = "";
		if(type == 0){
			i1Path = ResDefine.Common.GAME_ITEM2_BTN;
		}else if(type == 1) {
			i1Path = ResDefine.Common.GAME_ITEM1_BTN;
		}else if(type ==2){
			i1Path = ResDefine.Common.GAME_ITEM3_BTN;
		}
		XSprite i1 = new XSprite(i1Path);
		i1.setPos(-106, -10);
		i1.setScale(1.11f);
		normalNode.addChild(i1);

		XSprite priceTxt = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_TXT01);
		priceTxt.setPos(2,30);
		normalNode.addChild(priceTxt);

		goldNum = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, showBuyItemNum*ItemType.getItemPrice(type)+"", 10);
		// The gold amount starts at the right edge of the price caption and shares its vertical
		// position.
		goldNum.setPos(priceTxt.getPosX()+priceTxt.getWidth(),priceTxt.getPosY());
		normalNode.addChild(goldNum);
		goldNum.setScale(0.8f);
		
		XSprite numBg = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_BG);
		numBg.setPos(53, -33);
		normalNode.addChild(numBg);
		
		itemNum = new XLabelAtlas(48, ResDefine.Common.GAME_COMMONITEM_NUM, showBuyItemNum+"", 10);
		// The count label is placed on the number background so it shows inside that box.
		itemNum.setPos(numBg.getPosX(),numBg.getPosY());
		normalNode.addChild(itemNum);
		
		String s2Path = ResDefine.BaseRes.GAME_GIVEUP_BTN03;
		
		// A config flag picks which of two images the confirm button uses; its behaviour is the
		// same either way.
		sureBtn = XButton.createImgsButton(ConfigUtils.SWINDLE_CUSTOMER?ResDefine.BaseRes.GAME_GIVEUP_BTN04:s2Path);
		sureBtn.setPos(30,60);
		sureBtn.setActionListener(this);
		normalNode.addChild(sureBtn);
		buttongroup.addButton(sureBtn);
		
		cancelBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIVEUP_BTN02);
		cancelBtn.setPos(-cancelBtn.getWidth()-30,60);
		cancelBtn.setActionListener(this);
		normalNode.addChild(cancelBtn);
		buttongroup.addButton(cancelBtn);
		
		leftBtn = XButton.createImgsButton(ResDefine.BaseRes.GAME_BUYITEM_BTN);
		// The left arrow sits 10 units left of the number box and is shifted up by half its own
		// height to line up with the box.
		leftBtn.setPos(numBg.getPosX()-numBg.getWidth()/2-leftBtn.getWidth()-10,
				numBg.getPosY()-leftBtn.getHeight()/2);
		leftBtn.setActionListener(this);
		normalNode.addChild(leftBtn);
		buttongroup.addButton(leftBtn);
		
		// The right arrow reuses the left arrow image, mirrored with scaleX -1, and is built as a
		// sprite button.
		XSprite btn = new XSprite(ResDefine.BaseRes.GAME_BUYITEM_BTN);
		btn.setScaleX(-1);
		rightBtn = XButton.createSpriteButton(btn);
		rightBtn.setPos(numBg.getPosX()+numBg.getWidth()/2+rightBtn.getWidth()/2+10,
				numBg.getPosY());
		// The touch rectangle is given in screen coordinates, as the centre plus the local
		// position minus half the size. For example, with centerX 400, a local x of 150 and a
		// width of 40, the left edge is 530.
		rightBtn.setCustomTouchPos((int)(centerX+rightBtn.getPosX()-rightBtn.getWidth()/2),
				(int)(centerY+rightBtn.getPosY()-rightBtn.getHeight()/2));
		rightBtn.setActionListener(this);
		normalNode.addChild(rightBtn);
		buttongroup.addButton(rightBtn);
	}
}
