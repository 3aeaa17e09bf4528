package com.raldador.lib.opevents.fortunewheel;

import com.raldador.lib.opevents.Base64;
import com.raldador.lib.opevents.RSAUtils;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class ServerProtocols
{
	static final int REQUEST_TYPE_CHECK_STATUS    = 0;
	static final int REQUEST_TYPE_GENERAL_INFO    = 1;
	static final int REQUEST_TYPE_CHECK_RESULT    = 2;
	static final int REQUEST_TYPE_UPLOAD_PHONE_NUM = 3;
	static final int REQUEST_TYPE_WINNERS         = 4;
	static final int REQUEST_TYPE_PIC_ADDRESS         = 5;         // 获取图片地址
	static final int REQUEST_TYPE_DRAW         = 6;         // 抽奖
	
	static final int EVENT_DRAW_RESULT_WIN = 1;                    // 中奖
	static final int EVENT_DRAW_RESULT_WON_AND_SUBMITTED = 2;      // 已中奖并提交过联系方式
	static final int EVENT_DRAW_RESULT_FAILED = 3;                 // 未中奖

	static final int EVENT_PRIZE_TYPE_REAL_ITEM = 1;               // 实物奖品
	static final int EVENT_PRIZE_TYPE_INGAME_ITEM = 2;             // 游戏内道具
	
	static final int ACTIVITY_TYPE = 2;   // 活动ID.

	static int randomSeed = (int) (Math.random() * 10000);

	static String jstrRequestCheckStatus( int regionID, String uid, String version )
	{
		JSONObject json = new JSONObject();
		try 
		{
			// region ID 平台ID. eg: 平台A - 1, 平台B - 2 etc.
			json.put("regionId", regionID );
			//活动ID
			json.put("activityType", Integer.toString(ACTIVITY_TYPE));     
			// request type
			json.put("type", 1);
			// 版本
			json.put("ver", version );
			// user ID
			json.put("uid", uid );
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String jsonString = json.toString();
		String s = encrypt( jsonString );
		return s;
	}	
	
	static String jstrRequestGeneralInfo( int regionID )
	{

		JSONObject json = new JSONObject();
		try 
		{
			// region ID 平台ID. eg: 平台A - 1, 平台B - 2 etc.
			json.put("regionId", regionID );
			//活动ID
			json.put("activityType", ACTIVITY_TYPE);     
			// request type
			json.put("type", 2);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String jsonString = json.toString();
		String s = encrypt( jsonString );
		return s;
	}
	
	static String jstrRequestWinners( int regionID )
	{
		JSONObject json = new JSONObject();
		try 
		{
			// region ID 平台ID. eg: 平台A - 1, 平台B - 2 etc.
			json.put("regionId", regionID );
			//活动ID
			json.put("activityType", ACTIVITY_TYPE);     
			// request type
			json.put("type", 3);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String jsonString = json.toString();
		String s = encrypt( jsonString );
		return s;
	}	
	
	static String jstrRequestUploadPhoneNumber( int regionID, String uid, String realname,
			String nickname, String phoneNumber, String qq, String address )
	{
		JSONObject json = new JSONObject();
		try 
		{
			// region ID 平台ID. eg: 平台A - 1, 平台B - 2 etc.
			json.put("regionId", regionID );
			// user ID
			json.put("uid", uid );   
			// realname (user input)
			json.put("realName", realname );
			// nickname (user input)
			json.put("nick", nickname );   
			// phone number (user input)
			json.put("phone", phoneNumber );     
			// qq (user input)
			json.put("qq", qq );
			// address (user input)
			json.put("address", address);
			//活动ID
			json.put("activityType", ACTIVITY_TYPE);     
			// request type
			json.put("type", 7);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String jsonString = json.toString();
		String s = encrypt( jsonString );
		return s;
	}
	
	static String jstrRequestCheckResult( int regionID, String uid, String ver, String sign )
	{
		JSONObject json = new JSONObject();
		try 
		{
			// region ID 平台ID. eg: 平台A - 1, 平台B - 2 etc.
			json.put("regionId", regionID );   
			// user ID
			json.put("uid", uid );   
			//活动ID
			json.put("activityType", ACTIVITY_TYPE);     
			// 版本
			json.put("ver", ver );     
			// 校验和
			json.put("sign", sign );     
		 	// request type
			json.put("type", REQUEST_TYPE_DRAW);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String jsonString = json.toString();
		String s = encrypt( jsonString );
		return s;
	}
	
	static String jstrRequestDrawResult( int regionID, String uid, String ver, String sign )
	{
	
		JSONObject json = new JSONObject();
		try 
		{
			// region ID 平台ID. eg: 平台A - 1, 平台B - 2 etc.
			json.put("regionId", regionID );   
			// user ID
			json.put("uid", uid );   
			//活动ID
			json.put("activityType", ACTIVITY_TYPE);     
			// 版本
			json.put("ver", ver );     
			// 校验和
			json.put("sign", sign );     
		 	// request type
			json.put("type", 9 );
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String jsonString = json.toString();
		String s = encrypt( jsonString );
		return s;
	}
	
	static String jstrRequestPictureURL( int regionID )
	{
		JSONObject json = new JSONObject();
		try 
		{
			// region ID 平台ID. eg: 平台A - 1, 平台B - 2 etc.
			json.put("regionId", regionID );
			//活动ID
			json.put("activityType", ACTIVITY_TYPE);     
			// request type
			json.put("type", 8);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}

		String jsonString = json.toString();
		String s = encrypt( jsonString );
		return s;
	}

    // DES 加密后 Base64 编码并做 URL 编码，失败时返回 null
    private static String encrypt(String jsonString)
    {
        String s = null;
        try
        {
            byte[] res = RSAUtils.desCrypto(jsonString.getBytes("utf-8"), "ENCRYPTION_KEY_PLACEHOLDER" );
            s = Base64.encode(res);
            s = URLEncoder.encode(s, "utf-8");  
        } 
        catch (Exception e)
        {
            e.printStackTrace();
            s = null;
        }

        return s;
    }
}
