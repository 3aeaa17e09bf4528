/*
 * Keeps the player's saved progress (gold, cars, items, level stars and scores, achievements,
 * tutorial flags, counters and timers) in one process-wide instance backed by SharedPreferences.
 * Most numbers are held in memory XORed with randomKey and on disk XORed with saveKey, so callers
 * pass and keep already-masked values. The bit-field arrays go through setOrgInt and loadOrgInt
 * and stay unmasked in memory. init must run before load or any setter, because it creates pref
 * and editor. Setters only stage changes in the shared editor, and nothing is written until save
 * commits, either directly or through synSave on a new thread.
 */
package com.raldador.race.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.raldador.race.service.Utils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

public class UserData {

	/**
	 * Package-private, so other code gets the object through instance(), not new.
	 */
	UserData() {
	}

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	private static final String save_name = "race_save.dat";

	public static interface Callback {
		public void onFinish(int arg);
	}

	/**
	 * Fixed mask applied to every int and long on disk. It stays the same across launches, so
	 * saved data can be read back whatever randomKey is.
	 */
	private static final int saveKey = 875902519;

	/**
	 * Chosen anew for each instance and never 0, so in-memory values differ between runs while the
	 * stored form does not depend on it.
	 */
	private int randomKey = Utils.randomInRange(1, Integer.MAX_VALUE);

	private static UserData instance = null;
	public int gift_car_count = -1;
	public int combatScore = 0;
	public int combatStageScore = 0;
	public boolean combat_b_open = true;
	/**
	 * Lazy singleton with no locking. The first call creates the instance, and every later call
	 * returns that same instance.
	 */
	public static UserData instance() {
		if (instance == null) {
			instance = new UserData();
		}
		return instance;
	}

