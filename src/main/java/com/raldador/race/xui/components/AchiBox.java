/*
 * Shows achievements as a horizontally scrolling strip of cells. Cells are created lazily by
 * getAchiCell and cached in achi_arr by sorted list position. Cell i sits at cell_width * i +
 * offset_x. Dragging moves offset_x directly. On release, checkLine works out a snap distance that
 * cycle then animates over 0.2 seconds. A refresh notification re-sorts the list and swaps the
 * cached cells to match. cleanup must run to unregister the notification.
 */
package com.raldador.race.xui.components;

import a5game.common.XMotionEvent;
import a5game.common.XPoint;
import a5game.motion.XNode;

import android.graphics.Rect;
import android.os.Message;

import com.raldador.race.data.AchiInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.tools.Debug;
import com.raldador.tools.NotificationCenter;
import com.raldador.tools.NotifyInterface;

import java.util.ArrayList;
import java.util.Collections;

public class AchiBox  extends XNode 
implements  NotifyInterface {
	
	private ArrayList<AchiInfo> achi_list = null;
	/**
	 * Same length as achi_list; a null slot means that position's cell has not been built yet.
	 */
	private AchiCell achi_arr[] = null;
	/**
	 * Stays -1 until init builds the first cell; that first cell still lands at x 0 because its
	 * index is 0.
	 */
	private float cell_width = -1;
	
	private boolean b_touch_move = false;
	private XPoint start_point = new XPoint(); // 开始点击点
	private XPoint end_point = new XPoint(); // 抬起点
	private float start_x = 0;
	private float now_x = 0;
	
	/**
	 * Seconds left in the snap animation; above 0 means cycle is animating. f_v is the speed in
	 * pixels per second and f_s the distance still to move.
	 */
	private float f_time = 0;
	private float f_v;
	private float f_s;
	
	/**
	 * Shared scroll offset added to every cell's base x in the drag, snap and refresh paths.
	 */
	private float offset_x = 0;
    
    public AchiBox(ArrayList<AchiInfo> achi_list){
		this.achi_list = achi_list;
		init();
	}
	
    /**
     * Linear search over the built cells; returns -1 when no built cell has that id.
     */
    private int findCellById(int id){
    	for(int i = 0; i < achi_arr.length; i++){
    		if(achi_arr[i] != null && achi_arr[i].getAchiID() == id){
    			return i;
    		}
    	}
    	return -1;
    }
    
    /**
     * Needs 0 <= i < achi_list.size(); the cell is built at the current scroll offset and added as
     * a child only once.
     */
    private AchiCell getAchiCell(int i){
    	AchiCell cell = achi_arr[i];
    	if(cell == null){
    		AchiInfo info = achi_list.get(i);
    		cell = new AchiCell(info);
    		
    		cell.setPos(cell_width * i + offset_x, 0);
    		
    		achi_arr[i] = cell;
    		Debug.logd("RACE_ACHI","create AchiCell " + i);
    		
    		addChild(cell);
    	}
    	return cell;
    }
    
    private boolean isCellInScreen(float x){
    	// Window from two widths left to five widths right; with width 200, x in (-400, 1000)
    	// counts as on screen.
    	return x > (-cell_width * 2) && x < (cell_width * 5);
    }
    
	@Override
	public void init() {
		super.init();

		NotificationCenter.sharedNotificationCenter().regNotify(
				ResDefine.AchiView.ACHI_KEY_FRESH, this);
		
		Collections.sort(achi_list);
		achi_arr = new AchiCell[achi_list.size()];
		// Builds the first three cells up front, so the list needs at least three entries;
		// positions assume every cell has the width read here.
		for(int i = 0; i < 3; i++){
			AchiCell cell = getAchiCell(i);
			cell_width = cell.getWidth();
		}
		
		setContentSize(657, 297);
		// The clip rect reads the content size, so setContentSize has to come first.
		setClipRect(new Rect((int)getPosX(), (int) getPosY(), this.getWidth(), this.getHeight()));
	}

	@Override
	public void cleanup() {
		super.cleanup();

		NotificationCenter.sharedNotificationCenter().unRegNotify(
				ResDefine.AchiView.ACHI_KEY_FRESH, this);
	}

	public boolean handleEvent(XMotionEvent event) {
		
		// Only pointer 0 is handled; other pointers are consumed by the final return true.
		if (event.getID() == 0) {
			
			for(int i = 0; i< achi_list.size(); i++){
				// On-screen cells get the event first, so a press on a cell's button never starts
				// a drag.
				if(isCellInScreen(cell_width * i + offset_x) && getAchiCell(i).handleEvent(event)){
					return true;
				}
			}
			
			if (event.getAction() == 0) { // down
				b_touch_move = true;
				start_x = event.getX();
				start_point.set(event.getX(), event.getY());
				f_time = 0;
				return true;
			} else if (event.getAction() == 2 // move
					&& b_touch_move) {
				now_x = event.getX();
				// Only the movement since the last event is added, because start_x is moved to
				// now_x after the loop; from 100 to 130 adds 30.
				offset_x = offset_x + (now_x - start_x);
				for(int i = 0; i < achi_list.size(); i++){
					float x = cell_width * i + offset_x;
					if(isCellInScreen(x)){								
						AchiCell cell = getAchiCell(i);
						cell.setPos(x, 0);
						cell.setVisible(true);
					}else{
						// Cells that leave the window are hidden but kept in the cache.
						if(achi_arr[i] != null){
							achi_arr[i].setVisible(false);
						}
					}
				}
				start_x = now_x;
				return true;
			} else if (event.getAction() == 1 // up
					&& b_touch_move) {
				b_touch_move = false;
				end_point.set(event.getX(), event.getY());
				checkLine();
				return true;
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean onNotify(String notifyKey, Message msg) {
		// Any registered key triggers a refresh; init registers only the refresh key, and msg is
		// not read.
		fresh();
		return false;
	}
	
	public void fresh(){
		Collections.sort(achi_list);
		for(int i = 0; i < achi_list.size(); i++){
			int index = findCellById(achi_list.get(i).getId());
			if(index >= 0){
				// Swaps the cell for list entry i into slot i; with slots [A,B] and list [B,A],
				// i=0 finds B at 1 and swaps to [B,A], then i=1 swaps A with itself.
				AchiCell cell = achi_arr[i];
				achi_arr[i] = achi_arr[index];
				achi_arr[index] = cell;
			}
		}
		
		for(int i = 0; i < achi_list.size(); i++){
			// Positions are reset relative to the current scroll offset_x.
			float x = cell_width * i + offset_x;
			// Cells already built are moved and shown even outside the window; unbuilt slots are
			// created only when on screen.
			if(achi_arr[i] != null){
				achi_arr[i].setPos(x, 0);				
				achi_arr[i].setTouch();
				achi_arr[i].setVisible(true);
			}else{
				if(isCellInScreen(x)){
					AchiCell cell = getAchiCell(i);
					cell.setTouch();
					cell.setVisible(true);
				}
			}
		}
	}

	public void display() {
	}

	/**
	 * Each frame moves f_v * dt, clamped to the remaining f_s so the strip stops exactly; f_s -50
	 * at speed -250 and dt 0.016 moves -4 per frame.
	 */
	public void cycle(float dt) {
		if(f_time > 0){
			f_time -= dt;
			float ds = f_v * dt;
			if(Math.abs(f_s) < Math.abs(ds)){
				 ds = f_s;
				 f_time = 0;
			}
			
			offset_x += ds;
			for(int i = 0; i < achi_list.size(); i++){
				float x = cell_width * i + offset_x;
				if(isCellInScreen(x)){								
					AchiCell cell = getAchiCell(i);
					cell.setPos(x, 0);
					cell.setVisible(true);
				}
			}
			
			f_s -= ds;
			// Touch areas are reset once the snap ends, because the buttons have moved.
			if(f_time <= 0){
				for (int i = 0; i < achi_list.size(); i++) {
					if(achi_arr[i] != null){
						achi_arr[i].setTouch();
					}		
				}
			}
		}
		
		// Every built cell is cycled each frame, animating or not.
		for (int i = 0; i < achi_list.size(); i++) {
			if(achi_arr[i] != null){
				achi_arr[i].cycle();
			}		
		}
	}
	
	public void checkLine(){
		f_time = 0.2f;
		// Too far right: the first cell is pulled back to x 0.
		if(getAchiCell(0).getPosX() > 0){		
			f_s = -getAchiCell(0).getPosX();
		}else if(getAchiCell(achi_list.size()-1).getPosX() < getAchiCell(achi_list.size()-1).getWidth() * 2){
			f_s = getAchiCell(achi_list.size()-1).getWidth() * 2 - getAchiCell(achi_list.size()-1).getPosX();
		}else{	
			// snap to the cell closest to the left edge
			float min = Float.MAX_VALUE;			
			for(int i = 0; i < achi_list.size(); i++){
				float start_x = i * cell_width + offset_x;
				if(Math.abs(start_x) < min){
					min = Math.abs(start_x);
					f_s = -start_x;
				}
			}
		}

		// Speed chosen so the distance is covered in f_time; f_s 40 over 0.2 s gives 200 px per
		// second.
		f_v = f_s / f_time;
	}
}
