/*
 * Draws road-surface effects for a race: two-strip tire marks laid behind one car, and fence-clash
 * sprites per car that share one fire particle emitter. prepareFenseClashEffect must run for a car
 * before playFenseClashEffect, which otherwise returns without doing anything. update lays a new
 * tire-mark segment every few calls while marking is on, and steps the clash animations of every
 * prepared car. The fire emitter and the screen-shake flag are single instances shared by all cars
 * and both sides, so playing a clash moves the fire onto that side's sprite. Positions go through
 * RoadInfo way points, which turn a distance along the track and a lateral offset into world
 * coordinates.
 */
package com.raldador.race.componements;

import android.util.Log;
import android.util.SparseArray;

import com.raldador.race.data.ResDefine;
import com.raldador.race.effects.TextureFrameAnimation;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/*
  路面相关的效果：轮胎印、护栏碰撞特效
 */
public class RoadEffectManager {
    /**
     * Texture key for the tire marks; the constructor loads it only when it is non-null and not
     * already registered with the TextureManager.
     */
    private static final String TEX_TIRE_MARK = null;

    /**
     * Width of each wheel strip, in the lateral-offset units used by posAside; each strip spans
     * plus or minus 0.25 around its wheel line.
     */
    private static final float KTireMarkSegmentWidth = 0.5f;
    private static final float KTireMarkSegmentParallelInterval = 2.0f;

    private JPCTGameView3D game;

    private boolean tireMarkBegin = false;
    private CarModelGame player;
    /**
     * Tire-mark positions hold (distance along road, height, lateral offset), not world
     * coordinates; createOneMarkSegment reads only x and z.
     */
    private SimpleVector lastTireMarkPos = new SimpleVector();
    private SimpleVector curTireMarkPos = new SimpleVector();
    /**
     * Counts update calls; a segment is built when it reaches tireMarkTickCount, so one segment
     * every fifth call.
     */
    private int tireMarkTick = 0;
    private int tireMarkTickCount = 5;

    private ArrayList<Object3D> tireMarks;

    /**
     * Hash codes of prepared cars in insertion order, walked by update; clashFenseEffects maps
     * each code to {left Object3D, left animation, right Object3D, right animation}.
     */
    private ArrayList<Integer> clashFenseCars;
    private SparseArray<Object[]> clashFenseEffects;

    public static final int KTexClashFenseEffectFrameCount = 3;

    // 起火效果
    private ParticleEmitor fire_light = null;
    /**
     * True while a clash-triggered shake is active, so the collision sound and shakeScreen(true)
     * fire once until a stop clears it.
     */
    private boolean shake_flag = false;

    public RoadEffectManager (JPCTGameView3D game) {
        this.game = game;

        TextureManager tm = TextureManager.getInstance();
        if (TEX_TIRE_MARK != null && !tm.containsTexture(TEX_TIRE_MARK)) {
            Texture texture = new Texture(Utils.rawIS(TEX_TIRE_MARK), true);
            texture.enable4bpp(true);
            tm.addTexture(TEX_TIRE_MARK, texture);
        }

        TextureCache3D.addTexture(ResDefine.GameModel.FIRE_LIGHT);

        tireMarks = new ArrayList<Object3D>();

        clashFenseCars = new ArrayList<Integer>();
        clashFenseEffects = new SparseArray<Object[]>();

        // 起火效果
        fire_light = ParticleEmitor.createEmitor(
                game.particleManager,
                ResDefine.GameModel.FIRE_LIGHT, -1f,
                0.3f,
                0.5f,
                0.25f, 0.4f,
                50f, 50f,
                new SimpleVector(0.2f, 0.2f, 0),
                0,
                false,
                1.0F);
        // The emitter is configured and registered once here; clash playback later reparents it to
        // the active sprite and enables or disables it.
        fire_light.setGrowSize(0.5f);
        fire_light.setTangentVelocity(new SimpleVector(1, 1, 1));
        fire_light.setVelocityInfo(new SimpleVector(0, 0, 0),
                new SimpleVector(0, 0, -17),
                new SimpleVector(0.5, 0.5, 0.5));
        game.particleManager.addEmitor(fire_light);
    }

