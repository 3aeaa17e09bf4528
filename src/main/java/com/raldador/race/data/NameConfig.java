/*
 * Loads a table of first and last names once, through a lazily created shared instance, and builds
 * random names from it.
 */
package com.raldador.race.data;

import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;

public class NameConfig {
	
	public class NameInfo{
		public String firstName;
		public String lastName;
		
		public NameInfo(XDReader r) {
			firstName = r.readString();
			lastName = r.readString();
		}
	}
	public ArrayList<NameInfo> nameInfos = null;
	public NameConfig(){
		XDReader r = XDReader.create("data/name_data.xd");
		if(r == null){
			Debug.loge("RACE_NameConfig", "reader is null!!");
		}
		// Each record becomes one NameInfo, which reads firstName then lastName in that order.
		int recordCount = r.getRecordCount();
		nameInfos = new ArrayList<NameInfo>();
		for (int i = 0; i < recordCount; i++) {
			NameInfo ni = new NameInfo(r);
			nameInfos.add(ni);
		}
		r.close();
	}
	public static NameConfig instance = null;
	public static NameConfig instance(){
		if(instance == null){
			instance = new NameConfig();
		}
		return instance;
	}
	
	/**
	 * First and last name are drawn independently, so a name can mix parts of two records; both
	 * indices span 0 to size-1.
	 */
	public String getRandomName(){
		//返回随机名字
		return nameInfos.get(Utils.randomInRange(0, nameInfos.size()-1)).firstName + nameInfos.get(Utils.randomInRange(0, nameInfos.size()-1)).lastName;
	}
}
