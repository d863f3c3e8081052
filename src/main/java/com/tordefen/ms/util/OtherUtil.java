/*
 * Encodes strings with a repeating-key XOR. enDecrypt XORs each byte of the text's default-charset
 * encoding with the key bytes in turn. encrypt doubles the text, XORs it and then Base64-encodes
 * the result.
 */
package com.tordefen.ms.util;

/**
 * <p>Description: 其他工具类</p>
 * 
 */
public class OtherUtil {
	
    /**
     * <p>Title: enDecrypt</p>
     * <p>Description: 按位异或对字符串进行加密</p>
     * @param 加密的字符串
     * @return 加密后的字符串
     */
    public static String enDecrypt(String content) {

        byte[] contents = content.getBytes();
        String encryptKey = "REPLACE_WITH_XOR_KEY";
        byte[] keys = encryptKey.getBytes();
        StringBuffer result = new StringBuffer();

        // 明码按字节加密
        for (int i = 0, j = 0; i < contents.length; i++) {
            // j cycles through the key, so with a 3-byte key, content bytes 0 to 4 use key bytes
            // 0, 1, 2, 0, 1. Each result becomes one char.
            result.append((char) (contents[i] ^ keys[j]));
            if ((j < keys.length - 1)) {
                j++;
            } else {
                j = 0;
            }
        }
        return result.toString();
    }

    /**
     * <p>Title: encrypt</p>
     * <p>Description: 使用按位异或算法对字符串content加密，以base64编码规则对加密后的结果进行编码</p>
     * @param content 待加密的字符串
     * @return Base64加密后的字符串
     */
    public static String encrypt(String content) {

    	content = content + content;
        String encryStr = enDecrypt(content);
        String encryStr1 = new String(Base64.encodeBytes(encryStr.getBytes()));
        return encryStr1;
    }
}
