/*
 * Runs the lucky-wheel event as a chain of server round trips, each answered in
 * onAsyncHttpJsonTaskFinished by its task id on the UI thread. The status check leads to the prize
 * and rules request, whose reply opens the front page; a draw reply starts a spin that the wheel
 * view advances through updateRotate until the result message shows. One shared instance keeps the
 * state between pages: status, chances, prizes, wheel angle and spin clock.
 */
package com.raldador.lib.opevents.fortunewheel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raldador.lib.opevents.LibOpEventsBase;
import com.raldador.lib.opevents.LibUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lucky wheel event: event status, the wheel with its prizes and daily draws, rules, winners
 * and the contact form for real prizes. Entry: init(activity), then startLoginCheckProcess().
 */
public class LibFortuneWheel extends LibOpEventsBase {
	private static LibFortuneWheel libFortuneWheel = null;

	// Event states the server sends as "code".
	static final int STATUS_NOT_STARTED = 0;
	static final int STATUS_RUNNING = 1;
	static final int STATUS_REWARDING = 2;
	static final int STATUS_VERSION_EXPIRED = 3;

	/**
	 * Spin length in milliseconds; updateRotate reaches the target angle once this much time has
	 * passed.
	 */
	static final int SPIN_TIME = 4000;
	private static final String CONFIRM = Def.BUTTON_LABEL_DIALOG_CONFIRM;

	private String serverUrl = "";
	/**
	 * The front page only opens after onStatus has accepted a code from 0 to 2, so draw sees only
	 * those values.
	 */
	private int status = STATUS_NOT_STARTED;
	private String eventName = "";
	private String rules = "";
	private String[] prizes = new String[0];
	private int chances = 0;
	/**
	 * Contact details from this session's last form submission, shown on the record page and
	 * prefilled in the form.
	 */
	private String phone = "";
	private String qq = "";

	Button drawButton;
	TextView chanceLeft;
	private RotatedImageView wheel;
	/**
	 * Wheel rotation in degrees, kept across pages so a reopened front page shows where the last
	 * spin stopped.
	 */
	float angle = 0;
	private float spinFrom, spinTo;
	/**
	 * -1 when idle, else milliseconds into the current spin; draw and close refuse input while it
	 * is set.
	 */
	private long spinTime = -1;
	JSONObject drawResult;
	private String wonPrize = null;

	private LibFortuneWheel() {
	}

	public static LibFortuneWheel getInstance() {
		if (libFortuneWheel == null)
			libFortuneWheel = new LibFortuneWheel();
		return libFortuneWheel;
	}

	@Override
	public void init(Activity activity) {
		super.init(activity);
		serverUrl = getString("libopevent_fortunewheel_url");
	}

