/*
 * Shows a dimmed full-screen overlay with a panel of five gold offers and a close button, and
 * starts a payment when an offer is tapped. init builds the panel and plays a pop-in scale
 * animation, with every button disabled until it ends. Tapping an offer stores its index and
 * passes this layer to RaldadorPay as the payment callback. A payment success, a payment failure
 * or the close button each lead to close, which shrinks the panel, notifies the listener and
 * removes the layer. The owner must drive cycle and handleEvent for the buttons to update and
 * react.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.ScreenManager;

/*
 * 商店购买金币界面
 */
public class BuyGoldLayer extends ComponentBase implements XActionListener, RaldaDorPayCallback{

	
	
	XSprite bg = null;								// 背景图
	XButtonGroup buttons = new XButtonGroup();		// 金币按钮组
	/**
	 * Indexed like RaldadorPay.BUY_GOLD_COUNT and FEE_MONEY, so the index of the tapped button is
	 * the fee index sent to pay and reported back to the listener.
	 */
	XButton[] btn_buy = new XButton[5];			// 购买金币按钮，共五个
	/**
	 * X offsets measured from the background's left edge: indices 0 and 1 form the upper row of
	 * two, and indices 2 to 4 form the lower row of three.
	 */
	float[] f_btn_x = {125f, 345f, 22f, 232f, 442f};			
	float[] f_btn_y = {70f, 192f};
	
	XButton btn_close = null;						// 关闭按钮
	
	XLabelAtlas label_now_gold = null;					// 当前金币数
	
	XActionListener listener = null;				// 回调
	
	// 构造函数
	public BuyGoldLayer(XActionListener listener) {
		this.listener = listener;
		init();
	}

	/**
	 * Each offer button records its index before calling pay, so the index is already set when a
	 * payment callback triggers close. The close button sets -1 instead, and close turns that into
	 * a null event.
	 */
	@Override
	public void actionPerformed(XActionEvent e) {
		// 购买点击
		if( e.getSource() == btn_buy[0] ) {
			fee_index = 0;
			RaldadorPay.getInstance().pay(0, this);
		}
		else if( e.getSource() == btn_buy[1] ) {
			fee_index = 1;
			RaldadorPay.getInstance().pay(1, this);
		}
		else if( e.getSource() == btn_buy[2] ) {
			fee_index = 2;
			RaldadorPay.getInstance().pay(2, this);
		}
		else if( e.getSource() == btn_buy[3] ) {
			fee_index = 3;
			RaldadorPay.getInstance().pay(3, this);
		}
		else if( e.getSource() == btn_buy[4] ) {
			fee_index = 4;
			RaldadorPay.getInstance().pay(4, this);
		}
		// 关闭点击
		else if( e.getSource() == btn_close ) {
			// Disabling the buttons first keeps further taps from being handled while the closing
			// animation runs.
			buttons.setEnableOnAllButtons(false);
			fee_index = -1;	// 若返回-1，则表示没购买，而是点的关闭
			close();
		}
	}
	
	/**
	 * Holds the last tapped offer index, from 0 to 4, or -1 after the close button. It stays set
	 * through the payment callbacks, so close reports the offer index after both success and
	 * failure.
	 */
	private int fee_index = -1; // 购买索引
	
	/**
	 * 关闭
	 * **/
	public void close() {
		XMotion m1 = new XScaleTo(0.1f, 1.1f);
		XMotion m2 = new XScaleTo(0.2f, 0f);
		XSequence seq = new XSequence(m1, m2);
		seq.setDelegate(new XMotionDelegate() {
			
			@Override
			public void onMotionFinish(XMotion m, XMotionNode motionNode) {
				if( listener != null ) {
					XActionEvent ae = null;
					// A null event tells the listener the panel was dismissed without choosing an
					// offer; otherwise the event carries the offer index.
					if( fee_index >= 0 ) ae = new XActionEvent(fee_index);
					listener.actionPerformed(ae);
				}
				removeFromParent();
			}
		});
		bg.runMotion(seq);
	}
	
