/*
 * Draws a one- or two-image button and turns raw touch events into a button ID. touchEvent filters
 * events by pointer and sends down, move and up/cancel to private handlers. Those handlers capture
 * one pointer in touch_id, switch the pressed state through setStatus and test the touch
 * rectangle. setPos seeds that rectangle from the normal sprite's size, so it must run before
 * touches arrive unless setTouchRange was called with a nonzero x.
 */
package com.raldador.race.xui.gamestate;

import a5game.common.XMotionEvent;
import a5game.common.XTool;

import com.raldador.race.componements.SAnimSprite;
import com.threed.jpct.FrameBuffer;

public class SAnimButton {
	
    private SAnimSprite	normalSpr;		// 普通状态图片
    private SAnimSprite	pressedSpr;		// 按下状态图片
 
    private int posX;
    private int posY;
    private int sprWidth;
    private int sprHeight;
    
    private final int BTN_NORMAL = 0;		// 正常状态
    private final int BTN_PRESSED = 1;		// 按下状态
    private int btn_state;					// 按钮状态

    private boolean visit = true;			// 是否显示
    private int btnID = 0;					// 按钮ID
    
    // 触控事件判定相关
    private int touch_id = -1;
    private boolean touchenable = true;
    /**
     * setPos reads a zero touchBX as meaning the touch rectangle is not set yet.
     */
    private int touchBX = 0;
    private int touchBY = 0;
    private int touchWidth = 0;
    private int touchHeight = 0;
    boolean touch_begin = false;	
    
    protected String tex;

    public SAnimButton(String name_normal, String tex) {
        // 按钮只有一个普通状态图片
    	this.tex = tex;
        normalSpr = new SAnimSprite(name_normal, tex);
        btn_state = BTN_NORMAL;
    }

    public SAnimButton(String name_normal, String name_pressed, String tex) {
        // 按钮有正常、点下两个状态图片
    	this.tex = tex;
        normalSpr = new SAnimSprite(name_normal, tex);
        pressedSpr = new SAnimSprite(name_pressed, tex);
        btn_state = BTN_NORMAL;
    }
    
    private boolean isTouchInRange(int x, int y) {
		boolean ret = XTool.isPointInRect(x, y, touchBX, touchBY, touchWidth, touchHeight);
		return ret;
	}
    
    private int touchDown(int x, int y, int touchid) {
		int ret = 0;
		if(isTouchInRange(x, y)) {
			this.touch_id = touchid;
			setStatus(BTN_PRESSED);
			
			
			ret = this.btnID;
		}		
		return ret;
	}

    private int touchMove(int x, int y, int touchid) {
		int ret = 0;
		// Only a captured pointer changes the state. Leaving the rectangle shows the normal image
		// but keeps the capture, so sliding back in presses the button again.
		if(touch_id >= 0) {
			if(isTouchInRange(x, y)) {
				setStatus(BTN_PRESSED);
				ret = this.btnID;
			} else {
				setStatus(BTN_NORMAL);
			}
		}
		return ret;
	}
    
    private int touchUp(int x, int y, int touchid) {
		int ret = 0;
		// The capture is released wherever the finger lifts, but the ID is returned only when it
		// lifts inside the rectangle, which makes the release the click.
		if(touch_id >= 0) {
			touch_id = -1;
			setStatus(BTN_NORMAL);
			
			if(isTouchInRange(x, y)) {
				ret = btnID;
			}
		}
		return ret;
	}
    
    
    // 绘制按钮
	public void draw(FrameBuffer fb) {
		if (!visit) {
			return;
		}
		if (normalSpr != null) {
			normalSpr.draw(fb);
		}
		if (pressedSpr != null) {
			pressedSpr.draw(fb);
		}
	}

	// 返回按钮ID
    public int getID() {
    	
        return btnID;
    }
    // 获取按钮横坐标
    public int getPosX() {
        return posX;
    }
    // 获取按钮纵坐标
    public int getPosY() {
        return posY;
    }
    // 设置按钮ID
    public void setID(int ID) {
        btnID = ID;
    }
    //设置按钮位置
    public void setPos(int x, int y) {
    	posX = x;
    	posY = y;
    	normalSpr.setPos(posX, posY);
    	if(pressedSpr != null) {
    		pressedSpr.setPos(posX, posY);
    		pressedSpr.setVisible(false);
    	}
    	// Example: setPos(100, 50) with an 80x40 normal image gives the rectangle (100, 50, 80,
    	// 40). A later setPos(200, 50) leaves the rectangle where it is, while a first position
    	// with x 0 keeps it unset so the next call seeds it again.
    	if(touchBX == 0) {
    		touchBX = this.posX;
            touchBY = this.posY;
            touchWidth = normalSpr.getSrcWidth();
            touchHeight = normalSpr.getSrcHeight();
    	}
    }
    
    public void setStatus(int state) {
    	// Repeated states are ignored. A one-image button only records the state, because it has
    	// no pressed image to swap in.
    	if(state != btn_state) {
    		if(pressedSpr != null) {
    			pressedSpr.setVisible(state == BTN_PRESSED); // 按下的
    			normalSpr.setVisible(state == BTN_NORMAL); // 通常的
    		}
    		btn_state = state;
    	}
    }
    
    // 设置开关（是否可以使用触摸事件）
    public void setTouchEnable(boolean enable) {
        touchenable = enable;
    }
    // 设置点击事件的有效区域
    public void setTouchRange(int bx, int by, int width, int height) {
        touchBX = bx;
        touchBY = by;
        touchWidth = width;
        touchHeight = height;
    }
    // 设置该按钮是否可见
    public void setVisible(boolean value) {
    	visit = value;
    }
    
	
	// 触摸事件
	public int touchEvent(XMotionEvent motionEvent) {
		int event_id = 0;
		if(touchenable && visit) {		
			int x = (int)motionEvent.getX();
			int y = (int)motionEvent.getY();
			// While a pointer is captured, events from every other pointer are ignored.
			if(touch_id < 0 || motionEvent.getID() == touch_id) {
				switch(motionEvent.getAction()) {
				case 0: // 按下
					event_id = touchDown(x, y, motionEvent.getID());
					break;
				case 2: // 移动
					event_id = touchMove(x, y,  motionEvent.getID());
					break;
				// Cancel clears the capture like a release but never returns the button ID.
				case 3: // 取消
					touchUp(x, y, motionEvent.getID());
					break;
				case 1: // 抬起
					event_id = touchUp(x, y, motionEvent.getID());
					break;
				}
			}
		}
		return event_id;
	}
}
