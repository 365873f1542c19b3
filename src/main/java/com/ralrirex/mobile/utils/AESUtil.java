/*
 * Symmetric text encryption for exchanges with the server. encrypt and decrypt each build a fresh
 * cipher through createCipher, so no cipher state is shared between calls or threads. Both swallow
 * every exception and return "", so an empty result covers a bad key, bad Base64 or bad padding
 * alike.
 */
package com.ralrirex.mobile.utils;

import java.nio.charset.Charset;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with Base64 text. The key string (the 16-digit request nonce, or the
 * built-in default key for null or "") gives the 16 key bytes: its UTF-8 bytes, cut or padded with
 * zeros to 16. The IV is the same 16 bytes, so the same text and key always give the same result.
 * A server reply [encrypt(json, k), k] is read back with decrypt(reply[0], reply[1]).
 */
public class AESUtil {

    private static final String ALGORITHM_NAME = "AES";
    private static final String ALGORITHM_NAME_MODE_PADDING = "AES/CBC/PKCS5Padding";
    private static final Charset CHARSET = Charset.forName("UTF-8");
    // null 或空 key 时使用的默认 key
    private static final String DEFAULT_KEY = "tfz350sdkdefkey0";

    /**
     * Returns the Base64 ciphertext, or "" on failure.
     */
    public static String encrypt(String plain, String key) {
        try {
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, key);
            // A null plain text is encrypted as the empty string, which still yields one full
            // padded block.
            byte[] out = cipher.doFinal((plain == null ? "" : plain).getBytes(CHARSET));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the plain text, or "" on failure.
     */
    public static String decrypt(String cipherText, String key) {
        if (cipherText == null) {
            return "";
        }
        try {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key);
            // Whitespace at the ends is trimmed first, because the basic Base64 decoder rejects
            // characters outside its alphabet.
            byte[] out = cipher.doFinal(Base64.getDecoder().decode(cipherText.trim()));
            return new String(out, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static Cipher createCipher(int mode, String key) throws Exception {
        byte[] keyBytes = new byte[16];
        byte[] src = (key == null || key.length() == 0 ? DEFAULT_KEY : key).getBytes(CHARSET);
        // Copies at most 16 bytes. A 3-byte key such as "abc" fills bytes 0 to 2 and leaves 13
        // zeros, while a 20-byte key loses its last 4 bytes. UTF-8 counts bytes, not characters,
        // so a Chinese character uses 3 of the 16.
        System.arraycopy(src, 0, keyBytes, 0, Math.min(src.length, keyBytes.length));
        Cipher cipher = Cipher.getInstance(ALGORITHM_NAME_MODE_PADDING);
        cipher.init(mode, new SecretKeySpec(keyBytes, ALGORITHM_NAME), new IvParameterSpec(keyBytes));
        return cipher;
    }
}
