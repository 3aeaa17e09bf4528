/*
 * Builds the encrypted request strings for the tournament server. Each static builder fills a
 * JSONObject with the region id, usually the user id, a numeric "type" selecting the server
 * operation and operation-specific fields, then passes its text to encrypt. encrypt turns it into
 * UTF-8 bytes, DES-encrypts them through RSAUtils with a fixed key, Base64-encodes the result and
 * URL-encodes that so it can be put into a query string. The class keeps no state apart from
 * constants and a random number fixed at class load.
 */
package com.raldador.lib.opevents.tournament;

import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.RSAUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class ServerProtocols {
    /**
     * Operation codes sent in the "type" field; some builders below put a literal number there
     * instead of one of these constants.
     */
    final static int REQUEST_TYPE_CHECK_STATUS = 0;
    final static int REQUEST_TYPE_GENERAL_INFO = 1;
    final static int REQUEST_TYPE_CHECK_RESULT = 2;
    final static int REQUEST_TYPE_UPLOAD_PHONE_NUM = 3;
    final static int REQUEST_TYPE_UPLOAD_SCORE = 7;
    final static int REQUEST_TYPE_PIC_ADDRESS = 5;
    final static int REQUEST_TYPE_CHECK_RANK = 5;
    final static int REQUEST_TYPE_UPLOAD_JOURNAL = 11;
	final static int REQUEST_TYPE_WINNER_LIST = 6;
	final static int REQUEST_TYPE_WINNERS = 10;
    final static int REQUEST_TYPE_UPLOAD_STATISTICALDATA = 12;//游戏统计

    /**
     * Prize-type and draw-result codes for comparing against values in server replies.
     */
    final static int EVENT_PRIZE_TYPE_REAL_ITEM = 1;
    final static int EVENT_PRIZE_TYPE_INGAME_ITEM = 2;

    final static int EVENT_DRAW_RESULT_WIN = 1;
    final static int EVENT_DRAW_RESULT_WON_AND_SUBMITTED = 2;
    final static int EVENT_DRAW_RESULT_FAILED = 3;

    /**
     * Sent as "activityType"; most builders send the int, jstrRequestCheckStatus sends it as the
     * string "1".
     */
    final static int ACTIVITY_TYPE = 1;

    /**
     * Computed once when the class loads, in the range 0 to 9999, and the same for the whole
     * process.
     */
    static int randomNumber = (int) (Math.random() * 10000);

    /**
     * Sends type REQUEST_TYPE_GENERAL_INFO (1) together with the app version and uid.
     */
    static String jstrRequestCheckStatus(int ServerId, String uid, String appVersionName) {
        JSONObject json = new JSONObject();
        try {
                json.put("regionId", ServerId);
                json.put("activityType", Integer.toString(ACTIVITY_TYPE));
                json.put("type", REQUEST_TYPE_GENERAL_INFO);
                json.put("ver", appVersionName);
                json.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }

    /**
     * Sends type REQUEST_TYPE_CHECK_RESULT (2) with no uid or version.
     */
    static String jstrRequestGeneralInfo(int ServerId) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("activityType", ACTIVITY_TYPE);
            json.put("type", REQUEST_TYPE_CHECK_RESULT);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }
    
    /**
     * Sends the literal type 3 with the page number to fetch.
     */
    static String jstrRequestWinners(int ServerId, String uid, int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("page", page);
            json.put("activityType", ACTIVITY_TYPE);
            json.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }

    /**
     * Sends the contact fields with type REQUEST_TYPE_UPLOAD_SCORE (7); any null argument is
     * dropped from the JSON, since put with null removes the key.
     */
    static String jstrRequestUploadPhoneNumber(int ServerId, String uid, String realname, String nickname, String phone, String Qnum, String address) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("realName", realname);
            json.put("nick", nickname);
            json.put("phone", phone);
            json.put("qq", Qnum);
            json.put("address", address);
            json.put("activityType", ACTIVITY_TYPE);
            json.put("type", REQUEST_TYPE_UPLOAD_SCORE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }
    
    /**
     * buf is sent as "sign"; the type is REQUEST_TYPE_WINNER_LIST (6).
     */
    static String jstrRequestCheckResult(int ServerId, String uid, String appVersionName, String buf) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("activityType", ACTIVITY_TYPE);
            json.put("ver", appVersionName);
            json.put("sign", buf);
            json.put("type", REQUEST_TYPE_WINNER_LIST);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }
    
    /**
     * Same fields as jstrRequestCheckResult but with the literal type 9.
     */
    static String jstrRequestDrawResult(int ServerId, String uid, String appVersionName, String buf) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("activityType", ACTIVITY_TYPE);
            json.put("ver", appVersionName);
            json.put("sign", buf);
            json.put("type", 9);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }

    /**
     * Sends the literal type 8 with no uid.
     */
    static String jstrRequestPictureURL(int ServerId) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("activityType", ACTIVITY_TYPE);
            json.put("type", 8);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }

    /**
     * Sends the literal type 4 and, unlike most builders, no "activityType"; the score goes in as
     * a long.
     */
    static String jstrRequestUpLoadScore(int ServerId, String uid, String appVersionName, String nickName, long totalScore, String exDatastr, String buf, int behaviortype, String paramsType) {

        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("ver", appVersionName);
            json.put("score", totalScore);
            json.put("exData", exDatastr);
            json.put("type", 4);
            json.put("sign", buf);
            json.put("behaviorType", behaviortype);
            json.put("params", paramsType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }

    /**
     * Sends REQUEST_TYPE_UPLOAD_JOURNAL (11) with the sign, behaviour type and params.
     */
    static String jstrRequestUpLoadJournal(int ServerId, String uid, String buf, int behaviortype, String paramsType) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("type", REQUEST_TYPE_UPLOAD_JOURNAL);
            json.put("sign", buf);
            json.put("behaviorType", behaviortype);
            json.put("params", paramsType);
            json.put("activityType", ACTIVITY_TYPE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return encrypt(json.toString());
    }

    /**
     * Sends REQUEST_TYPE_UPLOAD_STATISTICALDATA (12); activityType is the literal 1, equal to
     * ACTIVITY_TYPE.
     */
    static String jstrRequestUpLoadStatisticalData(int ServerId, String uid, int countType) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("type", REQUEST_TYPE_UPLOAD_STATISTICALDATA);//12
            json.put("countType", countType);
            json.put("activityType", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encrypt(json.toString());
    }

    /**
     * Sends REQUEST_TYPE_CHECK_RANK (5) with page, num and backNum, and no "activityType".
     */
    static String jstrRequestCheckRankList(int ServerId, String uid, int page, int num, int backNum) {
        JSONObject json = new JSONObject();
        try {
            json.put("regionId", ServerId);
            json.put("uid", uid);
            json.put("page", page);
            json.put("num", num);
            json.put("backNum", backNum);
            json.put("type", REQUEST_TYPE_CHECK_RANK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return encrypt(json.toString());
    }

    /**
     * Returns null if any step throws, and builders return that null to their caller unchanged.
     */
    private static String encrypt(String jstrRequest) {
        String ret = null;

        try {
            byte[] data = RSAUtils.desCrypto(jstrRequest.getBytes("utf-8"), "DES_KEY_PLACEHOLDER");
            ret = URLEncoder.encode(Base64.encode(data), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

}
