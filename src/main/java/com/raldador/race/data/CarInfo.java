package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * One car of the car table. Upgrades: four attributes (0 engine, 1 tyre, 2 exhaust, 3 suspension),
 * each raising the stat of the same index (0 acceleration, 1 nitro speed, 2 top speed, 3 armour)
 * by its step per level, up to the car's max level.
 */
public class CarInfo implements Cloneable {
	public int id;
	public String name;
	public String carName;			// 车名图片
	public String car_pic_index;	// 车图标图片
	public String texture;			// image/3d/ 下的贴图
	public int grade;				// 0..3 = C/B/A/S

	public float maxSpeed;
	public float speedAddition;		// 漂移区的速度上限
	public float accSpeed;
	public float accFactorPlayer;
	public float gasFactorPlayer;
	public float gasReleasePlayer;	// 氮气持续时间
	public float control;
	public float offset;
	public float driftSpeedFactor;
	public float driftTargetAngle;
	public float carLength;
	public float carWidth;
	public float offset_x;
	public float offset_y;
	public float offset_z;

	private int[] attrs = new int[4];		// 基础属性值
	private int[] attr_steps = new int[4];	// 每级增加的属性值
	private int[] upgrade_costs;			// 第 n 级的改装花费, 长度即属性最高等级

	/**
	 * Record: int id, UTF name, UTF carName, UTF car_pic_index, UTF texture, int grade,
	 * 15 floats (physics, in field order), 4 int stats, 4 int steps, int max level, that many int
	 * costs.
	 */
	public CarInfo(XDReader r) {
		id = r.readInt();
		name = r.readString();
		carName = r.readString();
		car_pic_index = r.readString();
		texture = r.readString();
		grade = r.readInt();
		maxSpeed = r.readFloat();
		speedAddition = r.readFloat();
		accSpeed = r.readFloat();
		accFactorPlayer = r.readFloat();
		gasFactorPlayer = r.readFloat();
		gasReleasePlayer = r.readFloat();
		control = r.readFloat();
		offset = r.readFloat();
		driftSpeedFactor = r.readFloat();
		driftTargetAngle = r.readFloat();
		carLength = r.readFloat();
		carWidth = r.readFloat();
		offset_x = r.readFloat();
		offset_y = r.readFloat();
		offset_z = r.readFloat();
		for (int i = 0; i < 4; i++) {
			attrs[i] = r.readInt();
		}
		for (int i = 0; i < 4; i++) {
			attr_steps[i] = r.readInt();
		}
		upgrade_costs = new int[r.readInt()];
		for (int i = 0; i < upgrade_costs.length; i++) {
			upgrade_costs[i] = r.readInt();
		}
	}

	@Override
	public CarInfo clone() {
		try {
			return (CarInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Scales the physics by the upgraded stats: acceleration, nitro and top speed.
	 */
	public void applyAttr() {
		int[] total = getTotalAttrs();
		accSpeed *= (float) total[0] / attrs[0];
		gasFactorPlayer *= (float) total[1] / attrs[1];
		maxSpeed *= (float) total[2] / attrs[2];
		speedAddition *= (float) total[2] / attrs[2];
	}

	public int getCurrentLevel(int attr) {
		return UserData.instance().getCarUpgradeLevel(id, attr);
	}

	/**
	 * Takes the cost from the player's gold and raises the attribute one level.
	 */
	public boolean upgrade(int attr) {
		int cost = getUpgradeCost(attr);
		if (cost > 0 && UserData.instance().addGold(-cost)) {
			UserData.instance().upgradeCarLevel(id, attr);
			UserData.instance().save();
			return true;
		}
		return false;
	}

	/** 下一级的花费, 没有下一级(或 attr 为 -1)时为 0 */
	public int getUpgradeCost(int attr) {
		if (attr < 0 || isAttrMax(attr)) {
			return 0;
		}
		return upgrade_costs[getCurrentLevel(attr)];
	}

	public boolean isAttrMax(int attr) {
		return getCurrentLevel(attr) >= getAttrMaxLevel();
	}

	public boolean isMaxLevel() {
		for (int i = 0; i < 4; i++) {
			if (!isAttrMax(i)) {
				return false;
			}
		}
		return true;
	}

	public int getAttrMaxLevel() {
		return upgrade_costs.length;
	}

	public int getMaxUpgradeLevel() {
		return 4 * getAttrMaxLevel();
	}

	public int getUpgradeLevel() {
		int level = 0;
		for (int i = 0; i < 4; i++) {
			level += getCurrentLevel(i);
		}
		return level;
	}

	/** 下一级改装各属性的增量 */
	public int[] getDeltaValue(int attr) {
		int[] delta = new int[4];
		if (attr >= 0 && !isAttrMax(attr)) {
			delta[attr] = attr_steps[attr];
		}
		return delta;
	}

	public int[] getTotalAttrs() {
		int[] total = new int[4];
		for (int i = 0; i < 4; i++) {
			total[i] = attrs[i] + attr_steps[i] * getCurrentLevel(i);
		}
		return total;
	}

	public int getCarGrade() {
		return grade;
	}

	public boolean isUnlocked() {
		return UserData.instance().isCarUnlocked(id);
	}
}
