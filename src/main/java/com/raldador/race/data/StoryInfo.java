/*
 * One dialogue entry for a story or tip, read as a record of ID, role ID, role name, spoken line,
 * picture position and color ID.
 */
package com.raldador.race.data;

import com.raldador.tools.XDReader;

public class StoryInfo {
	
	public int id;
	public int role_id;
	public String role_name;
	public String str_conversation;	//对话
	public int role_station;		//角色图片显示位置
	public int color_id;			//颜色
	
	public StoryInfo(){
		
	}
	
	/**
	 * The read order must match the table's column order.
	 */
	public StoryInfo(XDReader r) {
		id = r.readInt();
		role_id = r.readInt();
		role_name = r.readString();
		str_conversation = r.readString();
		role_station = r.readInt();
		color_id = r.readInt();
	}
	
	public int getID() {
		return id;
	}
	
	public int getRoleId() {
		return role_id;
	}
	
}
