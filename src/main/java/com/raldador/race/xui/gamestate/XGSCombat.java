/*
 * Builds and drives the combat selection screen: a background, three buttons that slide down into
 * view, a label with the summed best times, a rank display, five level cells that fade and slide
 * in one after another, and a title animation that replays every few seconds. init lays everything
 * out and ends with a 0.2 s delay; when it finishes, the cell entrance chain and the first title
 * play both start. controlSelectCell steps controlInt through the five cells and sets actionEnd
 * when done. Until actionEnd is true, actionPerformed and handleEvent ignore all input.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.common.XTextureCache;
import a5game.lucidanimation.AnimationDelegate;
import a5game.lucidanimation.AnimationElement;
import a5game.lucidanimation.AnimationFile;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Bitmap;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.pay.CombatGame;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.CombatSelectCell;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.ArrayList;
import java.util.Vector;

public class XGSCombat extends XGSGameStateBase {
	private XButtonGroup buttonGroup = null;
	private XButton button_Award = null, button_Rank = null, button_Back = null;

	private UserInfo current_user = null;
	private XAnimationSprite titleAm = null;

	float centerX = 0.0f, centerY = 0.0f;
	// 关卡排行相关
	private Vector<CombatSelectCell> scene_SelectCells = new Vector<CombatSelectCell>();

	/**
	 * Index of the next cell to animate in; it runs from 0 up to 5, and 5 means the entrance is
	 * finished.
	 */
	private int controlInt = 0;
	/**
	 * Set once the cell entrance is done; both input paths return early while it is false.
	 */
	private boolean actionEnd = false;

	/**
	 * The cell that last claimed a touch, kept so later events of the same gesture still reach it.
	 */
	private CombatSelectCell currentCell = null;

	public XGSCombat(GameStateView parent) {
		super(parent);
	}

	/**
	 * 排名小框架移动
	 */
	private void controlSelectCell() {
		// Each call fades cell controlInt to full alpha in 0.1 s and slides it 50 left over 0.3 s.
		// The fade's finish increments the index and recurses, so cells start 0.1 s apart. After
		// cell 4's fade, controlInt becomes 5 and the recursive call sets actionEnd while the last
		// slide is still running.
		if (controlInt < 5) {
			XMoveBy moveX = new XMoveBy(0.3f, -50, 0);
			XFadeTo alplaTo = new XFadeTo(0.1f, 1.0f);
			alplaTo.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode target) {
					if (controlInt < 5) {
						controlInt++;
						controlSelectCell();
					}

				}
			});
			scene_SelectCells.elementAt(controlInt).runMotion(alplaTo);
			scene_SelectCells.elementAt(controlInt).runMotion(moveX);
		}
		if (controlInt >= 5) {
			actionEnd = true;
		}
	}

	@Override
	public void actionPerformed(XActionEvent event) {
		if (actionEnd) {
			if (event.getSource() == button_Back) {
				parent.sendMessage(16777218, 0, 0, null);
			} else if (event.getSource() == button_Rank) {// 排行榜
				CombatGame.getInstance().showCombatRank();
			} else if (event.getSource() == button_Award) {// 奖励
				CombatGame.getInstance().showCombatRules();
			} else if (event.getSource() instanceof CombatSelectCell) {
				CombatSelectCell combatSelectCell = (CombatSelectCell) event
						.getSource();
				 // Combat levels are stored as the cell's ID plus 1000, so a cell with ID 2
				 // selects level 1002.
				 UserData.instance().setCurrentLevel(1000+combatSelectCell.getID());
				getController().pushGameState(new XGSCharge(parent));
			}
		}
	}

	@Override
	public void cleanup() {
		// cycle checks both fields for null, so a frame after cleanup does not touch the cells or
		// buttons.
		scene_SelectCells = null;
		buttonGroup = null;
		super.cleanup();
	}

	@Override
	public void cycle(float dt) {
		super.cycle(dt);
		// titleAm is only created in init, so cycle must not run before init.
		this.titleAm.cycle(dt);
		if (buttonGroup != null) {
			buttonGroup.cycle();
		}

		if (scene_SelectCells != null) {
			for (CombatSelectCell selectCell : scene_SelectCells) {
				selectCell.cycle(dt);
			}
		}
	}

	@Override
	public void onAnimationFinish(XAnimationSprite node) {
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode target) {
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		if (actionEnd) {
			// Cells get the first chance at every event, and a cell that claims one becomes the
			// tracked cell.
			for (CombatSelectCell selectCell : scene_SelectCells) {
				if (selectCell.handleEvent(event)) {
					currentCell = selectCell;
					return true;
				}
			}
			// Past this point only pointer 0 is handled.
			if (event.getID() != 0) {
				return false;
			}
			// 动作: 0 按下, 1 抬起, 3 取消
			if (event.getAction() != 0
					&& currentCell != null) {
				// An event that is not a press and that no cell claimed is still forwarded to the
				// tracked cell, so it sees the move or release. A release (1) or cancel (3) ends
				// the tracking.
				currentCell.handleEvent(event);
				if (event.getAction() == 1
						|| event.getAction() == 3) {
					currentCell = null;
				}
			}

			return buttonGroup.handleEvent(event) && buttonGroup != null;
		}
		return false;
	}

	@Override
	public void init() {
		super.init();
		centerX = ScreenManager.sharedScreenManager().getCenterX();
		centerY = ScreenManager.sharedScreenManager().getCenterY();
		// On a new combat, every stored result is reset: the primary times to 600000, in the
		// millisecond unit the total label formats, and the secondary values to -600000. The last
		// slot gets -600001.
		if (CombatGame.getInstance().isNewCombat()) {
			for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {
				UserData.instance().setCombatVsResult(i, 600000);
				UserData.instance().setCombatVsResult1(i, -600000);
				if (i == (ResDefine.STORE.TIME_COBAT_BEST_ID.length-1)) {
					UserData.instance().setCombatVsResult1(i, -600001);
				}
			}
			CombatGame.getInstance().saveNewCombatId();
		}
		// 背景
		XSprite backgroundSprite = new XSprite(
				"image/combat_select/select_select_beijing0_bg.jpg");

		backgroundSprite.setPos(centerX, centerY);
		addChild(backgroundSprite, -1);

		buttonGroup = new XButtonGroup();

		// 退出
		button_Back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		// Buttons start above the top edge and each slides down 58 over 0.5 s, so Back ends at y
		// -3 and Rank and Award end at y 5.
		button_Back.setPos(-3f, -61);
		button_Back.setActionListener(this);
		buttonGroup.addButton(button_Back);
		addChild(button_Back);

		// 排行榜
		button_Rank = XButton
				.createImgsButton("image/combat_select/select_zhengbapaihang_btn.png");
		button_Rank.setPos(677.5f, -53);
		button_Rank.setActionListener(this);
		buttonGroup.addButton(button_Rank);
		addChild(button_Rank);

		// 奖励
		button_Award = XButton
				.createImgsButton("image/combat_select/select_jiangpin_btn.png");
		button_Award.setPos(473.5f, -53);
		button_Award.setActionListener(this);
		buttonGroup.addButton(button_Award);
		addChild(button_Award);

		// Each button gets its own motion object rather than sharing one.
		XMoveBy fastMotion1 = new XMoveBy(0.5f, 0, 58);
		XMoveBy fastMotion2 = new XMoveBy(0.5f, 0, 58);
		XMoveBy fastMotion3 = new XMoveBy(0.5f, 0, 58);

		button_Back.runMotion(fastMotion3);
		button_Rank.runMotion(fastMotion1);
		button_Award.runMotion(fastMotion2);

		// 玩家
		current_user = UserData.instance().getUserInfo();

		// 排名
		int userRank = CombatGame.getInstance().getUserRank();

		// Sums every stored best time in milliseconds.
		long time = 0;
		for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {
			time += UserData.instance().getCombatVsResult(i);
		}
		// Splits the total into minutes, seconds and milliseconds. For example, 125432 gives mi 2,
		// s 125-120=5 and ms 432, which shows as 02:05:432.
		int mi = (int) (time / 60000);
		int s = (int) ((time / 1000) - (mi * 60));
		int ms = (int) (time - ((s * 1000) + (mi * 60000)));
		String key = String.format("%02d:%02d:%03d", mi, s, ms);
		XLabelAtlas label = new XLabelAtlas(
				48,
				"image/combat_select/record_text.png", key
						, 11);
		label.setPos(196, 429);
		addChild(label, 2);
		Debug.logd("race_combat", "rank:"+userRank);
		
		// A rank of 0 or below shows the unranked sprite, and ranks 1 to 3 pick a dedicated sprite
		// at index rank-1. Any higher rank is drawn as digits followed by a suffix sprite.
		if (userRank <= 0) {
            String path = ResDefine.CombatSelect.RANK_WEIRUBANG_TEXT;
            XSprite ss = new XSprite(path);
            ss.setPos(174, 378);
            addChild(ss, 2);
        } else if (userRank <= 3) {
            String path = ResDefine.CombatSelect.SELECT_RANK_TEXT[userRank - 1];
            XSprite ss = new XSprite(path);
            ss.setPos(174, 378);
            addChild(ss, 2);
        } else {
            String path = ResDefine.CombatSelect.SELECT_RANK_MINGCI_TEXT;
            key = String.format("%01d", userRank);
            XLabelAtlas atlas = new XLabelAtlas(
                    48, path,
                    key, 10);
            atlas.setPos(174,378);
            addChild(atlas,2);
            atlas.setContentSize(atlas.getWidth(),
                    36);
            String paths =ResDefine.CombatSelect.SELECT_RANK_TH_TEXT;
            XSprite ss = new XSprite(paths);
            ss.setScale(0.8f);
            // The suffix is placed from the digit label's width, so it follows the number however
            // many digits it has.
            ss.setPos(atlas.getWidth() / 2+184, 380);
            addChild(ss,2);
        }
		
		// Five cells are stacked 81.5 apart, from y 97 for i=0 to 423 for i=4. They start
		// invisible at x 705 and end at 655 after their slide.
		for (int i = 0; i < 5; i++) {
			CombatSelectCell cell = CombatSelectCell.createCell(i, ResDefine.CombatSelect.SELECT_GUANKA_CHOSE[i]);
			scene_SelectCells.addElement(cell);
			cell.setListener(this);
			cell.setPos(705, 178.5f + (81.5f) * (i - 1));
			cell.setAlpha(0);
			addChild(cell);

		}

		// 争霸赛标题动画
		AnimationFile file = new AnimationFile();
		file.load("image/combat_select/zhengbasai.am");
		ArrayList<Bitmap> bitmap = new ArrayList<Bitmap>();
		bitmap.add(XTextureCache.getInstance().getBitmap(
				"image/combat_select/zhengbasai.png"));
		titleAm = new XAnimationSprite(file,
				bitmap.toArray(new Bitmap[bitmap.size()]));
		titleAm.setPos(centerX, centerY + 12);
		addChild(titleAm, 5);
		// A helper node that only runs the 3 s delay between title plays.
		final XNode titleNode = new XNode();
		titleNode.init();
		addChild(titleNode);
		titleAm.getAnimationElement().setDelegate(new AnimationDelegate() {
			@Override
			public void onAnimationFinish(AnimationElement ae) {
				// After each play, the title waits 3 s and starts again. One helper node is
				// reused for every loop.
				XDelayTime dt = new XDelayTime(3.0f);
				dt.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion,
							XMotionNode target) {
						titleAm.getAnimationElement().startAnimation(0, false);
					}
				});
				titleNode.runMotion(dt);

			}
		});

		// 延时排名效果开始
		XNode node = new XNode();
		node.init();
		addChild(node);
		XDelayTime dt = new XDelayTime(0.2f);
		dt.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode target) {
				controlSelectCell();
				titleAm.getAnimationElement().startAnimation(0, false);
			}
		});
		node.runMotion(dt);
	}

	@Override
	public void onBackPressed() {
		// Back is acted on only when no components are open. It goes through actionPerformed, so
		// it is also ignored before the entrance ends.
		if (components.isEmpty()) {
			this.actionPerformed(new XActionEvent(button_Back));
		}
	}

}
