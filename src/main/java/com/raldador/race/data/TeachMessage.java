/*
 * Pairs a teach ID with a distance; both are set once in the constructor.
 */
package com.raldador.race.data;

public class TeachMessage {
	
	public int teach_id = -1;
	public float teach_distance = -1;
	public TeachMessage(int tid, float dist){
		teach_distance = dist;
		teach_id = tid;
	}
}
