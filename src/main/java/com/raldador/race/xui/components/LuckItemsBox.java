/*
 * Drives a lucky-draw card strip. init reads two award tables, builds a horizontally scrolling
 * ring of LuckPoker cards plus hidden cards for the single and four-card reveals, and sums the
 * free and buy weights. Touch drags, and the glide that cycle plays out from s, move every strip
 * card together, while changeStation wraps cards from one end to the other so the ring never runs
 * out. A draw goes picItems → picItemComm → setAward (rolls ids into luck_item_id, charges gold,
 * grants prizes) → flip and slide animation → set1Item or set4Items, which turn the chosen cards
 * face up. bOnMotion blocks touch input during these steps, and luck_parent must be set before any
 * draw.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.common.XTool;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import android.graphics.Rect;

import com.raldador.race.data.AwardInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class LuckItemsBox extends XNode {
	/**
	 * Award ids chosen by the last draw. Slot 0 feeds the single reveal and all four feed the
	 * four-card reveal. Each id is used directly as an index into award_list, so ids must match
	 * list positions.
	 */
	int[] luck_item_id = { 0, 1, 2, 3 };
	int item_count = 10;
	ArrayList<LuckPoker> luck_items = new ArrayList<LuckPoker>();
	XSprite[] luck_items_motion = new XSprite[5];
	private float left_border;
	private float right_border;
	/**
	 * Distance the strip still has to glide. Its sign gives the direction and cycle uses it up at
	 * 300 units per second.
	 */
	private float s = 0;
	boolean bMove = false;
	ArrayList<AwardInfo> award_list = new ArrayList<AwardInfo>();
	ArrayList<AwardInfo> car_list = new ArrayList<AwardInfo>();
	LuckPoker luck_1item;
	LuckPoker[] luck_4items = new LuckPoker[4];
	LuckyLayer luck_parent = null;
	/**
	 * Sums of every award's free and buy weights, used as the upper bound of each weighted roll.
	 */
	private int i_chance_free = 0;
	private int i_chance_buy = 0;
	/**
	 * One pending delayed callback, counted down in cycle. A new delay call replaces any earlier
	 * one that has not fired yet.
	 */
	private float delay_time;
	Runnable func;
	private int type;
	private float start_x = 0;
	private float now_x = 0;
	boolean b_touch_move = false;
	/**
	 * True from the start of a draw until its reveal finishes; handleEvent swallows all touches
	 * while it is set.
	 */
	boolean bOnMotion = false;
	private boolean bFirst = false;
	/**
	 * Lets the reveal delegate run set1Item or set4Items only once per draw.
	 */
	boolean b_pic = false;

	public LuckItemsBox() {
		init();
	}

	/**
	 * Wraps at most one card per call. If the first card has moved right past left_border, the
	 * last card moves just left of it; if the last card has moved left past right_border, the
	 * first card moves just right of it. Cards are spaced width - 2 apart here. The callers run
	 * this after every small shift, so one wrap per call keeps up.
	 */
	public void changeStation() {
		if (luck_items.get(0).getPosX() > left_border) {
			LuckPoker tmpItem;
			tmpItem = luck_items.get(item_count - 1);
			luck_items.remove(item_count - 1);
			XPoint p = luck_items.get(0).getPosition();
			tmpItem.setPos(p.x - (tmpItem.getWidth() - 2), p.y);
			luck_items.add(0, tmpItem);
		} else if (luck_items.get(item_count - 1).getPosX() < right_border) {

			LuckPoker tmpItem;
			tmpItem = luck_items.get(0);
			XPoint p = luck_items.get(item_count - 1).getPosition();
			luck_items.remove(0);
			tmpItem.setPos(p.x + (tmpItem.getWidth() - 2), p.y);
			luck_items.add(tmpItem);
		}
	}

	@Override
	public void cycle(float dt) {

		if (Math.abs(s) > 0) {
			// Each step moves 300 * dt in the direction of s. For example, with s = 100 and dt =
			// 0.1 the step is 30, and once s has dropped to 20 that step is clamped to 20, so the
			// glide stops exactly on target.
			float ds = dt * 300 * (s / Math.abs(s));
			if (Math.abs(s) <= Math.abs(ds)) {
				ds = s;
			}
			for (int i = 0; i < luck_items.size(); i++) {
				luck_items.get(i).setPos(luck_items.get(i).getPosX() + ds,
						luck_items.get(i).getPosY());
			}
			s = s - ds;
			changeStation();
		} else {
			bMove = false;
			// Only logs the centered card. The glide itself is already over here.
			Debug.logd("RACE_LUCKNAME", "centerID " + getCenterItem());
		}
		if (luck_items != null) {
			for (LuckPoker l : luck_items) {
				l.cycle(dt);
			}
		}
		if (luck_1item != null) {
			luck_1item.cycle(dt);
		}
		if (luck_4items != null) {	
			for (int i = 0; i < luck_4items.length; i++) {
				
				luck_4items[i].cycle(dt);

			}
		}
		// Fires func once, on the frame where the countdown crosses zero.
		if (delay_time > 0) {
			delay_time -= dt;
			if (delay_time <= 0) {
				func.run();
			}
		}
	}

	/**
	 * Returns to browsing: hides the reveal cards and turns them face down (face 2), then shows
	 * every strip card face up (face 0).
	 */
	public void defaultDock() {
		luck_1item.setVisible(false);
		luck_1item.setFace(2);
		for (int i = 0; i < luck_4items.length; i++) {
			luck_4items[i].setPos(0, 0);
			luck_4items[i].setFace(2);
			luck_4items[i].setVisible(false);
		}
		for (LuckPoker l : luck_items) {
			l.setFace(0);
			l.setVisible(true);
		}
	}

	/**
	 * Puts the five slide sprites back at their spread-out start spots and hides them. With 5
	 * sprites the offset is (i - 2) card widths, so they sit at -2..2.
	 */
	public void defaultShowPic() {
		for (int i = 0; i < luck_items_motion.length; i++) {
			luck_items_motion[i].setPos(
					(i - (int) ((luck_items_motion.length) * 0.5 - 0.5))
							* (luck_items_motion[i].getWidth() - 2), 0);
			luck_items_motion[i].setVisible(false);
		}
	}

	public void delay(float d, Runnable f) {
		delay_time = d;
		func = f;
	}

	/**
	 * Index in luck_items of the first card whose x lies strictly between -67 and 67, or -1 if no
	 * card does.
	 */
	public int getCenterItem() {
		int item_id = -1;
		for (int i = 0; i < luck_items.size(); i++) {
			if (luck_items.get(i).getPosX() > -67
					&& luck_items.get(i).getPosX() < 67) {
				item_id = i;
				break;
			}
		}
		return item_id;
	}

	public boolean handleEvent(XMotionEvent event) {
		boolean rtn = false;
		// only the first finger is handled
		if (event.getID() == 0) {
			// While a draw animates, events are reported as handled but ignored.
			if (bOnMotion) {
				rtn = true;
			} else if (event.getAction() == 0) {
				// touch down
				if (XTool.isPointInRect(event.getX(), event.getY(), 97, 115,
						655, 145)) {
					start_x = event.getX();
					bMove = true;
					b_touch_move = true;
					rtn = true;
				}
			} else if (event.getAction() == 2 && b_touch_move) {
				// touch move
				now_x = event.getX();
				float ds;
				ds = now_x - start_x;
				// Applies only the finger movement since the last event, because start_x is reset
				// after each shift.
				for (int i = 0; i < luck_items.size(); i++) {
					luck_items.get(i).setPos(luck_items.get(i).getPosX() + ds,
							luck_items.get(i).getPosY());
				}
				start_x = now_x;
				changeStation();
				return true;

			} else if (event.getAction() == 1 && b_touch_move) {
				// touch up: snap the item nearest to the center
				float ds = 0;
				// On release, finds the card nearest the center and glides the strip so that card
				// lands at x = 0. If no card is within ±67, ds stays 0 and nothing moves. bMove is
				// cleared first so that moveItems accepts the new distance.
				for (int i = 0; i < luck_items.size(); i++) {
					if (luck_items.get(i).getPosX() > -67
							&& luck_items.get(i).getPosX() < 67) {
						ds = -luck_items.get(i).getPosX();
						break;
					}
				}
				bMove = false;
				b_touch_move = false;
				moveItems(ds);
				return true;
			}

		}
		return rtn;
	}

	@Override
	public void init() {
		super.init();
		this.setClipRect(new Rect(-328, -82, 328, 82));
		XDReader read = XDReader.create(ResDefine.BaseRes.LUCK_FILE1);
		// item_count is set again from the second table below. Only that value is used.
		item_count = read.getRecordCount()-1;

		// Car awards live in their own list. Only initCarLuckList reads them.
		for (int i = 0; i < read.getRecordCount(); i++) {
			AwardInfo luck_item = AwardInfo.luckyCarCreate(read);
			car_list.add(luck_item);

		}
		read.close();
		XDReader read1 = XDReader.create(ResDefine.BaseRes.LUCK_FILE);
		item_count = read1.getRecordCount()-1;

		for (int i = 0; i < read1.getRecordCount(); i++) {
			AwardInfo luck_item = AwardInfo.luckyCreate(read1);
			award_list.add(luck_item);

			LuckPoker luck_poker;
			// Record 0 goes into award_list and the weight sums but gets no card in the strip, so
			// luck_items holds item_count cards. Cards are centered around 0: with item_count = 9,
			// (int)(9 * 0.5 + 0.5) = 5, so i = 1..9 gives slots -4..4, spaced width - 6 apart.
			if(i!=0){
			luck_poker = new LuckPoker(luck_item);
			luck_poker.setPos(
					(i - (int) ((item_count) * 0.5 + 0.5))
							* (luck_poker.getWidth() - 6), 0);
			this.addChild(luck_poker);
			luck_items.add(luck_poker);
			
			}
			i_chance_free += luck_item.getFreeChance();
			i_chance_buy += luck_item.getBuyChance();
		}
		read1.close();
		// Five back-face sprites used for the slide animation between flipping the strip and the
		// reveal.
		for (int i = 0; i < luck_items_motion.length; i++) {
			luck_items_motion[i] = new XSprite(
					ResDefine.BaseRes.LUCK_KA3_TEX);
			luck_items_motion[i].setPos(
					(i - (int) ((luck_items_motion.length) * 0.5 - 0.5))
							* (luck_items_motion[i].getWidth() - 2), 0);
			this.addChild(luck_items_motion[i]);
			luck_items_motion[i].setVisible(false);
		}
		// Built with placeholder awards; set1Item and set4Items swap in the drawn ones through
		// itemChange.
		luck_1item = new LuckPoker(award_list.get(luck_item_id[0]));
		luck_1item.setPos(0, 0);
		luck_1item.setFace(2);
		this.addChild(luck_1item);
		luck_1item.setVisible(false);
		Debug.logd("RACE_LUCK_AWARD", "award_type:"
				+ award_list.get(luck_item_id[0]).getItemType());
		for (int i = 0; i < luck_4items.length; i++) {
			luck_4items[i] = new LuckPoker(award_list.get(luck_item_id[i]));
			luck_4items[i].setPos(0, 0);
			luck_4items[i].setFace(2);
			this.addChild(luck_4items[i]);
			luck_4items[i].setVisible(false);
			Debug.logd("RACE_LUCK_AWARD", "award_type:" + i + " award_type:"
					+ award_list.get(luck_item_id[0]).getItemType());
		}
		// The strip wraps when its end card's center comes within half a card width of the ±328
		// clip edges.
		left_border = luck_items.get(0).getWidth() * 0.5f - 328;
		right_border = 328 - luck_items.get(0).getWidth() * 0.5f;

	}

	/**
	 * A paid draw first tries to force a locked car. Otherwise each of the four slots is a
	 * weighted roll: the roll runs down the award list, subtracting buy weights until it reaches 0
	 * or below. For example, with weights 5, 3 and 2 (total 10) and a roll of 6: 6 - 5 = 1, then 1
	 * - 3 = -2, so the second award wins.
	 */
	public void initBuyLuckList() {
		if(!initCarLuckList()){
			for (int i = 0; i < luck_item_id.length; i++) {
				int i_random = Utils.randomInRange(0, i_chance_buy);
				Debug.logd("RACE_LUCKAWARD_BUY", "i_random:"
						+ i_random + " i_chance_buy:" + i_chance_buy);
				for (AwardInfo item : award_list) {
					i_random -= item.getBuyChance();
					if (i_random <= 0) {
						Debug.logd("RACE_LUCKAWARD_BUY",
								"i:" + i + " id:" + item.getId());
						luck_item_id[i] = item.getId();
						break;
					}
				}
			}
		}
		
	}

	/**
	 * Finds the highest car threshold m among cars whose pick count the player has reached and
	 * whose car is still locked. A car with item type -3 maps to car index 1. The matching car
	 * fills slot 0, and the other slots roll only awards with item type above -4. Returns whether
	 * a car was placed.
	 */
	public boolean initCarLuckList() {
		boolean bCar = false;
		int m = -1;
		for (AwardInfo car_item : car_list) {
			Debug.logd("LUCK_CAR", "car_pick_count: " +car_item.getPickCount()+" pick_count: "+luck_parent.getPickCount() );
			if (car_item.getPickCount() <= luck_parent.getPickCount()) {
				if (!GameConfig.instance()
						.getCarInfo(-car_item.getItemType() - 2).isUnlocked()) {
					m = Math.max(m, car_item.getPickCount());
				}

			}
		}
		
		for (AwardInfo car_item : car_list) {	
			if (car_item.getPickCount() == m) {
				luck_item_id[0] = car_item.getId();
				Debug.logd(
						"LUCK_CAR",
						"car_id: " + (-car_item.getItemType() - 2)
								+ " car_name: " + car_item.name);

				for (int i = 1; i < luck_item_id.length; i++) {
					int i_random = Utils.randomInRange(0, i_chance_buy);
					for (AwardInfo item : award_list) {
						i_random -= item.getBuyChance();
						if (i_random <= 0 && item.getItemType()>-4) {
							luck_item_id[i] = item.getId();
							break;
						}
					}

				}
				bCar = true;
				break;
			}
		}
		return bCar;
	}

	/**
	 * Same weighted roll as the paid draw but with free weights. When bFirst is set, slot 0 is
	 * forced to award 0 on the first pass and the flag is cleared.
	 */
	public void initFreeLuckList() {
		for (int i = 0; i < luck_item_id.length; i++) {
			int i_random = Utils.randomInRange(0, i_chance_free);
			Debug.logd("RACE_LUCKAWARD_FREE", "i_random:"
					+ i_random + " i_chance_free:" + i_chance_free);
			for (AwardInfo item : award_list) {
				i_random -= item.getFreeChance();
				if (i_random <= 0) {
					Debug.logd("RACE_LUCKAWARD_FREE",
							"i:" + i + " id:" + item.getId());
					luck_item_id[i] = item.getId();
					break;
				}
			}
			if(bFirst){
				luck_item_id[0] = 0;
				bFirst = false;
			}
		}
	}

	/**
	 * Ignored while a glide or drag is already in progress.
	 */
	public void moveItems(float s) {
		if (!bMove) {
			this.s = s;
			bMove = true;
		}
	}

	/**
	 * Prizes are granted by setAward before any animation. The strip cards then flip from face 0
	 * through 1 to 2. After 0.4 s the strip hides and the five back sprites slide to the center in
	 * 0.5 s, and only the last slide reports to delegate.
	 */
	public void picItemComm(final XMotionDelegate delegate) {
		Debug.logd("race_luckyCut", "picItemComm");
		bOnMotion = true;
		setAward();
		for (LuckPoker l : luck_items) {
			l.faceChange(1, 0.1f);
		}
		Debug.logd("RACE_LUCK", "picItemComm backEnd");
		delay(0.4f, new Runnable() {

			@Override
			public void run() {
				Debug.logd("race_luckyCut", "picItemComm delay");
				for (LuckPoker l : luck_items) {
					l.setVisible(false);
				}

				for (int i = 0; i < luck_items_motion.length; i++) {
					luck_items_motion[i].setVisible(true);
					XMotion move;
					move = new XMoveTo(0.5f, 0, 0);
					if (i == luck_items_motion.length - 1) {
						Debug.logd("RACE_LUCK", "picItemComm moveto");
						move.setDelegate(delegate);
					}
					luck_items_motion[i].runMotion(move);
				}
			}
		});
	}

	/**
	 * Type 0 is the free draw, 1 a single paid draw, 4 the four-card draw. Other values do
	 * nothing.
	 */
	public void picItems(int t) {
		type = t;
		b_pic = true;
		switch (type) {
		case 0:
		case 1:
			// free or single draw
			Debug.logToServer("ran(1)");
			picItemComm(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					Debug.logd("RACE_LUCK", "picItems");
					if (b_pic) {
						b_pic = false;
						set1Item();
					}
				}
			});

			break;
		case 4:
			// four-card draw
			Debug.logToServer("ran(4)");
			picItemComm(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					if (b_pic) {
						b_pic = false;
						set4Items();
					}
				}
			});
			break;

		default:
			break;
		}
	}

	public void picItems(int type, boolean b_f) {
		bFirst = b_f;
		picItems(type);
	}

	public void set1Item() {
		defaultShowPic();
		Debug.logd("RACE_LUCK", "set1Item");
		luck_1item.setVisible(true);
		Debug.logd("RACE_LUCK_AWARD", "21award_type:"
				+ award_list.get(luck_item_id[0]).getItemType()
				+ " id:"
				+ luck_item_id[0]);
		// The card stands at face 2, so faceChange(-1) steps it to 1 and then, after 0.1 s, to 0,
		// face up.
		luck_1item.itemChange(award_list.get(luck_item_id[0]));
		luck_1item.faceChange(-1, 0.1f);
		XNode node = new XNode();
		node.init();
		XMotion delay = new XDelayTime(0.1f);
		delay.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				luck_parent.showLight();
			}
		});
		node.runMotion(delay);
		luck_parent.fresh();
		// The single reveal unblocks input at once, while the four-card reveal waits 0.8 s.
		bOnMotion = false;
	}

	public void set4Items() {
		Debug.logd("race_luckyCut", "set4Items length " + luck_4items.length);
		XMotion move;
		defaultShowPic();
		for (int i = 0; i < luck_4items.length; i++) {
			Debug.logd("race_luckyCut", "set4Items " + i);
			luck_4items[i].setVisible(true);
			luck_4items[i].itemChange(award_list.get(luck_item_id[i]));
			// Targets are centered on 0. With 4 cards, (int)(4 * 0.5 + 0.5) = 2, so the offsets
			// are (i - 2) + 0.5 card widths: -1.5, -0.5, 0.5 and 1.5.
			move = new XMoveTo(
					0.5f,
					(i - (int) ((luck_4items.length) * 0.5 + 0.5))
							* (luck_4items[i].getWidth() - 2)
							+ (luck_4items[i].getWidth() - 2) * 0.5f, 0);
			if (i == luck_4items.length - 1) {
				move.setDelegate(new XMotionDelegate() {

					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						Debug.logd("race_luckyCut", "set4Items faceB-A");
						for (int i = 0; i < luck_4items.length; i++) {

							luck_4items[i].faceChange(-1, 0.1f);
							luck_parent.showLight();
						}
						luck_parent.fresh();
					}
				});
			}
			luck_4items[i].runMotion(move);
		}
		delay(0.8f, new Runnable() {

			@Override
			public void run() {
				SoundManager.instance().playSound("sound/jiangli.ogg");
				bOnMotion = false;
			}
		});
	}

	public void setAward() {
		// i_c is how many drawn slots are granted: four for type 4, one for types 1 and 0. Gold is
		// added as a negative amount: 26800 for four cards, 7000 for one, nothing for free.
		int i_c = type;
		int i_gold = 0;
		switch (type) {
		case 4:
			i_gold = -26800;
			initBuyLuckList();
			i_c = 4;
			break;
		case 1:
			i_gold = -7000;
			initBuyLuckList();
			i_c = 1;
			break;
		case 0:
			initFreeLuckList();
			i_c = 1;
			break;

		default:
			break;
		}
		UserData.instance().addGold(i_gold);
		Debug.logd("RACE_LUCK_GOLD", "扣钱");
		luck_parent.fresh();
		for (int i = 0; i < i_c; i++) {
			Debug.logd("RACE_LUCK_GOLD", "给东西" + i + "次");
			award_list.get(luck_item_id[i]).giveItToPlayer();
			luck_parent.setPickCount();
		}
		// Saves once, after both the charge and every prize.
		UserData.instance().save();
		luck_parent.fresh();
	}

	public void setLuckyParent(LuckyLayer p) {
		luck_parent = p;
		Debug.logd("RACE_LUCKNAME", "centerID " + getCenterItem());
	}

}
