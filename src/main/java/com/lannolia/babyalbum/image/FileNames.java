/*
 * Maps any text to a fixed-length name by hashing it, so a long path becomes a single file-name
 * segment with no slashes.
 */
package com.lannolia.babyalbum.image;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Turns any text into a file name.
 */
public class FileNames {

	/**
	 * Lowercase hex of the MD5 of the UTF-8 bytes: 32 characters, the same for the same text, one
	 * path segment even for full paths. It is one-way; nothing decodes it.
	 */
	public static String encode(String s) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform is required to provide MD5.
			throw new IllegalStateException(e);
		}
		char[] hexDigits = "0123456789abcdef".toCharArray();
		StringBuilder hex = new StringBuilder(32);
		for (byte b : digest) {
			// The shift sign-extends the byte, so the mask keeps only the four bits wanted; e.g.
			// byte -1 gives "ff".
			hex.append(hexDigits[(b >> 4) & 0xf]).append(hexDigits[b & 0xf]);
		}
		return hex.toString();
	}
}
