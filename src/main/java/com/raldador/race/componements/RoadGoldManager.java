/*
 * Places collectable gold along the track and scores pickups. Group templates are read once into a
 * static map; populateGoldOnRoad then expands each map anchor record into absolute (distance,
 * offset) points, sorts them, and fills a pool of 80 gold objects cloned from the loaded model.
 * Each update moves gold within showDist ahead of the car from the pool into goldsShow and returns
 * gold that fell disappearDist behind, wrapping across the lap seam. While gas or magnet is
 * active, gold within magnetDist is flagged to chase the car. checkGoldAndPick scores gold whose
 * centre is within hit range of an object; populateGoldOnRoad must run before getGroup or update.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import android.util.SparseArray;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.MarkPoint;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.TextureCache3D;
import com.raldador.tools.XDReader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Collections;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

/*
  管理路面上的金币
 */
public class RoadGoldManager {

    /*
       路面上的金币
     */
    public static class RoadItemGold {
        // 长度
        private static final float KItemGoldLength = 1.0f;
        // 宽度
        private static final float KItemGoldWidth  = 6.0f;
        // 金币放缩
        private static final float[] KItemGoldScale = new float[] {
                1.0f, 1.0f, 2.5f
        };
        // 金币放缩后，浮高
        private static final float[] KItemGoldYUp = new float[] {
                0.0f, -0.0f, -0.75f
        };

        /**
         * Score per gold id; id indexes every per-id table here, so valid ids are 0 to 2.
         */
        private static final int[] KItemGoldScore_QUESTMODE = new int[] {
             1,10,15
        };

        // 检测机车是否获得金币的距离（判定长度）
        private static final float[] KItemGoldHitDistance =
          new float[] {2.3f, 2.3f, 2.8f};

        // model obj
        private Object3D model;

        /**
         * dist is the distance along the road, offset the lateral position passed to posAside, and
         * yUp a vertical shift added after placement.
         */
        private float dist;
        private float offset;
        private float yUp;

        private float scale;
        private float width;
        private float length;
        private float score;

        private float hitDistance;

        private RoadGoldManager manager;

        /**
         * Each gold gets its own Object3D built from the shared source model, then takes its
         * per-id settings through reset.
         */
        private RoadItemGold(RoadGoldManager manager, Object3D model_src, float dist, float offset, int id, int graphmode) {
            this.manager = manager;
            model = new Object3D(model_src);

            reset(dist, offset, id, graphmode);
        }

        /**
         * 更改Gold的位置
         */
        private void place() {
            // Maps the distance and offset to world space through the last way point and road
            // heading, rotated to face along the road.
            RoadInfo road = manager.game.getRoadInfo();
            float     h = road.getForward(dist);
            WayPoint  w = road.getLastWayPoint(dist);

            model.clearTranslation();
            model.clearRotation();

            model.setScale(scale);

            model.rotateY(-w.angleH + 1.5707964f);

            // sv is reused across calls to place and update instead of allocating a vector each
            // time.
            sv.set(w.posAside(h, offset));
            sv.y += yUp;
            model.translate(sv);
        }

        /**
         * Also called when a gold is reused from the pool. For id 2: scale 2.5, width 15, length
         * 2.5, yUp -0.75, score 15, hit range 2.8. Magnet state and lerp are reset so recycled
         * gold starts still.
         */
        private void reset(float dist, float offset, int id, int gamemode) {
            this.dist   = dist;
            this.offset = offset;
            this.yUp    = KItemGoldYUp[id];

            this.scale  = KItemGoldScale[id];
            this.width  = KItemGoldWidth * scale;
            this.length = KItemGoldLength * scale;

            // 金币分数
            this.score = KItemGoldScore_QUESTMODE[id];

            this.hitDistance = KItemGoldHitDistance[id];

            isAttractedByMagnet = false;
            this.lerp = lerpInit;
        }

        /**
         * Uses the straight-line distance between transformed centres; an id 0 gold counts as hit
         * within 2.3 units.
         */
        public boolean isHit(Object3D other) {
            SimpleVector gold, car;
            gold = this.model.getTransformedCenter();
            car  = other.getTransformedCenter();

            return gold.distance(car) <= hitDistance;
        }

        private boolean isAttractedByMagnet = false;