	/**
	 * Takes the application context rather than the activity, so the preferences outlive it. It
	 * also opens the single editor that every set call writes into.
	 */
	public void init(Activity activity) {
		pref = activity.getApplicationContext().getSharedPreferences(save_name,
				Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	/**
	 * Pending new best found by getSumScore. -1 means none is pending, and checkCombatVsResult
	 * consumes it.
	 */
	private int now_id = -1;
	private long now_score = 0;
	// 备份组为成绩取负（末项再减1），校验不通过时由备份组恢复
	public void checkCombatVsResult() {
		Debug.logd("race_combat", "It is checkCombatVsResult");
		long l_total = 0, l_total1 = 0;
		for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {
			l_total += getCombatVsResult(i);
		}
		for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {
			l_total1 += getCombatVsResult1(i);
		}
		// A zero sum is the consistency check. A changed primary or backup slot makes it nonzero.
		l_total += (l_total1 + 1);
		// If the check fails, the next branch runs and now_id is left as it is.
		if (l_total == 0 && now_id >= 0) {
			// Only the pending best found by getSumScore is written, once. A race that beat no
			// stored time leaves now_id at -1, so nothing is stored.
			setCombatVsResult(now_id, now_score);
			if (now_id < ResDefine.STORE.TIME_COBAT_BEST_ID.length - 1) {
				setCombatVsResult1(now_id, (-1) * now_score);
			} else {
				setCombatVsResult1(now_id,
						(-1) * now_score - 1);
			}
			now_id = -1;
		} else if (l_total != 0) {

			// Rebuilds the primaries from the backups. With backups {-30, -41}, the primaries
			// become 30 and 41 - 1 = 40.
			for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {

				setCombatVsResult(i, Math.abs(getCombatVsResult1(i)));
				if (i == ResDefine.STORE.TIME_COBAT_BEST_ID.length - 1) {
					setCombatVsResult(i, (getCombatVsResult(i) - 1));
				}
			}
		}

		save();

	}

	/**
	 * Returns the total of the stored bests, with lSScore put in at index if it is lower. A lower
	 * value counts as better. Example: stored {50, 40}, index 1, score 35 gives 85 and leaves 1/35
	 * pending. Score 45 gives 90 and leaves no new pending value. Call it before
	 * checkCombatVsResult.
	 */
	public long getSumScore(int index, long lSScore) {
		long l_sum1 = 0;

		for (int i = 0; i < ResDefine.STORE.TIME_COBAT_BEST_ID.length; i++) {
			if (i != index) {
				l_sum1 += getCombatVsResult(i);
			} else {
				Debug.logd("race_combat", "i:" + i + " score:" + lSScore);
				// A value that is not better leaves any earlier pending now_id untouched.
				if (getCombatVsResult(i) > lSScore) {
					l_sum1 += lSScore;
					now_id = index;
					now_score = lSScore;
				} else {
					l_sum1 += getCombatVsResult(i);
				}
			}
		}
		return l_sum1;
	}

	public long getCombatVsResult(int index) {
		Debug.logd("race_combat", "level:" + index + " score:"
				+ getTimeCount(ResDefine.STORE.TIME_COBAT_BEST_ID[index]));
		return getTimeCount(ResDefine.STORE.TIME_COBAT_BEST_ID[index]);
	}

	public void setCombatVsResult(int index, long sScore) {
		setTimeCount(ResDefine.STORE.TIME_COBAT_BEST_ID[index], sScore);
	}

	public long getCombatVsResult1(int index) {
		return getTimeCount(ResDefine.STORE.TIME_COBAT_BEST1_ID[index]);
	}

	public void setCombatVsResult1(int index, long sScore) {
		setTimeCount(ResDefine.STORE.TIME_COBAT_BEST1_ID[index], sScore);
	}

	/**
	 * 保存金币
	 */
	int gold = 0;
	int unlocked_car = 1;
	int select_car = 0;

	int level_star[] = new int[100];

	int level_score[] = new int[100];

	int item_count[] = new int[10];

	int achi_record[] = new int[10];
	int achi_statistics[] = new int[10];
	
	int car_upgrade_data[] = new int[15];

	int game_teach[] = new int[2];

	int comm_count[] = new int[10];

	long comm_time_count[] = new long[15];

	public ArrayList<AchiInfo> achi_lists = new ArrayList<AchiInfo>();

	String user_name = "";
	int user_avatar = 0;
	int user_rank = -1;
	int total_score = 0;

	int come_from_flag = 0;

	private int daily_days = 0;
	private long daily_nextday = 0;
	private boolean is_first_launch = true;
	protected int current_level = 0;

	private void freshAchiState() {
		if (achi_lists != null) {
			for (AchiInfo info : achi_lists) {
				info.fresh();
			}
		}
	}

	/**
	 * getInt both unmasks and remasks: (val + plain) ^ randomKey. All achievements are refreshed
	 * after it, but nothing is committed until save.
	 */
	public void addAchiStatistics(int index, int val) {
		achi_statistics[index] = getInt(val + getInt(achi_statistics[index]));
		set(ResDefine.Config.ACHI_STATISTICS_KEY + index, achi_statistics[index]);
		freshAchiState();
	}
	
	public int getAchiStatistics(int index) {
		return getInt(achi_statistics[index]);
	}

	public void addDays() {
		// Masks the incremented count before staging it, then commits at once.
		daily_days = (getTotalDays() + 1) ^ randomKey;
		set(ResDefine.Config.GET_DAYS_KEY, daily_days);
		save();
	}

	/**
	 * Accepts only a result in [0, GOLD_MAX). A negative amount that would take gold below zero
	 * returns false and leaves gold unchanged. The commit runs on a new thread.
	 */
	public boolean addGold(int gold) {
		int gold_temp = (getGold() + gold);
		if (gold_temp < ResDefine.Config.GOLD_MAX && gold_temp >= 0) {
			this.gold = (gold_temp) ^ randomKey;
			set(ResDefine.Config.GOLD_KEY, this.gold);
			synSave(null);
			return true;
		}
		return false;
	}
	
	public boolean addItem(int type, int count) {
		if (type < 0 || type >= item_count.length) {
			return false;
		}
		int gold_temp = getItemCount(type) + count;
		// Takeaways are allowed whenever the result stays non-negative. Additions are also capped
		// at ITEM_MAX.
		if (gold_temp >= 0 && (count <= 0 || gold_temp <= ResDefine.Config.ITEM_MAX)) {
			return forceAddItem(type,count);
		}
		return false;
	}

	public boolean forceAddItem(int type, int count) {
		if (type < 0 || type >= item_count.length) {
			return false;
		}
		// + binds tighter than ^, so this masks the sum (old + count).
		item_count[type] = getItemCount(type) + count ^ randomKey;
		set(ResDefine.Config.ITEM_COUNT_KEY + type, item_count[type]);
		save();
		return true;
	}

	private int getUnlockedCar() {
		return unlocked_car ^ randomKey;
	}

	private void setUnlockedCar(int car) {
		unlocked_car = car ^ randomKey;
		set(ResDefine.Config.UNLOCKED_CAR_KEY, unlocked_car);
	}

	public int getSelectCar() {
		return select_car ^ randomKey;
	}

	private void saveSelectCar(int car) {
		select_car = car ^ randomKey;
		set(ResDefine.Config.SELECT_CAR_KEY, select_car);
		save();
	}

	public long getDailyLastTime() {
		return daily_nextday ^ randomKey;
	}

	public int getDays() {
		// Position in a seven-day cycle. A total of 9 days gives 2.
		return ((daily_days) ^ randomKey) % 7;
	}

	/**
	 * 获取当前关卡。 已经完成的关卡数量
	 */
	public int getCurrentLevel() {
		return current_level;
	}

	public void setCurrentLevel(int current_level) {
		this.current_level = current_level;
	}

	public int getGold() {
		return gold ^ randomKey;
	}

	/**
	 * XOR is its own inverse, so the same call masks a plain value and unmasks a masked one.
	 */
	public int getInt(int value) {
		return value ^ randomKey;
	}

	public long getLong(long value) {
		return value ^ randomKey;
	}

	public int getItemCount(int index) {
		if (index < 0 || index >= item_count.length) {
			return 0;
		}
		return item_count[index] ^ randomKey;
	}

	public int getLevelScore(int index) {
		if (index < 0 || index >= level_score.length) {
			// For an out-of-range index this returns Integer.MAX_VALUE, which no score can exceed,
			// so setLevelScore makes no change for that index.
			return Integer.MAX_VALUE;
		}
		return level_score[index] ^ randomKey;
	}

	public int getLevelStar(int index) {
		if (index < 0 || index >= level_star.length) {
			// For an out-of-range index this returns 3, the maximum, so setLevelStar rejects that
			// index.
			return 3;
		}
		return level_star[index] ^ randomKey;
	}

	/**
	 * 获取明天的时间
	 */
	public long getNextDayTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Calendar is lenient, so day + 1 rolls over a month end. For example, January 31 becomes
		// February 1. Only hour and minute are set to zero.
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH) + 1, 0, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取当前的时间
	 */
	public long getNowTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
		return calendar.getTimeInMillis();
	}

