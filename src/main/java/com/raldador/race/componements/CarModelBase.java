/*
 * Builds the visible parts of a car under an invisible root object: a body with both wheels as
 * children, plus optional light models, each also added to the world. Light models are cloned from
 * the per-car model map, drawn with additive blending and made to blink by ActionExecutors that
 * update(delta) advances. When one light finishes its blink sequence, its callback starts the
 * sequence on the car's other lights. setVisibility passes one flag to the root, body, wheels and
 * lights.
 */
package com.raldador.race.componements;

import android.os.Message;

import com.raldador.jpct.action3d.ActionBase;
import com.raldador.jpct.action3d.ActionCallback;
import com.raldador.jpct.action3d.ActionExecutor;
import com.raldador.jpct.action3d.ActionFadeTo;
import com.raldador.jpct.action3d.ActionSequence;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.HashMap;
import java.util.Vector;

/** 车模型对象 */
public class CarModelBase extends Object3D {
	
	/**
	 * GLSL ES fragment shader: colour is texture times diffuse light, plus a specular term, plus a
	 * reflection read from the second texture at the reflected eye vector's xz and tinted by the
	 * base texture; alpha is forced to 1.
	 */
	protected static final String FRAGMENT_SHADER_GLES =

		"\n" + "precision mediump float; \n" +

		"uniform vec3 ambientIntensity; \n" + "uniform vec3 diffuseIntensity;    \n" + "uniform float shiness;    \n" + "uniform vec3 specularIntensity;   \n"
				+ "uniform vec3 reflectiveIntensity; \n" +

				"uniform sampler2D textureUnit0; \n" + "uniform sampler2D textureUnit1; \n" +

				"varying vec3 vl;\n" + "varying vec3 vv;\n" + "varying vec3 vn;\n" + "varying vec3 ve;\n" + "varying vec3 ll;\n" + "varying vec2 texCoord;    \n"
				+

				"void main () \n" + "{ \n" + "  vec3 nn = normalize(vn); \n" + "  vec3 ne = normalize(ve); \n" + "  vec3 nl = normalize(vl); \n"
				+ "  vec3 nll = normalize(ll); \n" + "  vec4 base = texture2D(textureUnit0, texCoord) ; \n" + "  vec3 nr = normalize(reflect(ne, nn));  \n"
				+ "  vec4 reflectiveColor = base * texture2D(textureUnit1, nr.xz); \n" + "  reflectiveColor *= vec4(reflectiveIntensity, 1.0); \n" +

				"  float diffuse = clamp(max(dot(nn,nl), 0.0), 0.0, 1.0);  \n"

				+ "  vec4 diffuseColor = base * vec4(diffuse * diffuseIntensity, 1.0) ;  \n" +

				"  float specular = pow(max(dot(nll, nn), 0.0), shiness);  \n"

				+ "  vec4 specularColor = vec4(specular * specularIntensity, 1.0);\n" + "  vec4 ambientColor = vec4(ambientIntensity, 1.0);\n" +

				"  gl_FragColor = diffuseColor + specularColor + reflectiveColor; \n" + "  gl_FragColor.a = 1.0;   \n" + "}      ";

private static final long serialVersionUID = -5116094438234842432L;
protected static GLSLShader g_shader=null;
	//调车灯的闪烁
	private static int action_flag = 0;
    /**
     * Vertex shader passing eye-space position, normal, eye vector and the vector to a light point
     * set lightDistance along lightDirection, plus its normalized form.
     */
    protected static final String VERTEX_SHADER_GLES =

		"\n" + "uniform mat4 modelViewMatrix; \n" + "uniform mat4 modelViewProjectionMatrix; \n" + "attribute vec4 position; \n" + "attribute vec3 normal; \n"
				+ "attribute vec2 texture0; \n" +

				"uniform vec3 lightDirection;  \n" + "uniform float lightDistance;  \n" +

				"varying vec3 vv;\n" + "varying vec3 vl;\n" + "varying vec3 ve;\n" + "varying vec3 vn;\n" + "varying vec3 ll;\n" + "varying vec2 texCoord;    \n"
				+

				"void main(void) { \n" + "  texCoord = texture0.xy; \n" +

				"  vv = vec3(modelViewMatrix * position);\n" + "  ve = -modelViewMatrix[3].xyz;;\n" + "  vn = (modelViewMatrix * vec4(normal,0.0)).xyz;\n"

				+ "  vl = normalize(lightDirection.xyz) * lightDistance - vv;\n" + "  float vlSquare = dot(vl, vl);  \n" + "  ll = vl * inversesqrt(vlSquare);  \n"
				+

				"  gl_Position = modelViewProjectionMatrix * position; \n" + "  texCoord = texture0.xy; \n" + "} ";



	/**
	 * Loads no models; a subclass must assign body and both wheels before calling setVisibility,
	 * which uses them without null checks.
	 */
	protected CarModelBase(){
		super(Object3D.createDummyObj());
	}
	