        /**
         * lerp rises 0.1 before each step and is capped at 0.6, giving 0.5, 0.6, 0.6...; each step
         * moves the gold that fraction of the remaining distance to the car.
         */
        private final float lerpInit = 0.4f, lerpMax = 0.6f, lerpInterval = 0.1f;
        private float lerp = lerpInit;
        SimpleVector sv = new SimpleVector();

        public void update(float ticks, CarModelGame car) {
            if (isAttractedByMagnet) {
                // 追逐机车
                lerp += lerpInterval;
                lerp = Math.min(lerp, lerpMax);
                SimpleVector carPos = Utils.lerp(this.model.getTransformedCenter(), car.getTransformedCenter(), lerp);
                // Height is held 0.35 above the car's centre rather than interpolated.
                carPos.y = car.getTransformedCenter().y + 0.35f;

                // The translation is cleared and set to the absolute point, and the scale
                // reapplied, so the gold follows the car without building up offsets.
                this.model.clearTranslation();
                this.model.setScale(scale);
                this.model.translate(carPos);
            }
        }
    }

    /**
     * Static, so group templates are loaded on the first populateGoldOnRoad and shared by all
     * managers after that.
     */
    private static SparseArray<ArrayList<MarkPoint> > goldGroup = null;
    private float showDist = 200f;
    private float disappearDist = 30f;
    /**
     * Number of times the whole goldsInfo list has been shown; compared with game.getRound() to
     * decide when display wraps into the next lap.
     */
    private float showCount = 0f;
    private int   score = 0;
    private float magnetDist = 20f;
    private float roadFullDistance;

    /** 用于冷却金币获取声音 */
    long last_play_time = 0l;

    /** 下一个待显示金币在goldsInfo中的索引 */
    private int goldsInfoIndex;

    /** 模型引用，用于clone到每个金币UI上 */
    private Object3D goldModelObj = null;

    /**
     * All gold points for the current map, sorted; goldsInfoIndex walks it forward and is set to
     * -1 once the list is exhausted before the lap end.
     */
    private ArrayList<MarkPoint> goldsInfo;

    private JPCTGameView3D game;

    /**
     * 对金币的缓存池，使用对象池
     */
    private ArrayList<RoadItemGold> goldsPool;

    /**
     * 即将显示的金币，会在出现了的时刻从池中取出，存到这个list中
     */
    private ArrayList<RoadItemGold> goldsShow;

    public RoadGoldManager(JPCTGameView3D game) {
        this.game = game;
        this.roadFullDistance = game.getRoadInfo().fullDistance;

        goldsPool = new ArrayList<RoadItemGold>();
        goldsShow = new ArrayList<RoadItemGold>();
        goldsInfo = new ArrayList<MarkPoint>();
        prepareGoldModel();
    }

    private void prepareGoldModel() {
        TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);

