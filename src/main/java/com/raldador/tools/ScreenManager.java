/*
 * Keeps screen geometry in a lazily created shared instance: the device size passed to init, and a
 * logical 854x480 area whose edges and centre updateConfig derives. destory drops the instance, so
 * the next sharedScreenManager call starts again from the defaults.
 */
package com.raldador.tools;

public class ScreenManager {

	private static ScreenManager g_instance = null;

	private float m_left = 0.0f;
	private float m_right = 0.0f;
	private float m_top = 0.0f;
	private float m_bottom = 0.0f;

	private float m_width = 854.0f;
	private float m_height = 480.0f;
	
	private float m_org_width = 0.0f;
	private float m_org_height = 0.0f;
	
	private float m_center_x = 0.0f;
	private float m_center_y = 0.0f;

	public static void destory() {
		g_instance = null;
	}

	public static ScreenManager sharedScreenManager() {
		if (g_instance == null) {
			g_instance = new ScreenManager();
		}

		return g_instance;
	}
	
	/**
	 * With the default 854x480, the centre becomes (427, 240), left and top are 0, right is 854
	 * and bottom is 480.
	 */
	private void updateConfig() {

		m_center_x = m_width * 0.5f;
		m_center_y = m_height * 0.5f;

		m_left = 0.0f;
		m_top = 0.0f;
		m_right = m_width;
		m_bottom = m_height;
	}
	
	public float geTeft() {
		return m_left;
	}

	public float geTop() {
		return m_top;
	}

	public float geTottom() {
		return m_bottom;
	}

	public float getCenterX() {
		return m_center_x;
	}

	public float getCenterY() {
		return m_center_y;
	}

	public float getHeight() {
		return m_height;
	}
	
	public int getIntOrgHeight() {
		// Adding 0.5 before the cast rounds positive sizes to the nearest integer, so 479.6
		// becomes 480.
		return (int) (m_org_height + 0.5f);
	}
	
	public int getIntOrgWidth() {
		return (int) (m_org_width + 0.5f);
	}
	
	public float getOrgHeight() {
		return m_org_height;
	}
	
	public float getOrgWidth() {
		return m_org_width;
	}

	public float getRight() {
		return m_right;
	}

	public float getWidth() {
		return m_width;
	}
	/**
	 * 设置机器的屏幕.
	 */
	public void init(float w, float h) {
		m_org_width = w;
		m_org_height = h;
		
        // Both sides must be below 855 to set the flag: 800x480 sets it, while 1280x720 clears it
        // because 1280 is not below 855.
        if(w < 855.0f && h < 855.0f){
        	Debug.LOW_DEVICES = true;
        }else{
        	Debug.LOW_DEVICES = false;
        }
	}

	/**
	 * 按长设计用这个.
	 */
	public void lockHeight(float h) {
		// The bounds come from the stored logical width and height, not from h.
		updateConfig();
	}

	/**
	 * 按宽设计用这个.
	 */
	public void lockWidth(float w) {
		updateConfig();
	}

	@Override
	public String toString() {
		return "ScreenManager [m_left=" + m_left + ", m_right=" + m_right
				+ ", m_top=" + m_top + ", m_bottom=" + m_bottom + ", m_width="
				+ m_width + ", m_height=" + m_height + ", m_org_width="
				+ m_org_width + ", m_org_height=" + m_org_height
				+ ", m_center_x=" + m_center_x + ", m_center_y=" + m_center_y
				+ "]";
	}

    

}
