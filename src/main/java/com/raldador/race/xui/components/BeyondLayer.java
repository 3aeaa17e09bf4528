/*
 * Shows an animated screen announcing how many places the player's rank rose, then hands over to a
 * summary screen when the continue button is pressed. Building the scene in initBeyond is deferred
 * while the user's profile still needs editing; setXGS then shows a name-input layer whose
 * callback runs initBeyond. initBeyond lays out the background, twinkling stars, speed lines,
 * three generated rivals, the player's cell, the counter row and a hidden button, and then calls
 * startAnimation. The beyondInitFinish flag gates cycle, so the sprites are only advanced once
 * they exist.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.race.xui.gamestate.XGSGameStateBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

/**
 * Its lifecycle is created through create, attached to a game state via setXGS, and driven each
 * frame by cycle and handleEvent.
 */
public class BeyondLayer extends ComponentBase implements XActionListener {
	
	/**
	 * Along with i_now_rank, this is used only to derive the rival ranks and the absolute gap
	 * shown as the overtaken count.
	 */
	private int i_before_rank = 0;
	private int i_now_rank = 0;
	
	XAnimationSprite[] am_speed_lines = new XAnimationSprite[3];
	
	XNode node_user = null;
	BeyondCell user = null;
	BeyondCell[] virtual_players = new BeyondCell[3];
	
	XAnimationSprite am_beyond_text = null;
	XAnimationSprite am_beyond_up = null;
	XAnimationSprite am_light_line = null;
	XButton btn_continue = null;  
	
	XNode node_person_num = null;
	
	GameResult result = null;

	/**
	 * Set as the last step of initBeyond; until then cycle touches nothing.
	 */
	boolean beyondInitFinish = false;

	public BeyondLayer(int i_before_rank, int i_now_rank) {
		super();
		this.i_before_rank = i_before_rank;
		this.i_now_rank = i_now_rank;
		init();
	}
	
	/**
	 * The two ranks are forwarded through the public constructor, which already runs init, so
	 * result is only assigned after init has finished.
	 */
	private BeyondLayer(GameResult result){
		this(result.level_rank, result.level_rank_old);
		this.result = result;
	}
	
	/**
	 * Returns null when showBeyond is false, so callers must check before adding the layer.
	 */
	public static BeyondLayer create(GameResult result){
		if(result.showBeyond)
			return new BeyondLayer(result);
		return null;
	}
	
	@Override
	public void actionPerformed(XActionEvent source) {
		// Pushes the summary with the same GameResult and then detaches this layer.
		if( source.getSource() == btn_continue) {
			Debug.logd("RACE_BEYOND", "btn_continue");
			getXGS().addComponent(new SummaryLayer(result));
			this.removeFromParent();
		}
	}

