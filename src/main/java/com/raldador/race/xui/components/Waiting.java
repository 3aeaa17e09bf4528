/*
 * Spinner sprite that turns in angle_num equal steps per total_time seconds; the defaults give 12
 * steps of 30 degrees, one every 1/12 s.
 */
package com.raldador.race.xui.components;

import a5game.motion.XSprite;

import com.raldador.race.data.ResDefine;

public class Waiting extends XSprite {
	
	private float per_frame = 0;	//每次旋转的间隔时间
	private float total_time = 1;	//一周需要的时间
	private float angle_speed = 0;	//每次旋转的角度
	private int angle_num = 12;	//等分的旋转次数
	private float past_time = 0;	//旋转经过的时间
	
	public Waiting()
	{
		super(ResDefine.Common.WAITING_BAR_TEX);
		updateAttr();
	}
	
	private void updateAttr()
	{
		per_frame = total_time / (float)angle_num;	
		angle_speed = 360f / (float)angle_num;
		// A negative total time would give a negative interval; clamped to zero, it steps on every
		// positive dt.
		if( per_frame < 0 )
			per_frame = 0;
	}
	
	public void cycle( float dt )
	{
		past_time += dt;
		// At most one step per call; leftover time carries over, so a long frame is spread over
		// later calls.
		if( past_time > per_frame )
		{
			rotation -= angle_speed;
			past_time -= per_frame;
		}
	}
			
	public void setAngleNum( int num )
	{
		angle_num = num;
		if( angle_num < 1 )
			angle_num = 1;
		updateAttr();
	}
	
	public void setTotalTime( float t )
	{
		total_time = t;
		updateAttr();
	}

}
