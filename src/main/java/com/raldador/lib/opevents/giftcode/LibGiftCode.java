/*
 * Redeems a gift code against a remote server and reports the outcome through a callback. A caller
 * gets the single instance, calls one of the init methods to bind the activity and read the server
 * URL from a string resource, sets the callback and the code, then calls startLoginCheckProcess.
 * The request is a JSON body that is DES-encrypted through RSAUtils, Base64-encoded, URL-encoded
 * and sent as the "info" query parameter of a GET. The reply arrives in
 * onAsyncHttpJsonTaskFinished, is URL-decoded, parsed for "code" and "reward", and mapped onto the
 * status constants and message texts. Every outcome ends in callback.backMessage, so the callback
 * must be set before a check starts.
 */
package com.raldador.lib.opevents.giftcode;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldador.lib.opevents.AsyncHttpJsonTask;
import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.LibOpEventsBase;
import com.raldador.lib.opevents.RSAUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LibGiftCode extends LibOpEventsBase {
    /**
     * Created lazily by getInstance; the private constructor makes this the only instance.
     */
    private static LibGiftCode libGiftCode = null;

    /**
     * Key handed to RSAUtils.desCrypto for every request body built by encrypt.
     */
    static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    /**
     * Status codes passed to the callback; server "code" values 1 to 7 map to the same constants,
     * and anything else is reported as UNKNOWN.
     */
    public final static int UNKNOWN = 0;
    public final static int SUCCESS = 1;
    public final static int INVALID = 2;
    public final static int FAILED = 3;
    public final static int USED = 4;
    public final static int PERSONUSED = 5;
    public final static int ERRORPACKAGE = 6;
    public final static int ERRORVERSION = 7;

    /**
     * Error texts sent together with UNKNOWN when the network, the server reply or its decoding
     * fails.
     */
    public static final String errNetwork = "网络异常！";
    public static final String errServer = "服务器异常！";
    public static final String errParser = "解析异常！";
    public static final String errVersion = "活动版本过低，请更新游戏";
    public static final String errPackage = "兑换码对应的渠道错误！";

    /**
     * Texts sent in place of the server message for the matching non-success statuses.
     */
    public static final String invalid = "兑换码无效！";
    public static final String failed = "兑换码已失效！";
    public static final String used = "兑换码已被使用过！";
    public static final String personUsed = "您已使用过该类兑换码！";

    /**
     * Sent as the "type" field of the request body and also used as the task id of the HTTP
     * request.
     */
    public static final int REQUEST_TYPE_GIFTCODE = 10;

    /**
     * Stays empty unless init finds the libopevent_giftcode_url string resource.
     */
    private String SERVER_URL = "";    //礼包地址
    private String giftCode = null;

    private CallBack callback = null;

    private LibGiftCode() {
    }

    public static LibGiftCode getInstance() {
        if (libGiftCode == null)
            libGiftCode = new LibGiftCode();

        return libGiftCode;
    }

    /**
     * Called from startLoginCheckProcess when there is no network, or from httpResult once a reply
     * or failure arrives.
     */
    public interface CallBack {
        /**
         * code:
         * UNKNOWN : 未知错误
         * SUCCESS : 成功。msg为兑换码对应礼包内容
         * INVALID : 兑换码无效
         * FAILED : 兑换码已失效
         * USED : 兑换码已被使用过
         * ERRORPACKAGE : 兑换码对应的渠道错误
         */
        public void backMessage(int code, String msg);
    }


    @Override
    public void onAsyncHttpJsonTaskFinished(int taskId, String result) {
        // httpResult ignores taskId, so any JSON task finishing on this object is handled as a
        // gift-code reply.
        this.httpResult(taskId, result);
    }

    @Override
    public void onAsyncHttpImageTaskFinished(int taskId, Bitmap result) {
    }

    @Override
    public void onAsyncHttpImageSavedTaskFinished(int taskId, boolean ret) {
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);

        this.activity = activity;

        // findRes returns 0 when the resource is absent, which leaves the URL empty.
        if (findRes("string", "libopevent_giftcode_url") != 0)
            SERVER_URL = this.activity.getString(findRes("string", "libopevent_giftcode_url"));
    }

    /**
     * Same as init(Activity) but also stores the callback, so no separate setCallBack call is
     * needed.
     */
    public void init(Activity activity, CallBack callback) {
        super.init(activity);

        this.activity = activity;
        this.callback = callback;

        if (findRes("string", "libopevent_giftcode_url") != 0)
            SERVER_URL = this.activity.getString(findRes("string", "libopevent_giftcode_url"));
    }

    public String getServerUrl()
    {
        return SERVER_URL;
    }

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    /**
     * Needs a prior init, a set callback and setGiftCode; without a network it reports UNKNOWN
     * with errNetwork and sends nothing.
     */
    public void startLoginCheckProcess() {
        if (checkConnection()) {
            httpRequest();
        } else {
            //网络异常
            callback.backMessage(UNKNOWN, errNetwork);
        }
    }

    public void setGiftCode(String gift) {
        this.giftCode = gift;
    }

    private boolean checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all.
        if (info != null && info.isConnectedOrConnecting()) {
            log("checkConnection: true");
            return true;
        } else {
            log("checkConnection: false");
            return false;
        }
    }

    private void httpRequest() {
        AsyncHttpJsonTask task = new AsyncHttpJsonTask(this);
        // The task reports back to this object, whose onAsyncHttpJsonTaskFinished forwards the
        // result to httpResult.
        task.startGet(REQUEST_TYPE_GIFTCODE, getInstance().getServerUrl(), "info=" + jstrRequestCdKey());
    }

    /**
     * Builds the plain JSON from region, uid and version held by the base class; with a null
     * giftCode, put removes the key, so "cdkey" is left out.
     */
    private String jstrRequestCdKey() {
        JSONObject ret = new JSONObject();

        try {
            ret.put("regionId", this.regionId);
            ret.put("uid", this.uid);
            ret.put("ver", this.version);
            ret.put("type", REQUEST_TYPE_GIFTCODE);
            ret.put("cdkey", this.giftCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(ret.toString());
    }

    private String encrypt(String s) {
        String ret = null;

        try {
            // s.getBytes() uses the platform default charset; any failure makes this method return
            // null, which the caller appends as the text "null".
            byte[] data = RSAUtils.desCrypto(s.getBytes(), DES_KEY);
            ret = URLEncoder.encode(Base64.encode(data), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    private void httpResult(int taskId, String result) {
        // A null result means the HTTP task produced no body, reported as a server error.
        if (result == null) {
            this.callback.backMessage(UNKNOWN, errServer);
            return;
        }

        String res = null;

        int code = UNKNOWN;
        String msg = "";
        int ret = UNKNOWN;
        String decRes = null;

        try {
            // The reply is URL-decoded before JSON parsing; this exception only arises for an
            // unsupported charset name.
            decRes = URLDecoder.decode(result, "utf-8");

            // A missing or unparsable "code" yields -1, which falls to the default case below.
            code = parseStatus(decRes);
            // "reward" is read for every reply but used only on SUCCESS; a SUCCESS reply without
            // it passes a null message.
            msg = parseResult(decRes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            this.callback.backMessage(UNKNOWN, errParser);
            return;
        }

        // For example, the reply {"code":4} becomes USED with the used text, and {"code":9}
        // becomes UNKNOWN with errServer.
        switch (code) {
            case SUCCESS:
                ret = SUCCESS;
                res = msg;
                break;
            case INVALID:
                ret = INVALID;
                res = LibGiftCode.invalid;
                break;
            case FAILED:
                ret = FAILED;
                res = LibGiftCode.failed;
                break;
            case USED:
                ret = USED;
                res = LibGiftCode.used;
                break;
            case PERSONUSED:
                ret = PERSONUSED;
                res = LibGiftCode.personUsed;
                break;
            case ERRORPACKAGE:
                ret = ERRORPACKAGE;
                res = LibGiftCode.errPackage;
                break;
            case ERRORVERSION:
                ret = ERRORVERSION;
                res = LibGiftCode.errVersion;
                break;
            default:
                // unknown status codes are reported as server errors
                ret = UNKNOWN;
                res = LibGiftCode.errServer;
                break;
        }

        this.callback.backMessage(ret, res);
    }

    /**
     * Returns -1 on any JSON error, a value that matches none of the status constants.
     */
    private int parseStatus(String res) {
        int status = -1;
        try {
            JSONObject jsonObj = new JSONObject(res);
            status = jsonObj.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Returns null on any JSON error, including a missing "reward" key.
     */
    private String parseResult(String res) {
        String result = null;
        try {
            JSONObject jsonObj = new JSONObject(res);
            result = jsonObj.getString("reward");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

}
