/*
 * Holds a process-wide verification flag, a call counter and a salted MD5 hex hashing helper, all
 * static and shared across callers.
 */
package com.galridor.xmeasure.commons;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Verification {
	public static final String PASSWORD_PRIVATE = "<PRIVATE_SALT>";
	private static boolean VERIFICATION = false;
	private static int count = 0;
	
	public static boolean isVERIFICATION() {
		return VERIFICATION;
	}
	
	public static boolean isGoogleMapDeja() {
		count++;
		// True from the fifth call on: calls one to four return false.
		return count > 4;
	}

	public static void setVERIFICATION(boolean vERIFICATION) {
		VERIFICATION = vERIFICATION;
	}

	public static String md5(String passwordPlain) {
		try {
			// Appends the salt before hashing, so equal plain inputs give equal digests.
			passwordPlain = passwordPlain + PASSWORD_PRIVATE;
			
			MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
			digest.update(passwordPlain.getBytes());
			byte[] messageDigest = digest.digest();

			// hex digits are appended without zero padding
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
			}
			return hexString.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();			
		}
		// Empty string is returned only when MD5 is unavailable.
		return "";
	};
}
