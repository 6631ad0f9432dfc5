package com.lorralix.mobsalescp.offline;

import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5 {

	public String getEncryptedPass(String password)
	{
		String encryPass="";
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(password.getBytes());
			encryPass= new BigInteger(1,digest).toString(16);
			while(encryPass.length()<32)
			{
				encryPass = "0"+encryPass;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return encryPass;

	}
}
