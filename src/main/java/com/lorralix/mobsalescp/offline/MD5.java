package com.lorralix.mobsalescp.offline;

import java.math.BigInteger;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class MD5 {

	/**
	 * A salted, slow hash (PBKDF2 with HMAC-SHA1, which Android has at every API level this app runs on) of a
	 * password, as 40 hex digits; null when it cannot be computed, so that it matches no stored
	 * login.
	 */
	public String getEncryptedPass(String password, String salt)
	{
		String encryPass=null;
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			// The 10000 iterations and the 160-bit length fix every stored hash, so changing
			// either breaks all existing logins. A null password or salt throws, is caught, and
			// yields null.
			byte[] digest = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 160)).getEncoded();
			encryPass= new BigInteger(1,digest).toString(16);
			// BigInteger drops leading zeros. A digest whose first byte is 0x0A gives only 39 hex
			// digits, so one "0" is added back here.
			while(encryPass.length()<40)
			{
				encryPass = "0"+encryPass;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return encryPass;

	}
}
