package com.raldador.race.pay;

import android.content.SharedPreferences;

import com.raldador.lib.opevents.tournament.LibTournament;
import com.raldador.race.data.UserData;

import a5game.common.XTool;

/**
 * Tournament glue over LibTournament: the season (new-combat check), the player's place, the
 * score commit after a tournament race, and the rank and rules pages.
 */
public class CombatGame {
	private static CombatGame instance = null;

	private static final String SAVE_NAME = "combat_game";
	private static final String COMBAT_ID = "combat_id";

	private String nowData = null;

	public interface Callback {
		/**
		 * ok: the server took the score.
		 */
		public void onCallback(int code, boolean ok, String msg);
	}

	/**
	 * Asks the server, quietly, for the season and the player's place.
	 */
	private CombatGame() {
		LibTournament.getInstance().init(XTool.getActivity());
		LibTournament.getInstance().httpsilenceRequestCheckStatus();
	}

	public static CombatGame getInstance() {
		if (instance == null)
			instance = new CombatGame();
		return instance;
	}

	/**
	 * The race time sent with the next score; null at the start of a race.
	 */
	public void setNowData(String data) {
		nowData = data;
	}

	/**
	 * cb hears the result on the UI thread, also when there is no network.
	 */
	public void commitScore(long score, final Callback cb) {
		LibTournament.getInstance().httpsilenceRequestUpLoadScore(score, nowData, new LibTournament.CallBack() {
			@Override
			public void backMessage(int code, String msg) {
				cb.onCallback(code, code == LibTournament.STATUS_RUNNING, msg);
			}
		});
	}

	/**
	 * True when the server's season differs from the one saved; false until the server has told
	 * it.
	 */
	public boolean isNewCombat() {
		int id = LibTournament.getInstance().getCombatId();
		return id != 0 && id != prefs().getInt(COMBAT_ID, 0);
	}

	/**
	 * Commits the new season's reset of the player's times (UserData) together with its id.
	 */
	public void saveNewCombatId() {
		UserData.instance().save();
		prefs().edit().putInt(COMBAT_ID, LibTournament.getInstance().getCombatId()).commit();
	}

	/**
	 * 0 when the player is not listed.
	 */
	public int getUserRank() {
		return LibTournament.getInstance().getRank();
	}

	public void showCombatRank() {
		LibTournament.getInstance().showRankPage();
	}

	public void showCombatRules() {
		LibTournament.getInstance().showRulesPage();
	}

	private SharedPreferences prefs() {
		return XTool.getActivity().getSharedPreferences(SAVE_NAME, 0);
	}
}
