/*
 * Routes the game's lifecycle, payment, community, sharing and exit calls to whichever carrier or
 * platform SDK the build is configured for, keeping all state in static fields. The call order
 * matters: InitApplication runs from the Application, then init(Activity) works out the carrier
 * and resolves a5FinalPayType, then onCreate builds a5Pay, a5Community, the user-record reporter
 * and the share managers from that result. onCreate must follow init, because initPay switches on
 * a5FinalPayType and a null value throws there. The lifecycle methods forward to the pay and
 * community objects when they exist, and onDestroy releases them and sets them to null. The nested
 * helper classes read the shared activity, these objects and the GLibConf channel to pick their
 * behaviour for each channel.
 */
package com.raldador.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.sa.UCGameSdk;
import cn.uc.paysdk.SDKCore;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.raldador.lib.community.GLibAchievementData;
import com.raldador.lib.community.GLibBaiduCommunity;
import com.raldador.lib.community.GLibChallengeDelegate;
import com.raldador.lib.community.GLibChallengeScoreData;
import com.raldador.lib.community.GLibCmCommunity;
import com.raldador.lib.community.GLibCtCommunity;
import com.raldador.lib.community.GLibCtSnsCommunity;
import com.raldador.lib.community.GLibDuokuCommunity;
import com.raldador.lib.community.GLibGameScoreData;
import com.raldador.lib.community.GLibKuGouCommunity;
import com.raldador.lib.community.GLibPpCommunity;
import com.raldador.lib.community.GLibQiHooCommunity;
import com.raldador.lib.community.GLibSinaCommunity;
import com.raldador.lib.conf.GLibConf;
import com.raldador.lib.data.GLibPrefsDataManager;
import com.raldador.lib.enums.GLibActSubType;
import com.raldador.lib.enums.GLibActType;
import com.raldador.lib.enums.GLibAppFor;
import com.raldador.lib.enums.GLibOperate;
import com.raldador.lib.enums.GLibPayType;
import com.raldador.lib.menu.GLibCommunityMenu;
import com.raldador.lib.menu.GLibMoreGamesMenu;
import com.raldador.lib.menu.GLibRecommendMenu;
import com.raldador.lib.pay.GLibBaiduPay;
import com.raldador.lib.pay.GLibCmPay;
import com.raldador.lib.pay.GLibCtPay;
import com.raldador.lib.pay.GLibCtePay;
import com.raldador.lib.pay.GLibCuPay;
import com.raldador.lib.pay.GLibMmPay;
import com.raldador.lib.pay.GLibMmwPay;
import com.raldador.lib.pay.GLibPayCallback;
import com.raldador.lib.pay.GLibPayInfo;
import com.raldador.lib.pay.GLibQqPay;
import com.raldador.lib.pay.GLibUcPay;
import com.raldador.lib.sns.GLibShare;
import com.raldador.lib.sns.GLibSinaWeibo;
import com.raldador.lib.sns.GLibSnsBase;
import com.raldador.lib.sns.GLibSnsCallback;
import com.raldador.lib.sns.GLibSnsMsg;
import com.raldador.lib.sns.GLibTencentWeibo;
import com.raldador.lib.sns.GLibWeChat;
import com.raldador.lib.userrecord.GLibUserRecordAPI;
import com.raldador.lib.userrecord.GLibUserRecordCB;
import com.raldador.lib.userrecord.GLibUserRecordData;
import com.raldador.lib.util.CommUtils;
import com.raldador.lib.util.StringUtil;
import com.huizhi.asts.api.ActionTypeEnum;
import com.huizhi.asts.api.MobClientAgent;
import com.kugou.game.sdk.api.common.DynamicParamsProvider;
import com.kugou.game.sdk.api.common.OnPlatformEventListener;
import com.kugou.game.sdk.api.common.User;
import com.kugou.game.sdk.api.single.KGPlatform;
import com.kugou.game.sdk.api.single.SingleConfig;
import com.op.opglobalinterface.OPGlobalInterface;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * 封装的功能入口，总的调动部分
 */
public class GLib {
	/**
	 * Log tag used by the top-level getPayType.
	 */
	public final static String GLIB_LOG_TAG = "GLib";
	public static final boolean SENSITIVE_ENABLE = true;
	/**
	 * Guard so that exitGame queues only one exit runnable at a time; it is set before posting and
	 * cleared inside the posted runnable, except on the BAIDUSTORE path, where the process exits
	 * from the SDK callback instead.
	 */
	public static boolean ISEXIT = false;
	/**
	 * Read from the glib_sms_free_mode resource in initPay; when true, GLibPay.pay reports success
	 * without calling any pay SDK.
	 */
	private static boolean m_is_free_mode = false;
	private static boolean is_onCreate = false; 
	/**
	 * Created in onCreate on the calling thread's looper; exitGame posts its dialogs through it,
	 * so onCreate must have run on the UI thread first.
	 */
	private static Handler m_handler = null;
	/**
	 * glib持有的Activity
	 */
	public static Activity activity;
	/**
	 * Picked by initCommunity from the app-for channel; it stays null for channels without a case
	 * and is set to null again in onDestroy.
	 */
	private static com.raldador.lib.community.GLibCommunity a5Community;
	/**
	 * Pay implementation built by initPay from a5FinalPayType; the GLibPay, GLibMenu and
	 * getPayType helpers call it without null checks.
	 */
	static public com.raldador.lib.pay.GLibPay a5Pay;
	/**
	 * Carrier found from the subscriber identifier prefix in init; it stays OTHER when the
	 * identifier is empty, unreadable or unmatched.
	 */
	private static GLibOperate a5Op = GLibOperate.OTHER;
	/**
	 * Counts initPay calls, for logging only.
	 */
	public static int count = 0;
	/**
	 * Counts InitApplication calls, for logging only.
	 */
	public static int app_count = 0;

