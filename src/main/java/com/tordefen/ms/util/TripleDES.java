/*
 * Encrypts strings with Triple DES and returns Base64 text, and reverses that. Encryption can use
 * the built-in key or caller-given bytes. makeKey stretches any key to the 24 bytes DESede needs,
 * and every failure is logged and turned into null.
 */
package com.tordefen.ms.util;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * <p>Description: 3DES加解密工具类，结果以Base64编码</p>
 * <p>算法为DESede/ECB/PKCS5Padding，明文按UTF-8取字节，Base64为标准字母表且不换行</p>
 * <p>密钥取字节后循环重复补足24字节，超过24字节只取前24字节</p>
 */
public class TripleDES {

	/**
	 * 算法
	 */
	private static final String ALGORITHM = "DESede";
	/**
	 * 加密模式及填充方式
	 */
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";
	/**
	 * 默认密钥
	 */
	private static final String DEFAULT_KEY = "REPLACE_WITH_3DES_KEY";
	/**
	 * 编码
	 */
	private static final String CHARSET = "UTF-8";

	/**
	 * <p>Title: encryptAndBase64</p>
	 * <p>Description: 使用默认密钥加密，再进行Base64编码</p>
	 * @param content 待加密的字符串
	 * @return 加密后的字符串，content为null或加密失败时返回null
	 */
	public static String encryptAndBase64(String content) {
		// Decryption offers only the built-in key, so text encrypted with a custom key cannot be
		// decrypted by this class.
		return encryptAndBase64(content, getBytes(DEFAULT_KEY));
	}

	/**
	 * <p>Title: encryptAndBase64</p>
	 * <p>Description: 使用指定密钥加密，再进行Base64编码</p>
	 * @param content 待加密的字符串
	 * @param key 密钥
	 * @return 加密后的字符串，content为null或加密失败时返回null
	 */
	public static String encryptAndBase64(String content, byte[] key) {
		if (content == null) {
			return null;
		}
		try {
			// A new Cipher on every call, so concurrent callers share no cipher state.
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, makeKey(key));
			// PKCS5 padding rounds up to the next 8-byte block: a 5-byte text gives 8 cipher bytes
			// (12 Base64 characters), and an 8-byte text gives 16 bytes (24 characters).
			return Base64.encodeBytes(cipher.doFinal(getBytes(content)));
		} catch (Exception e) {
			LogUtil.LogE(TripleDES.class, "encrypt failed:" + e.getMessage());
			return null;
		}
	}

	/**
	 * <p>Title: decryptAndBase64</p>
	 * <p>Description: Base64解码后使用默认密钥解密</p>
	 * @param content Base64编码的密文
	 * @return 解密后的字符串，content为null或无法解密时返回null
	 */
	public static String decryptAndBase64(String content) {
		if (content == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, makeKey(getBytes(DEFAULT_KEY)));
			// Invalid Base64, a wrong key and bad padding all throw here and end in null.
			return new String(cipher.doFinal(Base64.decode(content)), CHARSET);
		} catch (Exception e) {
			LogUtil.LogE(TripleDES.class, "decrypt failed:" + e.getMessage());
			return null;
		}
	}

	/**
	 * 将密钥循环重复补足24字节，超过24字节的只取前24字节
	 */
	private static SecretKey makeKey(byte[] key) throws Exception {
		byte[] keyBytes = new byte[DESedeKeySpec.DES_EDE_KEY_LEN];
		// Example: a 16-byte key fills slots 0-15 with itself and slots 16-23 with its bytes 0-7;
		// a 30-byte key keeps only its first 24 bytes.
		for (int i = 0; i < keyBytes.length; i++) {
			keyBytes[i] = key[i % key.length];
		}
		return SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new DESedeKeySpec(keyBytes));
	}

	private static byte[] getBytes(String str) {
		try {
			return str.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback to the platform charset is
			// not reached in practice.
			return str.getBytes();
		}
	}
}
