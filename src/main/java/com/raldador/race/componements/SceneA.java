/*
 * Loads a race map into a jPCT world. It sets the ambient light, reads a JSON list of texture keys
 * and images, and registers those textures. It places road items, then loads the map models and
 * gives each model the texture whose key prefixes its name. Models named light_ become swinging
 * lights, which updateAnimObjects animates. tex_map is shared state: prepareTextures fills it,
 * loadMap matches against it and clear unregisters every image in it, so textures must be prepared
 * before models are matched.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import speedbase.android.realbotou.com.MapComponent;
import speedbase.android.realbotou.com.RoadItemFactory;
import speedbase.android.realbotou.com.Scene;

public class SceneA extends Scene
{
	/**
	 * Maps each texture key from the config to its image path.
	 */
	private HashMap<String, String> tex_map = new HashMap<String, String>();

	private ArrayList<Light> lights;

	public SceneA()
	{
		lights = null;
	}

	private void prepareTextures(LevelInfo info, MapComponent component,
			FrameBuffer frameBuffer)
	{
		int map_ver = info.map_ver;

		// Cleared first so keys from a previously loaded map are not matched against the new
		// models. For any map_ver other than 2 the map stays empty and no models are loaded.
		tex_map.clear();

		if (map_ver == 2)
		{
			String res = Loader.loadTextFile(XTool.open(ResDefine.GameModel
					.getMapConfig(info.map_prefix)));

			try
			{
				// 图片配置文件是json文本
				JSONArray ja = new JSONArray(res);
				for (int i = 0; i < ja.length(); i++)
				{
					JSONObject jo = ja.getJSONObject(i);
					String tex = jo.getString("tex");
					String tex_img = ResDefine.GameModel
							.getMapPath(info.map_prefix) + jo.getString("img");

					Debug.logd("RACE_SCENE", "prepare tex " + tex + ":"
							+ tex_img);
					try
					{
						TextureCache3D.addTexture(tex_img);
						// The key is added only after addTexture succeeds, so a failed image
						// leaves no key and objects with that prefix get no texture.
						tex_map.put(tex, tex_img);
					} catch (Exception e)
					{
						Debug.loge("RACE_SCENE", "加载纹理" + tex_img + "时出错");
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				Debug.loge("RACE_SCENE", "填错配置文件了，json格式不对");
			}
		}
	}

	@Override
	public void clear()
	{
		super.clear();

		TextureManager tm = TextureManager.getInstance();
		synchronized (tm)
		{
			Set<String> texSet = tex_map.keySet();
			for (String tex : texSet)
			{
				TextureCache3D.removeTexture(tex_map.get(tex));
				Debug.logd("RACE_SCENEA", "remove texture " + tex_map.get(tex));
			}
		}
	}

	public void loadMap(LevelInfo info, MapComponent component, World world,
			FrameBuffer frameBuffer) throws Exception
	{
		world.setAmbientLight(component.ambientLightRed,
				component.ambientLightGreen, component.ambientLightBlue);

		Debug.logTime(21);
		prepareTextures(info, component, frameBuffer);
		Debug.logTime(22);

		this.level = component.level;
		this.roadInfo = component.roadInfo;

		if (level != null)
		{
			// Items from the previous level are cleaned out of the world before the new factory
			// places its own.
			if (roadItemFactory != null)
			{
				roadItemFactory.clean(world);
			}
			roadItemFactory = new RoadItemFactory(level);
			roadItemFactory.place(world, this);
		}

		Debug.logTime(23);
		
		if (info.map_ver == 2) {
			String obj_res = ResDefine.GameModel.getMapObj(info.map_prefix);
			Set<String> texSet = tex_map.keySet();

			Object3D[] model = null;
			if (obj_res.endsWith("obj")) {
				model = Loader.loadOBJ(XTool.open(obj_res), null, 1);
			} else {
				model = Loader.loadSerializedObjectArray(XTool.open(obj_res));
			}
			
			for (int i = 0; i < model.length; ++i) {
				Object3D obj = model[i];
				// Object names are lower-cased before matching but the keys are not. When several
				// keys are prefixes of the name, the first one in HashMap iteration order wins.
				String itemName = obj.getName().toLowerCase();
				
				boolean hasAlpha = false;
				String textInfo = null;
				for (String tex : texSet) {
					if (itemName.startsWith(tex)) {
						// The object is renamed to its key, so the low_ check below tests the key
						// rather than the original name.
						obj.setName(tex);
						textInfo = tex_map.get(tex);
						hasAlpha = textInfo.endsWith(".png");
						break;
					}
				}
				
				if (textInfo != null) {
					obj.setTexture(textInfo);
					if (hasAlpha) {
						obj.setTransparency(255);
					}
					
					obj.compile();
					obj.strip();
					obj.build();

					// On Debug.LOW_DEVICES, objects whose key starts with low_ are built but not
					// added to the world.
					if (!obj.getName().startsWith("low_") || !Debug.LOW_DEVICES) {
						world.addObject(obj);
					}
					
					if (itemName.startsWith("weilan")) {
						Debug.logd("TAR_SCENE", "找到一个围栏");
						obj.setCulling(false);
					}
					
					// Lights are created only for objects that found a texture. light_1 objects
					// start with speed -π/3 and swing through -π/4..π/12; all other lights start
					// with speed π/3 and swing through -π/12..π/4.
					if (itemName.startsWith("light_")) {
						if (lights == null) {
							lights = new ArrayList<Light>();
						}
						Light light = null;
						if (itemName.startsWith("light_1")) {
							light = new Light(obj, -(float) Math.PI/3f,
									-(float) Math.PI/4f, (float) Math.PI/12f);
						} else {
							light = new Light(obj, (float) Math.PI/3f,
									-(float) Math.PI/12f, (float) Math.PI/4f);
						}
						lights.add(light);
					}
				} else {
					Debug.loge("RACE_SCENE", "not found tex for obj " + obj.getName());
				}
			}
			
			if (lights != null) {
				for (int i = 0; i < lights.size(); ++i) {
					lights.get(i).prepare();
				}
			}
		}
			
		Debug.logTime(24);
	}

	@Override
	public InputStream raw(String res)
	{
		return Utils.rawIS(res);
	}

	public void setBlurEffect(boolean flag)
	{
	}

	public void update(float f)
	{
		if (roadItemFactory != null)
		{
			roadItemFactory.update(f);
		}
	}
	
	public void updateAnimObjects(float f) {
		if (lights != null) {
			for (int i = 0; i < lights.size(); ++i) {
				lights.get(i).update(f);
			}
		}
	}
	
	/**
	 * Swings a model about its X axis between rangeMin and rangeMax, reversing direction at the
	 * ends.
	 */
	private class Light {
		private Object3D model;
		private float speed;
		private float rangeMax;
		private float rangeMin;
		private float dir;
		private float angle;
		
		private Light(Object3D model, float speed, float rangeMin, float rangeMax) {
			this.model = model;
			this.speed = speed;
			this.rangeMin = rangeMin;
			this.rangeMax = rangeMax;
			this.dir = 1;
			this.angle = 0;
		}
		
		private void prepare() {
			SimpleVector pivotPoint = model.getRotationPivot();
			// Shifts the rotation pivot by 20.5 along Y so the model swings about that point.
			pivotPoint.add(new SimpleVector(0, 20.5f, 0));
			model.setRotationPivot(pivotPoint);
		}
		
		private void update(float deltaTime) {
			angle += speed * dir * deltaTime;
			// The rotation is cleared and set from the accumulated angle each tick, so it is
			// absolute rather than added to the previous frame's rotation.
			model.clearRotation();

			model.rotateX(angle);
			// The direction flips only after the angle has left the range, so it can overshoot by
			// up to one step. Example: speed π/3, dir 1, angle 0.7 and delta 0.1 give about 0.805,
			// which is above π/4 ≈ 0.785, so dir becomes -1.
			if (angle < rangeMin || angle > rangeMax) {
				dir *= -1;
			}
		}
	}
}
