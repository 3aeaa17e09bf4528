/*
 * Shows the race-start countdown using digit images taken from one texture. initWithDefaultCache
 * maps the characters '0'..'3' to image regions, and setCache builds the label from that map.
 * autoCountDown arms the timer and shows the panel. update then subtracts each frame's rate while
 * the game is not paused, displays the integer part and plays a sound whenever that digit changes,
 * and hides the panel once time runs out.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class GameStartCountDown extends SAnimPanel {

	/**
	 * Remaining countdown time; -1 means no countdown is running.
	 */
	float count_down_ticket = -1f;
	int last_value = -1;
	SAnimLabel count_down = null;
	Texture tex = null;
	JPCTGameView3D game = null;
	public GameStartCountDown() {
		super(0, 0);
		tex = TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_START);
	}
	
	public void autoCountDown(float rate, JPCTGameView3D game){
		count_down_ticket = rate;	
		this.game = game;
		setVisible(true);
	}
	
	public void initWithDefaultCache(){
		SparseArray<BlitData> cache = new SparseArray<BlitData>();
        for(int i = 0; i < 4; i++){
        	BlitData d = BlitDataCache.get("game_countdown01_"+i+".png");
        	d.xadvance = 0;
        	// Each digit image is keyed by its character code, '0' plus i, and its xadvance is
        	// zeroed.
        	cache.append('0'+i, d);
        }
        setCache(cache);
	}
	
	public void setCache(SparseArray<BlitData> _font_cache){
		if(count_down != null){
			// Removes any existing label first, so calling this twice leaves only one countdown
			// label.
			components.remove(count_down);
		}
		count_down = new SAnimLabel("3", 28, 6, 201, tex, _font_cache, 100);
		addChild(count_down);
	}
	
	public void setValue(float rate){
		// The value is truncated, so 2.7 shows "2"; below 1 it shows "0", which is drawn at x 242
		// instead of 330.
		int v = (int) rate;
		count_down.setText(""+v);
		if(v != 0){
			setPos(330, 104);
		}else{
			setPos(242, 104);
		}
		// The sound plays only when the displayed digit changes, and COUNT_DOWN is indexed by that
		// digit.
		if(last_value != v){
			last_value = v;
			SoundManager.instance().playSound(ResDefine.SoundList.COUNT_DOWN[last_value]);
		}
	}
	@Override
	public boolean update(float rate) {
		boolean ret = super.update(rate);
		if(game != null && !game.isPaused()){
			if(count_down_ticket > 0f){
				// For example, time 3.0 with rate 0.5 becomes 2.5, which shows "2".
				count_down_ticket -= rate;
				if(count_down_ticket <= 0f){
					setVisible(false);
					count_down_ticket = -1f;
					// Clearing game stops all countdown work in update until autoCountDown is
					// called again.
					game = null;
				}else{
					setValue(count_down_ticket);
				}
				ret = true;
			}
		}
		return ret;
	}
	

}
