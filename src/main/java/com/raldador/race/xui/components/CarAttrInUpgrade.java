/*
 * Garage version of the attribute panel: four CarAttrBar rows in a two-by-two grid, filled from
 * the car's total attributes. showChange first hides every increase label. It then shows the car's
 * per-level deltas, but only on bars where the delta is positive.
 */
package com.raldador.race.xui.components;

import a5game.motion.XNode;

import com.raldador.race.data.CarInfo;

/**
 * 车库属性界面
 * 
 */
public class CarAttrInUpgrade extends XNode {

	// 数据
	CarInfo car = null;

	/** 四个属性分别位于的行列位置**/
	private int[] location = new int[]{2,0,3,1};

	/** 四个属性值*/
	CarAttrBar[] attrValueBars ;
	
	// 四个属性值的容量
	int[] maxValues = {288,422,367,317};

	public CarAttrInUpgrade(CarInfo car) {
		super.init();
		// ---------四个属性值------
		this.car = car;
		attrValueBars = new CarAttrBar[4];
		int widthSpace = 45;
		int heightSpace = 15;
		for(int i = 0; i < 4; i++){
			attrValueBars[i] = new CarAttrBar(CarAttrBar.attrNamePath[i], 1);
			// Bars in a row are 45 units apart and rows are 15 units apart.
			attrValueBars[i].setPos((attrValueBars[i].getWidth()+widthSpace)*(i%2),
					(attrValueBars[i].getHeight()+heightSpace)*(i/2));
			attrValueBars[i].setMaxValue(maxValues[i]);
			addChild(attrValueBars[i]);
		}

		setValue(car.getTotalAttrs());
		setTarValue(car.getTotalAttrs(), null);

		// Width covers two bars without the column gap; height covers two rows including their
		// spacing.
		setContentSize(attrValueBars[0].getWidth()*2,
				(attrValueBars[0].getHeight() + heightSpace)*2);
	}
	
	public void setTarValue(int[] oldAttrs, int[] newAttrs) {
	
	}

	/**
	 * 设置属性值
	 */
	public void setValue(int[] attr) {
		for(int i = 0; i < 4;i++){
			attrValueBars[i].setValue(attr[i]);
		}
	}

	public void showChange(int level ){
		for( int i = 0; i < attrValueBars.length; i++ ) {
			attrValueBars[i].setUpVisible(0, false);
		}
		int[] values = car.getDeltaValue(level);
		for( int i = 0; i < values.length; i++ ) {
			attrValueBars[i].setUpVisible(values[i], values[i] > 0);
		}
	}
}
