/*
 * Runs a timed tournament against one server URL. Silent requests fetch the season state and
 * upload scores; the rank, winners and rules pages show progress first and are drawn when the
 * reply arrives. Replies come back through onAsyncHttpJsonTaskFinished, which picks a handler by
 * request type and the reply's code, using STATUS_NO_NETWORK when a reply cannot be parsed. The
 * rank and winners pages share one list view and paging state (list, ranklistpage,
 * stillCheckRankList). While that list is on screen, further rank or winners replies are appended
 * to it instead of opening a page. A rank reply saying the season is rewarding turns into a
 * winners request, so the player sees winners instead of ranks.
 */
package com.raldador.lib.opevents.tournament;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldador.lib.opevents.LibOpEventsBase;
import com.raldador.lib.opevents.LibUtils;
import com.raldador.lib.opevents.UIBase;
import com.raldador.lib.opevents.UISize;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The tournament event: season status, score upload, the rank list and winners (paged by
 * TournamentListView), rules and the contact form. Scores are total times in ms, lower is
 * better.
 */
public class LibTournament extends LibOpEventsBase {
	private static LibTournament libTournament = null;

	// Season states the server sends as "code".
	public static final int STATUS_NOT_STARTED = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_REWARDING = 2;
	public static final int STATUS_VERSION_EXPIRED = 3;
	// Not a state: no reply from the server.
	public static final int STATUS_NO_NETWORK = -1;

	/**
	 * Rows asked per rank page; the winners request sends only the page number.
	 */
	private static final int PAGE_SIZE = 10;
	private static final String CONFIRM = Def.BUTTON_LABEL_DIALOG_CONFIRM;

	/**
	 * Whether more rows may follow: open sets it true, and each appended page sets it from the
	 * reply's "more", which is false when the reply is missing.
	 */
	boolean stillCheckRankList = true;
	/**
	 * Page number sent by both list requests; open resets it to 1 before a page is shown.
	 */
	int ranklistpage = 1;

	private String serverUrl = "";
	private int combatId = 0;
	private int rank = 0;
	private long score = 0;
	private String phone = "";
	private String qq = "";
	/**
	 * Listener of the last upload; a new upload replaces it and the reply clears it.
	 */
	private CallBack scoreCallBack;
	/**
	 * List of the rank or winners page last built; whether it still has a parent decides if a list
	 * reply is a new page or more rows.
	 */
	private TournamentListView list;
	private TextView myRank, myScore;

	public interface CallBack {
		/**
		 * code: a season state, or STATUS_NO_NETWORK; msg: a Def message.
		 */
		public void backMessage(int code, String msg);
	}

	private LibTournament() {
	}

	/**
	 * Lazily creates the one shared instance; init must still run before any request, because
	 * serverUrl stays empty until init reads it.
	 */
	public static LibTournament getInstance() {
		if (libTournament == null)
			libTournament = new LibTournament();
		return libTournament;
	}

	@Override
	public void init(android.app.Activity activity) {
		super.init(activity);
		serverUrl = getString("libopevent_tournament_url");
	}

	/**
	 * The season id, 0 until the server has told it.
	 */
	public int getCombatId() {
		return combatId;
	}

	/**
	 * The player's place, 0 when not listed or not known yet.
	 */
	public int getRank() {
		return rank;
	}

	/**
	 * The reply only updates combatId and rank; no progress or message is shown.
	 */
	public void httpsilenceRequestCheckStatus() {
		request(ServerProtocols.REQUEST_TYPE_CHECK_STATUS, serverUrl,
				ServerProtocols.jstrRequestCheckStatus(regionId, uid, version));
	}

	/**
	 * Uploads a score; callBack hears the result on the UI thread, also without network.
	 */
	public void httpsilenceRequestUpLoadScore(long totalScore, String exData, CallBack callBack) {
		scoreCallBack = callBack;
		request(ServerProtocols.REQUEST_TYPE_UPLOAD_SCORE, serverUrl, ServerProtocols.jstrRequestUpLoadScore(regionId,
				uid, version, null, totalScore, exData, LibUtils.getApkSignatureMD5(activity), 0, ""));
	}

	/**
	 * Fetches page ranklistpage of the rank list with PAGE_SIZE rows, without touching the
	 * progress dialog.
	 */
	void httpsilenceRequestCheckRankList() {
		request(ServerProtocols.REQUEST_TYPE_CHECK_RANK, serverUrl,
				ServerProtocols.jstrRequestCheckRankList(regionId, uid, ranklistpage, PAGE_SIZE, 0));
	}

	/**
	 * Winners for ranklistpage; the reply handler also sends this when a rank request meets a
	 * rewarding season.
	 */
	void httpsilenceRequestRecords() {
		request(ServerProtocols.REQUEST_TYPE_WINNERS, serverUrl,
				ServerProtocols.jstrRequestWinners(regionId, uid, ranklistpage));
	}

