/*
 * Loads missile records sorted by trigger distance and runs at most one attack at a time on the
 * player car. Once the car passes the next record's distance the record is consumed. If the car's
 * rank is below 5, a two-second warning starts with the shield shown, and when it ends the missile
 * fires according to its type.
 */
package com.raldador.race.componements;

import com.raldador.race.data.UserData;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.Collections;
import java.util.LinkedList;

public class RandomMissileManager {
	
	LinkedList<RandomMissile> missile_list = new LinkedList<RandomMissile>();
	RandomMissile target = null;
	float attack_tick = -1;
	
	public RandomMissileManager(String tablename){
		XDReader xdreader = XDReader.create(tablename);
		if(xdreader != null){
			int nSize = xdreader.getRecordCount();
			for(int v_index=0; v_index<nSize; ++v_index){
				RandomMissile missile = new RandomMissile(xdreader);
				missile_list.addLast(missile);
				}
			Collections.sort(missile_list);
			xdreader.close();
		}else{
			Debug.loge("TAR_RANDOMMISSILEMANAGER", "表格"+tablename+"未找到");
		}
			
	}
	
	public void update(float dt,CarModelGame pc,JPCTGameView3D view){
		if(attack_tick>0){
			attack_tick -= dt;
			// The first time tutorial step 7 is unseen with 1.2 s left, it is marked and saved,
			// its UI is shown, and the missile is switched to the type that calls
			// onAttackedByMissile directly.
			if(!UserData.instance().isGameTeach(7) && attack_tick <= 1.2f){
				UserData.instance().setGameTeach(7);
				UserData.instance().save();
				view.doUI(10, 7);
				target.missile_type = RandomMissile.MISSILE_TYPE_TRACK;
			}
			view.startShield(pc.isShieldEnabled());
			if(attack_tick <= 0){
				view.stopShield();
				float offset = Utils.randomInRange(-view.roadInfo.roadHalfWidth, view.roadInfo.roadHalfWidth);
				switch (target.missile_type) {
				case RandomMissile.MISSILE_TYPE_TRACK:
					pc.onAttackedByMissile();
					Debug.logd("TAR_MISSILE", "必中导弹发射");
					break;
				case RandomMissile.MISSILE_TYPE_LINE:
					view.dynaObjManager.startMissile(pc.distance-2, offset, null);
					Debug.logd("TAR_MISSILE", "随机导弹发射");
					break;
				case RandomMissile.MISSILE_TYPE_USELESS:
					// 位置离车太近就重新随机，保证打不中
					while(Math.abs(offset - pc.offset)<pc.info.carWidth*0.5f){
						offset = Utils.randomInRange(-view.roadInfo.roadHalfWidth, view.roadInfo.roadHalfWidth);
					}
					Debug.logd("TAR_MISSILE", "必然不中的导弹发射");
					view.dynaObjManager.startMissile(pc.distance-2, offset, null);
					Debug.logd("TAR_MISSILE", "随机导弹发射");
					break;
				}
				Debug.logd("TAR_MISSILE", "导弹来袭警告");
				target = null;
			}
		}
		
		// Records passed while an attack runs wait until it ends and are then consumed one per
		// update.
		if(target==null && missile_list.size()>0){
			RandomMissile next = missile_list.peekFirst();
			if(next.distance<pc.distance){
				missile_list.removeFirst();
				if(pc.getRank()<5){
					target = next;
					attack_tick = 2;
				}
			}
		}
	}
}
