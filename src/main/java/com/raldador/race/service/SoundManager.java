/*
 * Plays short effects through one SoundPool of up to ten streams, and background music through a
 * single looping MediaPlayer, both read from the app's assets. Effects load on first play and are
 * cached by path. Looping effects and the engine keep their stream ids, so they can be stopped or
 * retuned later. Every start goes through canPlay, so nothing begins while paused or when the
 * player's sound setting is off. pauseSound and resumeSound bracket app pauses, and setMusicEnable
 * saves the setting and stops or restarts output.
 */
package com.raldador.race.service;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

import java.util.HashMap;

/**
 * 音效(SoundPool)与背景音乐(MediaPlayer)，资源取自assets<br>
 * 玩家关闭音乐时一切播放都不生效
 */
public class SoundManager {

	private static SoundManager instance = null;

	private SoundPool pool = null;
	/** 资源路径 -> soundId */
	private HashMap<String, Integer> sounds = new HashMap<String, Integer>();
	/** 循环播放中的音效 -> streamId */
	private HashMap<String, Integer> loops = new HashMap<String, Integer>();

	private MediaPlayer music = null;
	private String music_name = null;

	private int engine_stream = 0;
	private boolean paused = false;

	public static synchronized SoundManager instance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * 按钮音效
	 */
	public static void click() {
		instance().playSound(ResDefine.SoundList.SND_BUTTON);
	}

	private SoundManager() {
		pool = new SoundPool.Builder().setMaxStreams(10)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
	}

	private boolean canPlay() {
		return !paused && UserData.instance().isMusicEnable();
	}

	/**
	 * 预加载音效
	 */
	public synchronized void addSound(String name) {
		if (sounds.containsKey(name)) {
			return;
		}
		try {
			AssetFileDescriptor fd = Utils.getAppContext().getAssets().openFd(name);
			try {
				sounds.put(name, pool.load(fd, 1));
			} finally {
				fd.close();
			}
		} catch (Exception e) {
			Debug.loge("RACE_SOUND", "音效加载失败 " + name);
		}
	}

	private synchronized int play(String name, float rate, int loop) {
		if (!canPlay()) {
			return 0;
		}
		addSound(name);
		Integer id = sounds.get(name);
		if (id == null) {
			return 0;
		}
		// Uses left and right volume 1 and priority 1; loop -1 repeats until stopped. A returned 0
		// means nothing started, and callers use 0 as the no-stream mark.
		return pool.play(id, 1, 1, 1, loop, rate);
	}

	public void playSound(String name) {
		play(name, 1, 0);
	}

	/**
	 * @param rate 播放速率(0.5~2)
	 */
	public void playSound(String name, float rate) {
		play(name, rate, 0);
	}

	/**
	 * 循环的音效用stopSound停止
	 */
	public synchronized void playSound(String name, boolean loop) {
		if (!loop) {
			play(name, 1, 0);
			return;
		}
		// Stops any earlier loop of the same sound first, so a second call never leaves an
		// untracked stream running.
		stopSound(name);
		int stream = play(name, 1, -1);
		if (stream != 0) {
			loops.put(name, stream);
		}
	}

	public synchronized void stopSound(String name) {
		Integer stream = loops.remove(name);
		if (stream != null) {
			pool.stop(stream);
		}
	}

	/**
	 * 背景音乐循环播放，替换正在播放的音乐
	 */
	public synchronized void playBackgroundMusic(String name) {
		// Asking for the music already playing does nothing. A new name replaces it. A name set
		// while sound is off is kept, so resumeSound or setMusicEnable can start it later.
		if (name.equals(music_name) && music != null) {
			return;
		}
		music_name = name;
		startMusic();
	}

	private void startMusic() {
		stopMusic();
		if (music_name == null || !canPlay()) {
			return;
		}
		try {
			AssetFileDescriptor fd = Utils.getAppContext().getAssets().openFd(music_name);
			music = new MediaPlayer();
			try {
				music.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			} finally {
				fd.close();
			}
			music.setLooping(true);
			music.prepare();
			music.start();
		} catch (Exception e) {
			Debug.loge("RACE_SOUND", "音乐播放失败 " + music_name);
			stopMusic();
		}
	}

	private void stopMusic() {
		if (music != null) {
			music.release();
			music = null;
		}
	}

	/**
	 * 引擎声，随车速改变音调
	 * @param level 0.3(怠速)~0.8
	 */
	public synchronized void playEngine(float level, float dt) {
		// Maps level to pitch: idle 0.3 gives 0.95 and 0.8 gives 1.7, and the cap holds the rate
		// at 2 or below.
		float rate = Math.min(2f, 0.5f + level * 1.5f);
		if (engine_stream == 0) {
			// If this first play returns 0, engine_stream stays 0 and the next call tries again.
			engine_stream = play(ResDefine.SoundList.SND_GAME_MOTOR, rate, -1);
		} else {
			pool.setRate(engine_stream, rate);
		}
	}

	public synchronized void stopEngine() {
		if (engine_stream != 0) {
			pool.stop(engine_stream);
			engine_stream = 0;
		}
	}

	public synchronized void pauseSound() {
		paused = true;
		pool.autoPause();
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public synchronized void resumeSound() {
		paused = false;
		// paused is cleared even when sound is off, so turning sound on later can start music at
		// once.
		if (!UserData.instance().isMusicEnable()) {
			return;
		}
		pool.autoResume();
		if (music != null) {
			music.start();
		} else {
			startMusic();
		}
	}

	public void onResume() {
		resumeSound();
	}

	/**
	 * 开关声音，保存在玩家设置中
	 */
	public synchronized void setMusicEnable(boolean enable) {
		UserData.instance().setMusicEnable(enable);
		UserData.instance().save();
		if (enable) {
			startMusic();
		} else {
			for (Integer stream : loops.values()) {
				pool.stop(stream);
			}
			loops.clear();
			stopEngine();
			stopMusic();
		}
	}
}