	/** 创建操作按钮
	 * @param btn_id 按钮类型 0:默认；1:推荐
	 * @param imgurl 按钮图标
	 * @param count 金币数量
	 * @param price 花费人民币
	 * */
	public XButton createButton(int btn_id, String imgurl, int count, int price) {
		XButton btn = null;
		
		// 图标
		XSprite img = new XSprite(imgurl);
		XLabelAtlas c_lb = new XLabelAtlas(
				48, ResDefine.BuyGoldView.JIFEI_JINBI, count + "", 10);
		c_lb.setScale(0.95f);
		c_lb.setAnchorPoint(0, 0.5f);
		
		// 人民币
		XNode p_nd = new XNode();
		p_nd.init();
		XLabelAtlas p_lb = new XLabelAtlas(48, ResDefine.BuyGoldView.JIFEI_SHOUJIA, price + "", 10);
		p_lb.setAnchorPoint(0, 0.5f);
		p_lb.setPos(0, -4);
		p_nd.addChild(p_lb);
		XSprite p_img = new XSprite(ResDefine.BuyGoldView.JIFEI_FUHAO);
		p_img.setAnchorPoint(0, 0.5f);
		p_img.setPos(p_lb.getWidth(), p_lb.getPosY());
		p_nd.addChild(p_img);
		int p_img_x = p_img.getWidth();
		p_nd.setContentSize(p_lb.getWidth() + p_img_x, p_img.getHeight());
		
		// 外标
		XSprite out_flg_img = null;
		// Only prices 10, 14, 20 and 29 get a badge, and only recommended buttons (btn_id 1) place
		// it, so a recommended offer needs one of these prices.
		switch(price) {							// 选择外标
		case 10: 								// 10块
			out_flg_img = new XSprite(ResDefine.BuyGoldView.JIFEI_10);
			break;
		case 20:								// 20块
		case 29:
			out_flg_img = new XSprite(ResDefine.BuyGoldView.JIFEI_30);
			break;
		case 14:								// 14块
			out_flg_img = new XSprite(ResDefine.BuyGoldView.JIFEI_15);
			break;
		}
					
		switch( btn_id ){
		// 0.默认
		case 0:
			btn = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG1);
			btn.setTouchRangeScale(0.9f);
			btn.setActionListener(this);
			buttons.addButton(btn);
			bg.addChild(btn);
			
			// 设置图标位置
			img.setPos(img.getWidth() * 0.5f + 12, btn.getHeight() * 0.5f);
			btn.addChild(img);
			
			// 设置金币位置
			c_lb.setPos(img.getPosX() + img.getWidth() * 0.5f - 15, img.getPosY() - c_lb.getHeight() * 0.5f - 3);
			// Counts below 100000 have at most five digits, so their label starts at the icon's
			// right edge instead of 15 units to its left.
			if( count < 100000 ) c_lb.setPosX(img.getPosX() + img.getWidth() * 0.5f);
			btn.addChild(c_lb);
			
			// 设置人民币位置
			p_nd.setPos(c_lb.getPosX() + (c_lb.getWidth() - p_nd.getWidth()) * 0.5f, c_lb.getPosY() + (c_lb.getHeight() + p_nd.getHeight()) * 0.5f + 17);
			btn.addChild(p_nd);
			break;
		// 1.推荐状态
		case 1:
			btn = XButton.createImgsButton(ResDefine.BuyGoldView.JIFEI_BG2);
			btn.setTouchRangeScale(0.9f);
			btn.setActionListener(this);
			buttons.addButton(btn);
			bg.addChild(btn);
			
			// 推荐标志
			out_flg_img.setPos(out_flg_img.getWidth()*0.5f + 63, out_flg_img.getHeight()*0.5f+8);
			btn.addChild(out_flg_img);
			
			// 图标
			img.setPos(img.getWidth() * 0.5f + 12, img.getHeight() * 0.8f + 10);
			btn.addChild(img);
			
			// 设置金币位置
			c_lb.setPos(img.getPosX() + img.getWidth() * 0.5f - 10, img.getPosY() - c_lb.getHeight() * 0.5f + 4);
			btn.addChild(c_lb);
			
			// 设置人民币位置
			p_nd.setPos(c_lb.getPosX() + (c_lb.getWidth() - p_nd.getWidth()) * 0.5f, c_lb.getPosY() + (c_lb.getHeight() + p_nd.getHeight()) * 0.5f + 10);
			btn.addChild(p_nd);
			break;
		}
		
