/*
 * Shows four home-style CarAttrBar rows in a two-by-two grid, each with its own maximum, and
 * passes four-element attribute arrays on to them.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;

public class CarAttrInHome extends XNode {

	/** 四个属性值*/
	CarAttrBar[] attrValueBars ;

	// 四个属性值的容量
	int[] maxValues = {288, 422, 367, 317};

	public CarAttrInHome(int[] attr) {
		super.init();
		
		attrValueBars = new CarAttrBar[4];
		for(int i = 0; i < 4;i++){
			attrValueBars[i] = new CarAttrBar(CarAttrBar.attrNamePath[i], 0);
			// Column is i%2 and row is i/2; the second row is shifted 9 units left.
			attrValueBars[i].setPos((attrValueBars[i].getWidth() + 12)*(i%2) - i/2*9,
					(attrValueBars[i].getHeight() + 4)*(i/2));
			attrValueBars[i].setMaxValue(maxValues[i]);
			attrValueBars[i].setTextScale(0.8f);
			addChild(attrValueBars[i]);
		}
		setValue(attr);
		setTarValue(attr);
		
	}

	public void setTarValue(int[] attr){
		for(int i = 0; i < 4;i++){
		attrValueBars[i].setTarValue(attr[i]);
		}
	}
	
	public void setValue(int[] attr) {
		for(int i = 0; i < 4;i++){
			attrValueBars[i].setValue(attr[i]);
		}
	}
}
