/*
 * Builds device and package identifiers for the library. getUserId picks the first usable source
 * among ANDROID_ID, the telephony device id, a MAC address and a random UUID, and tags the result
 * with a suffix letter. saveLocalUidFile stores an id in SharedPreferences and in a private file
 * with the same name, and readLocalUidFile reads it back from either place. getApkSignatureMD5
 * parses the app's own APK by reflection and caches an MD5 fingerprint of its first signing
 * certificate in those same preferences. Every method is static, and the instance returned by
 * getInstance holds no state.
 */
package com.raldador.lib.opevents;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class LibUtils {
	
	private static LibUtils libUtils = null;
	/**
	 * Used both as the SharedPreferences file name and as the file name under getFilesDir(), so
	 * the two copies of the id share one name.
	 */
	public static final String LIBOPEVENT_FILENAME = "libopeventsbase";
	public static final String LIBOPEVENT_USER_ID = "userid";
	public static final String LIBOPEVENT_MD5 = "md5";
	public static final String LIBOPEVENT_CHECK_SUM = "checksum";
	
	private LibUtils()
	{
		
	}
	
	public static LibUtils getInstance()
	{
		if(libUtils == null)
		{
			libUtils = new LibUtils();
		}
		return libUtils;
	}
	
	// 工具函数，将字节转为16进制。
	public static String bytesToHex(byte[] bytes) {
		StringBuilder buf = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking maps negative bytes into 0..255; for example, byte -1 becomes 255 and then
			// "FF".
			int intVal = bytes[i] & 0xFF;
			// Single-digit values are zero-padded, so 10 gives "0A" rather than "A", which keeps
			// exactly two uppercase characters per byte with no separators.
			if (intVal < 0x10)
			{
				buf.append("0");
			}
			buf.append(Integer.toHexString(intVal).toUpperCase());
		}
		return buf.toString();
	}
	
	/**
	 * Returns null after logging if encoding fails, so callers must handle a null array.
	 */
	public static byte[] getUTF8Bytes(String str) {
		byte[] buf = null;
		try {
			buf = str.getBytes("utf-8");
		} catch (Exception ex) {
			Log.e("_getUTF8Bytes", ex.getLocalizedMessage());
		}
		return buf;
	}
	
	/**
	 * Reads the whole file in chunks of 1024 bytes and returns null on any exception, such as a
	 * missing file.
	 */
	public static String loadFileAsString(String fileName) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(fileName);
			BufferedInputStream bis = new BufferedInputStream(fis, 1024);
			ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
			byte[] buf = new byte[1024];
			boolean bUtf8 = false;
			int i = 0;
			while (true) {
				int len = bis.read(buf);
				if (len == -1) {
					break;
				}
				// 跳过UTF-8 BOM
				if (i == 0
						&& (buf[0] == (byte) 0xef && buf[1] == (byte) 0xbb && buf[2] == (byte) 0xbf)) {
					// The BOM is checked only in the first chunk, and finding it is the only thing
					// that switches decoding to UTF-8; otherwise the platform default charset is
					// used.
					baos.write(buf, 3, len - 3);
					bUtf8 = true;
				} else {
					baos.write(buf, 0, len);
				}
				i++;
			}
			String html;
			if (bUtf8) {
				html = new String(baos.toByteArray(), "utf-8");
			} else {
				html = new String(baos.toByteArray());
			}
			return html;
		} catch (Exception ex) {
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ex) {
				}
			}
		}
		return null;
	}
	
	/**
	 * The preferences value wins when it is not blank. Only then is the private file consulted,
	 * with a single read of at most 8129 bytes. The result is null when neither source holds
	 * anything, and a value found in the file is not copied back into preferences.
	 */
	public static String readLocalUidFile(Activity act) {
		SharedPreferences sp =act.getSharedPreferences(LIBOPEVENT_FILENAME, 0);
		FileInputStream fis = null;
		String id = sp.getString(LIBOPEVENT_USER_ID, null);
		if (isEmptyStr(id)) {
			try {
				File fLogFile = new File(act.getFilesDir(), 
						LIBOPEVENT_FILENAME);
				id = null;
				if (fLogFile.exists()) {
					fis = new FileInputStream(fLogFile);
					byte[] temp = new byte[8129];
					int size = fis.read(temp);
					if (size > 0) {
						id = new String(temp, 0, size, "utf-8");
					}
				}
			} catch (IOException ie) {
				Log.e("readLocalMacFile", ie.getMessage());
				id = null;
			} catch (Exception ex) {
				id = null;
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException ie) {
						Log.e("readLocalMacFile", ie.getLocalizedMessage());
					}
				}
			}
		}
		return id;
	}
	
	public static void saveLocalUidFile(Activity act, String id) {
		FileOutputStream fos = null;
		try {
			SharedPreferences sp =act.getSharedPreferences(LIBOPEVENT_FILENAME, 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(LIBOPEVENT_USER_ID, id);
			// commit() writes synchronously, so a readLocalUidFile call that follows sees the new
			// value.
			editor.commit();

			File f = new File(act.getFilesDir(), LIBOPEVENT_FILENAME);
			// Opening the stream truncates any previous file, so the file holds only the latest
			// id.
			fos = new FileOutputStream(f);
			fos.write(id.getBytes("utf-8"));
			
			fos.close();
			// Clearing the reference after a successful close stops the finally block from closing
			// the stream a second time.
			fos = null;
		} catch (IOException ie) {
			Log.e("saveLibOpeEventBaseMac", ie.getMessage());
		} catch (Exception ex) {
			Log.e("saveLibOpeEventBaseMac", ex.getMessage());
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ie) {
					Log.e("_saveMacFile_close", ie.getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns null when the Wi-Fi service is unavailable or when any exception is thrown.
	 */
	public static String getMacByWiFi(Activity act) {
		String sMac = null;
		try {
			WifiManager wm = (WifiManager) act.getSystemService(Context.WIFI_SERVICE);
			if (wm != null) {
				WifiInfo info = wm.getConnectionInfo();
				sMac = info.getMacAddress();
				Log.d("_getMacByWiFi", sMac);
			}
		} catch (Exception ex) {
			Log.e("_getMacByWiFi", ex.getLocalizedMessage());
		}
		return sMac;
	}
	
	/**
	 * Reads the interface address from sysfs, trying wlan0 first. The text read usually ends with
	 * a newline, which getMacAddress removes.
	 */
	public static String getMacBySys() {
		String sMac = null;
		String path = null;
		try {
			path = "sys/class/net/wlan0/address";
			File f = new File(path);
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(path);
				try {
					byte[] temp = new byte[8129];
					int size = fis.read(temp);
					if (size > 0) {
						sMac = new String(temp, 0, size, "utf-8");
						Log.d("_macAdress_wlan0", sMac);
					}
				} finally {
					fis.close();
				}
			}
			
			// eth0 is consulted only when wlan0 yielded no text.
			if (sMac == null || sMac.length() == 0) {
				path = "sys/class/net/eth0/address";
				File f2 = new File(path);
				if (f2.exists()) {
					FileInputStream fis = new FileInputStream(path);
					try {
						byte[] temp = new byte[8129];
						int size = fis.read(temp);
						if (size > 0) {
							sMac = new String(temp, 0, size, "utf-8");
							Log.d("_macAdress_eth0", sMac);
						}
					} finally {
						fis.close();
					}
				}
			}
		} catch (Exception ex) {
			Log.e("_getMacBySys", ex.getLocalizedMessage());
		}
		return sMac;
	}
	
	public static String getUUID(){
		// Returns a new random value on every call.
		return UUID.randomUUID().toString();
	}
	
	/**
	 * 得到包的签名信息
	 */
	public static String getSignature(Activity res) {
		  List<PackageInfo> apps = res.getPackageManager()
				  .getInstalledPackages(64);		  
		  Iterator<PackageInfo> iter = apps.iterator();		  
		  while(iter.hasNext())
		     {   
			   PackageInfo packageinfo = iter.next();		     
		       String packageName = packageinfo.packageName;
		       if (packageName != null
		    		   && packageName.length() > 0
		    		   && packageName.equals("com.raldador.racercop.paojiao") )
		       {
		    	   Log.d("sign_package_name:", packageName);	
		    	   int len = packageinfo.signatures.length;
		    	   for(int i=0;i<len;i++)
		    	   {
		    		   packageinfo.signatures[i].toCharsString();
		    		   byte[] bsignature = packageinfo.signatures[i].toByteArray();
		    		   parseSignature(bsignature);
		    	   }
		    	   
		    	   Log.d("sign_package_end", "end");
		    	   return null;
		       }		       
		   }

		return null;  
	}
	
	/**
	 * Parses the bytes as an X.509 certificate and logs its signature algorithm, public key,
	 * serial number and subject. Errors are printed, and the method returns null in all cases.
	 */
	public static String parseSignature(byte[] signature) {  
		 try {  

		   CertificateFactory certFactory = CertificateFactory  
		     .getInstance("X.509");  
	  
		   X509Certificate cert = (X509Certificate) certFactory  
		     .generateCertificate(new ByteArrayInputStream(signature));  
	  
		   String sigName = cert.getSigAlgName();
		   
           String pubKey = cert.getPublicKey().toString();  
           String signNumber = cert.getSerialNumber().toString();  
           String subjectDN = cert.getSubjectDN().toString();
		   
		   Log.d("signName:", sigName);
		   Log.d("pubKey:", pubKey);
		   Log.d("signNumber:", signNumber);
		   Log.d("subjectDN:", subjectDN);

		  } catch (Exception e) {  
			   e.printStackTrace();  
			  }  
		  return null;  
	}
	
	public static String getUserId(Activity act) {
		// Sources are tried in order, and each is tagged with the letter of its source. For
		// example, an ANDROID_ID of "abc" yields "abcA", a device id yields a "D" suffix, a MAC
		// yields "M", and a random fallback yields "U".
		String id = Settings.Secure.getString(act.getContentResolver(), 
				Settings.Secure.ANDROID_ID);
		// 部分设备共用同一个无效的ANDROID_ID
		if (LibUtils.isEmptyStr(id) || "9774d56d682e549c".equals(id)) {
			// The listed value is treated exactly like a missing ANDROID_ID.
			TelephonyManager tm = (TelephonyManager) act.getSystemService(
					Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
			if (!LibUtils.isEmptyStr(id)) {
				id = id + "D";
			}
		} else {
			id = id + "A";
		}
		
		if (LibUtils.isEmptyStr(id)) {
			// The MAC is used only when both ANDROID_ID and the device id produced nothing.
			id = getMacAddress(act);
			if (!LibUtils.isEmptyStr(id)) {
				id = id + "M";
			}
		}
		
		if (LibUtils.isEmptyStr(id)) {
			// Unlike the other sources, this value differs on every call.
			id = UUID.randomUUID().toString().trim() + "U";
		}
		return id;
	}
	
	public static String getMacAddress(Activity act) {
		// Wi-Fi is tried first and sysfs second. A blank result becomes null; otherwise newlines
		// are stripped and the value is trimmed, so "aa:bb:cc:dd:ee:ff\n" becomes
		// "aa:bb:cc:dd:ee:ff".
		String id = getMacByWiFi(act);
		if (isEmptyStr(id)) {
			id = getMacBySys();
		}
		
		if (isEmptyStr(id)) {
			id = null;
		} else {
			id = id.replaceAll("\n", "").trim();
		}
		return id;
	}
	
	public static boolean isEmptyStr(String src) {
		// Whitespace-only strings count as empty; for example, "  " returns true.
		return src == null
				|| src.length() == 0
				|| "".equals(src.trim())
				;
	}
	
	public static String getApkSignatureMD5(Activity act) {
		SharedPreferences sp = act.getSharedPreferences(LIBOPEVENT_FILENAME, 0);
		String sigMD5 = sp.getString(LIBOPEVENT_MD5, null);
		// The APK is parsed only when no non-blank MD5 is cached. Storing a null result removes
		// the key, so a failed computation is retried on the next call.
		if (LibUtils.isEmptyStr(sigMD5)) {
			sigMD5 = getApkSignatureMD5(act, act.getPackageResourcePath());
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(LIBOPEVENT_MD5, sigMD5);
			editor.commit();
		}
		return sigMD5;
	}

	// 通过反射调用PackageParser解析APK，取第一个签名的MD5
	public static String getApkSignatureMD5(Context ctx, String apkPath) {
		String apkSignatureMD5 = null;
		try {
			// Any failure is swallowed and gives null. This covers a hidden class or member that
			// is absent on the running platform, a failed parse, or an empty signature array.
			Class<?> sPackageParserClass = Class.forName("android.content.pm.PackageParser");
			Method sParsePackageMethod = sPackageParserClass.getMethod("parsePackage", 
					File.class, 
					String.class, 
					DisplayMetrics.class, 
					int.class);
			Constructor<?> sConstructor = sPackageParserClass.getConstructor(String.class);
			Object packageParser = sConstructor.newInstance("");
			Object pkg = sParsePackageMethod.invoke(packageParser , 
					new File(apkPath), null, ctx.getResources().getDisplayMetrics(), 4);
				
			Method sCollectCertificatesMethod = sPackageParserClass.getMethod("collectCertificates", 
					Class.forName("android.content.pm.PackageParser$Package"), int.class);
			sCollectCertificatesMethod
					.invoke(packageParser, pkg, 0x00000040);
			Field mSignaturesField = pkg.getClass().getField("mSignatures");
			Signature[] mSignatures = (Signature[]) mSignaturesField
					.get(pkg);
			// With no signatures, signature is null, and the next line throws; the catch block
			// then turns this into a null result.
			Signature signature = (mSignatures.length > 0) ? mSignatures[0]
					: null;
			String sign = signature.toCharsString();
			if (sign != null && sign.length() > 0) {
				// The fingerprint is uppercase hex with colon separators, for example "0A:FF:…".
				apkSignatureMD5 = MD5Utils.getInstance().getMd5ApkSignature(signature.toByteArray());
			}
		} catch (Exception ex) {
			
		}
		return apkSignatureMD5;
	}
}