    /**
     * Builds one hidden clash sprite: a double-sided quad in the local Y-Z plane, 5 units long
     * along Z and 2 units tall (y from 0 to -2), with a frame animation attached, and adds it to
     * the world. Returns {Object3D, TextureFrameAnimation}, which prepareFenseClashEffect stores
     * by index.
     */
    private Object[] createFenseClashEffect(World world) {
        SimpleVector left_top, right_top, left_bottom, right_bottom;
        left_top      = new SimpleVector(0f, -2f, 5f * 0.5f);
        right_top     = new SimpleVector(0f,  0f, 5f * 0.5f);
        left_bottom   = new SimpleVector(0f, 0f, -5f * 0.5f);
        right_bottom  = new SimpleVector(0f, -2f, -5f * 0.5f);

        Object3D effect = new Object3D(2);
        effect.addTriangle(right_bottom, 1, 0, left_top,   0, 0, right_top,   0, 1);
        effect.addTriangle(right_bottom, 1, 0, right_top,  0, 1, left_bottom, 1, 1);

        effect.setCulling(false);
        effect.setTransparency(255);
        // The mesh is compressed and built before the texture and animation are attached.
        effect.getMesh().compress();
        effect.build();
        effect.setTexture(ResDefine.GameModel.EFFECT_CLASH_FENSE);

        TextureFrameAnimation tfa =
                new TextureFrameAnimation(2, 2, KTexClashFenseEffectFrameCount, 0.05f, true);
        tfa.attachToObject(effect);

        effect.setVisibility(false);
        world.addObject(effect);

        return new Object[] { effect, tfa, };
    }

    private void playFenseClashEffectWithCar(CarModelGame car, boolean bLeft, Object[] carEffect) {
        RoadInfo road = game.getRoadInfo();
        // Positive offset for the left fence, negative for the right, pulled 0.12 inside the road
        // edge; with roadHalfWidth 5 this gives 4.88 or -4.88.
        float aside = (bLeft ? 1 : -1) * (road.roadHalfWidth - 0.12f);
        WayPoint wp = road.getLastWayPoint(car.distanceAbs);
        SimpleVector effectFencePos = wp.posAside(road.getForward(car.distanceAbs), aside);

        Object3D effect;
        TextureFrameAnimation tfa;
        if (bLeft) {
            effect = (Object3D)carEffect[0];
            tfa    = (TextureFrameAnimation)carEffect[1];
        } else {
            effect = (Object3D)carEffect[2];
            tfa    = (TextureFrameAnimation)carEffect[3];
        }

        effect.setVisibility(true);
        // Clearing translation and rotation first keeps repeated calls from stacking transforms;
        // the rotation turns the quad to run along the road heading.
        effect.clearTranslation();
        effect.clearRotation();
        effect.rotateY(-wp.angleH + 1.5707964f);
        effect.translate(effectFencePos.x, effectFencePos.y, effectFencePos.z);
        // The fire emitter is one shared object, so it is detached from every current parent
        // before being attached to this sprite.
        Object3D parent[] = fire_light.getParents();
        for (Object3D p : parent) {
            p.removeChild(fire_light);
        }
        effect.addChild(fire_light);
        fire_light.clearTranslation();
        // Fire offset relative to the sprite, set after clearing so it does not accumulate.
        fire_light.translate(0.0F,-1.0F, 2.0F);
        // Only starts the animation when idle, so a continuing collision does not restart it each
        // frame.
        if (!tfa.isAnimating()) {
            tfa.start();
        }
        fire_light.enable();
        //瞬间抖动effect
        if (!shake_flag) {
            SoundManager.instance().playSound("sound/game_collision.ogg");
            //此处加入抖动event
            this.game.shakeScreen(true);
            shake_flag = true;
        }

    }

