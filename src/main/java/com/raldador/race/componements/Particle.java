/*
 * One reusable billboard particle: a two-triangle square that faces the camera, is unlit and is
 * drawn with additive transparency. It stays hidden until initParticle copies in settings from an
 * emitter and resets its transform. update then ages it, grows it, fades its alpha through five
 * keyframes, applies damping and force to its velocity, and moves and spins it. When its lifetime
 * ends it hides itself until the next initParticle.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Particle extends Object3D
{
	private static final long serialVersionUID = -2659370975520718460L;
	
	private SimpleVector velocity = new SimpleVector();				//速度
	private float angular;//角速度
	private float initRotate;//初始旋转角度
	
	private float growSize = 0;    //变大系数
	private float initSize;			//初始大小
	private SimpleVector force = new SimpleVector();//粒子作用力
	private float emergy;			//生命总时间
	private float timeToLive;		//剩余时间
	private float damping = 1;		//衰减
	private float moveScale;		//距离系数
	
	/**
	 * Five alpha keyframes placed at the start, at each quarter and at the end of the lifetime.
	 */
	private int[] colorAnims_A = {255, 255, 255, 255, 255};
	
	private float size;
	private float sizeScale = 0.4f;
	
	private ParticleEmitor emitor;
	
	public Particle()
	{
		super(2);
		
		// The two triangles cover the square from -1 to 1, with texture coordinates spanning 0 to
		// 1.
		SimpleVector o1 = new SimpleVector(-1.0f, -1.0f, 0.0f);
		SimpleVector o2 = new SimpleVector(-1.0f, 1.0f, 0.0f);
		SimpleVector o3 = new SimpleVector(1.0f, 1.0f, 0.0f);
		SimpleVector o4 = new SimpleVector(1.0f, -1.0f, 0.0f);
		addTriangle(o4, 1.0f, 0.0f, o1, 0.0f, 0.0f, o2, 0.0f, 1.0f);
		addTriangle(o4, 1.0f, 0.0f, o2, 0.0f, 1.0f, o3, 1.0f, 1.0f);
		getMesh().compress();
		
		setBillboarding(true);
		setLighting(Object3D.LIGHTING_NO_LIGHTS);
		enableLazyTransformations();
		
		setVisibility(false);
		
		build();
	}
	
	/**
	 * Copies the components into the particle's own vector; a null on either side leaves dst
	 * unchanged.
	 */
	private void copySimpleVector(SimpleVector dst, SimpleVector src)
	{
		if(dst != null && src != null)
		{
			dst.x = src.x;
			dst.y = src.y;
			dst.z = src.z;
		}
	}
	
	public ParticleEmitor getEmitor()
	{
		return emitor;
	}
	
	public void initParticle(ParticleEmitor emitor,
							 float initSize,		//初始大小
							 float emergy,			//生命总时间
							 SimpleVector initial_velocity,				//速度
							 float angular,			//角速度
							 float initRotate,		//初始角度
							 float growSize,		//变大系数
							 SimpleVector initial_force,				//粒子作用力
							 float damping,			//衰减
							 int[] colorAnims_R,	//颜色倍减效果
							 int[] colorAnims_G, 
							 int[] colorAnims_B, 
							 int[] colorAnims_A,
							 float moveScale)		//距离系数
	{
		//保存信息
		this.emitor = emitor;
		this.initSize = initSize;
		this.emergy = emergy;
		this.copySimpleVector(velocity, initial_velocity);
		this.angular = angular;
		this.initRotate = initRotate;
		this.growSize = growSize;
		this.copySimpleVector(force, initial_force);
		
		this.damping = damping;
		this.colorAnims_A = colorAnims_A;
		
		this.moveScale = moveScale;
		
		//初始化信息
		clearTranslation();
		// A reused particle starts from a clean transform before its initial size and rotation are
		// applied.
		clearRotation();
		size = initSize;
		setSize(size);
		timeToLive = emergy;
		rotateZ(initRotate);
		setTexture(emitor.getTexture());
		setTransparency(0xff);
		setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		setVisibility(true);
	}
	
	public void move(float x, float y, float z)
	{
		translate(moveScale * x, moveScale * y, moveScale * z);
	}
	
	public void setSize(float val)
	{
		// The scale is 0.4 times the logical size, so size 1 draws a square 0.8 units wide.
		this.setScale(sizeScale * val);
	}
	
	public void update(float timeIntervel)
	{
		timeToLive -= timeIntervel;
		if(timeToLive > 0)
		{
			float rate;
			
			//变大
			if(growSize != 0)
			{
				// Size changes linearly by initSize * growSize per second; if it shrinks to zero
				// or below, the lifetime is ended and the next update hides the particle.
				size += initSize * growSize * timeIntervel;
				
				if(size <= 0)
				{
					timeToLive = 0;
					return;
				}
				
				setSize(size);
			}
			
			//透明度变化
			int i;
            // Finds which quarter of the lifetime has passed, and rate becomes the fraction
            // through that quarter; for example, emergy 2 and timeToLive 1.2 give elapsed 0.8,
            // quarter 1 and rate 0.6, so alpha lies 60% of the way from keyframe 1 to keyframe 2.
            for(i = 0; ; i++)
            {
            	if(emergy - timeToLive >= emergy / 4 * (i + 1))
            		continue;
            	
            	break;
            }
            // Holding i at no more than 3 keeps i + 1 inside the five keyframes.
            i = Utils.clamp(0, 3, i);
            rate = i * (emergy / 4.0f);
            rate = (emergy - timeToLive - rate) / (emergy / 4.0f);
            int alpha = (int) Utils.lerp(
            		colorAnims_A[i], colorAnims_A[i + 1], rate);
            setTransparency(alpha);
			
			//衰减
			velocity.x += velocity.x * (damping - 1) * timeIntervel;
			// Damping 1 leaves the velocity unchanged; for example, damping 0.5 with a step of 0.1
			// scales each component by 0.95 per update.
			velocity.y += velocity.y * (damping - 1) * timeIntervel;
			velocity.z += velocity.z * (damping - 1) * timeIntervel;
			//添加作用力
			velocity.x += force.x * timeIntervel;
			velocity.y += force.y * timeIntervel;
			velocity.z += force.z * timeIntervel;
			//移动位置
			move(velocity.x * timeIntervel, 
				 velocity.y * timeIntervel, 
				 velocity.z * timeIntervel);
			//旋转
			if(angular != 0)
			{
				rotateZ(angular * timeIntervel);
			}
		}
		else//消失
		{
			this.setVisibility(false);
		}
	}
}
