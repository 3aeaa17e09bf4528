/*
 * Wraps one menu button sprite, chosen by cellIndex, whose size serves as the cell's hit area in
 * SetupLayer; selection is shown by scaling the sprite, not swapping images.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class SetupMenuCell extends XNode {

	private int cellIndex;	
	private XSprite darkSpr;
	public SetupMenuCell(int cellIndex)
	{
		super();
		// cellIndex must be stored before init, which uses it to pick the sprite; values other
		// than 0 to 2 leave darkSpr null.
		this.cellIndex = cellIndex;
		init();
	}
	public float getCellHeight()
	{
		return darkSpr.getHeight();
	}

	public float getCellWidth()
	{
		return darkSpr.getWidth();
	}
	public void init()
	{
		super.init();		
		switch(cellIndex)
		{
			case 0:
			{
				darkSpr = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_BTN02);
				break;
			}
			case 1:
			{
				darkSpr = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_BTN03);
				break;
			}
			case 2:
			{
				darkSpr = new XSprite(ResDefine.BaseRes.ATTACH_INSTALL_BTNT01);
				break;
			}		
		}	
		darkSpr.setPos(0, 0);
		
		addChild(darkSpr);
		
	}	
	public void setDark()
	{
		darkSpr.setScale(1);
	}
	public void setLight()
	{
		// A selected cell is drawn 10% larger; setDark restores scale 1.
		darkSpr.setScale(1.1f);
	}
	
}
