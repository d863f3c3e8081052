package com.tordefen.ms.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * <p>Description: DES加解密工具类，构造时以默认密钥准备好加密、解密两个Cipher</p>
 * <p>默认密钥与TripleDES相同，取其前8字节</p>
 */
public class DesUtil {

	/**
	 * 默认密钥
	 */
	private static final String DEFAULT_KEY = "REPLACE_WITH_3DES_KEY";

	private Cipher encryptCipher;

	private Cipher decryptCipher;

	/**
	 * 使用默认密钥构造
	 */
	public DesUtil() throws Exception {
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(
				new DESKeySpec(DEFAULT_KEY.getBytes("UTF-8")));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}
}
