package com.raldador.lib.opevents;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Request cipher. Despite the name it is DES (ECB, PKCS5 padding); the first 8 bytes of the key
 * are used.
 */
public class RSAUtils {

	/**
	 * Returns null if the key is shorter than 8 bytes or the cipher fails.
	 */
	public static byte[] desCrypto(byte[] data, String key) {
		try {
			DESKeySpec spec = new DESKeySpec(key.getBytes("utf-8"));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
