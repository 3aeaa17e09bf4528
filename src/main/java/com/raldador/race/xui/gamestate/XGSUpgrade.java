/*
 * Runs the car upgrade screen. init builds the gold counter, the level panel and four attribute
 * buttons that slide in from the screen edges, then fresh() picks which attribute to highlight
 * from the car's levels and the player's gold. Tapping an attribute calls selectAttr, which
 * records attr_type, fills up_id and sets the cost label. The upgrade button spends on attr_type
 * and, once the effect layer finishes, calls fresh() again. A tutorial overlay held in teach takes
 * every touch until it is cleared, and the back button animates the panels away before messaging
 * the parent view.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XButtonGroup;
import a5game.common.XMotionEvent;
import a5game.lucidanimation.AnimationElement;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSequence;
import a5game.motion.XSprite;
import a5game.motion.XTeachLayer;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.service.SoundManager;
import com.raldador.race.view.GameStateView;
import com.raldador.race.xui.components.BuyGoldLayer;
import com.raldador.race.xui.components.RemindBuyGoldLayer;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.components.UpgradeAttrBtn;
import com.raldador.race.xui.components.UpgradeEffectLayer;
import com.raldador.race.xui.components.UpgradeLevel;
import com.raldador.race.xui.components.UpgradeTeachLayer;
import com.raldador.tools.Debug;
import com.raldador.tools.UIHelper;

public class XGSUpgrade extends XGSGameStateBase{
	XButton jidi_btn_back;
	XButton jidi_btn_money;
	XLabelAtlas jidi_numMoney;
	UpgradeLevel upgrade_level;
	
	XButtonGroup buttons;
	XButton btn_upgrade 			 = null;
	XLabelAtlas label_upgrade_money 	 = null;
	XSprite coin 					 = null;
	XSprite max_level 				 = null;
	XButton attr_btns[]				 = new XButton[4];
	UpgradeAttrBtn[] attr_contents	 = new UpgradeAttrBtn[4];
	int car_id 						 = -1;
	CarInfo car_info				 = null;
	
	/**
	 * Updates the gold label after a gold purchase or reminder layer closes. It is set in init, so
	 * those layers can only be created after init.
	 */
	XActionListener fresh_listener1 = null;
	int motion_count = 0;
	XNode node_coin = null;
	/**
	 * One slide-in sequence per attribute button, built in init and run once.
	 */
	XSequence move_line[]		 	= new XSequence[4];
	
	XTeachLayer teach = null;
	UpgradeEffectLayer upgrade_effect = null;
	
	/**
	 * Index 0–3 of the highlighted attribute, or -1 when none is highlighted (car at max level);
	 * upgrade() acts on this value.
	 */
	private int attr_type		   = -1;
	/**
	 * Filled by selectAttr with the indexes of the stats that the selected attribute raises, and
	 * passed to upgrade_level.setAttrs.
	 */
	private int[] up_id			= new int[]{-1,-1,-1,-1};

	public XGSUpgrade(GameStateView parent) {
		super(parent);
	}
	/**
	 * Until tutorial step 10 is recorded, only attribute 0 is highlighted. After that, the panel,
	 * the per-attribute levels and the button visibility are rebuilt from car_info and a new
	 * selection is chosen. The gold label is updated in either case.
	 */
	private void fresh() {
		if(!UserData.instance().isGameTeach(10)){
			selectAttr(0);
		}
		else {
			if(car_info != null && null != upgrade_level)
			{
				upgrade_level.setAttrs(car_info.getTotalAttrs(), up_id);
				for(int i = 0;i < attr_contents.length;i++){
					attr_contents[i].setAttrBtnLevel(car_info.getUpgradeCost(i),car_info.getCurrentLevel(i), car_info.getDeltaValue(i));
					attr_btns[i].setVisible(!car_info.isAttrMax(i));
				}
				if(car_info.isMaxLevel() == false){
					// min tracks the lowest non-maxed index; 10 is only a starting value above
					// every valid index.
					int min = 10;
					for(int i = 0;i < attr_contents.length;i++){
						// The previous selection wins if it is still not maxed and affordable.
						// Otherwise the first affordable non-maxed attribute is taken, and if none
						// is affordable the lowest non-maxed one. Example: attribute 0 maxed, 1
						// costs 500, 3 costs 200, gold 300 gives attribute 3. The check uses
						// strict less-than, so gold exactly equal to the cost does not count here.
						if(attr_type >= 0  && car_info.isAttrMax(attr_type) == false
						&& car_info.getUpgradeCost(attr_type) < UserData.instance().getGold())
						{
							selectAttr(attr_type);
							break;
						}
						if(car_info.isAttrMax(i) == false)
						{
							min = Math.min(min, i);
							if(car_info.getUpgradeCost(i) < UserData.instance().getGold())
							{
								selectAttr(i);
								break;
							}
						}
						if(i == attr_contents.length - 1)
						{
							selectAttr(min);
						}
					}
				}
				else{
					// At max level the upgrade button gives way to the max-level sprite, and no
					// attribute stays highlighted.
					btn_upgrade.setVisible(false);
					max_level.setVisible(true);
					selectAttr(-1);
				}
				if(null != upgrade_level){
					upgrade_level.setStarNum(car_info.getUpgradeLevel());
				}
			}
		}
		jidi_numMoney.setString(""+UserData.instance().getGold());
	}
	
	/**
	 * Highlights only index (none for -1), stores it in attr_type, updates up_id and the cost
	 * label, then centres the coin and price group inside the upgrade button. For example, a
	 * button width of 200 and a group width of 120 give posX 40.
	 */
	private void selectAttr(int index){
		for(int i = 0;i < attr_contents.length;i++){
			attr_contents[i].setSelected(i == index);
			attr_type = index;
		}
		if(index >= 0){
			int[] arr = car_info.getDeltaValue(index);
			int j	  = 0;
			// Positive delta entries mark the stats this upgrade raises. Their positions are
			// written into up_id from slot 0, and later slots keep their previous values.
			for(int i = 0;i < arr.length;i++){
				if(arr[i] > 0)
					up_id[j++] = i;
			}
		}
		label_upgrade_money.setString(""+car_info.getUpgradeCost(index));
		// The group is resized before centring because the label width changes with the number of
		// digits.
		node_coin.setContentSize(coin.getWidth()+label_upgrade_money.getWidth(), label_upgrade_money.getHeight());
		node_coin.setPosX(btn_upgrade.getWidth()*0.5f-node_coin.getWidth()*0.5f);
		upgrade_level.showChange(index);
	}
	
	/**
	 * Does nothing without car info or a selected attribute. When gold covers the cost (equal is
	 * enough), the effect layer is prepared with the attribute's delta values, but it is shown
	 * only if car_info.upgrade succeeds. Its listener calls fresh(), so the selection and labels
	 * update after the effect. Otherwise a reminder to buy gold is shown.
	 */
	private void upgrade(int index){
		if(null != car_info && index >= 0)
		{
			int need_money = car_info.getUpgradeCost(index);
			if(need_money <= UserData.instance().getGold()){
				upgrade_effect = new UpgradeEffectLayer(new XActionListener(){
					@Override
					public void actionPerformed(XActionEvent evt) {
						fresh();
					}
				}, index, car_id, car_info.getDeltaValue(index));
				if(car_info.upgrade(index)){
					attr_contents[index].showUpgrade();
					
					addComponent(upgrade_effect);
				}
			}
			else {
				addComponent(new RemindBuyGoldLayer(fresh_listener1,need_money));
			}
			Debug.logd("RACE_UPGRADE","属性UPGRADE_WHEEL升级成功");
		}
	}
	
	
	@Override
	public void actionPerformed(XActionEvent event) {
		// Disabling the whole group first stops further taps while the exit animation runs. The
		// parent message is sent only when the panel's move-off motion finishes.
		if(event.getSource() == jidi_btn_back){
			buttons.setEnableOnAllButtons(false);
			
			for(int i = 0;i < attr_contents.length;i++){
				XFadeTo motion = new XFadeTo(0.1f, 0.0f);
				attr_contents[i].runMotion(motion);
			}
			
			XMotion motion = new XMoveTo(0.1f, upgrade_level.getPosX(),screen.getHeight() + upgrade_level.getHeight()*0.5f);
			XMoveTo motion3 = new XMoveTo(0.1f, jidi_btn_money.getPosX(), -jidi_btn_money.getHeight());
			motion.setDelegate(new XMotionDelegate()
			{
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {
					parent.sendMessage(16777218, 0, 0,null);
				}
			});
			upgrade_level.runMotion(motion);
			jidi_btn_money.runMotion(motion3);
			
		}
		else if(event.getSource() == jidi_btn_money)
		{
			addComponent(new BuyGoldLayer(fresh_listener1));
		}
		else if(event.getSource() == attr_btns[3]){
			selectAttr(3);
			SoundManager.instance().playSound("sound/remake_button.ogg");
			
		}
		else if(event.getSource() == attr_btns[0]){
			selectAttr(0);
			SoundManager.instance().playSound("sound/remake_button.ogg");
		}
		else if(event.getSource() == attr_btns[2]){
			selectAttr(2);
			SoundManager.instance().playSound("sound/remake_button.ogg");
		}
		else if(event.getSource() == attr_btns[1]){
			selectAttr(1);
			SoundManager.instance().playSound("sound/remake_button.ogg");
		}
		else if(event.getSource() == btn_upgrade){
			// Removing the tutorial overlay here lets handleEvent route touches to the normal
			// buttons again.
			if(null != teach)
			{
				teach.removeFromParent();
				teach = null;
			}
			upgrade(attr_type);
		}
	}

	@Override
	public void cleanup() {
		super.cleanup();
		
	}

	@Override
	public void cycle(float deltaTime) {
		super.cycle(deltaTime);
		if(null != buttons)buttons.cycle();
		if(null != attr_contents && (attr_contents.length > 0))
		{
			for(int i = 0;i < attr_contents.length;i++)
				if(null != attr_contents[i])
					attr_contents[i].cycle(deltaTime);
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event) {
		// While a tutorial overlay exists it receives every event, and the event counts as
		// handled. Otherwise the base state and then the button group get a chance, and false is
		// returned only if neither takes the event.
		boolean ret = true;
		if(null != teach)
		{
			teach.handleEvent(event);
		}
		else if(false == super.handleEvent(event) )
		{
			if(null == buttons || buttons.handleEvent(event) == false)
			{
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public void init() {
		super.init();
		
		// Only refreshes the gold count; a non-null event's id may also add a story tip layer.
		fresh_listener1 = new XActionListener()
		{
			@Override
			public void actionPerformed(XActionEvent evt) {
				jidi_numMoney.setString(""+UserData.instance().getGold());
				if(null != evt)
				{
					StoryLayer storyLayer = UIHelper.payStoryTipsHelper(evt.getId());
					if(null != storyLayer)
					{
						addComponent(storyLayer);
					}
				}
			}
		};
		// The screen shows the player's selected car, and everything built below depends on
		// car_info.
		car_id 	 = UserData.instance().getSelectCar();
		car_info = GameConfig.instance().getCarInfo(car_id);
		
		jidi_btn_back = XButton.createImgsButton(ResDefine.Common.JIDI_FANHUI_BTN);
		jidi_btn_back.setPos(-3, -3);
		jidi_btn_back.setActionListener(this);
		addChild(jidi_btn_back);
		buttons = new XButtonGroup();
		
		buttons.addButton(jidi_btn_back);
		
		jidi_btn_money = XButton.createImgsButton(ResDefine.BaseRes.JIDI_JINBI_BTN);
		jidi_btn_money.setPos(
				screen.getWidth() - jidi_btn_money.getWidth() + 4.0f,
				jidi_btn_back.getPosY());
		jidi_btn_money.setActionListener(this);
		addChild(jidi_btn_money);

		buttons.addButton(jidi_btn_money);
		
		
		jidi_numMoney = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "9999999", 10);
		jidi_numMoney.setColor(-1);
		jidi_numMoney.setAnchorPoint(0.0f, 0.5f);
	    jidi_numMoney.setPos(66.0f, jidi_numMoney.getHeight()*0.5f + 19.0f);
	    jidi_numMoney.setScale(0.8f);
	    jidi_btn_money.addChild(jidi_numMoney);
		
		upgrade_level = new UpgradeLevel();
		upgrade_level.setPos(
				6.0f+upgrade_level.getWidth()*0.5f,
				screen.getHeight() - 6.0f - upgrade_level.getHeight()*0.5f);
		addChild(upgrade_level);
		
		//升级属性按钮项
		float btn_line_x[] = new float[]{150.0f, 689.0f, 736.0f, 134.0f};
		
		float btn_left_y[]  = new float[]{117.0f, 281.0f, 125.0f, 269.0f};


		// Buttons 0 and 3 start just off the left edge and buttons 1 and 2 just off the right
		// edge, then slide in along move_line.
		for(int i = 0;i < attr_contents.length;i++){
			attr_contents[i] =  new UpgradeAttrBtn(i, car_info);
			
			if(i == 0 || i == 3){
				attr_contents[i].setPos(-attr_contents[i].getWidth(),  btn_left_y[i]);
			}
			else {
				attr_contents[i].setPos(attr_contents[i].getWidth() + screen.getRight(), btn_left_y[i]);
			}
			addChild(attr_contents[i]);
			// An invisible hit area the size of its content and centred on it, so a tap anywhere
			// on the panel selects that attribute.
			attr_btns[i] = XButton.createNoImgButton(
					-(int)(attr_contents[i].getWidth()  * 0.5f),
					-(int)(attr_contents[i].getHeight() * 0.5f), 
					attr_contents[i].getWidth(), 
					attr_contents[i].getHeight());
			attr_btns[i].setActionListener(this);
			// This visibility is only initial. fresh() later sets each button the same way,
			// shown only while its attribute is not maxed.
			attr_btns[i].setVisible(!car_info.isAttrMax(i));
			attr_contents[i].addChild(attr_btns[i]);
			buttons.addButton(attr_btns[i]);
			
			
			if(i == 0 || i == 3)
			{
				// Overshoots by 50 and then settles; for button 0 it moves to x 200 in 0.2 s, then
				// back to 150 in 0.1 s.
				move_line[i]  		= new XSequence(
						new XMoveTo(0.2f, btn_line_x[i] + 50.0f, btn_left_y[i]),
						new XMoveTo(0.1f, btn_line_x[i], btn_left_y[i]));
				// Only button 0's sequence carries this delegate. It reveals the lines and touch
				// ranges on all four buttons, then enables input 0.4 s later.
				if(i == 0)move_line[i].setDelegate(new XMotionDelegate(){
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node) {
						for(int i = 0;i < attr_contents.length;i++){
							attr_contents[i].showLine(0.2f);
							attr_btns[i].setUpTouchRage();
						}
						
						// buttons become usable once the lines have finished showing
						XDelayTime run = new XDelayTime(0.4f);
						run.setDelegate(new XMotionDelegate(){
							@Override
							public void onMotionFinish(XMotion motion, XMotionNode node) {
								buttons.setEnableOnAllButtons(true);
							}});
						attr_contents[0].runMotion(run);
						
					}});
			}
			else
			{
				move_line[i]  		= new XSequence(
						new XMoveTo(0.2f, btn_line_x[i] - 50.0f, btn_left_y[i]),
						new XMoveTo(0.1f, btn_line_x[i], btn_left_y[i]));
			}
		}
		
		
		// Input stays disabled until that delayed enable fires.
		buttons.setEnableOnAllButtons(false);
		
		btn_upgrade = XButton.createImgsButton(ResDefine.BaseRes.CARPORT_SHENGJI);
		btn_upgrade.setActionListener(this);
		btn_upgrade.setPos(btn_upgrade.getWidth() + 0x2d, -btn_upgrade.getHeight()*0.5f + 20);
		buttons.addButton(btn_upgrade);
		upgrade_level.addChild(btn_upgrade);
		
		node_coin = new XNode();
		node_coin.init();
		btn_upgrade.addChild(node_coin);
		
		max_level = new XSprite(ResDefine.BaseRes.CARPORT_MANJI);
		max_level.setPos(
				btn_upgrade.getPosX() + max_level.getWidth() * 0.5f, 
				btn_upgrade.getPosY() + max_level.getHeight() * 0.5f + 25);
		upgrade_level.addChild(max_level);
		max_level.setVisible(false);
		
		// Final Y positions are saved, the nodes are pushed off-screen, and each is then moved
		// back over 0.1 s to make the entrance.
		float level_posY = upgrade_level.getPosY();
		float btn_pox  	 = btn_upgrade.getPosY();
		float moneyBtn_posY	 = jidi_btn_money.getPosY();
		float max_posY	 = max_level.getPosY();
		
		
		upgrade_level.setPosY(screen.getHeight() + upgrade_level.getHeight() * 0.5f);
		btn_upgrade.setPosY(screen.getHeight()   + btn_upgrade.getHeight() * 0.5f);
		jidi_btn_money.setPosY(-jidi_btn_money.getHeight());
		max_level.setPosY(screen.getHeight() + max_level.getHeight()*0.5f);
		
		XMoveTo run = new XMoveTo(0.1f, upgrade_level.getPosX(), level_posY);
		upgrade_level.runMotion(run);
		run = new XMoveTo(0.1f, btn_upgrade.getPosX(), btn_pox);
		btn_upgrade.runMotion(run);
		run = new XMoveTo(0.1f, max_level.getPosX(), max_posY);
		max_level.runMotion(run);

		run = new XMoveTo(0.1f, jidi_btn_money.getPosX(),moneyBtn_posY);
		jidi_btn_money.runMotion(run);
		
		for(int i = 0;i < attr_contents.length;i++){
			attr_contents[i].runMotion(move_line[i]);
		}
		
		coin = new XSprite(ResDefine.BaseRes.CARPORT_JINBI_BG);
		coin.setAnchorPoint(0.0f, 0.5f);
		node_coin.addChild(coin);
		
		label_upgrade_money = new XLabelAtlas(48, ResDefine.BaseRes.JIDI_JINBI2_TEXT, "0", 10);
		label_upgrade_money.setAnchorPoint(0.0f, 0.5f);
		label_upgrade_money.setPos(coin.getWidth(), coin.getPosY());
		label_upgrade_money.setColor(0xffffff);
		node_coin.addChild(label_upgrade_money);
		
		
		node_coin.setContentSize(coin.getWidth()+label_upgrade_money.getWidth(), label_upgrade_money.getHeight());
		// The coin group sits near the bottom of the upgrade button with a 6-unit margin and is
		// centred horizontally.
		node_coin.setPos(btn_upgrade.getWidth()*0.5f-node_coin.getWidth()*0.5f,btn_upgrade.getHeight()-node_coin.getHeight()-6);
		
		
		// First-time tutorial: gold is topped up to exactly the first attribute's cost, so the
		// guided upgrade can be paid. For example, 120 gold against a cost of 300 adds 180.
		if(!UserData.instance().isGameTeach(10))
		{
			// make sure the tutorial upgrade is affordable
			int havemoney = UserData.instance().getGold();
			int costmoney = car_info.getUpgradeCost(0);
			if(havemoney < costmoney){
				UserData.instance().addGold(costmoney-havemoney);
				jidi_numMoney.setString(""+UserData.instance().getGold());
			}
			// When the attribute step ends, teach is replaced by an overlay on the upgrade button,
			// the tutorial flag is saved, and a synthetic tap selects attribute 0.
			teach = new UpgradeTeachLayer(attr_contents[0], new XActionListener() {
				@Override
				public void actionPerformed(XActionEvent evt) {
					teach = new XTeachLayer(0,btn_upgrade);
					
					UserData.instance().setGameTeach(10);
					UserData.instance().save();
					
					AnimationElement upgrade_teach = new AnimationElement("image/gameteach/jiaocheng.am", "image/gameteach/carport_jiaocheng.png");
					upgrade_teach.startAnimation(1);
					upgrade_teach.setPosY(0x06);
					teach.addAnim(upgrade_teach);
					addChild(teach);
					
					XGSUpgrade.this.actionPerformed(new XActionEvent(attr_btns[0]));
				}
			});
			
			AnimationElement upgrade_teach = new AnimationElement("image/gameteach/jiaocheng.am", "image/gameteach/carport_jiaocheng.png");
			upgrade_teach.startAnimation(0);
			upgrade_teach.setPosX(-6);
			upgrade_teach.setPosY(-67);
			teach.addAnim(upgrade_teach);
			addChild(teach);
		}
		// fresh() runs last because it reads node_coin, the labels and the buttons created above.
		fresh();
	}
	@Override
	public void onAnimationFinish(XAnimationSprite sprite) {
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while a tutorial overlay is active; otherwise it acts like tapping the
		// back button.
		if(null == teach){
			actionPerformed(new XActionEvent(jidi_btn_back));
		}
	}

	@Override
	public void onMotionFinish(XMotion motion, XMotionNode node) {
		
	}
}
