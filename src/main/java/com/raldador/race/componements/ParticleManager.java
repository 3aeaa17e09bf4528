/*
 * Keeps a fixed pool of particles, all created and added to the world in init, and lends them to
 * registered emitters. Each update asks every active emitter how many particles to emit, moves
 * that many from the pool to the shown list, and gives each a random start point inside the
 * emitter's ellipsoid. Each also gets a randomized size, energy, velocity, spin and force, and is
 * parented to the emitter. The same call then advances all shown particles and returns invisible
 * ones to the pool; reset returns all of them at once.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Iterator;
import java.util.LinkedList;

public class ParticleManager {
	private LinkedList<ParticleEmitor> emitors;
	private LinkedList<Particle> particlesPool;
	private LinkedList<Particle> particlesShow;
	private World world = null;
	private int maxParticleCount;
	
	public ParticleManager(World world,int particleCount){
		this.world = world;
		this.maxParticleCount = particleCount;
		init();
	}
	
	/**
	 * Samples a point inside the ellipsoid with half-axes a on x, b on y and c on z. x is uniform
	 * in [-a, a], z is limited by the room left at that x, and y by what is left after both. For
	 * a=2, c=2 and x=1, square_x is 0.25 and z stays within ±sqrt(0.75)*2 ≈ ±1.73. A zero
	 * half-axis is guarded so it gives 0 rather than 0/0. Only y uses minRange, which keeps its
	 * magnitude at least that fraction of its limit.
	 */
	private SimpleVector getPoint(float a, float b, float c, float minRange){
		SimpleVector point = new SimpleVector();
		  // 生成x坐标
		point.x = Utils.randomInRange(0.0f, 1.0f) * a * randomSign();
		float square_x = a==0?0:point.x * point.x / (a * a);
		
		  // 生成z坐标
		point.z = (float)Math.sqrt((1 - square_x) * (c * c))
		      * Utils.randomInRange(0.0f, 1.0f) * randomSign();
		float square_z = c==0?0:point.z * point.z / (c * c);
		  // 生成y坐标
		point.y = (float)Math.sqrt((1 - square_x - square_z) * (b * b))
		      * Utils.randomInRange(minRange, 1.0f) * randomSign();

		return point;
	}
  
	/**
	 * Returns +1 or -1 with equal odds; randomSigned below instead gives a uniform value in [-1,
	 * 1).
	 */
	private float randomSign() {
		return Math.random() >= 0.5? 1 : -1;
	}

	private float randomSigned() {
		return (float)(Math.random() * 2 - 1);
	}

	

	public void addEmitor(ParticleEmitor emitor){
		emitors.add(emitor);
	}

	/**
	 * Rebuilds all three lists, so emitters added before this call are dropped, and adds every new
	 * pooled particle to the world up front.
	 */
	public void init(){
		emitors = new LinkedList<ParticleEmitor>();
		particlesPool = new LinkedList<Particle>();
		particlesShow = new LinkedList<Particle>();
		
		for(int i=0; i<maxParticleCount; ++i){
			Particle particle = new Particle();
			particlesPool.add(particle);
			world.addObject(particle);
		}
	}
	
	public void reset() {
		Iterator<Particle> it = particlesShow.iterator();
		while (it.hasNext()) {
			Particle particle = it.next();
			particle.removeParent(particle.getEmitor());
			particlesPool.add(particle);
			it.remove();
		}
	}

	public void update(float delta){
		// 遍历每个发射器
		for(ParticleEmitor emitor : emitors){
			if(!emitor.getActive()){
				continue;
			}

			int particleNum = emitor.update(delta); // 需要发射几个粒子

			// 还需要几个粒子
			for(int j=0; j<particleNum; ++j){
				// With the pool empty, this emitter's remaining particles for the frame are
				// dropped, not queued.
				if(particlesPool.isEmpty()){
					break;
				}
				Particle particle = particlesPool.getFirst();
				particlesPool.removeFirst();
				particlesShow.add(particle);
				// 生成发射点
				SimpleVector position = getPoint(emitor.ellipsoid.x, emitor.ellipsoid.y, emitor.ellipsoid.z,
					emitor.minEmitterRange);
				float scale = Utils.randomInRange(emitor.minSize, emitor.maxSize);
				float energy = Utils.randomInRange(emitor.minEnergy, emitor.maxEnergy);

				// Each axis is world plus local velocity plus a random part within ±rndVelocity.
				float velocityX = emitor.worldVelocity.x + emitor.localVelocity.x + emitor.rndVelocity.x * randomSigned();
				float velocityY = emitor.worldVelocity.y + emitor.localVelocity.y + emitor.rndVelocity.y * randomSigned();
				float velocityZ = emitor.worldVelocity.z + emitor.localVelocity.z + emitor.rndVelocity.z * randomSigned();

				// 切向速度分量
				if(emitor.tangentVelocity.x != 0){  // 切向上的速度分量是有值的
					if( position.x == 0){
						if(position.z == 0){

						}
						else{
							velocityX += (position.z > 0? 1 : -1)*emitor.tangentVelocity.x;
						}
					}
					else{
						float k1 = position.z / position.x;
						float k2 = (float)Math.sqrt(Math.pow(emitor.tangentVelocity.x, 2) / (Math.pow(k1, 2) + 1));
						float l = (position.x > 0? -1 : 1)*k2;
						velocityZ += l;
						velocityX += k1*(-1)*l;
					}
				}

				// Adds tangentVelocity.y along the point's direction in the x-y plane, scaled to
				// that length; a point on the z axis gets none.
				if(emitor.tangentVelocity.y != 0){  // 沿z轴的切向上的速度分量
					if(position.x == 0 && position.y == 0){
						
					}
					else{
						float k1 = (float)(position.x*emitor.tangentVelocity.y / Math.sqrt(Math.pow(position.x, 2) + Math.pow(position.y, 2)));
						float k2 = (float)(position.y*emitor.tangentVelocity.y / Math.sqrt(Math.pow(position.x, 2) + Math.pow(position.y, 2)));

						velocityX += k1;
						velocityY += k2;
					}
				}
				// Adds tangentVelocity.z along the full direction from the emitter centre to the
				// point; the centre itself gets none.
				if(emitor.tangentVelocity.z != 0){
					if(position.x == 0 && position.y == 0 && position.z == 0){

					}
					else{
						float velocityXf = (float)(position.x*emitor.tangentVelocity.z / Math.sqrt(Math.pow(position.x, 2) + Math.pow(position.y, 2) + Math.pow(position.z, 2)));
						float velocityyf = (float)(position.y*emitor.tangentVelocity.z / Math.sqrt(Math.pow(position.x, 2) + Math.pow(position.y, 2) + Math.pow(position.z, 2)));
						float velocityZf = (float)(position.z*emitor.tangentVelocity.z / Math.sqrt(Math.pow(position.x, 2) + Math.pow(position.y, 2) + Math.pow(position.z, 2)));

						velocityX += velocityXf;
						velocityY += velocityyf;
						velocityZ += velocityZf;
					}
				}
				SimpleVector velocity = new SimpleVector(velocityX, velocityY, velocityZ);

				float angular = emitor.angularVelocity;
				float rotateAngular = emitor.rndAngularVelocity * randomSigned();
				float rotateAngle = emitor.rndRotation? Utils.randomInRange(0, 360) : 0;
				SimpleVector force = new SimpleVector();
				force.x = emitor.force.x + emitor.rndForce.x * randomSigned();
				force.y = emitor.force.y + emitor.rndForce.y * randomSigned();
				force.z = emitor.force.z + emitor.rndForce.z * randomSigned();
				float damping = emitor.damping;

				particle.initParticle(emitor, scale, energy, velocity, angular + rotateAngular,
					rotateAngle, emitor.growSize, force, damping, emitor.colorAnims_R,
					emitor.colorAnims_G, emitor.colorAnims_B, emitor.colorAnims_A,emitor.moveScale);
				
				// The particle is parented to the emitter before it is moved by the sampled
				// offset.
				emitor.addChild(particle);
				particle.move(position.x, position.y, position.z);
			}
		}

		// 更新所有显示的粒子
		Iterator<Particle> it = particlesShow.iterator();
		while(it.hasNext()){
			Particle particle = it.next();
			particle.update(delta);
			if(!particle.getVisibility()){
				particle.removeParent(particle.getEmitor());
				particlesPool.add(particle);
				it.remove();
			}
			 
		}
	}

}
