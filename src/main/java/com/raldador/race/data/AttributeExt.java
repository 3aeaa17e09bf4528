/*
 * Holds additive float bonuses for a car, with an integer cost, and addresses the eleven floats by
 * index 0–10 in declaration order through getAttrib and setAttrib. add sums another instance into
 * this one field by field. marge builds the sum in a fresh copy, so neither argument is changed.
 * attrib_cost is copied by clone but never summed by add.
 */
package com.raldador.race.data;

/**
 * 属性扩展值
 */
public class AttributeExt {
	/** 最大速度(km/h) */
	public float max_speed=0;
	/** 转弯速度(km/h) */
	public float curve_speed=0;
	/** 加速速度(km/h) */
	public float accelerate=0;
	/**爆炸不变性(粒) */
	public float bomb_unchanged=0;
	/** 碰撞无敌概率(%) */
	public float impact_Invincible_percent=0;
	/** 奖励金币加成(%) */
	public float gold_addition=0;
	/** 雷电的保护时间(ms) */
	public float thunder_time=0;
	/** 一场的比赛时间(ms) */
	public float race_time=0;
	/** 超级加速持续时间(ms) */
	public float acc_time=0;
	/** 磁铁吸附(格) */
	public float magnet_percent=0;
	/** 爆炸范围(%) */
	public float bomb_percent=0;
	/**
	 * 本金的属性值数
	 */
	public int attrib_cost=0;

	/**
	 * 合并两个属性扩展值
	 */
	public static AttributeExt marge(AttributeExt car, AttributeExt ext) {
		// The clone is taken first so car stays untouched; the result keeps car's attrib_cost
		// because add does not add cost.
		AttributeExt ret = car.clone();
		ret.add(ext);
		return ret;
	}

	/** 添加一个属性扩展值 */
	public void add(AttributeExt ext) {
		// A null ext leaves the values unchanged, so marge(car, null) returns a plain copy of car.
		if (ext == null) {
			return;
		}
		// Only the eleven float fields are summed; attrib_cost is left as it was.
		max_speed += ext.max_speed;
		curve_speed += ext.curve_speed;
		accelerate += ext.accelerate;
		bomb_unchanged += ext.bomb_unchanged;
		impact_Invincible_percent += ext.impact_Invincible_percent;
		gold_addition += ext.gold_addition;
		thunder_time += ext.thunder_time;
		
		race_time += ext.race_time;
		acc_time += ext.acc_time;
		
		magnet_percent += ext.magnet_percent;
		bomb_percent += ext.bomb_percent;
	}

	/** 拷贝一个属性扩展值 */
	@Override
	public AttributeExt clone() {
		AttributeExt ext = new AttributeExt();
		ext.max_speed = max_speed;
		ext.curve_speed = curve_speed;
		ext.accelerate = accelerate;
		ext.bomb_unchanged = bomb_unchanged;
		ext.impact_Invincible_percent = impact_Invincible_percent;
		ext.gold_addition = gold_addition;
		ext.thunder_time = thunder_time;
		
		ext.race_time = race_time;
		ext.acc_time = acc_time;
		
		ext.magnet_percent = magnet_percent;
		ext.bomb_percent= bomb_percent;
		ext.attrib_cost = attrib_cost;
		return ext;
	}

	/** 获取属性值扩展数值 */
	public float getAttrib(int idx) {
		// This index mapping must stay in step with setAttrib; for example, index 2 reads
		// accelerate.
		switch (idx) {
		case 0:
			return max_speed;
		case 1:
			return curve_speed;
		case 2:
			return accelerate;
		case 3:
			return bomb_unchanged;
		case 4:
			return impact_Invincible_percent;
		case 5:
			return gold_addition;
		case 6:
			return thunder_time;
		
		case 7:
			return race_time;
		case 8:
			return acc_time;
			
		case 9:
			return magnet_percent;
		case 10:
			return bomb_percent;
		}
		// An out-of-range index returns -1, which cannot be told apart from a stored value of -1.
		return -1;
	}

	/** 设置属性值扩展数值 */
	public void setAttrib(int idx, float value) {
		// Indexes outside 0–10 fall through the switch and change nothing.
		switch (idx) {
		case 0:
			max_speed = value;
			break;
		case 1:
			curve_speed = value;
			break;
		case 2:
			accelerate = value;
			break;
		case 3:
			bomb_unchanged = value;
			break;
		case 4:
			impact_Invincible_percent = value;
			break;
		case 5:
			gold_addition = value;
			break;
		case 6:
			thunder_time = value;
			break;
			
		case 7:
			race_time =value;
			break;
			
		case 8:
			acc_time =value;
			break;
		case 9:
			magnet_percent = value;
			break;
		case 10:
			bomb_percent = value;
			break;
		}
		return;
	}

	@Override
	public String toString() {
		// Only the first three speed values are printed.
		return "AttributeExt [max_speed=" + max_speed + ", curve_speed=" + curve_speed +
				", accelerate=" + accelerate + "]";
	}

}
