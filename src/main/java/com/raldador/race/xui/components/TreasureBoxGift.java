package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.motion.XColorRect;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSprite;

import android.graphics.Color;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.pay.RaldaDorPayCallback;
import com.raldador.race.pay.RaldadorPay;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.view.HomeView;
import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.UIHelper;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class TreasureBoxGift extends ComponentBase implements XActionListener {
	XSprite bg = null;
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_close = null;
	XButton btn_get = null;
	ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();
	String file_path = null;
	String title_text = null;
	private int type = 0;
	XActionListener listener = null;
	
	private int fee_index = -1;

	/**
	 * Returns null once the best car id reaches 5, so callers must check for null before adding
	 * the popup.
	 */
	public static TreasureBoxGift create(int type) {
		if (UIHelper.currentBestCarId() < 5) {
			return new TreasureBoxGift(type);
		}
		return null;
	}

	public TreasureBoxGift(int type) {
		this.type = type;
		init();
	}

	/**
	 * Only type 1 grants anything. Awards already given are skipped, so calling this twice does
	 * not grant duplicates.
	 */
	final void getItem() {
		switch (this.type) {
		case 1:
			for (AwardInfo award : award_list) {
				if (!award.alreadyGiveToUser()) {
					award.giveItToPlayer();
				}
			}
			break;
		}
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		// The close listener is called with a null event, so listeners must handle e == null.
		if (e.getSource() == btn_close) {
			Debug.logd("RACE_TREASUREBOX", "btn_close");
			if(listener != null)
				listener.actionPerformed(null);
			removeFromParent();
		} else if (e.getSource() == btn_get) {
			Debug.logd("RACE_TREASUREBOX", "btn_get");
			// A negative fee_index grants the items without payment. init always sets it to 8, so
			// the pay path is the one taken.
			if(fee_index < 0){
				getItem();
			}else{
				RaldadorPay.getInstance().pay(fee_index, new RaldaDorPayCallback() {		
					@Override
					public void onSuccess(int index) {
						Debug.logd("race_item_gift" , "index " + index);
						// Items are granted before the story layer is shown, so they are kept
						// whatever the user picks in that layer.
						getItem();
						StoryLayer sly = StoryLayer.create(GameSettings.instance().getStoryTips(index), new XActionListener() {				
							@Override
							public void actionPerformed(XActionEvent e) {
								// Event ids with bit 0x02000000 set, or id 6, leave for HomeView.
								// Every other choice, including a null event, closes this popup.
								if(e != null && ((e.getId() & 0x02000000) != 0 || e.getId() == 6))
									RaceActivity.getInstance().changeGameState(new HomeView());
								else
									TreasureBoxGift.this.actionPerformed(new XActionEvent(btn_close));
							}
						});
						getXGS().addComponent(sly);
						// The popup closes right after the story layer is added, so the story
						// layer shows alone.
						TreasureBoxGift.this.actionPerformed(new XActionEvent(btn_close));
					}
					
					@Override
					public void onFaild(int index) {
						Debug.logd("race_item_gift" , "index " + index);
						StoryLayer sly = StoryLayer.create(GameSettings.instance().getStoryTips(index), new XActionListener() {				
							@Override
							public void actionPerformed(XActionEvent e) {
								if(e != null && ((e.getId() & 0x02000000) != 0 || e.getId() == 6))
									RaceActivity.getInstance().changeGameState(new HomeView());
								else
									TreasureBoxGift.this.actionPerformed(new XActionEvent(btn_close));
							}
						});
						getXGS().addComponent(sly);
						TreasureBoxGift.this.actionPerformed(new XActionEvent(btn_close));
					}
				});
			}
		}
	}

	public void cycle(float dt) {
		super.cycle(dt);
		if (buttons != null) {
			buttons.cycle();
		}

	}

	/**
	 * Always returns true, so touches never reach components beneath this modal popup.
	 */
	public boolean handleEvent(XMotionEvent e) {
		if (super.handleEvent(e) == false) {
			if (buttons != null && buttons.handleEvent(e)) {
				return true;
			}
		}
		return true;
	}

	@Override
	public void init() {
		super.init();
		file_path = ResDefine.GiftPackage.GIFT_TREASURE_BOX_14B_DATA;
		XDReader r = XDReader.create(file_path);
		for (int i = 0; i < r.getRecordCount(); i++) {
			AwardInfo a = AwardInfo.giftCreate(r);
			award_list.add(a);
		}
		r.close();
		
		// This fixed index is passed to RaldadorPay and also selects the story tips shown
		// afterwards.
		fee_index = 8;		
		float cx = ScreenManager.sharedScreenManager().getCenterX();
		float cy = ScreenManager.sharedScreenManager().getCenterY();
		XColorRect layer = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(), (int) ScreenManager
				.sharedScreenManager().getHeight(), Color.BLACK);
		this.addChild(layer);
		layer.setAlpha(0.75f);

		bg = new XSprite(ResDefine.GiftPackage.TEASUREBOX_LIHE_BG);
		bg.setPos(cx, cy);
		this.addChild(bg);

		btn_close = XButton.createImgsButton(ResDefine.Common.X_CLOSE_BTN);
		btn_close.setActionListener(this);
		btn_close.setPos((bg.getWidth() * 0.5f - btn_close.getWidth() * 4), (-bg.getHeight() * 0.5f + btn_close
				.getHeight() + 6));
		btn_close.setTouchRangeScale(1.6f);
		buttons.addButton(btn_close);

		bg.addChild(btn_close);

		// button image; the price text is shown only in the paid mode
		String button_image = ResDefine.SummaryView.SUMMARY_GOUMAI_BTN;
		// In this mode the button shows the claim image and the price text is left out.
		if (ConfigUtils.SWINDLE_CUSTOMER) {
			button_image = ResDefine.SummaryView.SUMMARY_LINGQU_BTN;
		} else {
			XSprite txt = new XSprite(ResDefine.GiftPackage.TEASUREBOX_JIAGE_TEXT);
			txt.setAnchorPoint(0f, 1f);
			txt.setPos((-bg.getWidth() * 0.5f) + (txt.getWidth() * 0.5f) + 15, bg.getHeight()*0.5f - txt.getHeight() * 1.4f);
			bg.addChild(txt);
		}
		// system pay button
		btn_get = XButton.createImgsButton(button_image);
		btn_get.setActionListener(this);
		btn_get.setScale(0.91f);
		btn_get.setTouchRangeScale(0.91f);
		btn_get.setPos((-btn_get.getWidth() * 0.5f + 14), (bg.getHeight() * 0.5f - btn_get.getHeight() - 5));
		buttons.addButton(btn_get);

		bg.addChild(btn_get);

		// Buttons stay disabled until the 0.3s pop-in scale finishes, so taps during the animation
		// are ignored.
		buttons.setEnableOnAllButtons(false);

		// Starting at scale 0 lets XScaleTo grow the panel and its child buttons to full size.
		bg.setScale(0);
		XFiniteTimeMotion motion = new XScaleTo(0.3f, 1.0f);
		motion.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion m, XMotionNode node) {
				buttons.setEnableOnAllButtons(true);
			}
		});
		bg.runMotion(motion);
	}

	public void setXActionListener(XActionListener l){
		listener = l;
	}
}