	/**
	 * Changed only by init's MIX resolution when a known carrier is detected: set to the matched
	 * operator, or to CM when the default type is taken.
	 */
	public static GLibOperate gOperate = GLibOperate.OTHER;
	/**
	 * Starts as the channel's pay type and may be narrowed from MIX to a concrete type by init;
	 * initPay and the user record both read it.
	 */
	private static GLibPayType a5FinalPayType = null;
	/**
	 * Created in onCreate; the GLibCommunity upload and download helpers and pay reporting use it,
	 * and onDestroy stops and releases it.
	 */
	private static GLibUserRecordAPI a5UserRecord;

	//kugou
	private static boolean initKuGou(Application app)
	{
		// Becomes true only if the SDK class exists, every resource is found and parses, and
		// KGPlatform.init does not throw.
		boolean isok = false;			
		try{
			// Class probe: when the SDK is absent the exception is caught below and the method
			// returns false.
			Class.forName("com.kugou.game.sdk.api.single.SingleConfig");
			// Orientation stays 0 for any resource value other than "portrait", so an unexpected
			// value is treated like landscape.
			int SCREEN_ORIENTATION = 0;
			String SCREEN = app.getString(CommUtils.getResString(app.getPackageName(), "glib_game_info_screen_orientation"));
			if(SCREEN.equals("landscape"))
			{
				SCREEN_ORIENTATION =0;
			}
			else if(SCREEN.equals("portrait"))
			{
				SCREEN_ORIENTATION =1;
			}
			// A non-numeric id resource throws NumberFormatException, which lands in the catch
			// below and returns false.
			int merchantid = Integer.parseInt(app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_merchantid")));
			int appid = Integer.parseInt(app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_appid")));
			String  appkey = app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_appkey"));
			int gameid = Integer.parseInt(app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_gameid")));
			String code = app.getString(CommUtils.getResString(app.getPackageName(), "glib_kugou_code"));
			SingleConfig sdkConfig = new SingleConfig();
	        sdkConfig.setMerchantId(merchantid);
	        sdkConfig.setAppId(appid);
	        sdkConfig.setAppKey(appkey);
	        sdkConfig.setGameId(gameid);
	        sdkConfig.setSupportForceUpdate(false);
	        sdkConfig.setCode(code);
	        sdkConfig.setActivityOrientation(SCREEN_ORIENTATION);
	        Log.e("GLib:KuGou", "start init");
			KGPlatform.init(app,sdkConfig,
					new OnPlatformEventListener() {
						@Override
						public void onEventOccur(int paramInt,
								Bundle paramBundle) {
							// Only event codes 1, 3 and 7 are handled; any other code is ignored.
							switch (paramInt) {
							case 1: {
								User user = (User) paramBundle.getSerializable(
										"extra_user");
								// 登录成功
								Log.d("GLib:KuGou", "登录成功：" + user.getUserName());
								break;
							}
							case 3: {
								// 切换帐号成功
								Log.d("GLib:KuGou", "切换账号成功");
								break;
							}
							case 7: {
								// The returned user is discarded; this only triggers the query.
								KGPlatform.getCurrentUser();
								break;
							}
							}
						}
					}, new DynamicParamsProvider() {
						@Override
						public String getRoleName() {
							return null;
						}

						@Override
						public int getServerId() {
							return 1;
						}

						@Override
						public String createNewOrderId() {
							return UUID.randomUUID().toString();
						}

						@Override
						public String getExtension1() {
							return null;
						}

						@Override
						public String getExtension2() {
							return null;
						}
					});
			isok = true;
		}
		catch(Exception e)
		{
			// Any failure, including a missing resource or a bad number, logs the same class name
			// and leaves isok false.
			Log.e("GLib:Application ", "com.kugou.game.sdk.api.single.SingleConfig");
		}
		return isok;		
	}
	/**
	 * 初始化Application
	 */
	public static void InitApplication(Application app)
	{
		// Counts calls, for logging only.
		app_count++;
		Log.e("GLib:Application ", "app_count"+app_count);
		try
		{
			// When the UC pay SDK class is present it is registered and nothing else runs; the
			// KuGou, native library and Unicom setups run only when this probe or the registration
			// throws.
			Class.forName("cn.uc.paysdk.SDKCore");
			SDKCore.registerEnvironment(app);
			
		}catch(Exception e)
		{
			Log.e("GLib:Application ", "not found cn.uc.paysdk.SDKCore");
			if(!initKuGou(app))
			{
				Log.e("GLib:Application initKuGou", "initKuGou ok");
			}
			// A missing native library raises an Error rather than an Exception, which is why
			// Throwable is caught here.
			try
			{
				System.loadLibrary("megjb");
			}
			catch (java.lang.Throwable e2)
			{
				Log.e("GLib:Application ", "not fount cm so ");
			}
			try
			{
				Class.forName("com.unicom.dcLoader.Utils");
				// Initialises the Unicom SDK with a listener whose result callback does nothing.
				Utils.getInstances().initSDK(app, new Utils.UnipayPayResultListener() {
					@Override
					public void PayResult(String arg0, int arg1, int arg2, String arg3) {
					};
				});
			}
			catch (Exception e1)
			{
				Log.e("GLib:Application ", "not found com.unicom.dcLoader.Utils ");
			}
		}
	}

	public static boolean isNeedRestart(Activity activity) {
		Log.e("GLib","GLib isNeedRestart "+ (GLibStartActivity.INIT_FLAG == 0));		
		return (GLibStartActivity.INIT_FLAG == 0) ? false:false;
	}

	/**
	 * Requires init(Activity) to have run first so that a5Op and a5FinalPayType are set.
	 */
	public static void onCreate(Activity activity) {
		Log.i("GLib.oncreate.start",new Long(System.currentTimeMillis()).toString());
		Log.e("GLib","GLib on Create");
		// Every nested helper reads this activity for resources, dialogs and SDK calls.
		GLib.activity = activity;
		m_handler = new Handler();
		GLibPrefsDataManager.getInstance().init(activity);
		String path = activity.getFilesDir().getAbsolutePath();
		// Writes "0" whenever the flag is missing or holds any other value, so after the first run
		// it is always "0".
		String s = GLibPrefsDataManager.getInstance().getStrData("a5_game_first_run");
		if(s == null || !"0".equals(s))
		{
			//第一次启动程序
			GLibPrefsDataManager.getInstance().saveStrData("a5_game_first_run", "0");
		}
		// Creates an empty a5_tmp marker file in the app's internal files directory; a failure is
		// only printed and startup continues.
		File file = new File(path + "/a5_tmp");
		if(!file.exists()){
			System.out.println("create temp file.");
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			System.out.println("temp file is exist.");
		}
		Log.i("GLib","GLib init pay");
		// Pay is built before the community and the user record; initPay throws if a5FinalPayType
		// is still null.
		initPay();
		Log.i("GLib","GLib init community");
		initCommunity();
		Log.e("GLib", "a5UserRecord" + a5Op);
		// The reporter is given the carrier and pay type resolved by init, and reportRun sends a
		// start event at once.
		a5UserRecord = GLibUserRecordAPI.createInstance(activity, a5Op, a5FinalPayType);
		a5UserRecord.reportRun();
		GLibSns.init(activity);
		// Channel-specific startup: HUIZHIGAME checks the package and shows a warning toast if the
		// check fails, then uploads a login action; OP starts its billing server.
		if(GLibConf.getInstance().getAppFor()==GLibAppFor.HUIZHIGAME){
			if(!MobClientAgent.checkApp(activity)){
				Toast.makeText(activity, "该游戏检测结果为非官方包，可能被恶意修改。", Toast.LENGTH_SHORT).show();;
			}
			MobClientAgent.uploadAction(activity, ActionTypeEnum.LOGIN, "GameStart");
		}
		else if(GLibConf.getInstance().getAppFor() == GLibAppFor.OP){
			OPGlobalInterface.opBillingServerStart(activity);
		}
		Log.i("GLib.oncreate.start",new Long(System.currentTimeMillis()).toString());
	}
	
	public static void onStart() {
		Log.i("GLib.onStart.start",new Long(System.currentTimeMillis()).toString());
		Log.d("GLib", "GLib onStart");
		// The null checks let these calls run safely before onCreate and after onDestroy, and on
		// channels that have no community.
		if(a5Pay != null)
		   a5Pay.onStart();
		if(a5Community != null)
		   a5Community.onStart();
		Log.d("GLib", "GLib onStart finish");	
		Log.i("GLib.onStart.end",new Long(System.currentTimeMillis()).toString());
	}

	public static void onResume() {
		Log.i("GLib.onResume.start",new Long(System.currentTimeMillis()).toString());
		Log.d("GLib", "GLib onResume");
		if(a5Pay != null)
		   a5Pay.onResume();
		if(a5Community != null)
		   a5Community.onResume();	
		Log.i("GLib.onResume.end",new Long(System.currentTimeMillis()).toString());
		Log.d("GLib", "GLib onResume finish");
	}

	public static void onPause() {
		Log.e("GLib", "GLib onPause");
		if(a5Pay != null)
		   a5Pay.onPause();
		if(a5Community != null)
		   a5Community.onPause();	
		Log.e("GLib", "GLib onPause finish");
	}

	public static void onStop() {
		Log.e("GLib", "GLib onStop");
		if(a5Pay != null)
		   a5Pay.onStop();
		if(a5Community != null)
		   a5Community.onStop();	
		Log.e("GLib", "GLib onStop finish");
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.i("GLib", "GLib onActivityResult be called");

		// Only the pay implementation receives activity results; the community object does not.
		if (a5Pay != null) {
			Log.i("GLib", "GLib onActivityResult for " + a5Pay.getOper() + " will be called");
			a5Pay.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onDestroy() {
		Log.e("GLib", "GLib onDestroy");
		// Resets the share config to 0, so later send and auth calls return false until the next
		// init.
		GLibSns.destroy();
		if(a5Pay != null)
		   a5Pay.onDestroy();
		if(a5Community != null)
		   a5Community.onDestroy();
		if (a5UserRecord != null) {
			a5UserRecord.stopAllRequest();
			a5UserRecord.release();
		}
		// With both objects null, the lifecycle forwards become no-ops until onCreate rebuilds
		// them.
		a5Pay = null;
		a5Community = null;
		// Clearing the cached menus makes their getters build new ones with the next activity and
		// community.
		GLibMenu.moreGamesMenu = GLibMenu.recommendMenu = GLibMenu.communityMenu = null;
		GLibNoticeControl.Destroy();
		Log.e("GLib", "GLib onDestroy finish");
	}
	
	public static void exit()
	{
		Log.v("GLib", "GLibActivity exit");
		// Finishes the activity only if it is not already finishing, then ends the process.
		if(GLib.activity != null && !GLib.activity.isFinishing())
	    	GLib.activity.finish();
	    Process.killProcess(Process.myPid());
	    System.exit(0);
	}

	/**
	 * Share networks are bit flags; glib_weibo_config is read as a mask, e.g. 5 = TENCENT(1) |
	 * WECHAT(4) enables those two networks.
	 */
	public static class GLibSns {
		public static final int TENCENT = 1;
		public static final int SINA = 2;
		public static final int WECHAT = 4;
		/**
		 * No manager is ever registered for this flag, so isAvaliable(QQZONE) can be true while
		 * send and auth for it return false.
		 */
		public static final int QQZONE = 8;
		public static final int SHARE = 16;
		private static Activity fxactivity;
		private static int config = 0;
		private static SharedPreferences preference = null;
		private static HashMap<Integer, GLibSnsBase> manager = null;
		
		public static SharedPreferences getPreference() {
			return preference;
		}
		
		@SuppressLint("UseSparseArrays")
		public static void init(Activity activity) {
			fxactivity = activity;
			// Null until init runs; getPreference exposes it to other code.
			preference = activity.getSharedPreferences("glib_sns_config.xml", Context.MODE_PRIVATE);
			try {
				// A missing or non-numeric resource gives 0, which disables every network.
				config = Integer
						.parseInt(activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_weibo_config")));
			} catch (final Exception e) {
				config = 0;
			}
			if (config > 0) {
				manager = new HashMap<Integer, GLibSnsBase>();
				if ((config & TENCENT) > 0)
					manager.put(TENCENT, new GLibTencentWeibo(activity));
				if ((config & SINA) > 0)
					manager.put(SINA, new GLibSinaWeibo(activity));
				if ((config & WECHAT) > 0) {
					try {
						// WeChat is registered only when its SDK class is on the classpath;
						// otherwise its bit stays set but has no manager.
						Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
						manager.put(WECHAT, new GLibWeChat(activity));
					} catch (final ClassNotFoundException e) {
						Log.e("GLib", "Class not found for Tencent WeChat");
					}
				}
				if ((config & SHARE) > 0) {
					manager.put(SHARE, new GLibShare(activity));
				}
			}
		}
		
		/**
		 * Tests only the config bits, not whether a manager was created, so it can report true for
		 * WeChat when the SDK class was missing.
		 */
		public static boolean isAvaliable(int snsType) {
			return (config & snsType) > 0;
		}
		
		/**
		 * Returns true once the message is handed to the matching network, with the outcome
		 * delivered through the callback; snsType must be a single flag, because a combined mask
		 * like 3 matches no key and returns false.
		 */
		public static boolean send(GLibSnsMsg msg, int snsType, GLibSnsCallback callback) {
			if (config > 0) {
				final GLibSnsBase weibo = manager.get(snsType);
				if (weibo != null) {
					weibo.send(msg, callback);
					return true;
				}
			}
			return false;
		}

		/**
		 * Same lookup as send, starting that network's authorisation instead.
		 */
		public static boolean auth(int snsType,GLibSnsCallback callback) {
			if (config > 0) {
				final GLibSnsBase weibo = manager.get(snsType);
				if (weibo != null) {
					weibo.auth(callback);
					return true;
				}
			}
			return false;
		}
		
		public static void destroy() {
			config = 0;
			if (manager != null) {
				manager.clear();
				manager = null;
			}	
		}
	}
	
	/**
	 * Requires activity and a5FinalPayType from init/onCreate; each call builds a new pay object
	 * and replaces the previous reference.
	 */
	public static void initPay()
	{
		count++;
		Log.e("GLib", "initPay :"+"count " + count);
		Log.e("GLib", "Thread id:" + Long.toString(Thread.currentThread().getId()));
		Log.e("GLib", "a5FinalPayType: " + (a5FinalPayType== null ? "0": Integer.toString(a5FinalPayType.getType())));
		// Picks the pay implementation for each concrete type; a type with no case, such as MIX,
		// creates nothing here.
		switch (a5FinalPayType) {
	    case CM:
		   a5Pay = new GLibCmPay(activity);
		   break;
	    case CU:
		   a5Pay = new GLibCuPay(activity);
		   break;
	    case CT:
		   a5Pay = new GLibCtPay(activity);
		   break;

	    case MM:
		   a5Pay = new GLibMmPay(activity);
		   break;
	    case MMW:
		   a5Pay = new GLibMmwPay(activity);
		   break;
	    case CTE:
		   a5Pay = new GLibCtePay(activity);
		   break;
	    case QQ:
		   a5Pay = new GLibQqPay(activity);
		   break;
	    case BAIDU:
		   a5Pay = new GLibBaiduPay(activity);
		   break;
	    case UC:
		   a5Pay = new GLibUcPay(activity);
		   break;
		default:break;
		}
	    a5Pay.onCreate();
	    // Boolean.parseBoolean treats only "true", in any letter case, as true; any other resource
	    // value turns free mode off.
	    m_is_free_mode = Boolean.parseBoolean(activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_sms_free_mode")));
	}

	public static void initCommunity()
	{
		// Picks the community implementation for the channel; other channels get no new instance
		// and may keep a null a5Community.
		switch (GLibConf.getInstance().getAppFor()) {
	    case CHINAMOBILE:
		    a5Community = new GLibCmCommunity(activity);
		    break;

	    case CHINATELECOM:
		    a5Community = new GLibCtCommunity(activity);
		    break;

	    case SINA:
		    a5Community = new GLibSinaCommunity(activity);
		    break;
			
		case CHINATELECOM_SNS:
			a5Community = new GLibCtSnsCommunity(activity);
			break;	
			
		case DUOKOO:
			a5Community = new GLibDuokuCommunity(activity);
			break;

			
		case BAIDU_MIX:
			a5Community = new GLibBaiduCommunity(activity);
			break;
		case QIHOO:
			a5Community = new GLibQiHooCommunity(activity);
			break;
		case KUGOU:
			a5Community = new GLibKuGouCommunity(activity);
			break;	
		case PP:
			a5Community = new GLibPpCommunity(activity);
			break;	
	    default:
		    break;
		}
        if(a5Community != null)
           a5Community.onCreate();		
	}
	
	public static void init(Activity activity) {
		
		// Called for its side effects; the returned value is not used here.
		CommUtils.getPhoneNumber(activity);
		String imsi = "";
		String m = "gxtSubscribxrId".replace("x", "e");
		// Invokes the no-argument TelephonyManager method named by m through reflection; any
		// failure leaves imsi empty, so a5Op keeps its earlier value.
		try{
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);						
			Method met = TelephonyManager.class.getMethod(m);					
			imsi = (String)met.invoke(tm);
			Log.e("GLib", "get imsi is OK " + imsi );
		}catch(Exception e)
		{
			Log.e("GLib", "get imsi is faild "  );
			e.printStackTrace();
		};
		
		if(!StringUtil.isEmptyStr(imsi)) {
			// Maps the identifier prefix to a carrier, e.g. "46001..." gives CU and "46011..."
			// gives CT; any other non-empty identifier gives OTHER.
			if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46020")) {
				a5Op = GLibOperate.CM;
			} else if(imsi.startsWith("46001") || imsi.startsWith("46006")) {
				a5Op = GLibOperate.CU;
			} else if(imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
				a5Op = GLibOperate.CT;
			} else {
				a5Op = GLibOperate.OTHER;
			}
		}

		Log.v("GLib", "imsi:" + imsi);
		Log.v("GLib", "opt:" + a5Op);
		
		// The channel decides the base pay type; only MIX goes through the resolution below, and
		// every other type is used as is.
		a5FinalPayType = GLibConf.getInstance().getAppFor().getPayType();
		String serverPayType = null;
		String localPayType = null;
		
		if(a5FinalPayType == GLibPayType.MIX) {
			// Server and local lists are fetched only when the configured types pass checkCumt;
			// both are comma-separated strings of type codes.
			if(checkCumt(GLibConf.getInstance().getPayTypes())){
				GLibCumtServer.getInstance().requestServerCumtPayType(activity, imsi);
				serverPayType = GLibCumtServer.getInstance().getCumtServerPayType();
				if (serverPayType != null && serverPayType.length() > 0) {
					Log.v("GLib.serverPayType", serverPayType);
				} else {
					Log.v("GLib.serverPayType", "");
				}
				localPayType = GLibCumtServer.getInstance().localCumtPayType();
				if (localPayType != null && localPayType.length() > 0) {
					Log.v("GLib.localPayType", localPayType);
				} else {
					Log.v("GLib.localPayType", "");
				}
			}
		}
							
		Log.v("GLib", "setting pay type:" + a5FinalPayType);
		if(a5FinalPayType == GLibPayType.MIX) {
				// Unknown carrier: use the first server type that is also configured, else the
				// first matching local type, else the first configured type; a server string with
				// no configured match leaves the type as MIX.
				if (a5Op == GLibOperate.OTHER) {
					if (serverPayType != null && serverPayType.length() > 0) {
						GLibPayType nsp[] = comparePayTypes(payTypeParse(serverPayType));
						if(nsp != null && nsp.length > 0)
							a5FinalPayType = nsp[0];
					} else if (localPayType != null && localPayType.length() > 0) { 
						GLibPayType nlp[] = comparePayTypes(payTypeParse(localPayType));
						if(nlp != null && nlp.length > 0)
							a5FinalPayType = nlp[0];
					} else {
						a5FinalPayType = GLibConf.getInstance().getPayTypes()[0];
					}
					Log.v("GLib", "pay type can't detected,use " + a5FinalPayType + " for default.");
				} else {
					// Known carrier: the candidate list is the filtered server list, else the
					// filtered local list, else the configured list, and the first candidate this
					// carrier can use wins.
					GLibPayType[] payTypes = GLibConf.getInstance().getPayTypes();
					if (serverPayType != null && serverPayType.length() > 0) {
						GLibPayType nsp[] = comparePayTypes(payTypeParse(serverPayType));
						if(nsp != null && nsp.length > 0)
							payTypes = nsp;
					} else if (localPayType != null && localPayType.length() > 0) {
						GLibPayType nlp[] = comparePayTypes(payTypeParse(localPayType));
						if(nlp != null && nlp.length > 0)
							payTypes = nlp;
					}
					if (payTypes != null && payTypes.length > 0) {
						// Carrier rules: CM accepts CM, MM or MMW, CU accepts only CU, CT accepts
						// CT or CTE; e.g. carrier CT with candidates [CM, CTE] picks CTE and sets
						// gOperate to CT.
						switch (a5Op.getPayType()) {
						case CM:
							for (GLibPayType pay : payTypes) {
								if (pay == GLibPayType.CM || pay == GLibPayType.MM || pay == GLibPayType.MMW) {
									a5FinalPayType = pay;
									gOperate = GLibOperate.CM;
									break;
								}
							}
							break;
						case CU:
							for (GLibPayType pay : payTypes) {
								if (pay == GLibPayType.CU) {
									a5FinalPayType = pay;
									gOperate = GLibOperate.CU;
									break;
								}
							}
							break;
						case CT:
							for (GLibPayType pay : payTypes) {
								if (pay == GLibPayType.CT || pay == GLibPayType.CTE) {
									a5FinalPayType = pay;
									gOperate = GLibOperate.CT;
									break;
								}
							}
							break;
						default:
							break;
						}
					}
					// When no candidate fits the carrier, the first configured type is used and
					// gOperate is set to CM, whatever carrier was detected.
					if (a5FinalPayType == GLibPayType.MIX) {
						a5FinalPayType = GLibConf.getInstance().getPayTypes()[0];
						gOperate = GLibOperate.CM;
						Log.v("GLib", "pay type use default");
					}
				}
		}
		
		Log.v("GLib", "final pay type:" + a5FinalPayType);
	}
	
	/**
	 * Returns true only when exactly two configured entries have type code 1 or 6: [1, 6] gives
	 * true, while [1] or [1, 6, 6] gives false.
	 */
	private static boolean checkCumt(GLibPayType[] payTypes){
		int check = 0;
		if(payTypes!=null && payTypes.length>0){
			for (int i = 0; i < payTypes.length; i++) {
				if(payTypes[i].getType()==1 || payTypes[i].getType()==6){
					check++;
				}
			}
			if(check==2){
				return true;
			}
		}
		return false;
	}
	
	public static final class GLibPay {
		public static final boolean isPayUiNeedsConfirm() {
			boolean rt = GLibPay.isNeedsDrawPayUi();
			rt &= StringUtil.string2Boolean(activity.getString(CommUtils.getResString(activity.getPackageName(),
					"glib_game_info_pay_needs_confirm")));
			return rt;
		}

		public static final boolean isNeedsDrawPayUi() {
			boolean rt = false;
			return rt;
		}

		/**
		 * Result codes seen here: 2 is returned at once in airplane mode, 1 in free mode without
		 * calling the SDK; otherwise a5Pay runs and its result is forwarded first, then reported.
		 */
		public static final void pay(final int feeIndex, final GLibPayCallback a5PayCallback) {
			if (isAirplaneMode()) {
				Toast.makeText(activity, "飞行模式下无法购买，请关闭飞行模式！", Toast.LENGTH_SHORT).show();
				a5PayCallback.onPayResult(2, feeIndex);
			} else {
				if (m_is_free_mode)
				{
					a5PayCallback.onPayResult(1, feeIndex); 
				}
				else
				{
					a5Pay.pay(feeIndex, new GLibPayCallback() {
						@Override
						public void onPayResult(final int result, final int feeIndex) {
							Log.e("PayResult_isAirplaneMode", "PayResult_isAirplaneMode");
							a5PayCallback.onPayResult(result, feeIndex);
							// A fee amount that does not parse as an integer is reported with
							// price 0.
							String feeName = GLibConf.getInstance().getFeeName(feeIndex);
							String feeMoney = GLibConf.getInstance().getFeeMoney(feeIndex);
							int price = 0;
							try {
								price = Integer.parseInt(feeMoney);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							boolean isActivate = GLibConf.getInstance().isActivate(feeIndex);
							// Result 1 reports a paid fee and notifies the HUIZHIGAME or OP
							// channel; results 0 and 3 report a failed fee; any other code is only
							// forwarded to the caller.
							if (result == 1) {
								a5UserRecord.reportRecordFee(feeIndex, feeName, price, isActivate, true);
								Log.e("GLib", "GLibUserRecord" + price);
								if(GLibConf.getInstance().getAppFor()==GLibAppFor.HUIZHIGAME){
									MobClientAgent.uploadCharge(activity, a5Pay.getName(), Double.parseDouble(feeMoney));
								}
								else if(GLibConf.getInstance().getAppFor()==GLibAppFor.OP){
									OPGlobalInterface.opBilling("SMSBillingType", "A5Game", feeMoney,
											true);
								}
							}
							// 支付完成后向服务器上报数据
							else if (result == 0
									|| result == 3) {
								a5UserRecord.reportRecordFee(feeIndex, feeName, price, isActivate, false);
								Log.e("GLib", "a5UserRecord" + price);
								if(GLibConf.getInstance().getAppFor()==GLibAppFor.OP){
									OPGlobalInterface.opBilling("SMSBillingType", "A5Game", feeMoney,
											false);
								}
							}
						}
					});
				}
			}
		}

		/**
		 * The setting defaults to 0 when absent, and only the value 1 counts as airplane mode.
		 */
		public static boolean isAirplaneMode() {
			int isAirplaneMode = Settings.System.getInt(activity.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0);
			return (isAirplaneMode == 1);
		}

		public static final GLibPayInfo getA5PayInfo(int feeIndex) {
			GLibPayInfo rt = null;
				if (isNeedsDrawPayUi()) {
					rt = a5Pay.getA5PayInfo(feeIndex);
				}
			return rt;
		}

		public static final boolean canRemindBeforePay() {
			boolean rt = false;
			return rt;
		}

		/**
		 * Only the HUAWEI channel gets prompt text; all others get an empty string.
		 */
		public static final String getSmsPrompt() {
			String rt = "";

			if (GLibConf.getInstance().getAppFor() == GLibAppFor.HUAWEI) {
				rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_app_info_sms_prompt"));
			}
			return rt;
		}

		/**
		 * 是否需要保存激活信息：true 需要，false 不需要
		 */
		public static boolean needsSaveActiveInfoToServer() {
			boolean rt = false;
			// True only for the HUAWEI channel.
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.HUAWEI) {
				rt = true;
			}
			return rt;
		}
	}

	public static final class GLibCommunity {

		/**
		 * 上报用户数据[统计]
		 * 
		 * @param name
		 *            关卡名称
		 * @param level
		 *            关卡值
		 * @param winOrLose
		 *            true为闯关成功 ，false闯关失败
		 */
		public static final void reportEmigrated(String name, int level,
				boolean winOrLose) {
			// A missing reporter is logged instead of throwing, so reporting before onCreate is
			// silently lost.
			if (a5UserRecord != null) {
				// The level is sent as text, e.g. level 12 becomes "12".
				a5UserRecord.reportRecordAct(
						GLibActType.ACTTYPE_CHUANGGUAN,
						winOrLose ? GLibActSubType.ACTSUBTYPE_CHUANGGUAN_PASS
								: GLibActSubType.ACTSUBTYPE_CHUANGGUAN_LOSE, name, "" + level);
			} else {
				Log.e("GLib_UserRecord", "UserRecord is null");
			}
		}

		/**
		 * Unlike reportEmigrated there is no null check, so onCreate must have run first.
		 */
		public static final void uploadData(GLibUserRecordData data) {
			a5UserRecord.uploadData(data);
		}

		/**
		 * Same precondition as uploadData; the requested fields come back through the callback.
		 */
		public static final void downloadData(GLibUserRecordCB callback,
				String... fields) {
			a5UserRecord.downloadData(callback, fields);
		}

		/**
		 * CHINAMOBILE qualifies only when the community SDK class is present; CHINATELECOM_SNS
		 * always qualifies; every other channel returns false.
		 */
		public static final boolean needsSubmitScoreOnExit() {
			boolean rt = false;
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
				try {
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					rt = true;
				} catch (ClassNotFoundException e) {
				}
			} else if(GLibConf.getInstance().getAppFor() == GLibAppFor.CHINATELECOM_SNS) {
				rt = true;
			}
			
			return rt;
		}

		public static final void submitScore(GLibGameScoreData data) {
			if (needsSubmitScoreOnExit()) {
				// Both qualifying channels get a community object from initCommunity, which
				// onCreate must have built.
				a5Community.submitScore(data);
			}
		}

		/**
		 * Only CHINAMOBILE with the community SDK class present has challenges, so the three
		 * challenge calls below do nothing elsewhere.
		 */
		public static final boolean needsChallengeSystem() {
			boolean rt = false;
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
				try {
					Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
					rt = true;
				} catch (ClassNotFoundException e) {
				}
			}
			return rt;
		}

		public static final void submitChallengeScore(GLibChallengeScoreData data) {
			if (needsChallengeSystem()) {
				a5Community.submitChallengeScore(data);
			}

		}

		public static final void clearChallengeState() {
			if (needsChallengeSystem()) {
				a5Community.clearChalengeState();
			}
		}

		public static final void setChallengeDelegate(GLibChallengeDelegate challenge) {
			if (needsChallengeSystem()) {
				a5Community.setChallengeDelegate(challenge);
			}
		}

		public static final boolean needsAchievementSystem() {
			boolean rt = false;
			// Depends on the channel alone, without the class probe the challenge check uses.
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
				rt = true;
			}
			return rt;
		}

		public static final void openAchievement(GLibAchievementData data) {
			if (needsAchievementSystem()) {
				a5Community.openAchievement(data);
			}
		}
	}

	public static final class GLibHelp {

		public static final String getNetworkFlowDesc() {
			String rt = "";
			// Only the CHINAMOBILE channel returns the network-flow text; all others get an empty
			// string.
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
				rt = activity.getString(CommUtils.getResString(activity.getPackageName(),
						"glib_app_info_network_flow_desc"));
			}
			return rt;
		}
	}

	public static final class GLibAbout {

		public static final String getGameName() {
			String rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_name"));
			return rt;
		}

		// 游戏类型
		public static final String getGameType() {
			String rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_type"));
			return rt;
		}

		/**
		 * The THREESIXZERO channel blanks the company name, service number and mail, and hides the
		 * design team.
		 */
		public static final String getCompanyName() {
			String rt = activity.getString(CommUtils.getResString(activity.getPackageName(), "glib_game_info_company_name"));
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.THREESIXZERO) {
				rt = "";
			}
			return rt;
		}

		public static final boolean canDrawDesignTeam() {
			boolean rt = true;
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.THREESIXZERO) {
				rt = false;
			}
			return rt;
		}