		return btn;
	}


	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		
		if( buttons != null ) {
			buttons.cycle();
		}
	}

	/** 刷新当前金币数 **/
	public void freshNowGold() {
		// 当前金币数
		label_now_gold.setString(UserData.instance().getGold() + "");
	}
	
	@Override
	public boolean handleEvent(XMotionEvent me) {
		
		if( super.handleEvent(me) ) return true;
		if( buttons != null && buttons.handleEvent(me) ) return true;
		
		// Returns true even when no button handled the event, so this layer reports every event as
		// consumed.
		return true;
	}
	
	// 初始化
	@Override
	public void init() {
		super.init();

		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		
		// 背景透明
		XColorRect bgcr = new XColorRect(
				0, 0, 
				(int)ScreenManager.sharedScreenManager().getWidth(), 
				(int)ScreenManager.sharedScreenManager().getHeight(), 0xFF000000);
		addChild(bgcr);
		bgcr.setAlpha(0.75f);
		
		// 背景图
		bg = new XSprite(ResDefine.BuyGoldView.JIFEI_BG) ;
		bg.setPos(cx, cy);
		addChild(bg);
		
		// 购买金币的按钮
		for( int i = 0; i < btn_buy.length; i++ ) {
			// Clamps the row: i = 0 and 1 give row 0, and i = 2, 3 and 4 give row 1, because i/2 =
			// 2 is capped at 1.
			int row = (i/2) > 1 ? 1 : (i/2);
			int type = 1;			// 0:默认状态 1:推荐状态
			
			// 如果领取首充赠送金币，则不为推荐状态
			if( UserData.instance().getCountValue(
					ResDefine.STORE.FIRST_CHARGE_AWARD) > 0 ) {
				type = 0;
			}
			
			// 前两个按钮为默认状态
			if( i < 2 ) type = 0;
			
			// x坐标
			float xx = -bg.getWidth() * 0.5f + f_btn_x[i];
			
			// y坐标
			float yy = -bg.getHeight() * 0.5f + f_btn_y[row];
			
			String coinRes = ResDefine.DailyView.DAILY_COIN_1;
			
			int count = RaldadorPay.BUY_GOLD_COUNT[i]; 
			
			// Picks the coin icon by amount: up to 120000 uses the first, up to 345000 uses the
			// second, and anything above uses the third. For example, 200000 gets DAILY_COIN_2.
			if( count  <= 120000 ) {
				coinRes = ResDefine.DailyView.DAILY_COIN_1;
			}
			else if( count <= 345000 ) {
				coinRes = ResDefine.DailyView.DAILY_COIN_2;
			}
			else {
				coinRes = ResDefine.DailyView.DAILY_COIN_3;
			}
			
			// 按钮
			btn_buy[i] = createButton(type, coinRes, count, RaldadorPay.FEE_MONEY[i]);
			btn_buy[i].setPos(xx, yy);
		}
		
		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setPos(bg.getWidth() * 0.5f - 57, -bg.getHeight() * 0.5f + 30);
		btn_close.setTouchRangeScale(2f);
		btn_close.setActionListener(this);
		buttons.addButton(btn_close);
		bg.addChild(btn_close);
		
		// 当前金币数
		label_now_gold = new XLabelAtlas(
				48, ResDefine.Common.JIDI_JINBI2_TEXT, UserData.instance().getGold() + "", 10);
		label_now_gold.setColor(-1);
		label_now_gold.setAnchorPoint(0, 0.5f);
		label_now_gold.setPos(bg.getWidth() * 0.5f - 164, bg.getHeight() * 0.5f - label_now_gold.getHeight() * 1.5f - 6);
		bg.addChild(label_now_gold);
		
		// 动画
		bg.setScale(0);
		XMotion m1 = new XScaleTo(0.2f, 1.1f);
		XMotion m2 = new XScaleTo(0.1f, 1f);
		XSequence seq = new XSequence(m1, m2);

		buttons.setEnableOnAllButtons(false);
		seq.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion m, XMotionNode motionNode) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(seq);
	}

	/** 支付回调 **/
	@Override
	public void onFaild(int result) {
		// Both payment results close the panel the same way, with the buttons disabled first.
		if( buttons != null ) buttons.setEnableOnAllButtons(false);
		close();
	}

	/** 支付回调 **/
	@Override
	public void onSuccess(int payID) {
		if( buttons != null ) buttons.setEnableOnAllButtons(false);
		close();
	}
}