        // Every loaded model is textured and built, but only the last one is kept as the clone
        // source.
        Object3D goldModels[] = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_GOLD_OBJ);
        for (int i = 0; i < goldModels.length; i++) {
            goldModels[i].setTexture(ResDefine.GameModel.ROAD_ITEM_GOLD);

            goldModels[i].compile();
            goldModels[i].strip();

            goldModels[i].build();

            this.goldModelObj = goldModels[i];
        }
    }

    /**
     * 检查哪些金币与给定的物体相交，相交的金币直接拾取
     * @param obj    检查的物体
     * @return       拾取金币得到的分数
     */
    public int checkGoldAndPick(Object3D obj)
    {
        // pickOneGold removes the gold from goldsShow, so the index and count step back to revisit
        // the slot now holding the next gold.
        for (int i = 0, goldcount = goldsShow.size(); i < goldcount; i++) {
            RoadItemGold gold = goldsShow.get(i);

            if (gold.isHit(obj)) {
                pickOneGold(gold);
                i--; goldcount--;
            }
        }

        // score also holds magnet pickups made in prepareForShow; it is returned and cleared here.
        int ret = score;
        score   = 0;

        return ret;
    }

    /**
     * Inverted flag: true hides every shown gold, false shows them.
     */
    public void gameStartShowTime(boolean bShow) {
        for (RoadItemGold gold : goldsShow) {
            gold.model.setVisibility(! bShow);
        }
    }

    /**
     * Offsets each template point by the anchor; template (2, -1) with anchor (100, 3) gives (102,
     * 2). An unknown group gives an empty list.
     */
    public ArrayList<MarkPoint> getGroup(int _id, float _d, float _o) {
        ArrayList<MarkPoint> group = goldGroup.get(_id);
        ArrayList<MarkPoint> ret_group = new ArrayList<MarkPoint>();
        if(group != null) {

            for(MarkPoint mp : group) {
                MarkPoint mpadd = new MarkPoint(mp.distance + _d, mp.offset + _o, mp.id);
                ret_group.add(mpadd);
            }
        }
        return ret_group;
    }

    /**
     * The pickup sound is throttled to at most one play per 100 ms.
     */
    public void pickOneGold(RoadItemGold gold) {
        putIntoPool(gold);
        score += gold.score;

        if (System.currentTimeMillis() - last_play_time > 100) {
            SoundManager.instance().playSound("sound/game_item_gold.ogg");
            last_play_time = System.currentTimeMillis();
        }
    }

    /**
     * 在路上放金币：读取金币组和地图标记点，生成金币信息并填充金币池
     */
    public void populateGoldOnRoad(int road_id) {

        goldsInfo.clear();
        goldsInfoIndex = 0;
        int gamemode = GameConfig.instance().getLevelInfo(road_id).level_type;


        // Template file records read as group id, gold id, distance, offset.
        if (goldGroup == null) {
            goldGroup = new SparseArray<ArrayList<MarkPoint>>();
            XDReader  xd = XDReader.create("data/gold_group_data.xd");
            if (xd != null) {

                int group_id = 0;
                int id = 0;
                float distance = 0f;
                float offset = 0f;
                int total_count = xd.getRecordCount();
                for (int i = 0; i < total_count; i++)
                {
                    group_id = xd.readInt();
                    id = xd.readInt();
                    distance = xd.readFloat();
                    offset = xd.readFloat();
                    MarkPoint mp = new MarkPoint(distance, offset, id);
                    ArrayList<MarkPoint> group = goldGroup.get(group_id);
                    if (group == null) {
                        group = new ArrayList<MarkPoint>();
                        goldGroup.put(group_id, group);
                    }
                    group.add(mp);
                }

                xd.close();
            }
        }

        XDReader  xd = XDReader.create("data/map_" + road_id + "_gold_data.xd");
        ArrayList<MarkPoint> gallery;
        //锚点标记位ID
        int mark_id = 0;
        //点相对原点纵坐标偏移量
        float offset = 0f;
        //点相对于出生点偏移量
        float distance = 0f;
        //组ID
        int group_id = 0;
        if (xd != null) {
            int total_count = xd.getRecordCount();
            for (int i = 0; i < total_count; i++)
            {
                // Map records read as mark id, group id, anchor distance, anchor offset.
                mark_id = xd.readInt();
                group_id = xd.readInt();
                distance = xd.readFloat();
                offset = xd.readFloat();

                gallery = getGroup(group_id, distance, offset);
                goldsInfo.addAll(gallery);
            }
            //排序
            Collections.sort(goldsInfo);
            xd.close();
        }
        Debug.logd("TAR_GOLD", goldsInfo.toString() );
        // 80 pooled golds are added to the world up front; putIntoPool hides them.
        for (int i = 0; i < 80; i++) {
            RoadItemGold g = new RoadItemGold(this, goldModelObj, 0, 0, 0, game.getGameMode());
            game.getWorld().addObject(g.model);

            putIntoPool(g);
        }
    }

    /**
     * 把该显示的金币列表准备好
     * @param car 车
     */
    public void prepareForShow(CarModelGame car) {

        // showEnd may pass the lap length; the two branches below cover a window inside the lap
        // and one crossing the finish.
        float showEnd = car.distanceAbs + showDist;
        for (int i = 0, goldcount = goldsShow.size(); i < goldcount; i++) {
            RoadItemGold gold = goldsShow.get(i);
            
            // 超过路线情况一，离车太远
            if (showEnd <= roadFullDistance) {
                // Inside the lap: with the car at 100 and disappearDist 30, gold before 70 leaves;
                // gold being pulled by the magnet is scored instead of lost.
                if (gold.dist < car.distanceAbs - disappearDist) {
                    if (gold.isAttractedByMagnet) {
                        pickOneGold(gold);
                    } else {
                        putIntoPool(gold);
                    }
                    i--; goldcount--;
                }
            }
            // 超过路线情况二，越界了
            else {
                // Window crosses the finish: with lap 1000, car 900 and showEnd 1100 (wrapped
                // 100), gold between 100 and 870 leaves, while gold at 50 in the next lap stays.
                if (gold.dist < car.distanceAbs - disappearDist && gold.dist > showEnd - roadFullDistance) {
                    if (gold.isAttractedByMagnet) {
                        pickOneGold(gold);
                    } else {
                        putIntoPool(gold);
                    }
                    i--; goldcount--;
                }
            }
        }

        if (showEnd > roadFullDistance) {
            // A difference of 1 means the list was already used up this lap; the parked -1 index
            // restarts at 0 and showEnd wraps, 1100 becoming 100.
            if (showCount - game.getRound() == 1f) {
                if (goldsInfoIndex < 0) {
                    goldsInfoIndex = 0;
                }

                // 显示范围跨过终点，从下一圈的起点重新开始
                showEnd -= roadFullDistance;
            }
        }

        if (goldsInfoIndex < 0 || goldsInfo.size() <= 0)
            return;

        MarkPoint point = goldsInfo.get(goldsInfoIndex);

        while (point.distance <= showEnd) {

            // When the pool is empty, the remaining points wait for a later update after gold has
            // been returned.
            if (goldsPool.isEmpty()) {
                Debug.logd("TAR_GOLD", "金币缓冲池不够用，创建新的金币，会导致卡顿");
                break;
            }

            RoadItemGold gold = goldsPool.get(0);
            goldsPool.remove(gold);

            gold.reset(point.distance, point.offset, point.id, this.game.getGameMode());
            gold.model.setVisibility(true);
            goldsShow.add(gold);
            gold.place();

            goldsInfoIndex++;
            // At the end of the list, if the window still passes the lap end, it restarts from the
            // first point with showEnd wrapped; otherwise the index parks at -1.
            if (goldsInfoIndex >= goldsInfo.size()) {
                showCount++;

                if (showEnd > roadFullDistance) {
                    goldsInfoIndex = 0;
                    showEnd -= roadFullDistance;
                    point = goldsInfo.get(goldsInfoIndex);
                } else {
                    goldsInfoIndex = -1;
                    break;
                }
            } else {
                point = goldsInfo.get(goldsInfoIndex);
            }
        }

    }

    /**
     * Hides the gold and moves it from goldsShow to the pool; prepareForShow takes reused gold
     * from the front of the pool.
     */
    public void putIntoPool(RoadItemGold item) {
        item.model.setVisibility(false);
        goldsPool.add(item);
        goldsShow.remove(item);
    }

    public void reset() {
        showCount = 0f;
        goldsInfoIndex = 0;

        score = 0;

        // Walks backwards because putIntoPool removes from goldsShow.
        for (int i = goldsShow.size() - 1; i >= 0; i--) {
            putIntoPool(goldsShow.get(i));
        }
    }

    public void update(float ticks, CarModelGame car) {

        prepareForShow(car);

        int size = goldsShow.size();

        if (car.isGasReleasing() || car.isMagnetEnabled()) {
            for (int i = 0; i < size; i++) {
                RoadItemGold gold = goldsShow.get(i);
                // The gold moves before it is flagged, so newly attracted gold starts chasing on
                // the next update.
                gold.update(ticks, car);

                if (!gold.isAttractedByMagnet) {
                    // Takes the nearest of three distances across the lap seam: lap 1000, car 995,
                    // gold 5 gives 990, 10 and 1990, so the gold is within magnetDist 20.
                    float d1 = Math.abs(car.distanceAbs - gold.dist);
                    float d2 = Math.abs(car.distanceAbs - gold.dist - roadFullDistance);
                    float d3 = Math.abs(car.distanceAbs - gold.dist + roadFullDistance);
                    if (Math.min(Math.min(d1, d2), d3) <= magnetDist) {
                        gold.isAttractedByMagnet = true;
                    }
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                RoadItemGold gold = goldsShow.get(i);
                gold.update(ticks, car);
            }
        }
    }
}
