/*
 * Builds signed request URLs for the game server: getSignUrl appends the query string and an MD5
 * of that string joined with SIGN_KEY.
 */
package com.alex.laugh.uc;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Config {
	// 游戏服务器地址（本机）
	public static final String HTTP_URL = "http://127.0.0.1:18080/";
	// 平台ID（UC）
	public static final int PlatformID = 1;
	// 签名密钥
	private static final String SIGN_KEY = "laughsango-uc-sign";

	/**
	 * 在url后加上参数和签名：sign为参数加密钥的MD5
	 */
	public static String getSignUrl(String url, String params) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest((params + SIGN_KEY).getBytes("utf-8"));
			// %032x keeps the leading zeros that BigInteger drops, so the hex is always 32 digits.
			return url + params + "&sign=" + String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