		public static final String getServiceCallNumber() {
			String rt = activity.getString(CommUtils.getResString(activity.getPackageName(),
					"glib_game_info_service_call_number"));
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.THREESIXZERO) {
				rt = "";
			}
			return rt;
		}

		public static final String getServiceMail() {
			String rt = activity.getString(CommUtils.getResString(activity.getPackageName(),
					"glib_game_info_service_mail"));
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.THREESIXZERO) {
				rt = "";
			}
			return rt;
		}

		public static final String getGameVersionName() {
			String rt = activity.getString(CommUtils.getResString(activity.getPackageName(),
					"glib_app_info_version_name"));
			return rt;
		}

		public static final String getDisClainmer() {
			String rt = "";
			// Only the two China Telecom channels get a disclaimer, formatted with the company
			// name resource; all others get an empty string.
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINATELECOM
					|| GLibConf.getInstance().getAppFor() == GLibAppFor.CHINATELECOM_SNS) {
				rt = StringUtil.format(activity.getString(CommUtils.getResString(activity.getPackageName(),
						"glib_app_info_disclainmer")), activity.getString(CommUtils.getResString(activity.getPackageName(),
						"glib_game_info_company_name")));
			}
			return rt;
		}
	}

	public static final class GLibMenu {

		/**
		 * Built lazily by the getters below and cleared by onDestroy.
		 */
		private static com.raldador.lib.menu.GLibMenu moreGamesMenu;
		private static com.raldador.lib.menu.GLibMenu recommendMenu;
		private static com.raldador.lib.menu.GLibMenu communityMenu;

		/**
		 * CHINAMOBILE first takes the community's music setting, then every channel ANDs it with
		 * the sound-effect resource; e.g. music on but resource false gives false.
		 */
		public static final boolean isStartGameNeedsMusic() {
			boolean rt = true;
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
				rt = a5Community.isMusicEnabled();
			}
			rt &= StringUtil.string2Boolean(activity.getString(CommUtils.getResString(activity.getPackageName(),
					"glib_game_info_sound_effect")));
			return rt;
		}

		/**
		 * Built only for the four listed channels; other channels get null on every call.
		 */
		public static final com.raldador.lib.menu.GLibMenu getMoreGamesMenu() {
			if (moreGamesMenu == null) {
				if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE
						|| GLibConf.getInstance().getAppFor() == GLibAppFor.CHINATELECOM
						|| GLibConf.getInstance().getAppFor() == GLibAppFor.CHINATELECOM_SNS
						|| GLibConf.getInstance().getAppFor() == GLibAppFor.DUOKOO) 
				{
					moreGamesMenu = new GLibMoreGamesMenu(activity, a5Community);
				}
			}
			return moreGamesMenu;
		}

		public static final com.raldador.lib.menu.GLibMenu getRecommendMenu() {
			if (recommendMenu == null) {
				if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
					try {
						// Built only when the community SDK class is present; otherwise the result
						// stays null and the probe repeats on later calls.
						Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
						recommendMenu = new GLibRecommendMenu(activity, a5Community);
					} catch (ClassNotFoundException e) {
						recommendMenu = null;
					}
				}
			}
			return recommendMenu;
		}

		public static final com.raldador.lib.menu.GLibMenu getCommunityMenu() {
			if (communityMenu == null) {
				if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
					try {
						Class.forName("cn.emagsoftware.gamecommunity.callback.IChallenge");
						communityMenu = new GLibCommunityMenu(activity, a5Community);
					} catch (ClassNotFoundException e) {
						communityMenu = null;
					}
				}
			}
			return communityMenu;
		}

		public static final boolean isBackToMainMenuNeedsConfirm() {
			boolean rt = false;
			if (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE) {
				rt = true;
			}
			return rt;
		}

		/**
		 * Each channel exits its own way: five channels run the community's exit command, UC and
		 * the default show a confirm dialog, and BAIDUSTORE defers to its SDK.
		 */
		public static final void exitGame() {
			Log.v("GLib", "exitGame");
			if((GLibConf.getInstance().getAppFor() == GLibAppFor.CHINAMOBILE)
				|| (GLibConf.getInstance().getAppFor() == GLibAppFor.CHINATELECOM)
				|| (GLibConf.getInstance().getAppFor() == GLibAppFor.BAIDU_MIX)
				|| (GLibConf.getInstance().getAppFor() == GLibAppFor.KUGOU)
				|| (GLibConf.getInstance().getAppFor() == GLibAppFor.PP)) {
				// Requires a community object; initCommunity creates one for each of these five
				// channels.
				a5Community.getExitCmd().action();
			} 
			else if (GLibConf.getInstance().getAppFor() == GLibAppFor.UC) {
				if(!ISEXIT) {
					ISEXIT = true;
					// The guard is cleared right after show() returns, not when the dialog closes,
					// so it only stops duplicate posts queued before this runnable runs.
					m_handler.post(new Runnable() {

						@Override
						public void run() {
							Log.e("GLib", "exit dialog show");
							new AlertDialog.Builder(activity)
									.setTitle("退出游戏")
									.setMessage("是否退出游戏?")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) {
													// On confirm, shuts down the UC game SDK and the UC
													// pay SDK before ending the process.
													UCGameSdk.defaultSdk().exit(null);
													SDKCore.exitSDK(activity);
													exit();
												}
											}).setNegativeButton("取消", null).show();
							Log.e("GLib", "after exit dialog show");
							ISEXIT = false;
						}
					});
				}
			}
			else {
				if (GLibConf.getInstance().getAppFor() == GLibAppFor.BAIDUSTORE) {
					if (!ISEXIT) {
						ISEXIT = true;
						m_handler.post(new Runnable() {
							@Override
							public void run() {
								// 百度单机SDK退出，回调后退出游戏
								DKPlatform.getInstance().bdgameExit(activity, new IDKSDKCallBack() {
									@Override
									public void onResponse(String paramString) {
										exit();
									}
								});
							}
						});
						
					}
				} else {

					if (!ISEXIT) {
						ISEXIT = true;
						m_handler.post(new Runnable() {
	
							@Override
							public void run() {
								Log.e("GLib", "exit dialog show");
								new AlertDialog.Builder(activity)
										.setTitle("退出游戏")
										.setMessage("是否退出游戏?")
										.setPositiveButton("确定",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface arg0,
															int arg1) {
														exit();
													}
												}).setNegativeButton("取消", null).show();
								Log.e("GLib", "after exit dialog show");
								ISEXIT = false;
							}
						});
						
					}
				}
			}
		}

		/**
		 * Returns the numeric code of the resolved pay type and logs the pay object's operator;
		 * a5Pay must be non-null.
		 */
		public static final int getPayType() {
			Log.v("GLib", "Operate:" + a5Pay.getOper());
			return a5FinalPayType.getType();
		}
	}

	/**
	 * Unlike GLibMenu.getPayType, returns the pay object's operator value instead of the resolved
	 * type code.
	 */
	public static final int getPayType() {
		Log.v(GLib.GLIB_LOG_TAG, "Operate:" + a5Pay.getOper());
		return a5Pay.getOper();
	}

    /**
     * Splits comma-separated codes and keeps the first occurrence of each, in order: "1, 6,1"
     * gives [parse(1), parse(6)]; a non-numeric item throws NumberFormatException, and null or
     * empty input gives null.
     */
    private static GLibPayType[] payTypeParse(String str) {
    	if(str != null && str.length() > 0) {
        	ArrayList<GLibPayType> payTypes = new ArrayList<GLibPayType>();
        	String[] rs = str.split(",");
        	for(int i = 0;i < rs.length;i++) {
        		int v = new Integer(rs[i].trim());
        		GLibPayType payType = GLibPayType.parse(v);
        		if(!payTypes.contains(payType)){
        			payTypes.add(GLibPayType.parse(v));
        		}
        	}
        	return payTypes.toArray(new GLibPayType[0]);
    	}  
    	return null;
    }
    
    /**
     * Keeps, in input order, the entries whose type code appears in the configured list, and
     * returns null when none match; the input must be non-null, which holds because callers parse
     * non-empty strings.
     */
    private static GLibPayType[] comparePayTypes(GLibPayType[] payTypes){
    	GLibPayType[] cPayTypes = GLibConf.getInstance().getPayTypes();
    	ArrayList<GLibPayType> ls = new ArrayList<GLibPayType>();
       	for(int i = 0;i < payTypes.length;i++) {
    		for(int j = 0;j<cPayTypes.length;j++){
    			if(payTypes[i].getType()==cPayTypes[j].getType()){
    				ls.add(payTypes[i]);
    			}
    		}
    	}
    	return ls.isEmpty()?null:ls.toArray(new GLibPayType[0]);
    }

}
