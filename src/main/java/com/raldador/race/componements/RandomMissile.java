/*
 * Reads one missile record: skips an int, picks a trigger distance between the read minimum and
 * maximum, and picks a type at random among the bits set in the rate mask. compareTo orders
 * records by that distance.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class RandomMissile implements Comparable<RandomMissile>{
	public static final int MISSILE_TYPE_USELESS = 1;
	public static final int MISSILE_TYPE_LINE = 2;
	public static final int MISSILE_TYPE_TRACK = 4;
	
	public float distance = -1;
	private static ArrayList<Integer> cache = new ArrayList<Integer>(3);
	
	public int missile_type = 0;
	public RandomMissile(XDReader xdreader){
		xdreader.readInt();
		float minDis = xdreader.readFloat();
		float maxDis = xdreader.readFloat();
		int rate = xdreader.readInt();
		distance = Utils.randomInRange(minDis, maxDis);
		
		cache.clear();
		for(int i = 0;i<3;++i){
			// For rate 5, types 1 and 4 become candidates.
			if((1<<i&rate)>0){
				cache.add(1<<i);
			}
		}
		missile_type = cache.get(Utils.randomInRange(0, cache.size()));
	}
	
	@Override
	public int compareTo(RandomMissile another) {
		return Float.compare(distance, another.distance);
	}
	
	
	
}