	/**
	 * Only the speed lines, player cell, the three animated sprites and the button are advanced
	 * here; the rival cells and stars are not.
	 */
	@Override
	public void cycle(float t) {
		super.cycle(t);
		if(beyondInitFinish){
			if ( am_speed_lines!= null) {
				for (int i = 0; i < am_speed_lines.length; i++) {
					am_speed_lines[i].cycle( t);
				}
			}
			if (user != null)
				user.cycle(t);
			if( am_beyond_text != null)
				am_beyond_text.cycle(t);
			if (am_beyond_up != null)
				am_beyond_up.cycle(t);
			if (am_light_line != null) 
				am_light_line.cycle(t);
			if (btn_continue != null)
				btn_continue.cycle();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event){
		boolean flag = false;
		if(!super.handleEvent(event)) {
			if (btn_continue != null) {
				btn_continue.handleEvent(event);
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void init() {
		super.init();
		// If the profile still needs editing, building is postponed until InputNameLayer reports
		// back through setXGS.
		if(!UserData.instance().getUserInfo().needEditInfo())
			initBeyond();
	}
	
	public void initBeyond(){
		// For example, ranks 120 and 95 give 25, so the count is the same whichever field holds
		// the larger value.
		int disRank = Math.abs(i_now_rank - i_before_rank);
		UserInfo userInfo = UserData.instance().getUserInfo();
		//背景
		XSprite bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY());
		addChild(bg);
		//星星
		for(int i=0; i<10; i++){
			float rx = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getWidth());
			float ry = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getHeight()*.75f);
			XSprite star_sp = new XSprite(ResDefine.SummaryView.SUMMARY_XING);
			star_sp.setPos(rx, ry);
			star_sp.setAlpha(0);
			addChild(star_sp);
			
			XSequence seq = new XSequence(new XFiniteTimeMotion[]{new XFadeTo(1f/5f, 1f), new XFadeTo(2f/5f, 0)});
			seq.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, final XMotionNode node) {
					XNode star = (XNode)node;
					final float ax = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getWidth());
					final float ay = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getHeight()*.75f);
					star.setPos(ax, ay);
					final XSequence fade_list = new XSequence(new XFiniteTimeMotion[]{new XFadeTo(1f/5f, 1f), new XFadeTo(2f/5f, 0)});
					fade_list.setDelegate(this);
					XDelayTime delay = new XDelayTime(Utils.randomInRange(0f, 5f));
					delay.setDelegate(new XMotionDelegate(){
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node) {
							((XNode)node).runMotion(fade_list);
						}
					});
					star.runMotion(delay);
				}
			});
			star_sp.runMotion(seq);
		}
		
		for (int i = 0; i < am_speed_lines.length; i++) {
			am_speed_lines[i] = new XAnimationSprite(ResDefine.BeyondView.PAIMINGSHANGSHENG, new String[]{ResDefine.BeyondView.BEYOND_SHANGSHENG_TEX});
			bg.addChild(am_speed_lines[i]);
		}
		
		am_speed_lines[0].setPos(-308, bg.getHeight()*.5f);
		am_speed_lines[1].setPos(Utils.randomInRange(-208, 208), -bg.getHeight()*.5f);
		am_speed_lines[1].setAlpha(.6f);
		am_speed_lines[2].setPos(308, 0);
		
		// The string has length 7, so personNum is 6 and each rival gets a random value from
		// 1000000 to 9999999.
		int personNum = "1234567".length()-1;
		
		for (int i = 0; i < virtual_players.length; i++) {
			// Rival ranks step by 5 from the earlier rank but are capped at the new one; with 100
			// and 112 they are 100, 105 and 110, and with 100 and 95 all three are 95.
			UserInfo info = UserInfo.create(Math.min(i_before_rank + (i*5), i_now_rank), NameConfig.instance().getRandomName(), Utils.randomInRange((int)Math.pow(10, personNum), (int)Math.pow(10, personNum+1) - 1), i);
			virtual_players[i] = new BeyondCell(info, false);
			virtual_players[i].setScale(.835f);
			bg.addChild(virtual_players[i]);
		}
		
		// Rivals start offset from the background's centre by half its height plus their own
		// height, which is the direction startAnimation later moves them away from.
		virtual_players[0].setPos(-397, -bg.getHeight()*.5f - virtual_players[0].getHeight());
		virtual_players[0].setAlpha(.48f);
		virtual_players[1].setPos(0, -bg.getHeight()*.5f - virtual_players[1].getHeight());
		virtual_players[1].setAlpha(.8f);
		virtual_players[2].setPos(-virtual_players[2].getWidth()*.5f, -bg.getHeight()*.5f - virtual_players[2].getHeight());
		
		
		node_user = new XNode();
		node_user.init();
		// The 532 by 189 size is what am_beyond_up's placement reads; the player cell is centred
		// inside this node so the later scale acts around its middle.
		node_user.setContentSize(532, 189);
		bg.addChild(node_user);
		user = new BeyondCell(userInfo, true);
		user.setPos(-user.getWidth()*.5f, -user.getHeight()*.5f);
		node_user.addChild(user);
		
		am_light_line = new XAnimationSprite(ResDefine.SummaryView.GUANG, new String[]{ResDefine.SummaryView.SUMMARY_GUANG_TEX});
		am_light_line.setPos(144, 62);
		bg.addChild(am_light_line);
		
		am_beyond_text = new XAnimationSprite(ResDefine.BeyondView.PAIMINGSHANGSHENG, ResDefine.BeyondView.BEYOND_SHANGSHENG_TEX);
		am_beyond_text.setPos(0, 40);
		bg.addChild(am_beyond_text);
		am_beyond_up = new XAnimationSprite(ResDefine.BeyondView.PAIMINGSHANGSHENG, ResDefine.BeyondView.BEYOND_SHANGSHENG_TEX);
		// With the 532 width this sits 159.6 units left of the node's x, and 26 above the cell's
		// y.
		am_beyond_up.setPos(node_user.getPosX() - node_user.getWidth()*.3f, user.getPosY() + 26);
		bg.addChild(am_beyond_up);

		btn_continue = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV_BTN);
		btn_continue.setPos(bg.getWidth()*.5f - btn_continue.getWidth() - 9, bg.getHeight()*.5f - btn_continue.getHeight() - 8);
		btn_continue.setActionListener(this);
		bg.addChild(btn_continue);
		// Kept hidden until the player cell finishes scaling, when startAnimation slides it in.
		btn_continue.setVisible(false);
		
		XSprite jixu_sp = new XSprite(ResDefine.BeyondView.BEYOND_JIXU);
		// The expression reduces to half the button's width and height, centring the label on the
		// button.
		jixu_sp.setPos((btn_continue.getWidth() - jixu_sp.getWidth()) * .5f + jixu_sp.getWidth()*.5f, (btn_continue.getHeight() - jixu_sp.getHeight())*.5f + jixu_sp.getHeight()*.5f);
		btn_continue.addChild(jixu_sp);
		
		node_person_num = new XNode();
		node_person_num.init();
		
		XSprite chaoyue = new XSprite(ResDefine.BeyondView.BEYOND_CHAOYUE);
		chaoyue.setPos(chaoyue.getWidth()*.5f, chaoyue.getHeight()*.5f);
		node_person_num.addChild(chaoyue);
		
		// Displays disRank as the overtaken count between the leading and trailing sprites.
		XLabelAtlas renshu = new XLabelAtlas(48, ResDefine.BeyondView.BEYOND_RENSHU, ""+disRank, 10);
		renshu.setAnchorPoint(0, .5f);
		renshu.setPos(chaoyue.getWidth(), chaoyue.getPosY());
		node_person_num.addChild(renshu);
		
		XSprite ren = new XSprite(ResDefine.BeyondView.BEYOND_REN);
		ren.setAnchorPoint(0, .5f);
		ren.setPos(renshu.getPosX() + renshu.getWidth(), chaoyue.getPosY());
		node_person_num.addChild(ren);
		// Content size is the sum of the three widths so the row can be centred by subtracting
		// half of it.
		node_person_num.setContentSize(chaoyue.getWidth() + renshu.getWidth() + ren.getWidth(), chaoyue.getHeight());
		
		node_person_num.setPos(-node_person_num.getWidth()*.5f, am_beyond_text.getPosY() + am_beyond_text.getHeight()*.5f + 17);
		bg.addChild(node_person_num);
		
		// Stays invisible until the final step of startAnimation fades it to full opacity over 0.3
		// s.
		node_person_num.setAlpha(0);
		
		beyondInitFinish = true;
		startAnimation();
	}
	
	@Override
	public void setXGS(XGSGameStateBase xgs) {
		super.setXGS(xgs);
		// Only when a game state is set and the profile is incomplete is the input layer added;
		// its callback then runs initBeyond, which the skipped branch in init left pending.
		if(xgs != null && UserData.instance().getUserInfo().needEditInfo())
			xgs.addComponent(new InputNameLayer(new XActionListener(){
				@Override
				public void actionPerformed(XActionEvent e) {
					initBeyond();
				}
			}));
	}
	
	/**
	 * Must run after initBeyond, since it uses the sprites, cells and button created there.
	 */
	public void startAnimation(){
		for (int i = 0; i < am_speed_lines.length; i++) {
			am_speed_lines[i].getAnimationElement().startAnimation(2, false);
		}
		final float i_co_height = -107;
		final float i_d_tims = 0.53333336f;
		// The player cell rises 107 units over 0.5333 s while its rank animation runs for the same
		// time, then scales to 0.835 over 0.2 s.
		XMotion y_motion = new XMoveBy(i_d_tims, 0, i_co_height);
		y_motion.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				 XMotion sMotion = new XScaleTo(0.2f, 0.835f);
				 sMotion.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						am_beyond_text.getAnimationElement().startAnimation(1, false);
						am_beyond_up.getAnimationElement().startAnimation(0, true);
						am_light_line.getAnimationElement().startAnimation(0, false);
						float nPosY = btn_continue.getPosY();
						// The button's target y is saved, then it is moved off by half the screen
						// width and slid back to the saved spot over 0.3 s.
						btn_continue.setPosY(ScreenManager.sharedScreenManager().getWidth()*.5f);
						XMotion mt = new XMoveTo(0.3f, btn_continue.getPosX(), nPosY);
						btn_continue.setVisible(true);
						btn_continue.runMotion(mt);
						
						XMotion fadMo = new XFadeTo(0.3f, 1);
						node_person_num.runMotion(fadMo);
					}
				});
				node_user.runMotion(sMotion);
				
			}
		});
		user.rankAnimation(i_d_tims);
		node_user.runMotion(y_motion);
		
		final float i_Pd = ScreenManager.sharedScreenManager().getHeight() + 184;
		final float i_j_d_tims = 0.15f*2;
		// Rivals leave one after another, each moving screen height plus 184 over 0.3 s, with each
		// move started from the previous one's finish.
		XMotion ty_motion = new XMoveBy(i_j_d_tims, 0, i_Pd);
		ty_motion.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {
				XMotion ty_motion = new XMoveBy(i_j_d_tims, 0, i_Pd);
				ty_motion.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						XMotion ty_motion = new XMoveBy(i_j_d_tims, 0, i_Pd);
						virtual_players[2].runMotion(ty_motion);
					}
				});
				virtual_players[1].runMotion(ty_motion);
			}
		});
		virtual_players[0].runMotion(ty_motion);
		SoundManager.instance().playSound("sound/voice_newrecord.ogg");
	}
}
