/*
 * Holds app-wide settings through one lazily created instance: the current screen state with one
 * saved previous state, the camera view, music, sound and control modes, and a table of gift-note
 * story entries keyed by ID. The constructor sets the startup values and loads that table, so
 * lookups work as soon as instance() first returns.
 */
package com.raldador.race.data;

import android.util.SparseArray;

import com.raldador.tools.ConfigUtils;
import com.raldador.tools.Debug;
import com.raldador.tools.XDReader;

public class GameSettings {

    private static GameSettings instance = null;
    
    /**
     * Creates the object on the first call and returns the same one afterwards, with no locking
     * around the null check.
     */
    public static GameSettings instance() {
        if (instance == null)
            instance = new GameSettings();

        return instance;
    }
    
    /**
     * Field initializers, including tips_map = null, run before this body, so loadGiftNote fills
     * the table afterwards without being reset. State starts at STATE_SPLASH, not the field's
     * STATE_MAIN_MENU.
     */
    private GameSettings () {
        setState(STATE_SPLASH);
        setViewMode(VIEW_CAR_FOLLOW);
        setMusic(MUSIC_ON);
        setSound(SOUND_ON);
        setControlMode(CONTROL_TOUCH);
        loadGiftNote();
    }
    
    public void loadGiftNote() {
    	XDReader r=null;
    	// ConfigUtils.LOW_CHARGE picks which of two data tables is read; both are parsed the same
    	// way.
    	if(ConfigUtils.LOW_CHARGE){
    		r= XDReader.create("data/gift_note_1220_data.xd");
    	}else{
    		r= XDReader.create("data/gift_note_1323_data.xd");
    	}
    	// When the table can't be opened only an error is logged and tips_map is left as it was,
    	// so on first load getStoryTips returns null for every ID.
    	if(r == null){
    		Debug.loge("RACE_GAME_DATA", "没表");
    	}else{
    		int tipsCount = r.getRecordCount();
    		tips_map=  new SparseArray<StoryInfo>(tipsCount);
    		for (int i = 0; i < tipsCount; i++) {
    			StoryInfo storyInfo = new StoryInfo(r);
    			// SparseArray.append suits ascending IDs; an ID already present is replaced, so
    			// the last record with that ID wins.
    			tips_map.append(storyInfo.getID(), storyInfo);
    		}
    		r.close();
    	}
    }
    
    public StoryInfo getStoryTips(int tipId) {
    	return tips_map != null ? tips_map.get(tipId) : null;
    }
    
    
    private SparseArray<StoryInfo> tips_map = null;
    
    /**
     * Only one slot: a second saveState before restoreState overwrites the first saved state.
     */
    public void saveState() {
        statePrev = state;
    }
    
    public void restoreState() {
        state = statePrev;
    }
    
    public int getState() {
        return state;
    }
    
    public void setState(int state) {
        this.state = state;
    }
    
    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }
    
    public int getViewMode() {
        return viewMode;
    }
    
    public void setMusic(int music) {
        this.music = music;
    }

    public int getMusic() {
        return music;
    }
    
    public void setSound(int sound) {
        this.sound = sound;
    }
    
    public int getSound() {
        return sound;
    }
    
    public void setControlMode(int controlMode) {
        this.controlMode = controlMode;
    }
    
    public int getControlMode() {
        return controlMode;
    }
    
    public static final int STATE_MAIN_MENU   = 0;
    public static final int STATE_SELECT_CAR    = 1;
    public static final int STATE_SELECT_SCENE  = 2;
    public static final int STATE_LOADING       = 3;
    public static final int STATE_INGAME        = 4;
    public static final int STATE_HELP          = 5;
    public static final int STATE_SETTINGS      = 6;
    public static final int STATE_SHOP			= 9;
    public static final int STATE_SPLASH        = -1;
    
    public static final int VIEW_CAR_FOLLOW     = 0;
    public static final int VIEW_DRIVER         = 1;
    
    /**
     * Music and sound values don't overlap: music is 0 or 1, sound 2 or 3.
     */
    public static final int MUSIC_ON            = 0;
    public static final int MUSIC_OFF           = 1;
    public static final int SOUND_ON            = 2;
    public static final int SOUND_OFF           = 3;
    
    
    public static final int CONTROL_TOUCH       = 1;
    public static final int CONTROL_SENSOR      = 2;
    
    
    private int state = STATE_MAIN_MENU;
    /**
     * Copied from state's initializer, so until saveState is called restoreState yields
     * STATE_MAIN_MENU, not the splash state set in the constructor.
     */
    private int statePrev = state;
    private int viewMode = VIEW_CAR_FOLLOW;

    private int music = MUSIC_ON;
    private int sound = SOUND_ON;
    private int controlMode = CONTROL_TOUCH;
}