	/**
	 * The rank list, or the winners once the season is over; may be called from any thread.
	 */
	public void showRankPage() {
		open(new Runnable() {
			@Override
			public void run() {
				// Cleared so the first reply opens a fresh page instead of being appended to a
				// list from an earlier visit that is still attached.
				list = null;
				request(ServerProtocols.REQUEST_TYPE_CHECK_RANK, serverUrl,
						ServerProtocols.jstrRequestCheckRankList(regionId, uid, 1, PAGE_SIZE, 0));
			}
		});
	}

	public void showRulesPage() {
		open(new Runnable() {
			@Override
			public void run() {
				request(ServerProtocols.REQUEST_TYPE_GENERAL_INFO, serverUrl, ServerProtocols.jstrRequestGeneralInfo(regionId));
			}
		});
	}

	/**
	 * Runs send on the UI thread only when the network is up, after showing progress and resetting
	 * the paging state so each page starts again from page 1. Without network nothing is sent and
	 * a message is shown instead.
	 */
	private void open(final Runnable send) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isNetworkAvailable()) {
					showMessage(Def.MSG_NETWORK_REQUIRED, CONFIRM, null);
					return;
				}
				showProgress(Def.MSG_CONNECTING);
				ranklistpage = 1;
				stillCheckRankList = true;
				send.run();
			}
		});
	}

	@Override
	public void onAsyncHttpJsonTaskFinished(int taskId, String result) {
		JSONObject json = parse(result);
		// A null parse or a missing "code" both become STATUS_NO_NETWORK; for example, a reply
		// without "code" gives -1.
		int code = json == null ? STATUS_NO_NETWORK : json.optInt("code", STATUS_NO_NETWORK);
		// Season checks are silent: only combatId and rank change, and a failed reply leaves both
		// as they were.
		if (taskId == ServerProtocols.REQUEST_TYPE_CHECK_STATUS) {
			if (json != null) {
				combatId = json.optInt("combatId");
				rank = json.optInt("rank");
			}
			return;
		}
		if (taskId == ServerProtocols.REQUEST_TYPE_UPLOAD_SCORE) {
			// json is non-null here, because code 1 can come only from a parsed reply.
			if (code == STATUS_RUNNING)
				rank = json.optInt("rank");
			// Read and cleared before calling, so the callback fires once per reply, and a new
			// upload started inside it keeps its own callback.
			CallBack cb = scoreCallBack;
			scoreCallBack = null;
			if (cb != null)
				cb.backMessage(code, code == STATUS_RUNNING ? Def.UPLOADSCORESUCCEED : Def.UPLOADSCOREFAILED);
			return;
		}
		// A later page of an open list.
		if (list != null && list.getParent() != null
				&& (taskId == ServerProtocols.REQUEST_TYPE_CHECK_RANK || taskId == ServerProtocols.REQUEST_TYPE_WINNERS)) {
			// Later pages skip hideProgress and the messages; a failed page adds no rows and ends
			// paging through stillCheckRankList.
			addRows(json);
			return;
		}
		// Closes the progress dialog before any page or message; the winners follow-up below is
		// then sent without one.
		hideProgress();
		// Order matters: no network and an expired version win over any task, the contact form and
		// rules then ignore the season state, and only list replies reach the season checks.
		// Example: a rank reply with code 2 sends a winners request, and a winners reply with code
		// 1 or 2 opens the winners page.
		if (code == STATUS_NO_NETWORK)
			showMessage(Def.MSG_NETWORK_NOT_AVAILABLE, CONFIRM, null);
		else if (code == STATUS_VERSION_EXPIRED)
			showMessage(Def.MSG_VERSION_EXPIRED, CONFIRM, null);
		else if (taskId == ServerProtocols.REQUEST_TYPE_UPLOAD_PHONE_NUM)
			showMessage(code == 1 ? Def.MSG_INPUT_DONE : Def.MSG_INPUT_FAILED, CONFIRM, null);
		else if (taskId == ServerProtocols.REQUEST_TYPE_GENERAL_INFO)
			showRules(json.optString("rules"));
		else if (code == STATUS_NOT_STARTED)
			showMessage(Def.MSG_EVENT_NOT_STARTED, CONFIRM, null);
		else if (code == STATUS_REWARDING && taskId == ServerProtocols.REQUEST_TYPE_CHECK_RANK)
			httpsilenceRequestRecords();
		else if (taskId == ServerProtocols.REQUEST_TYPE_CHECK_RANK)
			showRanking(json);
		else if (taskId == ServerProtocols.REQUEST_TYPE_WINNERS)
			showWinners(json);
	}

	/**
	 * No request in this class asks for an image, so both image callbacks are left empty.
	 */
	@Override
	public void onAsyncHttpImageTaskFinished(int taskId, Bitmap result) {
	}

	@Override
	public void onAsyncHttpImageSavedTaskFinished(int taskId, boolean ret) {
	}

	/**
	 * Appends the reply's "list" rows to the current adapter and records the new count in
	 * itemsLastIndex; list must be set before the call. A null reply adds nothing and sets
	 * stillCheckRankList false.
	 */
	private void addRows(JSONObject json) {
		JSONArray rows = json == null ? null : json.optJSONArray("list");
		stillCheckRankList = json != null && json.optBoolean("more");
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; rows != null && i < rows.length(); i++)
			adapter.rows.add(rows.optJSONObject(i));
		adapter.notifyDataSetChanged();
		list.itemsLastIndex = adapter.getCount();
	}

	private void showRanking(JSONObject json) {
		UI ui = new UI();
		RelativeLayout page = openPage(ui);
		panel(page, ui, "libclgrc_ranking_backpicoutside", 0xff1d3557);
		label(page, ui, "libclgrc_ranking_title", new TextView(activity), "争霸赛排行榜");
		label(page, ui, "libclgrc_ranking_paimingtitle", new TextView(activity), "排名");
		label(page, ui, "libclgrc_ranking_nichengtitle", new TextView(activity), "昵称");
		label(page, ui, "libclgrc_ranking_chengjititle", new TextView(activity), "成绩");
		// Replaces list, so from here on rank replies are appended to this page; addRows needs
		// this adapter in place first.
		list = place(page, ui, "libclgrc_ranking_rankinglist", new TournamentListView(activity));
		list.recordlistinit(this, new RecordListAdapter());
		addRows(json);
		// Overwrites the rank learned from the season check; a rank of 0 or less shows fixed
		// placeholder text instead of a number, and a score of 0 shows "--".
		rank = json.optInt("rank");
		score = json.optLong("score");
		myRank = label(page, ui, "libclgrc_ranking_paiming", new TextView(activity), rank > 0 ? "" + rank : "未入榜");
		label(page, ui, "libclgrc_ranking_nicheng", new TextView(activity), "我");
		myScore = label(page, ui, "libclgrc_ranking_chengji", new TextView(activity), score > 0 ? time(score) : "--");
		button(page, ui, "libclgrc_ranking_tianxiebtn", "填写", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prefills the form with the phone and qq from the last submission; onUserInput
				// receives what the player enters.
				showUserInput(new UI(), "libclgrc_userinput_", Def.MSG_INPUT_REQUIRED, phone, qq);
			}
		});
		button(page, ui, "libclgrc_ranking_closebtn", "X", closer(page));
	}

	private void showWinners(JSONObject json) {
		UI ui = new UI();
		RelativeLayout page = openPage(ui);
		panel(page, ui, "libclgrc_annoucement_backpicoutside", 0xff1d3557);
		label(page, ui, "libclgrc_annoucement_title", new TextView(activity), "获奖名单");
		list = place(page, ui, "libclgrc_annoucement_awardlist", new TournamentListView(activity));
		list.winnerlistinit(this, new WinnerListAdapter());
		addRows(json);
		// The hint is rendered as HTML, unlike the plain labels.
		label(page, ui, "libclgrc_annoucement_hintmsg", new TextView(activity), Html.fromHtml(Def.MSG_INPUT_REQUIRED));
		button(page, ui, "libclgrc_annoucement_closebtn", "X", closer(page));
	}

	private void showRules(String rules) {
		UI ui = new UI();
		RelativeLayout page = openPage(ui);
		panel(page, ui, "libclgrc_rules_backpic", 0xff1d3557);
		label(page, ui, "libclgrc_rules_title", new TextView(activity), "争霸赛规则");
		// Rules go inside a scroll container sized by the UI table, so long text scrolls within
		// the page.
		ScrollView container = place(page, ui, "libclgrc_rules_content_container", new ScrollView(activity));
		label(container, ui, "libclgrc_rules_content", new TextView(activity), rules);
		button(page, ui, "libclgrc_rules_closebtn", "X", closer(page));
	}

	@Override
	protected void onUserInput(String nick, String phone, String qq, String name, String address) {
		// Kept so that reopening the form shows them again; the reply is judged by the
		// UPLOAD_PHONE_NUM branch, where code 1 means done.
		this.phone = phone;
		this.qq = qq;
		showProgress(Def.MSG_LOADING_DATA);
		request(ServerProtocols.REQUEST_TYPE_UPLOAD_PHONE_NUM, serverUrl,
				ServerProtocols.jstrRequestUploadPhoneNumber(regionId, uid, name, nick, phone, qq, address));
	}

	/**
	 * A total time in ms as mm:ss:mmm.
	 */
	static String time(long ms) {
		// Minutes are not capped at 59: 83456 ms gives 1, 83456 / 1000 % 60 = 23 and 456, so
		// "01:23:456", and 3600000 ms gives "60:00:000".
		return String.format("%02d:%02d:%03d", ms / 60000, ms / 1000 % 60, ms % 1000);
	}

	/**
	 * Shared by both lists: rows holds the raw reply objects in arrival order, and each subclass
	 * only picks the cell texts.
	 */
	private abstract class ListAdapter extends BaseAdapter {
		final ArrayList<JSONObject> rows = new ArrayList<JSONObject>();

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		abstract String[] cells(JSONObject row);

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row view is built on every call and convertView is not reused. Each cell has
			// width 0 and weight 1, so the cells split the row equally, three per row for both
			// adapters.
			Context ctx = parent.getContext();
			LinearLayout line = new LinearLayout(ctx);
			for (String cell : cells(rows.get(position))) {
				TextView tv = new TextView(ctx);
				tv.setText(cell);
				tv.setTextColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER);
				line.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			return line;
		}
	}

	public class RecordListAdapter extends ListAdapter {
		@Override
		String[] cells(JSONObject row) {
			// optString gives "" for a missing field, and a missing score shows as "00:00:000".
			return new String[] { row.optString("rank"), row.optString("nick"), time(row.optLong("score")) };
		}
	}

	public class WinnerListAdapter extends ListAdapter {
		@Override
		String[] cells(JSONObject row) {
			return new String[] { row.optString("rank"), row.optString("nick"), row.optString("prize") };
		}
	}

	/**
	 * Sizes of the tournament pages at 1280x720: width, height, left, top, textSize.
	 */
	private static class UI extends UIBase {
		private static final long serialVersionUID = 1L;

		@Override
		public void setData() {
			put("libclgrc_ranking_backpicoutside", new UISize(1000, 640, 140, 40, 0));
			put("libclgrc_ranking_title", new UISize(400, 56, 440, 60, 34));
			put("libclgrc_ranking_closebtn", new UISize(81, 70, 1060, 50, 0));
			put("libclgrc_ranking_paimingtitle", new UISize(180, 40, 200, 130, 24));
			put("libclgrc_ranking_nichengtitle", new UISize(360, 40, 380, 130, 24));
			put("libclgrc_ranking_chengjititle", new UISize(300, 40, 740, 130, 24));
			put("libclgrc_ranking_rankinglist", new UISize(900, 380, 190, 175, 0));
			put("libclgrc_ranking_paiming", new UISize(180, 50, 200, 570, 24));
			put("libclgrc_ranking_nicheng", new UISize(360, 50, 380, 570, 24));
			put("libclgrc_ranking_chengji", new UISize(300, 50, 740, 570, 24));
			put("libclgrc_ranking_tianxiebtn", new UISize(134, 60, 1000, 565, 26));

			put("libclgrc_annoucement_backpicoutside", new UISize(900, 550, 190, 90, 0));
			put("libclgrc_annoucement_title", new UISize(360, 50, 460, 113, 34));
			put("libclgrc_annoucement_closebtn", new UISize(81, 70, 1050, 68, 0));
			put("libclgrc_annoucement_awardlist", new UISize(800, 340, 240, 180, 0));
			put("libclgrc_annoucement_hintmsg", new UISize(800, 80, 240, 530, 24));

			put("libclgrc_rules_backpic", new UISize(900, 550, 190, 90, 0));
			put("libclgrc_rules_title", new UISize(360, 50, 460, 113, 34));
			put("libclgrc_rules_closebtn", new UISize(81, 70, 1050, 68, 0));
			put("libclgrc_rules_content_container", new UISize(800, 425, 240, 190, 0));
			put("libclgrc_rules_content", new UISize(800, 425, 0, 0, 24));

			put("libclgrc_userinput_backpic", new UISize(900, 580, 190, 80, 0));
			put("libclgrc_userinput_title", new UISize(302, 48, 490, 113, 34));
			put("libclgrc_userinput_closebtn", new UISize(81, 70, 1040, 62, 0));
			put("libclgrc_userinput_tishimsg", new UISize(800, 84, 240, 500, 24));
			put("libclgrc_userinput_tijiaobtn", new UISize(233, 84, 520, 568, 26));
			// Five form rows, each 60 further down by the fourth argument: row i = 2 ("qq") puts
			// its title at 310 and its edit at 300. Only the last field (i = 4) gets the wider 600
			// edit.
			String[] fields = { "nicheng", "shouji", "qq", "name", "address" };
			for (int i = 0; i < fields.length; i++) {
				put("libclgrc_userinput_" + fields[i] + "_title", new UISize(130, 50, 270, 190 + 60 * i, 24));
				put("libclgrc_userinput_" + fields[i] + "_edit", new UISize(i < 4 ? 300 : 600, 50, 400, 180 + 60 * i, 24));
			}
		}
	}
}
