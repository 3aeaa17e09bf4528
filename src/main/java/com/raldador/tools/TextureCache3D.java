/*
 * Loads jPCT textures through XTool.open on first request and caches them in jPCT's TextureManager
 * keyed by path, so later requests for the same path reuse the loaded texture. Cached entries can
 * be removed one at a time or all at once.
 */
package com.raldador.tools;

import a5game.common.XTool;

import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

public class TextureCache3D {
	
	// 提前加载图片
	public static synchronized void addTexture(String name) {
		
		getTexture(name);
	}
	
	public static Texture getTexture(String path) {
		
		Texture tex = null;
		
		if (TextureManager.getInstance().containsTexture(path)) { // 已经加载了，直接拿离开
			
			tex = TextureManager.getInstance().getTexture(path);
		} else { // 否则从asset里面加载
			
			try {
				long begin_time = System.currentTimeMillis();
				// The second argument is jPCT's alpha flag, so only paths ending in ".png" load
				// with an alpha channel.
				tex = new Texture(XTool.open(path), path.endsWith(".png"));
				tex.compress();
				
				TextureManager.getInstance().addTexture(path, tex); // 缓存
				Debug.logd("RACE_TEX3D", "图片" + path + "加载完成,用时" + (System.currentTimeMillis() - begin_time));
			} catch (Exception e) { // 加载失败，返回 null
				Debug.loge("RACE_TEX3D", "加载纹理 " + path + "失败");
			}
		}
		
		return tex;
	}
	
	// 删除所有已缓存的纹理
	public static void purgeTextures() {

		for (String name : TextureManager.getInstance().getNames()) {
			TextureManager.getInstance().removeTexture(name); // 把所有的图片都删掉，节省内存
		}
	}
	
	// 不过可能不少个界面用到相同的背景图片，尽量不要删除
	public static void removeTexture(String path) {
		if(TextureManager.getInstance().containsTexture(path)){
			Debug.logd("RACE_TEX3D", "卸载贴图" + path);
			TextureManager.getInstance().removeTexture(path);
		}
	}
}
