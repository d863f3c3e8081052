// Stand-in for the carrier's server (test source root only): decodes what the client encodes.
package com.tordefen.ms.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The reverse of the client's parameter encodings, with the same keys as the client. */
public class Codec {

    /** util.OtherUtil's XOR key. */
    static final String XOR_KEY = "REPLACE_WITH_XOR_KEY";
    /** util.TripleDES's default key material. */
    static final String TRIPLE_DES_KEY = "REPLACE_WITH_3DES_KEY";

    /** Reverse of OtherUtil.encrypt: Base64, then XOR with the key, then the doubled text halved. */
    public static String xorDecode(String encoded) {
        if (encoded == null) {
            return null;
        }
        String xored = new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
        byte[] keys = XOR_KEY.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < xored.length(); i++) {
            out.write(xored.charAt(i) ^ keys[i % keys.length]);
        }
        String doubled = new String(out.toByteArray(), StandardCharsets.UTF_8);
        return doubled.substring(0, doubled.length() / 2);
    }

    /** Plain Base64 of UTF-8 text (the SMS code of a randomPwd login). */
    public static String base64Decode(String encoded) {
        return encoded == null ? null
                : new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    /**
     * Reverse of util.TripleDES.encryptAndBase64 with its default key (that class needs Android's
     * Base64, so the same rule is written here): DESede/ECB/PKCS5Padding, the key material's UTF-8
     * bytes repeated to 24 bytes, standard Base64, UTF-8 text. Null when it cannot be decoded.
     */
    public static String tripleDesDecode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] material = TRIPLE_DES_KEY.getBytes(StandardCharsets.UTF_8);
            byte[] key = new byte[24];
            for (int i = 0; i < key.length; i++) {
                key[i] = material[i % material.length];
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A parameter of a request that may carry decMode=3DES: decoded then, else as sent. */
    public static String param(Request r, String name) {
        return "3DES".equals(r.param("decMode")) ? tripleDesDecode(r.param(name)) : r.param(name);
    }
}