    /**
     * Steps both sides' animations every update, whether or not they are visible.
     */
    private void updateFenseClashEffect(Object[] carEffect, float ticks) {
        TextureFrameAnimation lTfa, rTfa;

        lTfa = (TextureFrameAnimation)carEffect[1];
        rTfa = (TextureFrameAnimation)carEffect[3];

        lTfa.update(ticks);
        rTfa.update(ticks);
    }

    private void stopFenseClashEffect(boolean bLeft, Object[] carEffect) {
        Object3D effect;
        TextureFrameAnimation tfa;

        if (bLeft) {
            effect = (Object3D)carEffect[0];
            tfa    = (TextureFrameAnimation)carEffect[1];
        } else {
            effect = (Object3D)carEffect[2];
            tfa    = (TextureFrameAnimation)carEffect[3];
        }
        effect.setVisibility(false);
        // The fire emitter is shared, so stopping either side disables it.
        fire_light.disable();
        tfa.stop();

        if (shake_flag) {
            //此处加入停止抖动event
            game.shakeScreen(false);
            shake_flag = false;
        }
    }

    /**
     * Builds one quad per back wheel, from the last sampled position to the current one. Wheel
     * strips sit at offset -z-1 and -z+1, each 0.5 wide and lowered 0.5 below the way-point
     * height. For offset z = 0.3 the strips span -1.55..-1.05 and 0.45..0.95. The segment is added
     * to the world at once.
     */
    private Object3D createOneMarkSegment(SimpleVector backWheelLastPos, SimpleVector backWheelCurPos) {
        Log.v("ROAD EFFECT", "Tire Mark, From: " + backWheelLastPos.toString() + ", To: " + backWheelCurPos.toString());
        RoadInfo road = game.getRoadInfo();

        float     h1, h2;
        WayPoint  w1, w2;

        h1 = road.getForward(backWheelLastPos.x);
        w1 = road.getLastWayPoint(backWheelLastPos.x);

        h2 = road.getForward(backWheelCurPos.x);
        w2 = road.getLastWayPoint(backWheelCurPos.x);

        SimpleVector b1, b2, b3, b4; // 左侧轮印的四个顶点
        SimpleVector f1, f2, f3, f4; // 右侧轮印的四个顶点

        // calc world position of b1 b2 b4 b3
        //                        f1 f2 f4 f3

        /* b1 */
        b1 = w1.posAside(h1, -backWheelLastPos.z - 1f - KTireMarkSegmentWidth / 2);
        b1.y += -0.5f;
        /* b2 */
        b2 = w1.posAside(h1, -backWheelLastPos.z - 1f + KTireMarkSegmentWidth / 2);
        b2.y += -0.5f;
        /* b3 */
        b3 = w2.posAside(h2, -backWheelCurPos.z - 1f - KTireMarkSegmentWidth / 2);
        b3.y += -0.5f;
        /* b4 */
        b4 = w2.posAside(h2, -backWheelCurPos.z - 1f + KTireMarkSegmentWidth / 2);
        b4.y += -0.5f;

        /* f1 */
        f1 = w1.posAside(h1, -backWheelLastPos.z + 1f - KTireMarkSegmentWidth / 2);
        f1.y += -0.5f;
        /* f2 */
        f2 = w1.posAside(h1, -backWheelLastPos.z + 1f + KTireMarkSegmentWidth / 2);
        f2.y += -0.5f;
        /* f3 */
        f3 = w2.posAside(h2, -backWheelCurPos.z + 1f - KTireMarkSegmentWidth / 2);
        f3.y += -0.5f;
        /* f4 */
        f4 = w2.posAside(h2, -backWheelCurPos.z + 1f + KTireMarkSegmentWidth / 2);
        f4.y += -0.5f;

        /* left */
        Object3D markSeg = new Object3D(4);
        markSeg.addTriangle(b4, 1, 0, b2, 0, 0, b1,  0, 1);
        markSeg.addTriangle(b4, 1, 0, b1, 0, 1, b3,  1, 1);

        /* right */
        markSeg.addTriangle(f4, 1, 0, f2, 0, 0, f1,  0, 1);
        markSeg.addTriangle(f4, 1, 0, f1, 0, 1, f3,  1, 1);

        markSeg.setCulling(false);
        markSeg.setTransparency(255);
        markSeg.getMesh().compress();
        markSeg.build();
        markSeg.setTexture(TEX_TIRE_MARK);

        game.getWorld().addObject(markSeg);

        return markSeg;
    }

