package com.raldador.race.data;

//排名
public class RankManager {
	
	private static final int MAX_PLAYER				= 100000;
	private static final int MAX_SCORE				= 1100000;
	private static final float MUL				= 10000f;
	
	//log10(110)
	private static final double K = Math.log10(MAX_SCORE / MUL);
	
	
	/**
	 * Maps a score to a place among 100000 players on a log scale: 10000 gives about place 100001
	 * and 1100000 gives place 1.
	 */
	public static int getRank(int score) {
		// Scores below 10000 rank last, and scores above the maximum rank first, which keeps
		// the logarithm defined and non-negative.
		if(score < MUL)
			return MAX_PLAYER;
		if(score > MAX_SCORE)
			return 1;
		//1 - log10(score / 10000) / log10(110)
		double per = 1.0 - Math.log10((score / MUL)) / K;
		
		return (int)(per * MAX_PLAYER) + 1;
	}
}
