package com.raldador.race.data;

import com.raldador.race.componements.RoadItemManager;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Describes one race level (mode, targets, star thresholds, texts and which map to use), normally
 * read as one record from a level table. Reading a record also loads that map's drift points from
 * a per-map table and sorts them, so drift_info is ready once construction ends. getAimString and
 * getPassConditon turn the stored targets into what is shown to the player.
 */
public class LevelInfo {
    
    public static final int MAP_VERSION_OLD = 0;
    public static final int MAP_VERSION_ADV = 1;
    public static final int MAP_VERSION_ADV2 = 2;
    
    public static final int RACE_MODE_TIME = 0;
    public static final int RACE_MODE_COMBAT = 1;
    public static final int RACE_MODE_KNOCKOUT = 2;
    public static final int RACE_MODE_DRIFT = 3;
    public static final int RACE_MODE_DESTROY = 4;
    public static final int RACE_MODE_GOLD = 5;
    
    public int map_ver = MAP_VERSION_ADV2;
    public int level_id;				//关卡ID
    public int map_id;      			//路线表ID
    public int level_type;				//比赛模式
    public int goldLevelIndex=1;		//金币关ID
    
    public int pass_condition;  		//表中关卡目标（根据比赛模式进行转换）
    public int time_limit;
    public int distance_limit;
    public int star_level_2;
    public int star_level_3;
    public String condition_describe;	//表中关卡目标文字描述(关卡目标)
    public String stage_info;
    public String item_info;
    public ArrayList<RoadItemManager.RoadItemProfile> roadItems;
    public String map_prefix;
   
    /**  非主角车图片资编号 */
	public int roleID;
	
    //漂移相关的信息
    public ArrayList<DriftData> drift_info = new ArrayList<DriftData>();
    
    public String bgName;//背景字段用
	    
    /**
     * Builds a level without a table record, setting only map_ver, map_prefix, pass_condition,
     * level_type and goldLevelIndex; drift_info stays an empty list.
     */
    public LevelInfo(int map_ver, String stage_info, String item_info, String map_prefix, 
            String condition_describe, int pass_condition, int time_limit, int level_type, 
            int distance_limit, float idx_of_mode, int goldLevelIndex) {
    	this.map_ver = map_ver;
        this.map_prefix = map_prefix;
        this.pass_condition = pass_condition;
        this.level_type = level_type;
        this.goldLevelIndex = goldLevelIndex;
    }
    
    /**
     * Fields are read in the table's column order; reading one out of place shifts every field
     * after it.
     */
    public LevelInfo (XDReader r) {
    	level_id = r.readInt();
    	map_ver = r.readInt();
    	map_id = r.readInt();
        map_prefix = r.readString();
        level_type = r.readInt();
        
        stage_info = r.readString();
        item_info = r.readString();
        pass_condition = r.readInt();
        time_limit = r.readInt();	
        distance_limit = r.readInt();
        star_level_2 = r.readInt();
        star_level_3 = r.readInt();
        condition_describe = r.readString();
        bgName = r.readString();
        roleID = r.readInt();
        drift_info = new ArrayList<DriftData>() ;
        // The file name is built from map_id, so map_id must be read before this line; a missing
        // file leaves drift_info empty.
        XDReader drift_r = XDReader.create("data/drift_info_" + map_id +"_data.xd");
        if(drift_r != null){
        	for (int i = 0; i < drift_r.getRecordCount(); i++) {
        		DriftData data = new DriftData(drift_r);
        		drift_info.add(data);
        	}
        	// Collections.sort uses DriftData's own compareTo, so the resulting order is whatever
        	// that comparison defines.
        	Collections.sort(drift_info);
        	drift_r.close();
        }
    }
    
    /**
     * 显示关卡说明
     */
    public String getAimString() {
    	// condition_describe is a format pattern and pass_condition its only argument; a pattern
    	// without a specifier simply omits the number.
    	return String.format(condition_describe, pass_condition);        
    } 
    
    
    /** 显示给用户看的 */
    public int[] getPassConditon(){
    	// The order is three-star threshold, two-star threshold, then pass condition, and callers
    	// index it in that order.
    	return new int[]{star_level_3, star_level_2, pass_condition};
    }
    
    @Override
	public String toString() {
		return "LevelInfo [map_id=" + level_id + ", map_ver=" + map_ver
				+ ", map_prefix=" + map_prefix + ", level_type=" + level_type
				+ ", stage_info=" + stage_info + ", item_info=" + item_info
				+ ", pass_condition=" + pass_condition + ", time_limit="
				+ time_limit + ", distance_limit=" + distance_limit
				+ ", star_level_2=" + star_level_2 + ", star_level_3="
				+ star_level_3 + ", condition_describe=" + condition_describe+ 
				", bgName= "+bgName+ "roleID= " + roleID+ "]";
	}


}
