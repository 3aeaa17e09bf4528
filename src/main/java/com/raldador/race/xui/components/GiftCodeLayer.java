/*
 * Shows a modal gift-code dialog. init builds a dimmed backdrop and a background sprite holding a
 * label and two buttons, posts a native EditText onto the Android view group, then slides the
 * dialog in. Typing updates the shared code field, and cycle mirrors it into label_code each
 * frame. The enter button validates the code with isGetGift, marks it redeemed in UserData, grants
 * every record of the gift file and adds a StoryLayer before sliding out; cancel only slides out.
 * The i_motion counter decides when button presses are accepted.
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
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XSprite;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.StoryInfo;
import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;
import com.raldador.tools.XDReader;

import java.util.LinkedList;

public class GiftCodeLayer extends ComponentBase implements XActionListener {
	XButtonGroup buttons = new XButtonGroup();
	XButton btn_enter = null;
	XButton btn_cancel = null;
	public EditText editText;
	RelativeLayout rootView = null;
	XLabel label_code = null;
	XSprite bg = null;
	/**
	 * Holds the trimmed EditText text. The TextWatcher writes it, and cycle and actionPerformed
	 * read it; it starts empty so the label stays hidden.
	 */
	private String code = "";
	/**
	 * Counts pending slide motions. showTime raises it and its finish lowers it, while outShowTime
	 * raises it without lowering it, so presses are ignored during the slide-in and once the exit
	 * has started.
	 */
	private int i_motion = 0;

	public GiftCodeLayer() {
		init();
	}

	@Override
	public void actionPerformed(XActionEvent e) {
		if (i_motion <= 0) {
			if (e.getSource() == btn_enter) {
				Debug.logd("RACE_GIFT_CODE", "btn_enter");
				// Each rejection posts a toast through XTool's handler and returns before anything
				// is granted or saved.
				if (code.length() <= 0) {
					XTool.getHandler().post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "您还没有输入礼包码！", 0).show();
						}
					});
					return;
				}

				// The EditText already caps input at 11 characters, and trimming can shorten it
				// further, so this check only catches codes that are too short.
				if (code.length() != 11) {
					XTool.getHandler().post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "礼包码格式错误！", 0).show();
						}
					});
					return;
				}
				// isGetGift rejects once the GIFT_CODE_ID flag is set, so setting and saving the
				// flag here, before granting, lets a valid code be redeemed only once per save.
				if (isGetGift(code)) {
					UserData.instance().setGameTeach(ResDefine.GameTeach.GIFT_CODE_ID);
					UserData.instance().save();
				}else{
					XTool.getHandler().post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", 0).show();
						}
					});
					return;
				}
				// 礼包附给玩家逻辑
				StoryLayer sl = null;
				// Every record in the gift file is granted. Only the first record's name becomes
				// the single conversation line of the StoryLayer, spoken by role 3.
				XDReader packageReader = XDReader.create(ResDefine.GiftCode.GIFT_CODE_PLAYER);
				 for (int j = 0; j < packageReader.getRecordCount(); j++) {
				 AwardInfo awi = AwardInfo.create(packageReader);
				 awi.giveItToPlayer();
					if(j==0){
						StoryInfo si = new StoryInfo();
						si.id = 0;
						si.role_id = 3;
						si.role_name = "紫月";
						si.str_conversation = awi.name;
						si.role_station = 1;
						si.color_id = 1;
						LinkedList<StoryInfo> llsi = new LinkedList<StoryInfo>();
						llsi.add(si);
						sl = new StoryLayer(llsi, new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent arg0) {

							}
						});
					}
				 }
				packageReader.close();
				 
				// The StoryLayer is added before this dialog begins its slide-out.
				getXGS().addComponent(sl);
				outShowTime();

			} else if (e.getSource() == btn_cancel) {
				Debug.logd("RACE_GIFT_CODE", "btn_cancel");
				outShowTime();
			}
		}
	}

	/**
	 * The work is posted to the handler, so editText and rootView stay null until it runs; cycle
	 * checks editText for this. Margins and size are fractions of the original screen size: a
	 * 1280-wide screen gives a 601 px left margin and a 345 px wide box.
	 */
	public void addInputFrame() {
		XTool.getHandler().post(new Runnable() {
			@Override
			public void run() {
				RelativeLayout r = new RelativeLayout(XTool.getActivity());
				rootView = r;
				XTool.getViewGroup().addView(r);

				// 编辑框相关参数
				// 边距为场景47%宽，46%高
				int LeftMargin = (int) (ScreenManager.sharedScreenManager().getOrgWidth() * 0.47f);
				int TopMargin = (int) (ScreenManager.sharedScreenManager().getOrgHeight() * 0.46f);
				// 编辑框大小
				int editWidth = (int) (ScreenManager.sharedScreenManager().getOrgWidth() * 0.27f);
				int editHeight = (int) (ScreenManager.sharedScreenManager().getOrgHeight() * 0.1f);
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(editWidth, editHeight);

				// 设置边距
				p.setMargins(LeftMargin, TopMargin, 0, 0);
				// 创建编辑器
				editText = new EditText(XTool.getActivity());
				editText.setLayoutParams(p);
				editText.setVisibility(View.VISIBLE);
				// 设置编辑框参数
				editText.setTextSize(18);
				editText.setGravity(Gravity.LEFT | Gravity.TOP);
				editText.setCursorVisible(true);
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				editText.setHint("请输入您的礼包码");
				editText.setHintTextColor(0xff5feeff);
				editText.setTextColor(0xff5feeff);
				editText.addTextChangedListener(new TextWatcher() {
					@Override
					public void afterTextChanged(Editable arg0) {
						// The text is trimmed so that leading or trailing spaces do not count
						// toward the 11-character length check.
						code = editText.getText().toString().trim();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Cuts input longer than 11 characters back to its first 11. setText fires
						// the watcher again, which then sees exactly 11 characters and stops.
						if (editText.getText().length() > 11) {
							editText.setText(editText.getText().subSequence(0, 11));
						}
					}
				});
				r.addView(editText);
			}
		});
	}

	@Override
	public void cleanup() {
		super.cleanup();
		cleanupEdit();
	}

	/**
	 * Removal is posted to the handler, like the creation. It is skipped when addInputFrame's
	 * runnable has not yet set rootView.
	 */
	public void cleanupEdit() {
		if (rootView != null) {
			XTool.getHandler().post(new Runnable() {
				@Override
				public void run() {
					XTool.getViewGroup().removeView(rootView);
					Debug.loge("TAR_VIEW", "执行删除节点操作");
				}
			});
		}

	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		if (null != buttons) {
			buttons.cycle();
		}
		// Until the EditText exists, the label keeps its initial hint text. After that it is shown
		// only while code is non-empty, and it displays the typed code.
		if (null != editText) {
			if (code.length() > 0) {
				label_code.setVisible(true);
				label_code.setString(code);
			} else {
				label_code.setVisible(false);
				label_code.setString("");

			}
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent e) {
		if (super.handleEvent(e)) {
			return true;
		}

		if (null != buttons) {
			if (buttons.handleEvent(e)) {
				return true;
			}
		}
		// Returns true even when no button took the event, so touches never fall through to layers
		// below this dialog.
		return true;
	}

	@Override
	public void init() {
		super.init();
		float center_x = ScreenManager.sharedScreenManager().getCenterX();
		float center_y = ScreenManager.sharedScreenManager().getCenterY();

		// 背景
		XColorRect mask = new XColorRect(0, 0, (int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(), Color.BLACK);
		addChild(mask);
		mask.setAlpha(0.75f);

		bg = new XSprite(ResDefine.BaseRes.COVER_GIFT_BG);
		bg.setPos(center_x, center_y);
		addChild(bg);

		// 图片文字
		label_code = new XLabel("请输入您的礼包码", 24, 4);
		label_code.setAlpha(0.6f);
		label_code.setPos(-20, 7);
		bg.addChild(label_code);

		// 取消
		btn_cancel = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIFT_BTN02);
		// Cancel sits left of bg's centre by its own width plus 55, four units above the bottom
		// edge. Enter mirrors it 55 to the right at the same height.
		btn_cancel.setPos(-btn_cancel.getWidth() - 55, bg.getHeight() * 0.5f - btn_cancel.getHeight() - 4);
		btn_cancel.setActionListener(this);
		buttons.addButton(btn_cancel);
		bg.addChild(btn_cancel);
		// 确定
		btn_enter = XButton.createImgsButton(ResDefine.BaseRes.GAME_GIFT_BTN01);
		btn_enter.setPos(55, btn_cancel.getPosY());
		btn_enter.setActionListener(this);
		buttons.addButton(btn_enter);
		bg.addChild(btn_enter);

		// The input frame is posted before showTime starts the slide-in.
		addInputFrame();

		showTime();
	}

	/**
	 * Accepts only when the code's digits, read as one number, are non-zero and divisible by 271,
	 * and the gift flag is not yet set. Non-digits are dropped, and a tenth digit rejects, which
	 * keeps parseInt within int range. For "ab000000542" the digits give 542 = 2 × 271, so the
	 * result is true; an all-digit 11-character code reaches ten digits and fails. Each failure
	 * path posts its own toast.
	 */
	boolean isGetGift(String gift_code) {
		String code = gift_code.trim();
		String strOfNum = "";
		if (null != code) {
			int numSum = 0;
			for (int i = 0; i < code.length(); i++) {
				if (Character.isDigit(code.charAt(i))) {
					numSum++;
					if (numSum > 9) {
						XTool.getHandler().post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", 0).show();
							}
						});
						return false;
					}
					strOfNum += code.charAt(i);
				}
			}
		}
		if (strOfNum == "") {
			XTool.getHandler().post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", 0).show();
				}
			});
		} else {
			int t = Integer.parseInt(strOfNum);
			if (t == 0) {
				XTool.getHandler().post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", 0).show();
					}
				});
			} else {
				if (!UserData.instance().isGameTeach(ResDefine.GameTeach.GIFT_CODE_ID) && t % 271 == 0) {
					return true;
				}else{
					XTool.getHandler().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(Utils.getActivity(), "输入礼包码错误，请重新输入！", 0).show();
						}
					});
				}
				
			}
		}
		return false;
	}

	public void outShowTime() {
		// Over 0.2 s, slides bg up until its centre sits half its height above the top edge and
		// fades it to zero. The layer removes itself when the move finishes.
		XMotion move = new XMoveTo(.2f, ScreenManager.sharedScreenManager().getCenterX(), -bg.getHeight() * 0.5f);
		i_motion++;
		move.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				removeFromParent();
			}
		});
		bg.runMotion(move);
		XMotion fade_to = new XFadeTo(.2f, 0.0f);
		bg.runMotion(fade_to);
	}

	public void showTime() {
		float center_x = ScreenManager.sharedScreenManager().getCenterX();
		float center_y = ScreenManager.sharedScreenManager().getCenterY();
		// Starts bg above the screen and fully transparent, then moves it to the centre and fades
		// it in, both over 0.2 s.
		bg.setPos(center_x, -bg.getHeight() * 0.5f);
		XMotion move = new XMoveTo(.2f, center_x, center_y);
		i_motion++;
		move.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				i_motion--;
				// Touch ranges are set only after the move ends, once the buttons have reached
				// their final positions.
				btn_cancel.setUpTouchRage();
				btn_enter.setUpTouchRage();
			}
		});
		bg.runMotion(move);
		bg.setAlpha(0.0f);
		XMotion fade_to = new XFadeTo(.2f, 1.0f);
		bg.runMotion(fade_to);
	}
}
