/*
 * Thin wrapper over android.util.Base64 that encodes with the standard alphabet and no line
 * breaks, and decodes with the same flag, for callers such as TripleDES.
 */
package com.tordefen.ms.util;

/**
 * <p>Description: Base64编解码，标准字母表，不换行</p>
 */
public class Base64 {

	/**
	 * <p>Title: encodeBytes</p>
	 * <p>Description: 对字节数组进行Base64编码</p>
	 * @param source 待编码的字节数组
	 * @return 编码后的字符串
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * <p>Title: decode</p>
	 * <p>Description: 对Base64字符串进行解码</p>
	 * @param source Base64编码的字符串
	 * @return 解码后的字节数组，不是合法的Base64时抛出IllegalArgumentException
	 */
	public static byte[] decode(String source) {
		return android.util.Base64.decode(source, android.util.Base64.NO_WRAP);
	}
}