	/**
	 * 获取今天的时间（00:00）
	 */
	public long getTodayTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), 0, 0);
		return calendar.getTimeInMillis();
	}

	public int getTotalDays() {
		return daily_days ^ randomKey;
	}

	public int getTotalScore() {
		return total_score;
	}

	public UserInfo getUserInfo() {
		return new UserInfo(RankManager.getRank(getTotalScore()), user_name,
				total_score, getInt(user_avatar));
	}

	public boolean hasAchiNotAccept() {
		for (AchiInfo info : achi_lists) {
			if (info.isAchieved()) {
				if (!info.isGetted()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isAchiReceived(int index) {

		// 31 bits are used per int. Index 40 maps to record 1, bit 9. The array holds indexes 0 to
		// 309.
		int rec_index = index / 31;
		int index_bit = index % 31;

		if (rec_index < 0 || rec_index >= achi_record.length) {
			Debug.logd("RACE_USERDATA_ERROR", "成就越界");
			return false;
		}

		return (achi_record[rec_index] & (1 << index_bit)) > 0;
	}

	/**
	 * Car unlocks are bits of one int, with bit n standing for car n.
	 */
	public boolean isCarUnlocked(int car_index) {
		int car_data = getUnlockedCar();
		return (car_data & (1 << car_index)) > 0;
	}

	/**
	 * 测试是否在7天以内
	 */
	public boolean isFirst7Days() {
		return (daily_days ^ randomKey) < 7;
	}

	public boolean isFirstLaunch() {
		return is_first_launch;
	}

	public boolean isGameTeach(int index) {
		int rec_index = index / 31;
		int index_bit = index % 31;

		if (rec_index < 0 || rec_index >= game_teach.length) {
			return false;
		}

		return (game_teach[rec_index] & (1 << index_bit)) > 0;
	}

	boolean is_music_enable = true;

	public boolean isMusicEnable() {
		return is_music_enable;
	}

	public synchronized void load() {

		// loadInt returns each value already masked with randomKey, ready for the getters.
		gold = loadInt(ResDefine.Config.GOLD_KEY, 0);

		unlocked_car = loadInt(ResDefine.Config.UNLOCKED_CAR_KEY, 0);
		select_car = loadInt(ResDefine.Config.SELECT_CAR_KEY, 0);
		// current_level is rebuilt here as the number of levels with 3 stars.
		current_level =0;
			
		for (int i = 0; i < level_star.length; ++i) {
			level_star[i] = loadInt(ResDefine.Config.LEVEL_STAR_KEY + i, 0);
			if ((level_star[i] ^ randomKey) >= 3) {
				current_level++;
			}
		}

		for (int i = 0; i < level_score.length; ++i) {
			level_score[i] = loadInt(ResDefine.Config.LEVEL_SCORE_KEY + i, 0);
			// total_score is kept unmasked, as the plain sum of the level scores.
			total_score += getInt(level_score[i]);
		}

		for (int i = 0; i < item_count.length; ++i) {
			// Each item defaults to 1 when no value has been stored for it.
			item_count[i] = loadInt(ResDefine.Config.ITEM_COUNT_KEY + i, 1);
		}

		daily_days = loadInt(ResDefine.Config.GET_DAYS_KEY, 0);
		daily_nextday = loadLong(ResDefine.Config.GET_NEXTDAY_KEY, 0);

		for (int i = 0; i < achi_record.length; ++i) {
			// These bit fields are read unmasked, to match the raw bit operations on them.
			achi_record[i] = loadOrgInt(ResDefine.Config.ACHIEVEMENT_KEY + i, 0);
		}

		for (int i = 0; i < game_teach.length; ++i) {
			game_teach[i] = loadOrgInt(ResDefine.Config.GAME_TEACH_KEY + i, 0);
		}

		for (int i = 0; i < car_upgrade_data.length; ++i) {
			car_upgrade_data[i] = loadOrgInt(ResDefine.Config.CAR_UPGRADE_KEY + i, 0);
		}

		for (int i = 0; i < comm_count.length; ++i) {
			comm_count[i] = loadInt(ResDefine.Config.COMM_COUNT_KEY + i, 0);
		}

		for (int i = 0; i < comm_time_count.length; ++i) {
			comm_time_count[i] = loadLong(ResDefine.Config.COMM_TIME_COUNT_KEY
					+ i, -1);
		}

		is_first_launch = loadBool(ResDefine.Config.FIRST_LAUNCH_KEY, true);
		// The flag is staged and committed straight away on the first load.
		if (is_first_launch) {
			set(ResDefine.Config.FIRST_LAUNCH_KEY, true);
			save();
		}

		user_avatar = loadInt(ResDefine.Config.USER_AVATAR_KEY, 0);
		user_name = loadString(ResDefine.Config.USER_NAME_KEY, "");
		
		for (int i = 0; i < achi_statistics.length; ++i) {
			achi_statistics[i] = loadInt(ResDefine.Config.ACHI_STATISTICS_KEY + i, 0);
		}
		
		// The achievement list is rebuilt from the resource file, then sorted by the AchiInfo
		// ordering. If the reader cannot be created, the list keeps its previous contents.
		XDReader reader = XDReader.create(ResDefine.AchiView.ACHI_FILE);
		if (reader != null) {

			achi_lists.clear();
			for (int i = 0; i < reader.getRecordCount(); i++) {
				AchiInfo info = AchiInfo.create(reader);
				achi_lists.add(info);
			}
			Collections.sort(achi_lists);
			reader.close();
		} else {
			Debug.loge("RACE_USERDATA", "成就表加载错误");
		}

		is_music_enable = loadBool(ResDefine.Config.SOUND_CONFIG, true);

		// Makes sure car 0 is unlocked. On a fresh save this also counts an unlock in statistic 4
		// and selects car 0. It runs after the achievement list is built, so that list is
		// refreshed too.
		unlockCar(0);
		this.combatScore = loadInt(ResDefine.Config.COMBAT_SCORE, 0);
	}

	public boolean loadBool(String key, boolean def) {
		return pref.getBoolean(key, def);
	}

	public float loadFloat(String key, float def) {
		return pref.getFloat(key, def);
	}

	public int loadInt(String key, int def) {
		// The default is pre-XORed with saveKey, so a missing key also comes out as def ^
		// randomKey.
		return pref.getInt(key, def ^ saveKey) ^ saveKey ^ randomKey;
	}

	public long loadLong(String key, long def) {
		return pref.getLong(key, def ^ saveKey) ^ saveKey ^ randomKey;
	}

	public int loadOrgInt(String key, int def) {
		// Returns the plain value, with no randomKey mask. It pairs with setOrgInt.
		return pref.getInt(key, def ^ saveKey) ^ saveKey;
	}

	public String loadString(String key, String def) {
		return pref.getString(key, def);
	}

	public Set<String> loadStringSet(String key, Set<String> def) {
		return pref.getStringSet(key, def);
	}

	// 同步
	public synchronized void save() {
		// commit writes synchronously on the calling thread. The synchronized modifier keeps it
		// from overlapping load.
		editor.commit();
	}

	public boolean selectCar(int index) {
		if (isCarUnlocked(index)) {
			saveSelectCar(index);
			return true;
		}
		return false;
	}

	public void set(String key, float value) {
		editor.putFloat(key, value);
	}

	public void set(String key, int value) {
		// The caller's value is already masked, so this leaves plain ^ saveKey on disk.
		editor.putInt(key, value ^ saveKey ^ randomKey);
	}

	public void set(String key, long value) {
		editor.putLong(key, value ^ saveKey ^ randomKey);
	}

	public void set(String key, String value) {
		editor.putString(key, value);
	}

	public void set(String key, Set<String> value) {
		editor.putStringSet(key, value);
	}

	public void set(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public void setAchiReceived(int index) {
		int rec_index = index / 31;
		int index_bit = index % 31;

		if (rec_index < 0 || rec_index >= achi_record.length) {
			return;
		}

		achi_record[rec_index] |= (1 << index_bit);
		setOrgInt(ResDefine.Config.ACHIEVEMENT_KEY + rec_index, achi_record[rec_index]);

		return;

	}

	public int getComeFromFlag() {
		return come_from_flag;
	}

	public void setComeFromFlag(int type) {
		come_from_flag = type;
	}

	public int getCountValue(int index) {
		if (index < 0) {
			return -1;
		}
		if (index >= comm_count.length) {
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}
		return getInt(comm_count[index]);
	}

	public void setCountValue(int index, int value) {
		if (index < 0) {
			return;
		}
		if (index >= comm_count.length) {
			Debug.loge("RACE_USERDATA", "通用存储空间不足,需扩容");
		}
		comm_count[index] = value ^ randomKey;
		set(ResDefine.Config.COMM_COUNT_KEY + index, comm_count[index]);
	}

	public void setDailyLastTime() {
		daily_nextday = getNextDayTime() ^ randomKey;
		set(ResDefine.Config.GET_NEXTDAY_KEY, daily_nextday);
		save();
	}

	public void setGameTeach(int index) {
		int rec_index = index / 31;
		int index_bit = index % 31;

		if (rec_index < 0 || rec_index >= game_teach.length) {
			return;
		}

		game_teach[rec_index] |= (1 << index_bit);
		setOrgInt(ResDefine.Config.GAME_TEACH_KEY + rec_index, game_teach[rec_index]);

		return;
	}

	/**
	 * 设置当前关卡成绩
	 * 
	 * @return true 破纪录 false 依旧 无损数据
	 */
	public boolean setLevelScore(int level, int new_score) {
		// A higher score counts as a record here. total_score is adjusted by the difference, and
		// nothing is committed.
		if (getLevelScore(level) < new_score) {
			total_score -= getLevelScore(level);
			total_score += new_score;
			level_score[level] = new_score ^ randomKey;
			set(ResDefine.Config.LEVEL_SCORE_KEY + level, level_score[level]);
			return true;
		}
		return false;
	}

	public boolean setLevelStar(int index, int new_star) {
		// Only an increase up to 3 is accepted. Reaching 3 stars for the first time adds to
		// statistic 0.
		if (new_star > 3 || getLevelStar(index) >= new_star) {
			return false;
		} else {
			
			if (new_star == 3 && getLevelStar(index) < 3) {
				addAchiStatistics(0, 1);
			}
			new_star = Math.max(getLevelStar(index), new_star);
			level_star[index] = new_star ^ randomKey;
			set(ResDefine.Config.LEVEL_STAR_KEY + index, level_star[index]);
			return true;
		}
	}

	public void setMusicEnable(boolean flag) {
		if (is_music_enable != flag) {
			is_music_enable = flag;
			set(ResDefine.Config.SOUND_CONFIG, is_music_enable);
		}

	}

	public void setOrgInt(String key, int value) {
		editor.putInt(key, value ^ saveKey);
	}

	public long getTimeCount(int index) {
		// For a negative index this returns Long.MIN_VALUE. An index past the end is logged, and
		// then the array access throws.
		if (index < 0) {
			return Long.MIN_VALUE;
		}
		if (index >= comm_time_count.length) {
			Debug.loge("RACE_USERDATA", "通用时间计数器通用存储空间不足,需扩容");
		}
		return comm_time_count[index] ^ randomKey;
	}

	public void setTimeCount(int index, long value) {
		if (index < 0) {
			return;
		}
		if (index >= comm_time_count.length) {
			Debug.loge("RACE_USERDATA", "通用时间计数器存储空间不足,需扩容");
		}
		comm_time_count[index] = value ^ randomKey;
		set(ResDefine.Config.COMM_TIME_COUNT_KEY + index,
				comm_time_count[index]);
	}

	public void setUserAvatar(int index) {
		user_avatar = getInt(index);
		set(ResDefine.Config.USER_AVATAR_KEY, user_avatar);
	}

	public void setUserName(String name) {
		user_name = name;
		set(ResDefine.Config.USER_NAME_KEY, user_name);
	}

	/**
	 * load runs on a new thread, and the callback is called on that thread with 0.
	 */
	public void synLoad(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				load();
				if (callback != null) {
					callback.onFinish(0);
				}
			}
		}).start();
	}

	public void synSave(final Callback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				save();
				if (callback != null) {
					callback.onFinish(0);
				}
			}
		}).start();
	}

	/**
	 * @return 是否第一次解锁
	 */
	public boolean unlockCar(int index) {
		// Unlocking also adds to statistic 4 and switches the selection to the new car.
		if (!isCarUnlocked(index)) {
			setUnlockedCar(getUnlockedCar() | (1 << index));
			addAchiStatistics(4, 1);
			selectCar(index);
			return true;
		}
		return false;
	}
	
	// 每个属性等级占一个字节
	private void setCarUpgradeLevel(int car_index, int property_index, int level) {
		if (car_index < 0 || car_index >= car_upgrade_data.length) {
			return;
		}
		// Each of four properties uses one byte, so property_index runs from 0 to 3. A level of
		// 255 + 1 wraps to 0. Example: data 0x00020301 with property 1 set to 4 becomes
		// 0x00020401.
		level = level & 0xff;
		int car_data = car_upgrade_data[car_index];
		int property_shift = property_index * 8;
		car_data &= ~(0xff<<property_shift);
		car_data |= (level << property_shift);
		car_upgrade_data[car_index] = car_data;
		addAchiStatistics(2, 1);
		CarInfo carInfo = GameConfig.instance().getCarInfo(car_index);
		// Multiplying by 16843009 (0x01010101) repeats the max level in all four bytes, so this is
		// true only when every property is at that level.
		if (car_upgrade_data[car_index] == carInfo.getAttrMaxLevel()*16843009) {
			addAchiStatistics(3, 1);
		}
		setOrgInt(ResDefine.Config.CAR_UPGRADE_KEY + car_index, car_data);
		Debug.logd("RACE_USER_DATA","当前属性等级为"+car_upgrade_data[car_index]);
	}
	
	public int getCarUpgradeLevel(int car_index, int property_index) {
		if (car_index < 0 || car_index >= car_upgrade_data.length) {
			return -1;
		}
		int car_data = car_upgrade_data[car_index];
		int property_shift = property_index * 8;
		// The shift is unsigned, so byte 3 is returned as 0 to 255 with no sign extension.
		return (int) (car_data >>> property_shift) & 0xff;
	}
	
	public void upgradeCarLevel(int car_index, int property_index) {
		int level = getCarUpgradeLevel(car_index, property_index);
		setCarUpgradeLevel(car_index, property_index, level + 1);
	}
	
}
