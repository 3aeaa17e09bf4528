/*
 * Keeps a static map from image filename to BlitData. load fills it from a JSON atlas whose frames
 * array holds a filename and an x, y, w, h frame for each image.
 */
package com.raldador.race.data;

import a5game.common.XTool;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片数据缓存 
 */
public class BlitDataCache{
	/** hashmap结构 */
	private static HashMap<String,BlitData> map = new HashMap<String,BlitData>();
	
	/**
	 * 读取blit数据 
	 * @param texture_json_path 图片数据存放的文件(JSON)
	 */
	public static void load(String texture_json_path){
		try {
			String text = XTool.getFileText(texture_json_path);
			JSONObject jsonObj = new JSONObject(text);
			JSONArray jitems = jsonObj.getJSONArray("frames");//图片集合
			for (int i=0; i< jitems.length(); i++){
				JSONObject imgItem = jitems.getJSONObject(i);
				JSONObject frame = imgItem.getJSONObject("frame");
				BlitData data = new BlitData(frame.getInt("x"), frame.getInt("y"), frame.getInt("w"), frame.getInt("h"), 0, 0);
				// A duplicate filename overwrites the earlier entry, and repeated loads add to the
				// same map.
				map.put(imgItem.getString("filename"), data);
			}	
		} catch (JSONException e) {
			// If parsing fails partway, the frames added before the error remain in the map.
			Log.e("BlitDataCache", "json配置信息解析错误");
		}
	}
	
	/**
	 * 获取blit数据
	 * @param name 图片名称
	 * @return 图片blit数据
	 */
	public static BlitData get(String name){
		// Unknown names return null.
		return map.get(name);
	}
	
	/**
	 * 移除部分数据
	 * @param name
	 */
	public static void remove(String name){
		map.remove(name);
	}
	/**
	 * 清空图谱
	 */
	public static void removeAll(){
		// Swaps in a new map rather than clearing the old one.
		map = new HashMap<String,BlitData>();
	}
}
