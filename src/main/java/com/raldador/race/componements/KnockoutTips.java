/*
 * Shows a knockout notice for two seconds in a 427 by 150 panel: either an NPC image with its race
 * position drawn in digit glyphs, or a player knockout image. showTips picks the variant and
 * starts the timer, and update hides the panel once the timer runs out.
 */
package com.raldador.race.componements;

import android.util.SparseArray;

import com.raldador.race.data.BlitData;
import com.raldador.race.data.BlitDataCache;
import com.raldador.race.data.ResDefine;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class KnockoutTips extends SAnimPanel
{
	SAnimSprite knockout_npc = null;
	SAnimSprite knockout_player = null;
	float scale_time = 0;
	float delay_time = -1;
	int cx, cy;
	SAnimLabel Num;
	
	public KnockoutTips()
	{
		super(427, 150);
		
		Texture texture = TextureManager.getInstance().getTexture(ResDefine.GameTexRes.RACE_KNOCKOUT);
		knockout_npc = new SAnimSprite("jingshi3.png", ResDefine.GameTexRes.RACE_START);
		knockout_player = new SAnimSprite("game_out_tx02.png", ResDefine.GameTexRes.RACE_KNOCKOUT);
		
		// cx and cy are a quarter of the NPC image size, and the panel's position is computed from
		// them.
		cx = knockout_npc.getSrcWidth() >> 2;
		cy = knockout_npc.getSrcHeight() >> 2;
		
		knockout_player.setPos((cx - knockout_player.getSrcWidth()) >> 2, (cy - knockout_player.getSrcHeight()) >> 2);
		
		SparseArray<BlitData> data = new SparseArray<BlitData>();
		
		// Maps the characters '2' through '7' (code 48 is '0') to countdown glyphs with a 15 pixel
		// advance, so only those digits can be drawn.
		for(int i = 2; i < 8; i++)
		{
			BlitData numberdata = BlitDataCache.get("game_countdown_" + i + ".png");
			numberdata.xadvance = 15;
			data.append(i + 48, numberdata);
		}
		
		Num = new SAnimLabel("6", -70, 30, 201, texture, data, 30);
		Num.setColor(255, 255, 0, 0);
		
		SAnimPanel tt = new SAnimPanel(447, 100);
		
		knockout_npc.setPos(-knockout_npc.getSrcWidth() / 2, 0);
		tt.addChild(knockout_npc);
		
		tt.addChild(Num);
		addChild(tt);
		
		addChild(knockout_player);
		
		setPos(427 - cx * 2, 150 - cy * 2);
	}

	@Override
	public void setPos(int x, int y)
	{
		super.setPos(x, y);
	}
	
	public void showTips(int position, boolean is_player)
	{
		// NPC knockouts at position 1 or 2 show nothing, while the player variant is always shown.
		if(position > 2 || is_player == true)
        {
			knockout_npc.setVisible(!is_player);
			knockout_player.setVisible(is_player);
			Num.setText("" + position);
			Num.setVisible(!is_player);
			
			delay_time = 2;
            setVisible(true);
        }
	}
	
	@Override
	public boolean update(float timeIntervel)
	{
		super.update(timeIntervel);
		
		// delay_time is -1 while no notice is counting down.
		if(delay_time > 0)
        {
            delay_time -= timeIntervel;
            
            if(delay_time <= 0)
            {
                delay_time = -1;
                setVisible(false);
            }
        }
		
		return true;
	}
}
