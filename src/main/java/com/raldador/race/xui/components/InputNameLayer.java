/*
 * Shows a modal name-and-icon picker over a dimmed screen: init builds the panel, fills in a
 * random name and plays a pop-in before the buttons work. Taps reach actionPerformed through the
 * two button groups that handleEvent and cycle drive. The random-name button refills the name, the
 * confirm button saves a non-empty name through UserData and closes, and the icon button opens a
 * grid of choices behind a second mask. The name text lives in the shared user object, which the
 * random button, the Android text watchers and the confirm step all read or write.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.common.XTool;
import a5game.motion.XColorRect;
import a5game.motion.XLabel;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class InputNameLayer extends ComponentBase implements XActionListener {

	// 昵称输入框
	public EditText editText;

	// 背景底座
	XNode node_bg = null;
	// 按钮集合
	XButtonGroup buttons = new XButtonGroup();
	/**
	 * Holds the icon choice buttons; they stay disabled except while the choice grid is open, so
	 * they do not react while hidden at scale 0.
	 */
	XButtonGroup btns_const = new XButtonGroup();

	XButton name_btn = null;
	XButton sure_btn = null;
	XButton btn_const = null;

	// 玩家名字
	XLabel label_user_name = null;

	// 用户信息
	public UserInfo user = null;

	RelativeLayout rootView = null;

	XSprite avatar = null;

	XActionListener listener = null;

	/**
	 * Set only after a confirmed save; cleanupEdit uses it to decide whether to notify listener or
	 * just remove the layer.
	 */
	boolean sure_btn_pressed = false;

	/**
	 * Mask shown while the icon grid is open; handleEvent treats its visibility as the sign that
	 * the grid is open and swallows other touches.
	 */
	XColorRect bgColorRect1 = null;
	XSprite bg_const = null;

	public InputNameLayer(XActionListener listener) {
		this.listener = listener;

		// 初始化
		init();
	}

	/**
	 * Adds an EditText directly to the activity's view group, placed by fractions of the original
	 * screen size, e.g. on a 1280x720 screen it sits 512 px from the left and 324 px from the top,
	 * 448x72 in size. The work is posted to the main handler because Android views may only be
	 * touched on the UI thread.
	 */
	private void addInputFrame() {
		XTool.getHandler().post(new Runnable() {
			public void run() {
				View view = new View(XTool.getActivity());
				XTool.getViewGroup().addView(view);
				view.bringToFront();

				final RelativeLayout relativeLayout = new RelativeLayout(
						XTool.getActivity());
				rootView = relativeLayout;
				XTool.getViewGroup().addView(relativeLayout);

				int marginLeft = (int) (ScreenManager.sharedScreenManager()
						.getOrgWidth() * 0.40f);
				int marginTop = (int) (ScreenManager.sharedScreenManager()
						.getOrgHeight() * 0.45f);

				int width = (int) (ScreenManager.sharedScreenManager()
						.getOrgWidth() * 0.35f);
				int height = (int) (ScreenManager.sharedScreenManager()
						.getOrgHeight() * 0.1f);

				RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(
						width, height);
				editTextParams.setMargins(marginLeft, marginTop, 0, 0);
				editText = new EditText(XTool.getActivity());
				editText.setLayoutParams(editTextParams);
				editText.setVisibility(View.VISIBLE);
				editText.setTextSize(18);
				editText.setGravity(Gravity.TOP | Gravity.LEFT);
				editText.setCursorVisible(true);
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				editText.setHint("请输入您的昵称");
				editText.setHintTextColor(0x5FEEFF);
				editText.setTextColor(0x5FEEFF);
				
				// Prefills the box only with a non-empty stored name, so the hint shows otherwise.
				if (user.getUserName().length() > 0) {
					editText.setText(user.getUserName());
				}
				editText.addTextChangedListener(new TextWatcher() {

					public void afterTextChanged(Editable arg0) {
						// Each edit writes the trimmed text straight into user, so the confirm
						// step sees the latest input.
						user.setUserName(editText.getText().toString().trim());
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// 昵称最多 6 个字符
						if (editText.getText().length() > 6) {
							// Cuts the text back to its first 6 characters; setText fires the
							// watcher again, but that pass finds length 6 and stops.
							editText.setText(editText.getText().subSequence(0,
									6));
						}
					}
				});

				relativeLayout.addView(editText);
			}
		});
	}

	/**
	 * Opens an Android dialog with a fresh EditText for the name. editText doubles as a guard:
	 * while it is non-null no second dialog is built, and both dialog buttons reset it to null.
	 */
	private void showInputDialog() {
		if (editText == null) {
			Runnable runnable = new Runnable() {

				public void run() {
					// Checked again on the UI thread because two taps can queue two runnables
					// before either runs.
					if (editText != null) {
						return;
					}
					editText = new EditText(XTool.getActivity());
					if (user.getUserName().length() > 0) {
						editText.setText(user.getUserName());
					}
					new AlertDialog.Builder(XTool.getActivity())
							.setTitle("输入昵称：")
							.setView(editText)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											String name = editText.getText()
													.toString();
											// The label shows the raw text, while user holds the
											// trimmed copy written by the watcher below.
											label_user_name.setString(name);
											label_user_name.setVisible(true);
											editText = null;
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											editText = null;
										}
									}).setCancelable(false).show();
					// The hint and watcher are attached after show(); they still apply because the
					// same EditText instance sits in the dialog.
					editText.setHint("请输入您的昵称");
					editText.addTextChangedListener(new TextWatcher() {

						public void afterTextChanged(Editable arg0) {
							user.setUserName(editText.getText().toString()
									.trim());
						}

						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// 昵称最多 6 个字符
							if (editText.getText().length() > 6) {
								editText.setText(editText.getText().subSequence(
										0, 6));
							}
						}
					});
				}
			};
			XTool.getActivity().runOnUiThread(runnable);
		}

	}

	@Override
	public void actionPerformed(XActionEvent event) {
		// Identity checks on the source come first, so the three main buttons are handled before
		// the id test at the end, which is bounded by the same USER_CONST length used for the
		// choice buttons' commands.
		if (event.getSource() == name_btn) {
			Debug.logd("RACE_INPUTENAME", "name_btn");
			// 取出随机名字
			user.setUserName(NameConfig.instance().getRandomName());
			label_user_name.setString(user.getUserName());
		} else if (event.getSource() == sure_btn) {
			Debug.logd("RACE_INPUTENAME", "sure_btn");
			// An empty name, e.g. after the user clears the text box, is not saved; a toast asks
			// for a name instead, posted to the UI thread as Toast requires.
			if (user.getUserName().length() > 0) {
				UserData.instance().setUserName(user.getUserName());
				UserData.instance().save();
				sure_btn_pressed = true;
				// cleanupEdit either hands control to listener or removes the layer;
				// removeFromParent is then called in either case.
				cleanupEdit();
				removeFromParent();
			} else {
				XTool.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(XTool.getActivity(),
								"请先输入昵称或使用随机取名",
								Toast.LENGTH_LONG).show();
					}
				});

			}
		} else if (event.getSource() == btn_const) {

			// Opening the grid: show the mask, lock every button, and unlock only the choice
			// buttons once bg_const has scaled from 0 to 1 over 0.2 s, so a tap cannot land on a
			// half-grown grid.
			bgColorRect1.setVisible(true);

			buttons.setEnableOnAllButtons(false);
			btns_const.setEnableOnAllButtons(false);

			// 动画效果

			XMotion moveTo1 = new XScaleTo(0.2f, 1.0f);

			moveTo1.setDelegate(new XMotionDelegate() {
				public void onMotionFinish(XMotion motion, XMotionNode node) {

					btns_const.setEnableOnAllButtons(true);
				}
			});

			bg_const.runMotion(moveTo1);
		} else if (event.getId() < ResDefine.Name_AavatarView.USER_CONST.length) {

			// Closing after a choice mirrors the mask-tap close in handleEvent: collapse the grid,
			// hide the mask and re-enable the main buttons.
			bg_const.setScale(0.0f);
			bgColorRect1.setVisible(false);
			buttons.setEnableOnAllButtons(true);
			btns_const.setEnableOnAllButtons(false);

			// 图片换成选择的那个
			btn_const.setTexture(XTextureCache.getInstance().getBitmap(ResDefine.Name_AavatarView.USER_CONST[event.getId()]));

		}
	}

	public void cleanup() {
		super.cleanup();
	}

	public void cleanupEdit() {
		// listener is cleared after the call so it is notified at most once; it receives a null
		// event, so it must not read the event.
		if (listener != null && sure_btn_pressed) {
			listener.actionPerformed(null);
			listener = null;
		} else
			removeFromParent();
	}

	public void cycle(float deltaTime) {
		super.cycle(deltaTime);
		if (buttons != null) {
			buttons.cycle();
		}
		if (btns_const != null) {
			btns_const.cycle();
		}
	}

	public void fresh() {
		avatar.setTexture(XTextureCache.getInstance().getBitmap(
				ResDefine.RankView.RANK_TX[user.getAvatar()]));
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// Every path returns true, so this modal layer consumes all touches and nothing below it
		// receives them.
		if (super.handleEvent(event))
			return true;

		// While the grid is open, a touch handled by a choice button stops here; otherwise it
		// falls through to the mask checks below.
		if (btns_const != null && btns_const.handleEvent(event)) {
			if (bgColorRect1.getVisible())
				return true;
		}

		// 0: 按下
		if (event.getAction() == 0
				&& bgColorRect1.getVisible()) {
			return true;
		}

		// 2: 移动
		if (event.getAction() == 2
				&& bgColorRect1.getVisible()) {
			return true;
		}

		// 1: 抬起，点击遮罩时关闭选择框
		if (event.getAction() == 1
				&& bgColorRect1.getVisible()) {
			// A release while the mask is up and not taken by a choice button closes the grid
			// without changing the icon.
			bg_const.setScale(0.0f);
			bgColorRect1.setVisible(false);
			buttons.setEnableOnAllButtons(true);
			btns_const.setEnableOnAllButtons(false);
		} else {
			// Main buttons get the touch first; only a release none of them took is tested against
			// the name label, whose box top is its position minus its height since its anchor sits
			// at y = 1, e.g. label at (-35, -53) with height 30 and node_bg at (640, 360) gives a
			// box starting at (605, 277) of the label's width by 30.
			if (buttons != null && buttons.handleEvent(event))
				return true;
			// 点击名字: 输入昵称
			if (event.getAction() == 1 && XTool.isPointInRect(event.getX(), event.getY(),
					node_bg.getPosX() + label_user_name.getPosX(), node_bg.getPosY() + label_user_name.getPosY()
							- label_user_name.getHeight(), label_user_name.getWidth(), label_user_name.getHeight()))
				showInputDialog();
		}
		return true;
	}

	public void init() {
		// 初始化父类
		super.init();

		// 用户信息
		user = UserData.instance().getUserInfo();

		// 中心
		float centerX = ScreenManager.sharedScreenManager().getCenterX();
		float centerY = ScreenManager.sharedScreenManager().getCenterY();

		// 获取背景底图
		XSprite bgBG = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN_BG);
		// 坐标
		bgBG.setPos(ScreenManager.sharedScreenManager().getCenterX(),
				ScreenManager.sharedScreenManager().getCenterY());
		// 添加图片
		addChild(bgBG);

		// Full-screen black at 75 % alpha dims the scene behind the panel.
		XColorRect rect = new XColorRect(
				0,
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		addChild(rect);
		rect.setAlpha(0.75f);

		// 整个Node的基础
		node_bg = new XNode();
		node_bg.init();
		node_bg.setPos(centerX, centerY);
		addChild(node_bg);

		XSprite bg1 = new XSprite(ResDefine.Name_AavatarView.USER_BG1);
		node_bg.addChild(bg1);
		// node_bg takes the background's size so the children below can be placed by its half
		// width and half height around its centre.
		node_bg.setContentSize(bg1.getWidth(), bg1.getHeight());

		// 人物造型
		XSprite bg_1 = new XSprite(ResDefine.StoryView.ROLE_2);
		bg_1.setAnchorPoint(0.5f, 1.0f);
		bg_1.setScale(0.65f);
		bg_1.setPos(-bg_1.getWidth() * 0.7f, node_bg.getHeight() * 0.5f - 3);
		node_bg.addChild(bg_1);

		// 取随机名字
		user.setUserName(NameConfig.instance().getRandomName());
		// 名字
		label_user_name = new XLabel(user.getUserName(), 25);
		label_user_name.setAnchorPoint(0f, 1.0f);
		label_user_name.setPos(-35, -53);
		node_bg.addChild(label_user_name);

		// 修改名字按钮
		name_btn = XButton
				.createImgsButton(ResDefine.Name_AavatarView.USER_XIUGAI_BTN);
		name_btn.setPos(node_bg.getWidth() * 0.5f - name_btn.getWidth() - 56,
				-57);
		name_btn.setActionListener(this);
		buttons.addButton(name_btn);
		node_bg.addChild(name_btn);

		// 确认按钮
		sure_btn = XButton
				.createImgsButton(ResDefine.Name_AavatarView.USER_QUEDING_BTN);
		sure_btn.setPos(node_bg.getWidth() * 0.5f - sure_btn.getWidth() - 45,
				node_bg.getHeight() * 0.5f - sure_btn.getHeight() - 25);
		sure_btn.setActionListener(this);
		buttons.addButton(sure_btn);
		node_bg.addChild(sure_btn);

		// 当前选中的图标按钮，点击后打开选择框
		btn_const = XButton
				.createImgsButton(ResDefine.Name_AavatarView.USER_CONST[0]);
		btn_const.setActionListener(this);
		btn_const.setPos(-btn_const.getWidth() * 0.5f - 3, 15);
		buttons.addButton(btn_const);
		node_bg.addChild(btn_const);

		// 选择时的半透明遮罩
		bgColorRect1 = new XColorRect(
				0,
				0,
				(int) ScreenManager.sharedScreenManager().getWidth(),
				(int) ScreenManager.sharedScreenManager().getHeight(),
				0xff000000);
		addChild(bgColorRect1);
		bgColorRect1.setVisible(false);
		bgColorRect1.setAlpha(0.4f);

		// 选择时的显示BG
		bg_const = new XSprite(ResDefine.Name_AavatarView.USER_XRXM);
		bg_const.setAnchorPoint(0.0f, 0.0f);
		bg_const.setScale(0.0f);
		bg_const.setPos(
				ScreenManager.sharedScreenManager().getCenterX() + 50,
				ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg_const);

		for (int i = 0; i < ResDefine.Name_AavatarView.USER_CONST.length; i++) {
			// Lays the choices out 4 per row inside bg_const, stepping by the button size minus 8
			// px across and minus 12 px down; e.g. i = 5 lands in column 1, row 1 at ((w - 8) + 8,
			// (h - 12) + 5).
			XButton btn_const_select = XButton
					.createImgsButton(ResDefine.Name_AavatarView.USER_CONST[i]);

			// 每行 4 个
			btn_const_select.setPos((btn_const_select.getWidth() - 8) * (i
					% 4) + 8, (btn_const_select.getHeight() - 12) * (i / 4)
					+ 5);
			btn_const_select.setScale(0.8f);
			btn_const_select.setTouchRangeScale(.8f);
			// The command i indexes the same USER_CONST array that actionPerformed indexes with
			// event.getId().
			btn_const_select.setCommand(i);
			btn_const_select.setActionListener(this);
			btns_const.addButton(btn_const_select);
			bg_const.addChild(btn_const_select);
		}

		// Both groups start locked; the main buttons unlock only when the pop-in finishes, and the
		// choice buttons only when the grid opens.
		btns_const.setEnableOnAllButtons(false);
		buttons.setEnableOnAllButtons(false);
		// 第一次出现的时弹动画效果
		node_bg.setScale(0.0f);

		// 动画效果
		XScaleTo scaleLarge = new XScaleTo(0.2f, 1.1f);
		XScaleTo scaleNormal = new XScaleTo(0.1f, 1f);

		// Pop-in: scale from 0 to 1.1 over 0.2 s, then settle to 1 over 0.1 s.
		XSequence seq = new XSequence(scaleLarge, scaleNormal);
		seq.setDelegate(new XMotionDelegate() {
			public void onMotionFinish(XMotion motion, XMotionNode node) {

				buttons.setEnableOnAllButtons(true);
			}
		});

		node_bg.runMotion(seq);
	}
}
