package com.raldador.lib.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.raldador.lib.GLib;

/**
 * A channel's game community (scores, challenges, achievements, exit). The communities' SDKs
 * are not in this build: scores and achievements go nowhere, music is on, and the exit command
 * asks before it ends the game.
 */
public abstract class GLibCommunity {
	protected Activity activity;

	public interface ExitCmd {
		void action();
	}

	protected GLibCommunity(Activity activity) {
		this.activity = activity;
	}

	public void onCreate() {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void submitScore(GLibGameScoreData data) {
	}

	public void submitChallengeScore(GLibChallengeScoreData data) {
	}

	public void clearChalengeState() {
	}

	public void setChallengeDelegate(GLibChallengeDelegate delegate) {
	}

	public void openAchievement(GLibAchievementData data) {
	}

	public boolean isMusicEnabled() {
		return true;
	}

	public ExitCmd getExitCmd() {
		return new ExitCmd() {
			@Override
			public void action() {
				// Asked from the game loop's thread too: the dialog is built on the main thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(activity)
								.setTitle("退出游戏")
								.setMessage("是否退出游戏?")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										GLib.exit();
									}
								}).setNegativeButton("取消", null).show();
					}
				});
			}
		};
	}
}
