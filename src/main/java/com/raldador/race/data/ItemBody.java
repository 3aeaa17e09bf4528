package com.raldador.race.data;

import a5game.common.XPoint;

/**
 * Models a car's footprint on the road as a rectangle: offset is the lateral center and distance
 * the position along the route. updateBound derives the left, right, front and back edges from
 * these and the car size. The setters keep those edges and the diagonal vector current, and
 * isInSameRoad, getDistance and isHit compare two bodies through them.
 */
public class ItemBody {
    
    private float m_left;		//左外沿 = offset - 1/2 * car_width;
    private float m_right;		//右外沿 = offset + 1/2 * car_width;
    private float m_front;		//前外沿 = distance + 1/2 * car_lengh;
    private float m_back;		//后外沿 = distance - 1/2 * car_lengh;
    
    private float m_offset;		//中心点在轨道的位置
    private float m_distance;	//中心点在线路的区间
    
    private float m_car_width;	//车宽
    private float m_car_length;	//车长
    
    public float hit_delta = 0f;			//碰撞后调整量  
    public float diagonal_length = 0f;	//车的对角线长
    public float diagonal_angle;	//车的对角线角度
    
    /**
     * Normalized (width, length) direction; isHit uses its x part as the threshold between side
     * hits and front/back hits.
     */
    XPoint vector = new XPoint();	//车的对角线的方向向量
    
    /**
     * Fields are set directly without updateBound, so the edges stay 0 and the diagonal unset
     * until a setter runs; setCarWidth(1.5f) alone recomputes nothing because the width is
     * unchanged.
     */
    public ItemBody() {
    	this.m_offset = Float.MAX_VALUE;
    	this.m_distance = 0f;
    	this.m_car_width = 1.5f;
    	this.m_car_length = 2f;
    }
    
    
    /**
     * 是否在同一条车道的，左右外沿是否有交集
     */
    public boolean isInSameRoad(ItemBody ib) {	
    	// Touching edges (equal values) still count as sharing a lane.
    	if( ib.m_left > m_right || ib.m_right < m_left ){//无交集
    		return false;
    	}
    	return true;
	}

    //两车前后外沿之间的距离（负值表示重叠）
	public float getDistance(ItemBody ib) {		
    	// Example: centers at 10 and 13, both length 2, give 3 - 2 = 1; centers 1 apart give -1,
    	// an overlap.
    	float dis = ib.m_distance - m_distance;
    	float clen = (m_car_length + ib.m_car_length)*0.5f;
    	return Math.abs(dis) - clen;
	}
	
	/**
	 * 0:未碰撞, 1:前，2:后，3:左，4:右
	 */
	public int isHit(ItemBody ib) {
		// Each value is the gap on one side; any positive gap means the rectangles are apart, so 0
		// is returned.
		float dis = m_back - ib.m_front;
    	float df = ib.m_back - m_front;
    	float dl = m_left - ib.m_right;
		float dr = ib.m_left - m_right;
		if(dis > 0) return 0;
		else if(df > 0) return 0;
		else if(dl > 0) return 0;
		else if(dr > 0) return 0;
		float offset = ib.m_offset - m_offset;
		float distance = ib.m_distance - m_distance;
		// Absolute values fold the relative position into one quadrant; the signs of offset and
		// distance then pick the side.
		XPoint dir = new XPoint(Math.abs(offset), Math.abs(distance));
		dir.normalize();
		// Example: width 1.5 and length 2 give vector (0.6, 0.8); a body 1.0 to the side and 0.5
		// ahead gives dir ≈ (0.89, 0.45), and 0.89 > 0.6, so RIGHT.
		if(dir.getX() > vector.getX()){//左右
			if(offset > 0)
				return RIGHT;
			else
				return LEFT;
		}else{
			if(distance > 0){//前后
				return FRONT;
			}else
				return BACK;
		}
	}
	
	/**
	 * 相对于偏移方向（偏移线）的左边（-）
	 */
	public float getLeft() {
    	return m_left;
    }
	public float getOffset() {
    	return m_offset;
    }
	//相对于偏移方向（偏移线）的右边 （+）
	public float getRight() {
    	return m_right;
    }
	/**
	 * 车长
	 */
    public float getCarLength() {
    	return m_car_length;
    }

    /**
     * 车宽
     */
    public float getCarWidth() {
    	return m_car_width;
    }

    /**
     * 中心点相对于偏移线的位置
     */
    public void setOffset(float value) {
    	// Float.compare skips recalculation for an identical value; the Float.MAX_VALUE start
    	// means a first call with any other value triggers an update.
    	if(Float.compare(m_offset, value) != 0){
    		m_offset = value;
        	updateBound();
    	}
    }
    
    
    /**
     * Example: offset 0 and width 1.5 give left -0.75 and right 0.75.
     */
    private void updateBound() {
    	m_left = m_offset -0.5f*m_car_width;
    	m_right = m_offset +0.5f*m_car_width;
    	// distance表示中心点在线路的位置，所以前后外沿以中心点计算
    	m_front = m_distance +0.5f*m_car_length;
    	m_back = m_distance - 0.5f*m_car_length;
    }
    /**
     * 车长
     */
    public void setCarLength(float value) {
    	// Unlike setCarWidth, this recomputes the edges and diagonal even when the length is
    	// unchanged.
    	m_car_length = value;
    	updateBound();
    	
    	vector.setX(m_car_width);
    	vector.setY(m_car_length);
    	//车的对角线的长度
    	diagonal_length = vector.getLength();
    	diagonal_angle = vector.getAngle();
    	//方向向量化
        vector.normalize();
    }

    /**
     * 车宽
     */
    public void setCarWidth(float value) {
        if(Float.compare(m_car_width, value) != 0){
        	m_car_width = value;
            updateBound();
        	vector.setX(m_car_width);
        	vector.setY(m_car_length);
        	//车的对角线的长度
        	diagonal_length = vector.getLength();
        	diagonal_angle = vector.getAngle();
        	//方向向量化
            vector.normalize();
        }
    }
    /**
     * 中心点在线路上的位置
     */
    public void setDistance(float value) {
    	this.m_distance = value;
    	updateBound();
    }
    
    public static final int FRONT = 1; //前
	public static final int BACK = 2; //后
	public static final int LEFT = 3; //左
	public static final int RIGHT = 4; //右
}
