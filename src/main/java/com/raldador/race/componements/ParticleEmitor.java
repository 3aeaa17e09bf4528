/*
 * Holds the settings for one particle effect and works out how many particles are due each frame,
 * with an empty dummy object as its position. createEmitor sets the core values, the set methods
 * fill in velocity, force, rotation and colour tables, and enable starts emission. update either
 * emits continuously at the average of minEmission and maxEmission until liftTime runs out, or,
 * when oneShot, emits a single random batch and disables itself. Particles read the texture name
 * through getTexture when they are initialized.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ParticleEmitor extends Object3D
{
	private ParticleManager manager;
	
	public float minSize;            //最小大小
	public float maxSize;            //最大大小
	public float minEnergy;          //最小生命
	public float maxEnergy;          //最大生命
	public float moveScale;          //距离系数
	
	public boolean oneShot;          //单帧
	
	private String texture;          //贴图
	
	/**
	 * Seconds the emitter stays active in continuous mode; zero or less means no limit.
	 */
	private float liftTime;          //活动时间
	private float passTime;          //已经过去时间
	/**
	 * Time accumulated but not yet turned into particles.
	 */
	private float refreshTime = 0;   //刷新时间
	
	public float minEmission;        //每秒最小粒子数
	public float maxEmission;        //每秒最大粒子数
	
	public SimpleVector ellipsoid = new SimpleVector();  //椭圆半径
	
	public float minEmitterRange;   //从中心到达边缘的随机数,最小
	
	public SimpleVector worldVelocity = new SimpleVector();//发射源的世界坐标系初速度
	public SimpleVector localVelocity = new SimpleVector();//发射源坐标方向的初速度
	public SimpleVector rndVelocity = new SimpleVector();  //发射源随机方向初速度
	public SimpleVector tangentVelocity = new SimpleVector();//粒子坐标系的初速度
	
	public float angularVelocity;//角速度
	public float rndAngularVelocity;//角速度误差
	public boolean rndRotation;//旋转方向随机
	
	public float growSize = 0;    //粒子变大系数
	
	public SimpleVector force = new SimpleVector();       //粒子作用力
	public SimpleVector rndForce = new SimpleVector();    //粒子随机作用力
	
	public float damping = 1;        //出现到消失间从源初速度衰减
	
	public int[] colorAnims_R = {255, 255, 255, 255, 255};
	public int[] colorAnims_G = {255, 255, 255, 255, 255};
	public int[] colorAnims_B = {255, 255, 255, 255, 255};
	public int[] colorAnims_A = {255, 255, 255, 255, 255};
	
	private boolean active;          //激活状态
	
	private void copySimpleVector(SimpleVector dst, SimpleVector src)
	{
		if(dst != null && src != null)
		{
			dst.x = src.x;
			dst.y = src.y;
			dst.z = src.z;
		}
	}
	
	public ParticleEmitor(Object3D obj)
	{
		super(obj);
	}
	
	public static ParticleEmitor createEmitor(
			ParticleManager manager,
			String texture,
			float liftTime,					//存活时间
			float minSize,					//最小大小
			float maxSize,					//最大大小
			float minEnergy,				//生命
			float maxEnergy,				//生命
			float minEmission,
			float maxEmission,
			SimpleVector ellipsoid,
			float minEmitterRange,			//从中心点到顶点随机的最小值
			boolean oneShot,                //是否是单次播放（仅生成一次）
			float moveScale)		        //移动系数
	{
		// The emitter wraps a dummy object, so it has no geometry of its own.
		ParticleEmitor newEmitor = new ParticleEmitor(Object3D.createDummyObj());
		newEmitor.manager = manager;
		newEmitor.texture = texture;
		newEmitor.liftTime = liftTime;
		newEmitor.minSize = minSize;
		newEmitor.maxSize = maxSize;
		newEmitor.minEnergy = minEnergy;
		newEmitor.maxEnergy = maxEnergy;
		newEmitor.minEmission = minEmission;
		newEmitor.maxEmission = maxEmission;
		newEmitor.copySimpleVector(newEmitor.ellipsoid, ellipsoid);
		newEmitor.minEmitterRange = minEmitterRange;
		newEmitor.oneShot = oneShot;
		newEmitor.moveScale = moveScale;
		return newEmitor;
	}
	
	public void disable()
	{
		active = false;
	}
	
	public void enable()
	{
		active = true;
		// A oneShot emitter starts at 1, so its batch is released on the first update.
		refreshTime = oneShot ? 1 : 0;
		passTime = 0;
	}
	
	public boolean getActive()
	{
		return active;
	}
	
	public ParticleManager getManager()
	{
		return manager;
	}
	
	public String getTexture()
	{
		return texture;
	}
	
	public void setAngularInfo(float angularVelocity,
							   float rndAngularVelocity,
							   boolean rndRotation)
	{
		this.angularVelocity = angularVelocity;
		this.rndAngularVelocity = rndAngularVelocity;
		this.rndRotation = rndRotation;
	}
	
	public void setColorAnims(int[] colorAnims_R, int[] colorAnims_G, 
							  int[] colorAnims_B, int[] colorAnims_A)
	{
		this.colorAnims_R = colorAnims_R;
		this.colorAnims_G = colorAnims_G;
		this.colorAnims_B = colorAnims_B;
		this.colorAnims_A = colorAnims_A;
	}
	
	public void setDamping(float v)
	{
		damping = v;
	}
	
	public void setForce(SimpleVector force)
	{
		copySimpleVector(this.force, force);
		// The y component is negated on input, here and in setLocalVelocity and setWorldVelocity,
		// because jPCT's y axis points down; rndForce, rndVelocity and tangentVelocity are copied
		// unchanged.
		this.force.y *= -1.0f;
	}
	
	public void setGrowSize(float v)
	{
		growSize = v;
	}
	
	public void setLocalVelocity(SimpleVector v)
	{
		copySimpleVector(this.localVelocity, v);
		this.localVelocity.y *= -1.0f;
	}
	
	public void setRndForce(SimpleVector rndForce)
	{
		copySimpleVector(this.rndForce, rndForce);
	}
	
	public void setTangentVelocity(SimpleVector v)
	{
		copySimpleVector(tangentVelocity, v);
	}
	
	@Override
	public void setTexture(String texture)
	{
		// Only the name is stored and not passed to Object3D, so the dummy object stays
		// untextured; particles read the name through getTexture.
		this.texture = texture;
	}
	
	public void setVelocityInfo(SimpleVector worldV, SimpleVector localV, SimpleVector rndV)
	{
		setWorldVelocity(worldV);
		setLocalVelocity(localV);
		
		copySimpleVector(rndVelocity, rndV);
	}
	
	public void setWorldVelocity(SimpleVector worldV)
	{
		copySimpleVector(this.worldVelocity, worldV);
		this.worldVelocity.y *= -1.0f;
	}
	
	public int update(float timeIntervel)
	{
		int count = 0;
		refreshTime += timeIntervel;
		//产生多个
		if(!oneShot)
		{
			// Each whole period of 1 / emissionRate seconds in refreshTime yields one particle,
			// and the remainder carries over; min 10 and max 30 give 20 per second, so refreshTime
			// 0.12 yields 2 and leaves about 0.02. If both are 0 the period is infinite and
			// nothing is emitted.
			float emissionRate = (minEmission + maxEmission) / 2;
			while(refreshTime >= 1.0f / emissionRate)
			{
				refreshTime -= 1.0f / emissionRate;
				count++;
			}
			
			passTime += timeIntervel;
			// The lifetime check runs after counting, so the last frame still yields its
			// particles.
			if(liftTime > 0 && passTime >= liftTime)
			{
				disable();
			}
		}
		else
		{
			if(refreshTime >= 1.0f)
			{
				refreshTime -= 1.0f;
				// The batch size comes from Utils.randomInRange over the rounded emission bounds,
				// and the emitter then stays disabled until it is enabled again.
				count += Utils.randomInRange(
						Math.round(minEmission), Math.round(maxEmission) + 1);
				disable();
			}
		}
		
		// Returns the number of particles due in this step; the emitter does not create them
		// itself.
		return count;
	}
}
