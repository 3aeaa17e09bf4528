/*
 * Shows a race countdown as digit-sprite labels. It also shows either a player warning sprite or a
 * panel with the number of other cars. autoCountDown sets the seconds and the game view, and
 * update then counts down while the game is not paused, refreshing both labels each tick. At zero
 * it hides itself and drops the game reference. initWithDefaultCache, or setCache, must run before
 * setValue, setColor or setLastTipsVisible, because those use the labels it creates.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class TickCountDown extends SAnimPanel {
	float count_down_ticket = -1;
	SAnimLabel count_down = null;
	Texture tex = null;
	JPCTGameView3D game=null;
	SAnimSprite lastPlayerTip=null;
	SAnimPanel lastOtherTip=null;
	SAnimLabel otherNum = null;
	private int lastVisibleIndex = 0;
	private int lastVisibleCur = 20;
	public TickCountDown() {
		super(0, 0);
		tex = TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
	}
	public void autoCountDown(float c,JPCTGameView3D g){
		this.count_down_ticket = c;
		game = g;
		this.setVisible(true);
	}
	public void initWithDefaultCache() {
		SparseArray<BlitData> cache = new SparseArray<BlitData>();
		// Digit images are keyed by character code, so '0'..'9' map to 48..57, each with an
		// advance of 26.
		for(int i=0;i<10;i++){
			BlitData bd = BlitDataCache.get("game_countdown_"+i+".png");
			bd.xadvance = 26;
			cache.append(i+48, bd);
		}
		setCache(cache);
		lastPlayerTip = new SAnimSprite("jingshi2.png",ResDefine.GameTexRes.RACE_START);
		lastPlayerTip.setPos(-lastPlayerTip.getSrcWidth()/2+60,310);
		this.addChild(lastPlayerTip);
		lastPlayerTip.setVisible(false);
	}
	public void setCache(SparseArray<BlitData> cache){
		// Old labels are removed before new ones are made, so a second call does not leave stale
		// labels on screen. The old other-car panel is removed along with its label.
		if(count_down!=null)components.remove(count_down);
		count_down = new SAnimLabel("9", 190,305,201, tex,cache,60);
		this.addChild(count_down);

		if(lastOtherTip!=null)components.remove(lastOtherTip);
		
		lastOtherTip = new SAnimPanel(427,285);
		this.addChild(lastOtherTip);
		SAnimSprite background = new SAnimSprite("jingshi4.png",ResDefine.GameTexRes.RACE_KNOCKOUT);
		background.setPos(-background.getSrcWidth()/2,90);
		lastOtherTip.addChild(background);
		
		otherNum = new SAnimLabel("7", -70,97,201, tex,cache,30);
		lastOtherTip.addChild(otherNum);
		otherNum.setColor(255, 255, 0, 0);
	}

	@Override
	public void setColor(int r, int g, int b, int a) {
		// Only the countdown label is tinted, not the tips.
		count_down.setColor(r, g, b, a);
	}
	public void setLastTipsVisible(boolean visible){
		lastPlayerTip.setVisible(visible);
		lastOtherTip.setVisible(!visible);
		// The countdown turns red while the player tip shows and green while the other-car panel
		// shows; the two tips are always set opposite.
		if(visible)count_down.setColor(255, 0, 0, 0);
		else count_down.setColor(0, 255, 0, 0);
	}
	public void setValue(float v) {
		// The float is truncated, so 3.7 seconds shows "3". The second label shows the size of the
		// game's car list.
		count_down.setText(""+(int)v);
		otherNum.setText(""+game.cars.size());
	}

	@Override
	public boolean update(float deltaTime) {

		boolean ret = super.update(deltaTime);
		if(game!=null&& !game.isPaused()){
			if(count_down_ticket>0){
				count_down_ticket-=deltaTime;
				// Reaching zero hides the panel and the player tip and clears game, so later
				// updates skip the countdown until autoCountDown runs again.
				if(this.count_down_ticket<=0){
					this.setVisible(false);
					lastPlayerTip.setVisible(false);
					this.count_down_ticket = -1;
					game = null;
				}else{
					setValue(this.count_down_ticket);
				}
				ret = true;
			}
		}
		return ret;
	}

}
