/*
 * Holds one achievement read from an XDReader: its type, target, reward, explanation text,
 * progress and claim state. create reads the fields in a fixed order and then calls fresh, which
 * pulls the statistic for achi_type from UserData, caps it at target and recomputes state through
 * setState. compareTo sorts by state and then by id, so claimable (0) comes before in progress
 * (1), and in progress comes before claimed (2). getAchi hands out the reward and saves the claim
 * only from state 0.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

/**
 * 成就信息类
 */
public class AchiInfo implements Comparable<AchiInfo>{
	public int id;
	private int achi_type;//成就类型
	private int target;//目标值
	private AwardInfo achi_award;//成就奖励
	public int state;//状态
	private String explanation;//成就属性对应的解释 ，例如： 第 0 个 属性成就对应  "选择导弹角色"		
	private int current;//当前值 = min(current, target)
	
	private static final int state_getting = 0;
	private static final int state_doing   = 1;
	private static final int state_getted  = 2;
	
	/**工厂方法*/
	public static AchiInfo create(XDReader reader) {
 		AchiInfo instance = new AchiInfo();
 		// The stream layout must match this order: id, type, target, the reward's item type and
 		// count, then the text.
 		instance.id = reader.readInt();
 		instance.achi_type = reader.readInt();
 		instance.target = reader.readInt();
 		instance.achi_award = AwardInfo.achiCreate(reader);
 		instance.explanation = reader.readString();
 		
 		instance.fresh();
 		return instance;
 	}
	
	/**
	 * 刷新当前值
	 */
	public void fresh() {
		current = UserData.instance().getAchiStatistics(achi_type);
		// The cap keeps progress displays bounded; for example, a statistic of 15 with a target of
		// 10 stores 10.
		current = Math.min(current, target);
		state = setState();
	}
	
	/** 有成就排在前面， 已领取成就的排在最后 */
	@Override
	public int compareTo(AchiInfo info) {
		//状态相同，则根据Id排序，id小的排在前面，状态不同，则状态大的排在后面。
		return state == info.state ? id - info.id : state - info.state;
	}
	
	/** 获取成就 */
	public boolean getAchi(){
		// Because of short-circuiting, the reward is given only in the claimable state; if
		// giveItToPlayer returns false, nothing is saved and the state stays 0.
		if (state == state_getting && achi_award.giveItToPlayer()) {
			UserData.instance().setAchiReceived(id);
			UserData.instance().save();
			state = state_getted;
			return true;
		}
		
		return false;
	}
	
	/** 获取该成就的奖励 */
	public AwardInfo getAward() {
		return achi_award;
	}
	
 	public int getCurrent() {
		return current;
	}

	/**  获取成就解释 */
	public String getExplanation() {
		return explanation;
	}

	/**  获取成就id */
	public int getId() {
		return id;
	}
	
	/**  获取成就目标值 */
	public int getTarget() {
		return target;
	}

	/** 判断当前的成就是否完成 */
	public boolean isAchieved() {
		// This is true for both claimable and already-claimed achievements.
		return state != state_doing;
	}
	
	/** 判断当前的成就是否领取 */
	public boolean isGetted() {
		return state == state_getted;
	}
	
 	public int setState() {
		// Below target the state is in progress; otherwise the received flag decides. For example,
		// target 10 and current 10, not yet received, gives 0 (claimable).
		return current < target ? state_doing : UserData.instance().isAchiReceived(id)? state_getted : state_getting;
	}
 	
}
