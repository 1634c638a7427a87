package com.quaviro.yytv.tvbox.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityMD5 {

	/**
	 * The MD5 of the file's bytes in lower-case hex, or "" when the file cannot be read.
	 */
	public static String getMD5(File file) {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The file is read in 4096-byte chunks, so the whole file never has to fit in memory.
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				// %02x pads each byte to two digits, and a negative byte prints as its unsigned
				// value, so the result is always 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (IOException | NoSuchAlgorithmException e) {
			// "" never equals a real digest, so callers can test for it.
			return "";
		}
	}
}
