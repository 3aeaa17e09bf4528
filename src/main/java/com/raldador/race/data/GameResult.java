/*
 * Carries the outcome of a finished race as public fields; getMsgSuccess fills the timing, gold,
 * rank and record fields, while setLevel and direct field writes add the rest.
 */
package com.raldador.race.data;

public class GameResult {
	public boolean success;	//游戏完成
	public int gold;
	public int goldMult;
	public int rank;
	public long timeMs;
	public boolean newRecord;	//打破纪录
	public int score;
	public boolean showBeyond = false;	//击败百分之X的玩家
	public int level = -1;
	public boolean is_first_pass= false;
	public int gameMode;		//模式
	public int level_rank= -1; 		//玩家过本关排名
	public int level_rank_old = -1; //玩家现有旧的排名
	public int car_id= -1;				//所使用的车道具ID. 
	public AwardInfo[] awards= null;			//奖励列表
	
	/**
	 * Fields not passed here keep their defaults: success false, goldMult 0, level, level_rank,
	 * level_rank_old and car_id -1, and awards null.
	 */
	public static GameResult getMsgSuccess(long timeMs, int gold, int rank, 
			boolean showBeyond, boolean newRecord, int score, boolean is_first_pass) {
		GameResult msg = new GameResult();
		msg.rank = rank;
		msg.gold = gold;
		msg.timeMs = timeMs;
		msg.showBeyond = showBeyond;
		msg.newRecord = newRecord;
		msg.score = score;
		msg.is_first_pass = is_first_pass;
		return msg;
	}

	public void setLevel(int level) {
		this.level = level;
		
	}
}
