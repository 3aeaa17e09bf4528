/*
 * Holds four float attributes in a fixed order, with ids 0 to 3 and a cost. add accumulates
 * another instance's values, clamping any negative current value to zero before each addition.
 */
package com.raldador.race.data;

import com.raldador.tools.Debug;

/**
 * 物品属性类
 * 
 * 无论是直接 点开某个车，还是两个车合成的属性， 都是设计到数的叠加。叠加用add来实现。
 */
public class CarAttrData {
	/** 
	 * 顺序分别是：音速，稳定，加速，转弯。顺序不能改变,顺序强相关
	 */
	float[] attrs = {0,0,0,0};
	/** 属性在属性表格中的id 顺序必须与表格顺序一致 不能随便改*/
	int[] attr_ids = {0, 1, 
			2, 3};//属性位置要与属性表一致
	/**车的本金**/
	int cost = 0;
	
	/** 构造方法 */
	public CarAttrData()
	{
	}
	/** 构造方法 */
	public CarAttrData(float[] vals)
	{
		// If vals is shorter than four, it is ignored entirely and all values stay 0; extra
		// entries beyond four are ignored.
		if(vals != null && attrs.length <= vals.length){
			//如果数组大小大于vals，不做多余处理
			for (int i = 0; i < attrs.length; i++) {
				attrs[i] = vals[i];
			}
		}

	}
	/**
	 * 属性叠加一个属性值 ，该值可能是负值
	 * 叠加前把负的原值置为0，没有做上限处理
	 */
	public void add(CarAttrData data) {
		if(data == null){
			Debug.loge("RACE_CAR_ATTR_DATA","增加的属性值为空");
			return;
		}
		for (int i = 0; i < attrs.length; i++) {
			// For example, a current value of -2 plus 3 gives 3, not 1.
			if(attrs[i] < 0) {
				attrs[i] = 0;
			}
			attrs[i] += data.getAttrValue(i);
		}
	}
	/**
	 * 深度拷贝
	 */
	public CarAttrData copy(){
		CarAttrData temp = new CarAttrData();
		// Only cost and the values are copied; attr_ids keeps its fixed default.
		temp.cost = this.cost;
		for (int i = 0; i < attrs.length; i++) {
			temp.attrs[i] = this.attrs[i];
		}
		return temp;
	}

	/**
	 * 返回当前属性的ID，顺序是严格的音速，稳定，加速，转弯。不能换
	 */
	public int[] getAttrIDs()
	{
		return attr_ids;
	}

	/**
	 * 获取当前属性在某个id下的值
	 */
	public float getAttrValue(int index) {
		if(index >= 0 && index < attrs.length) {
			return attrs[index];
		}
		// An out-of-range index returns -1.
		return -1;
	}
	
	/**
	 * 返回内部属性数组，公共方法
	 */
	public final float[] getAttrs(){
		// Returns the live array, so writes to it change this object.
		return attrs;
	}
	
	/**
	 * 重置所有参数为0
	 */
	public void reset() {
		for (int i = 0; i < attrs.length; i++) {
			attrs[i] = 0;
		}
	}

	public void setAttrIDs(int[] ids)
	{
		// 属性ID固定，不做修改
	}
}
