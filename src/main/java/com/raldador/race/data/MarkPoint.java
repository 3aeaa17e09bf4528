/*
 * Marks a point on the route by distance and lateral offset, read from a table or built directly,
 * and orders marks by distance.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

public class MarkPoint implements Comparable<MarkPoint>{
	public float distance;	
	public float offset;
	public MarkPoint(){}
	public MarkPoint(float distance, float offset, int id){
		this.distance = distance;
		this.offset = offset;
		this.id = id;
	}
	public MarkPoint(int num, float distance){
		this.num = num;
		this.distance = distance;
	}
	public int num;
	public int id;
	public MarkPoint(XDReader r){
		r.readInt();	//跳过类型字段
		id = r.readInt();
		distance = r.readFloat();
		offset = r.readFloat();
	}
	@Override
	public int compareTo(MarkPoint mp) {
		// The same object, or the same id and distance, compare equal; otherwise marks sort
		// ascending by distance, and different marks at equal distance also return 0.
		if(this != mp && !(id == mp.id && distance == mp.distance)){
			if(distance > mp.distance)
				return 1;
			if(distance < mp.distance)
				return -1;
		}
		return 0;
	}
	@Override
	public String toString() {
		return "MarkPoint [distance=" + distance + ", offset=" + offset
				+ ", id=" + id + "]";
	}
	
}