    /**
     * Empties the list of segment references only.
     */
    public void cleanup() {
        tireMarks.clear();
    }

    public boolean isTireMarkRunning() {
        return tireMarkBegin;
    }

    /**
     * cleft and cright act as three-way signals per side: positive plays, negative stops, zero
     * leaves that side as it is. Cars are looked up by hashCode, so a car never prepared is
     * ignored.
     */
    public void playFenseClashEffect(CarModelGame car, int cleft, int cright) {
        int code;
        code = car.hashCode();

        Object[] carEffect = clashFenseEffects.get(code);
        if (carEffect == null)
            return;

        // left and right side separately
        if (cleft > 0) {
            playFenseClashEffectWithCar(car, true, carEffect);
        } else if (cleft < 0) {
            stopFenseClashEffect(true, carEffect);
        }

        if (cright > 0) {
            playFenseClashEffectWithCar(car, false, carEffect);
        } else if (cright < 0) {
            stopFenseClashEffect(false, carEffect);
        }
    }

    public void prepareFenseClashEffect(CarModelGame car) {

        TextureCache3D.addTexture(ResDefine.GameModel.EFFECT_CLASH_FENSE);

        // A second prepare for the same car returns here, which keeps clashFenseCars free of
        // duplicates; the texture is still added on every call.
        int code = car.hashCode();
        if (clashFenseEffects.indexOfKey(code) != -1)
            return;

        clashFenseCars.add(code);

        Object[] effectL = createFenseClashEffect(game.getWorld());
        Object[] effectR = createFenseClashEffect(game.getWorld());

        // Both sides are flattened into the four-slot layout read by the play, update and stop
        // methods.
        Object[] stuff = new Object[] {
                effectL[0], effectL[1],
                effectR[0], effectR[1],
        };
        clashFenseEffects.put(code, stuff);
    }

    /**
     * Sets the car whose marks are drawn and takes its current spot as the first segment's start;
     * with tireMarkTick reset, the first segment appears on the fifth update.
     */
    public void startTireMark(CarModelGame car) {
        player = car;

        // start tire mark
        tireMarkBegin = true;
        tireMarkTick = 0;
        lastTireMarkPos.set(player.distanceAbs, player.getPos().y, player.offset);
    }

    public void stopTireMark() {
        tireMarkBegin = false;
    }

    public void update(float ticks) {

        int i;
        if (tireMarkBegin) {
            tireMarkTick++;

            if (tireMarkTick >= tireMarkTickCount) {
                tireMarkTick = 0;

                curTireMarkPos.set(player.distanceAbs, player.getPos().y, player.offset);

                Object3D markSeg = createOneMarkSegment(lastTireMarkPos, curTireMarkPos);
                tireMarks.add(markSeg);

                // Copying the current point into the last point makes the next segment start where
                // this one ended, so strips stay continuous.
                lastTireMarkPos.set(curTireMarkPos);
            }
        }

        // Assumes every code in clashFenseCars has an entry in clashFenseEffects;
        // prepareFenseClashEffect adds both together.
        for (i = 0; i < clashFenseCars.size(); i++) {
            int k = clashFenseCars.get(i);

            Object[] carEffect = clashFenseEffects.get(k);
            updateFenseClashEffect(carEffect, ticks);
        }
    }
}