	public CarModelBase(World world, int carID) {
		super(Object3D.createDummyObj());
		this.world = world;
		setCarID(carID);
		// Car data and models are looked up by the same id; model keys are the part prefix plus
		// that id.
		CarInfo info=GameConfig.instance().carTypes.get(carID);
		HashMap<String,Object3D> map=CarModelCache.instance().getCarModel(carID);
		// 获得车辆模型
		body = map.get(ResDefine.GameModel.CAR_BODY + getCarID()).cloneObject();
		wheel_f = map.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID()).cloneObject();
		wheel_b = map.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID()).cloneObject();

		// 绑定对象
		body.addChild(wheel_b);
		body.addChild(wheel_f);
		addChild(body);
		world.addObject(body);
		world.addObject(wheel_f);
		world.addObject(wheel_b);
		body.setTexture(ResDefine.GameModel.PATH + info.texture);
		wheel_f.setTexture(ResDefine.GameModel.PATH + info.texture);
		wheel_b.setTexture(ResDefine.GameModel.PATH + info.texture);

		// 设置不隐藏背面
		body.setCulling(false);
		wheel_f.setCulling(false);
		wheel_b.setCulling(false);
		// Lights are added before setVisibility and build, so they share the visibility flag and
		// the built object.
		initExtModel(map, info);
		this.setVisibility(true);
		build();
	}
	/**
	 * Package-visible so a subclass in this package can assign them directly.
	 */
	Object3D body = null;
	Object3D wheel_f = null;
	Object3D wheel_b = null;
	World world = null;
	private Vector<ActionExecutor> exec;
	
	private Vector<Object3D> car_light;

	public void initExtModel(HashMap<String,Object3D> map, CarInfo carInfo){
		addLight(getObject(map,"car_light_01"));
		addLight(getObject(map,"car_light_02"));
	}
	
	/**
	 * Returns a clone, or null when the map lacks the key; addLight ignores null, so a car without
	 * light models simply gets none.
	 */
	private  Object3D getObject(HashMap<String,Object3D> map, String key){
		Object3D o=map.get(key);
		if (o!=null) {
			o=o.cloneObject();
		}
		return o;
	}
	
	/** 车灯模型添加进列表，并播放闪烁特效 */
	private void addLight(Object3D obj){
		if(obj!=null){
			getCarLight().add(obj);
			obj.setTexture(ResDefine.GameModel.CAR_LIGHT);
			addToBody(obj);
			obj.setCulling(false);
			obj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			ActionExecutor aExec = new ActionExecutor(obj);
			getExec().add(aExec);
			world.addObject(obj);
			// action_flag is static, so it alternates across all cars: from 0, the first light
			// added sets it to 1 and waits, and the second sets it back to 0 and starts blinking
			// at once.
			action_flag = ++action_flag % 2;
			
				if (action_flag <= 0) {
					aExec.runAction(createCarLightAction());
				}
		}
	}
	
	/**
	 * Eight fades of 0.05 each swing between 0 and 1, then the callback starts a fresh sequence on
	 * each other light of this car; with two lights they take turns.
	 */
	private ActionBase createCarLightAction() {
		return ActionSequence.create(
				ActionFadeTo.create(0, 1, 0.05f), ActionFadeTo.create(1, 0, 0.05f),
				ActionFadeTo.create(0, 1, 0.05f), ActionFadeTo.create(1, 0, 0.05f),
				ActionFadeTo.create(0, 1, 0.05f), ActionFadeTo.create(1, 0, 0.05f),
				ActionFadeTo.create(0, 1, 0.05f), ActionFadeTo.create(1, 0, 0.05f),
				ActionCallback.create(new ActionCallback.Callback() {
					@Override
					public void action(Message msg, Object3D o) {
						// 一个车灯闪完后，让其他车灯接着闪
						for (ActionExecutor aExec : getExec()) {
							if (aExec.getTarget() != o) {
								aExec.runAction(createCarLightAction());
							}
						}
					}
				}, null));
	}
	
	protected void updateWheelsRunning(float rate) {
		// Adds rate to each wheel's current X rotation, so repeated calls keep the wheels turning.
		wheel_f.rotateX(rate);
		wheel_b.rotateX(rate);
	}
	
	/** 车模型加上的另外的模型 */
	public void addToBody(Object3D ext){
		if(null != body){
			body.addChild(ext);
		}
	}

	/**
	 * Stays -1 until setCarID is called.
	 */
	private int id = -1;

	public int getCarID() {
		return id;
	}

	public void setCarID(int carID) {
		this.id = carID;
	}
	
	/**
	 * Created on first use, so a car with no light models keeps both lists null and update does
	 * nothing.
	 */
	protected Vector<Object3D> getCarLight() {
		if(car_light==null){
			car_light=new Vector<Object3D>();
		}
		return car_light;
	}

	protected Vector<ActionExecutor> getExec() {
		if(exec==null){
			exec=new Vector<ActionExecutor>();
		}
		return exec;
	}
	
	/**需要更新特效在这里弄*/
	public void update(float delta){
		if (null != exec) {
			for (ActionExecutor aExec : exec) {
				aExec.update(delta);
		}
		}
	}
	
	/** 其他模型的显示控制 */
	@Override
	public void setVisibility(boolean visibility) {
		super.setVisibility(visibility);
		body.setVisibility(visibility);
		wheel_b.setVisibility(visibility);
		wheel_f.setVisibility(visibility);
		if(car_light!=null){
			for (Object3D obj : car_light) {
				obj.setVisibility(visibility);
			}
		}
	}
}
