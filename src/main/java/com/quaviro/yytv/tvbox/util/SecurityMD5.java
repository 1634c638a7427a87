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
		StringBuilder hex = new StringBuilder();
		InputStream in = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				digest.update(buf, 0, n);
			}
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
		} catch (IOException e) {
			return "";
		} catch (NoSuchAlgorithmException e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return hex.toString();
	}
}
