package com.raldador.lib.opevents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * Base of the operation events: the player's region, id and version sent with every request, the
 * request and reply plumbing, and the pages drawn over the game from the UI size tables.
 */
public abstract class LibOpEventsBase {
	protected Activity activity;
	protected int regionId;
	protected String uid;
	protected String version;

	private ProgressDialog progress;

	public abstract void onAsyncHttpJsonTaskFinished(int taskId, String result);

	public abstract void onAsyncHttpImageTaskFinished(int taskId, Bitmap result);

	public abstract void onAsyncHttpImageSavedTaskFinished(int taskId, boolean ret);

	/**
	 * The user id is made once and kept by LibUtils, so it stays the same across runs.
	 */
	public void init(Activity activity) {
		this.activity = activity;
		int id = findRes("string", "libopevent_region_id");
		regionId = id != 0 ? Integer.parseInt(activity.getString(id)) : 0;
		uid = LibUtils.readLocalUidFile(activity);
		if (LibUtils.isEmptyStr(uid)) {
			uid = LibUtils.getUserId(activity);
			LibUtils.saveLocalUidFile(activity, uid);
		}
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
			version = null;
		}
	}

	/**
	 * Resource id by name, or 0 when there is none.
	 */
	protected int findRes(String type, String name) {
		return activity.getResources().getIdentifier(name, type, activity.getPackageName());
	}

	protected void log(String msg) {
		Log.d("LibOpEvents", msg);
	}

	protected boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}

	protected String getString(String name) {
		int id = findRes("string", name);
		return id != 0 ? activity.getString(id) : "";
	}

	/**
	 * Sends an encrypted request (built by ServerProtocols) as the info parameter.
	 */
	protected void request(int taskId, String url, String info) {
		new AsyncHttpJsonTask(this).startGet(taskId, url, "info=" + info);
	}

	/**
	 * Replies are URL-encoded JSON. Returns null for no reply or one that doesn't parse.
	 */
	protected static JSONObject parse(String result) {
		if (result == null)
			return null;
		try {
			return new JSONObject(URLDecoder.decode(result, "utf-8"));
		} catch (Exception e) {
			return null;
		}
	}

	protected void showProgress(String msg) {
		hideProgress();
		progress = ProgressDialog.show(activity, null, msg, true, false);
	}

	protected void hideProgress() {
		if (progress != null)
			progress.dismiss();
		progress = null;
	}

	/**
	 * A full-screen gray layer over the game that swallows the touches. ui must be a new table:
	 * it is scaled here to the screen, in place.
	 */
	protected RelativeLayout openPage(UIBase ui) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		ui.calculateValues(dm.widthPixels, dm.heightPixels);
		RelativeLayout page = new RelativeLayout(activity);
		page.setBackgroundColor(0x99000000);
		page.setClickable(true);
		activity.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	protected static void closePage(View page) {
		if (page != null && page.getParent() != null)
			((ViewGroup) page.getParent()).removeView(page);
	}

	/**
	 * Adds a view at the place and size the table gives for name.
	 */
	protected static <T extends View> T place(ViewGroup page, UIBase ui, String name, T view) {
		ui.resize(name, view);
		page.addView(view);
		return view;
	}

	protected <T extends TextView> T label(ViewGroup page, UIBase ui, String name, T view, CharSequence text) {
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		return place(page, ui, name, view);
	}

	protected Button button(ViewGroup page, UIBase ui, String name, CharSequence text, View.OnClickListener l) {
		Button b = label(page, ui, name, new Button(activity), text);
		b.setOnClickListener(l);
		// Text size 0: an image button, the close (X) or the back (<) picture.
		if (ui.get(name).textSize == 0)
			b.setBackgroundResource(findRes("drawable", "<".equals(text) ? "libfortunewheel_libclgrc_01_h_a_fanhui" : "libfortunewheel_libclgrc_01_h_a_guanbi"));
		return b;
	}

	protected View panel(ViewGroup page, UIBase ui, String name, int color) {
		View v = new View(activity);
		v.setBackgroundColor(color);
		return place(page, ui, name, v);
	}

	/**
	 * The message box of the events (an HTML text from Def) with one button. The button closes
	 * it, then runs then (may be null).
	 */
	protected View showMessage(String html, String button, final View.OnClickListener then) {
		UIGlobal ui = new UIGlobal();
		final RelativeLayout page = openPage(ui);
		panel(page, ui, "libfortunewheel_contact_backpicoutside", 0xff1d3557);
		panel(page, ui, "libfortunewheel_contact_backpicinside", 0xff457b9d);
		panel(page, ui, "libfortunewheel_contact_htiao", 0xfff4a261);
		label(page, ui, "libfortunewheel_contact_msg", new TextView(activity), Html.fromHtml(html));
		button(page, ui, "libfortunewheel_contact_querenbtn", button, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage(page);
				if (then != null)
					then.onClick(v);
			}
		});
		return page;
	}

	/**
	 * The contact form (keys prefix + "title", prefix + "nicheng_edit", ...). It needs a phone
	 * number or a QQ number, else shows required; then it closes and hands the entries to
	 * onUserInput. Returns the page.
	 */
	protected RelativeLayout showUserInput(UIBase ui, String prefix, final String required, String phone, String qq) {
		final RelativeLayout page = openPage(ui);
		panel(page, ui, prefix + "backpic", 0xff1d3557);
		label(page, ui, prefix + "title", new TextView(activity), "联系方式");
		final EditText nick = field(page, ui, prefix + "nicheng_", "昵称");
		final EditText phoneEdit = field(page, ui, prefix + "shouji_", "手机");
		final EditText qqEdit = field(page, ui, prefix + "qq_", "QQ");
		final EditText name = field(page, ui, prefix + "name_", "姓名");
		final EditText address = field(page, ui, prefix + "address_", "地址");
		phoneEdit.setText(phone);
		qqEdit.setText(qq);
		label(page, ui, prefix + "tishimsg", new TextView(activity), Html.fromHtml(required));
		button(page, ui, prefix + "tijiaobtn", "提交", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String p = phoneEdit.getText().toString().trim();
				String q = qqEdit.getText().toString().trim();
				if (p.length() == 0 && q.length() == 0) {
					showMessage(required, "确定", null);
					return;
				}
				closePage(page);
				onUserInput(nick.getText().toString(), p, q, name.getText().toString(), address.getText().toString());
			}
		});
		button(page, ui, prefix + "closebtn", "X", closer(page));
		return page;
	}

	protected void onUserInput(String nick, String phone, String qq, String name, String address) {
	}

	private EditText field(RelativeLayout page, UIBase ui, String prefix, String title) {
		label(page, ui, prefix + "title", new TextView(activity), title).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		EditText edit = place(page, ui, prefix + "edit", new EditText(activity));
		edit.setBackgroundColor(0xfff1faee);
		edit.setPadding(4, 0, 4, 0);
		return edit;
	}

	protected static View.OnClickListener closer(final View page) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closePage(page);
			}
		};
	}
}