	/**
	 * Opens the event over the game; may be called from any thread.
	 */
	public void startLoginCheckProcess() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isNetworkAvailable()) {
					showMessage(Def.MSG_NETWORK_REQUIRED, CONFIRM, null);
					return;
				}
				showProgress(Def.MSG_CONNECTING);
				request(ServerProtocols.REQUEST_TYPE_CHECK_STATUS, serverUrl,
						ServerProtocols.jstrRequestCheckStatus(regionId, uid, version));
			}
		});
	}

	@Override
	public void onAsyncHttpJsonTaskFinished(int taskId, String result) {
		// Every request shows the progress dialog, so each reply clears it first, even a failed
		// one.
		hideProgress();
		JSONObject json = parse(result);
		// A missing or unparseable reply gives the same network message whatever the task; unknown
		// task ids fall through the switch and are ignored.
		if (json == null) {
			showMessage(Def.MSG_NETWORK_NOT_AVAILABLE, CONFIRM, null);
			return;
		}
		switch (taskId) {
		case ServerProtocols.REQUEST_TYPE_CHECK_STATUS:
			onStatus(json);
			break;
		case ServerProtocols.REQUEST_TYPE_GENERAL_INFO:
			rules = json.optString("rules");
			JSONArray list = json.optJSONArray("prizes");
			// A reply without a prizes array leaves an empty wheel, which onDraw then treats as no
			// draw possible.
			prizes = new String[list == null ? 0 : list.length()];
			for (int i = 0; i < prizes.length; i++)
				prizes[i] = list.optJSONObject(i).optString("name");
			showFrontPage();
			// Shown after the front page so its layer is added on top of it; cleared afterwards so
			// a later info reply does not repeat it.
			if (wonPrize != null)
				showMessage(String.format(Def.MSG_FORMAT_CONGRATULATION_LOGIN, eventName, wonPrize),
						Def.BUTTON_LABEL_DIALOG_EDIT, userInput);
			wonPrize = null;
			break;
		case ServerProtocols.REQUEST_TYPE_DRAW:
			onDraw(json);
			break;
		case ServerProtocols.REQUEST_TYPE_WINNERS:
			showRecords(json.optJSONArray("list"));
			break;
		case ServerProtocols.REQUEST_TYPE_UPLOAD_PHONE_NUM:
			showMessage(json.optInt("code") == 1 ? Def.MSG_INPUT_DONE : Def.MSG_INPUT_FAILED, CONFIRM, null);
			break;
		}
	}

	@Override
	public void onAsyncHttpImageTaskFinished(int taskId, Bitmap result) {
	}

	@Override
	public void onAsyncHttpImageSavedTaskFinished(int taskId, boolean ret) {
	}

	private void onStatus(JSONObject json) {
		// A missing code reads as -1 and lands in the finished-event branch; 3 is tested first
		// since it also lies outside 0 to 2.
		status = json.optInt("code", -1);
		if (status == STATUS_VERSION_EXPIRED) {
			showMessage(Def.MSG_VERSION_EXPIRED, CONFIRM, null);
			return;
		}
		if (status < STATUS_NOT_STARTED || status > STATUS_REWARDING) {
			showMessage(Def.FRONTPAGE_CLICKED_ON_EVENT_FINISHED, CONFIRM, null);
			return;
		}
		eventName = json.optString("name");
		chances = json.optInt("chances");
		showProgress(Def.MSG_LOADING_DATA);
		// Setting wonPrize after this call is sound: the reply is posted to this same UI thread
		// and cannot be handled before onStatus returns.
		request(ServerProtocols.REQUEST_TYPE_GENERAL_INFO, serverUrl, ServerProtocols.jstrRequestGeneralInfo(regionId));
		// A real prize won before and no contact given yet; shown once the front page is open.
		wonPrize = json.optInt("result") == ServerProtocols.EVENT_DRAW_RESULT_WIN ? json.optString("prize") : null;
	}

	private void showFrontPage() {
		UI ui = new UI();
		final RelativeLayout page = openPage(ui);
		panel(page, ui, "libfortunewheel_frontpage_background", 0xff1d3557);
		label(page, ui, "libfortunewheel_frontpage_top_title", new TextView(activity), eventName);
		wheel = place(page, ui, "libfortunewheel_frontpage_prizes_container_holder", new RotatedImageView(activity));
		wheel.setImageDrawable(new Wheel(prizes));
		wheel.SetLib(this);
		wheel.rotateTo(angle);
		// A translucent marker at a fixed place; the spin math lines the won sector up with it.
		panel(page, ui, "libfortunewheel_frontpage_selected_highlighted", 0x44ffff00);
		drawButton = button(page, ui, "libfortunewheel_frontpage_button_draw", "抽奖", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				draw();
			}
		});
		button(page, ui, "libfortunewheel_frontpage_button_rules", "规则", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRules();
			}
		});
		button(page, ui, "libfortunewheel_frontpage_button_winners", "记录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress(Def.MSG_LOADING_DATA);
				request(ServerProtocols.REQUEST_TYPE_WINNERS, serverUrl, ServerProtocols.jstrRequestWinners(regionId));
			}
		});
		button(page, ui, "libfortunewheel_frontpage_button_close", "X", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page can only close once the spin has ended and its result has been shown.
				if (spinTime < 0)
					closePage(page);
			}
		});
		chanceLeft = label(page, ui, "libfortunewheel_frontpage_bottom_chance_left", new TextView(activity), "");
		showChances();
	}

	private void showChances() {
		chanceLeft.setText(Html.fromHtml(String.format(Def.MSG_FORMAT_REMAINING_DRAW_CHANCES, chances)));
	}

	private void draw() {
		if (spinTime >= 0)
			return;
		// Only a running event with draws left sends a request; each other state gets its own
		// message and no server call.
		if (status == STATUS_NOT_STARTED)
			showMessage(Def.MSG_DRAW_NOT_STARTED, CONFIRM, null);
		else if (status == STATUS_REWARDING)
			showMessage(Def.MSG_DRAW_REWARDING, CONFIRM, null);
		else if (chances <= 0)
			showMessage(Def.MSG_DRAW_NO_MORE_CHANCES, CONFIRM, null);
		else {
			showProgress(Def.MSG_LOADING_DATA);
			request(ServerProtocols.REQUEST_TYPE_DRAW, serverUrl, ServerProtocols.jstrRequestCheckResult(regionId, uid,
					version, LibUtils.getApkSignatureMD5(activity)));
		}
	}

	private void onDraw(JSONObject json) {
		chances = json.optInt("chances");
		showChances();
		if (!json.has("index") || prizes.length == 0) {
			// Without an index, a code other than running means the event has ended; a running
			// event then means the draws ran out.
			showMessage(json.optInt("code") != STATUS_RUNNING ? Def.MSG_EVENT_EXPIRED : Def.MSG_DRAW_NO_MORE_CHANCES,
					CONFIRM, null);
			return;
		}
		// Several turns, stopping with the prize's sector under the highlight at the top.
		drawResult = json;
		spinFrom = angle;
		// Example with 8 prizes, angle 100 and index 2: (int)(100/360) is 0, 5 * 360 = 1800, minus
		// 2 * 45 gives spinTo 1710, a forward spin of 1610 degrees. The stop position, taken
		// modulo 360, depends only on the index.
		spinTo = ((int) (angle / 360) + 5) * 360 - json.optInt("index") * 360f / prizes.length;
		spinTime = 0;
		wheel.setTime();
		wheel.rotateTo(angle);
	}

	/**
	 * Advances the spin, easing out; called by the wheel on each draw.
	 */
	void updateRotate(long elapsedMs) {
		if (spinTime < 0)
			return;
		spinTime += elapsedMs;
		float t = Math.min(1f, spinTime / (float) SPIN_TIME);
		// Cubic ease-out: the fraction done is 1 - (1 - t)^3, so at t = 0.5 the wheel has covered
		// 87.5 % of the turn, and at t = 1 it lands exactly on spinTo.
		angle = spinFrom + (spinTo - spinFrom) * (1 - (1 - t) * (1 - t) * (1 - t));
		wheel.rotateTo(angle);
		if (t >= 1) {
			// Back to idle before the result shows, so the close button works on the page behind
			// the message.
			spinTime = -1;
			showDrawResult();
		}
	}

	private void showDrawResult() {
		String prize = drawResult.optString("prize");
		// Three outcomes: no win, a real item that leads to the contact form through userInput, or
		// an in-game prize with only a confirm button.
		if (drawResult.optInt("result") != ServerProtocols.EVENT_DRAW_RESULT_WIN)
			showMessage(Def.MSG_DRAW_FAILED, CONFIRM, null);
		else if (drawResult.optInt("prizeType") == ServerProtocols.EVENT_PRIZE_TYPE_REAL_ITEM)
			showMessage(String.format(Def.MSG_FORMAT_CONGRATULATION, prize), Def.BUTTON_LABEL_DIALOG_EDIT, userInput);
		else
			showMessage(String.format(Def.MSG_FORMAT_CONGRATULATION_INGAME, prize), CONFIRM, null);
	}

	private void showRules() {
		UI ui = new UI();
		final RelativeLayout page = openPage(ui);
		panel(page, ui, "libfortunewheel_rules_backpic", 0xff1d3557);
		label(page, ui, "libfortunewheel_rules_title", new TextView(activity), "活动规则");
		ScrollView container = place(page, ui, "libfortunewheel_rules_content_container", new ScrollView(activity));
		label(container, ui, "libfortunewheel_rules_content", new TextView(activity), rules);
		button(page, ui, "libfortunewheel_rules_closebtn", "X", closer(page));
	}

	private void showRecords(JSONArray list) {
		UI ui = new UI();
		final RelativeLayout page = openPage(ui);
		panel(page, ui, "libfortunewheel_record_backpic01", 0xff1d3557);
		panel(page, ui, "libfortunewheel_record_backpic02", 0xff457b9d);
		label(page, ui, "libfortunewheel_record_title", new TextView(activity), "获奖记录");
		label(page, ui, "libfortunewheel_record_huangtiaopic", new TextView(activity), "获奖用户");
		label(page, ui, "libfortunewheel_record_awarddatatitle", new TextView(activity), "获奖时间");
		ArrayList<String> rows = new ArrayList<String>();
		// A missing list gives an empty record list; each row is name, prize and date separated by
		// spaces.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject w = list.optJSONObject(i);
			rows.add(w.optString("name") + "  " + w.optString("prize") + "    " + w.optString("date"));
		}
		ListView awards = place(page, ui, "libfortunewheel_record_awardlist", new ListView(activity));
		awards.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		label(page, ui, "libfortunewheel_record_tishimsg", new TextView(activity), "您的联系方式：");
		label(page, ui, "libfortunewheel_record_shoujititle", new TextView(activity), "手机：");
		label(page, ui, "libfortunewheel_record_shouji", new TextView(activity), phone);
		label(page, ui, "libfortunewheel_record_qqtitle", new TextView(activity), "QQ：");
		label(page, ui, "libfortunewheel_record_qq", new TextView(activity), qq);
		button(page, ui, "libfortunewheel_record_tianxiebtn", "填写", userInput);
		button(page, ui, "libfortunewheel_record_closebtn", "X", closer(page));
	}

	private View.OnClickListener userInput = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showUserInput();
		}
	};

	private void showUserInput() {
		UI ui = new UI();
		// Prefilled with the last submitted phone and QQ; the base form checks that one of them is
		// given before calling onUserInput.
		RelativeLayout page = showUserInput(ui, "libfortunewheel_userinput_", Def.MSG_INPUT_REQUIRED, phone, qq);
		button(page, ui, "libfortunewheel_userinput_fanhuibtn", "<", closer(page));
	}

	@Override
	protected void onUserInput(String nick, String phone, String qq, String name, String address) {
		// Kept before the upload, so the record page and the next form show these values even if
		// the server refuses them.
		this.phone = phone;
		this.qq = qq;
		showProgress(Def.MSG_LOADING_DATA);
		request(ServerProtocols.REQUEST_TYPE_UPLOAD_PHONE_NUM, serverUrl,
				ServerProtocols.jstrRequestUploadPhoneNumber(regionId, uid, name, nick, phone, qq, address));
	}

	/**
	 * The wheel: one sector per prize, sector i centred i sectors clockwise from the top.
	 */
	private static class Wheel extends Drawable {
		private final String[] names;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Wheel(String[] names) {
			this.names = names;
			paint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public void draw(Canvas canvas) {
			Rect b = getBounds();
			float r = Math.min(b.width(), b.height()) / 2f;
			// Math.max avoids dividing by zero when there are no prizes; the loop then draws
			// nothing.
			float sweep = 360f / Math.max(1, names.length);
			RectF oval = new RectF(b.centerX() - r, b.centerY() - r, b.centerX() + r, b.centerY() + r);
			paint.setTextSize(r / 9);
			for (int i = 0; i < names.length; i++) {
				paint.setColor(i % 2 == 0 ? 0xffe63946 : 0xfff1faee);
				// Canvas angles start at three o'clock and run clockwise, so -90 is the top; with
				// 8 prizes sector 0 spans -112.5 to -67.5.
				canvas.drawArc(oval, -90 - sweep / 2 + i * sweep, sweep, true, paint);
				canvas.save();
				// Rotating by the sector's centre angle lets each label be drawn at the top and
				// turn with its sector.
				canvas.rotate(i * sweep, b.centerX(), b.centerY());
				paint.setColor(0xff1d3557);
				canvas.drawText(names[i], b.centerX(), b.centerY() - r * 0.7f, paint);
				canvas.restore();
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
