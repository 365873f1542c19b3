/*
 * Decrypts Base64 text with DES in CBC mode with PKCS5 padding, using a key built from the
 * password and a fixed eight-byte IV. Errors during decryption print a stack trace and return the
 * input unchanged instead of throwing.
 */
package com.ralrirex.mobile.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesUtil {

    // 算法名称
    private static final String ALGORITHM_NAME = "DES";
    // 算法名称/加密模式/填充方式
    private static final String ALGORITHM_NAME_MODE_PADDING = "DES/CBC/PKCS5Padding";
    // 默认编码
    private static final String CHARSET = "utf-8";
    // 偏移变量，固定占8位字节
    private final static String IV_PARAMETER = "88886666";

    public static String decrypt(String password, String data) {
        // A null password or one shorter than eight characters throws before anything else is
        // checked; null data then returns null.
        if (password == null || password.length() < 8) {
            throw new RuntimeException("999999");
        }
        if (data == null)
            return null;
        try {
            Key desKey = createDesKey(password);
            Cipher cipher = Cipher.getInstance(ALGORITHM_NAME_MODE_PADDING);
            IvParameterSpec iv = new IvParameterSpec(IV_PARAMETER.getBytes(CHARSET));
            cipher.init(Cipher.DECRYPT_MODE, desKey, iv);
            byte[] decryptIv = cipher.doFinal(Base64.decode(data.getBytes(CHARSET), Base64.DEFAULT));
            return new String(decryptIv, CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a wrong key or malformed Base64 gives back the
        // ciphertext itself.
        return data;
    }

    private static Key createDesKey(String password) {
        Key key = null;
        try {
            // DESKeySpec uses only the first eight bytes, so passwords that share them produce the
            // same key.
            DESKeySpec dks = new DESKeySpec(password.getBytes(CHARSET));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM_NAME);
            key = keyFactory.generateSecret(dks);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
        return key;

    }

    // 不声明受检异常而原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
        // The cast to the type parameter is erased at runtime, which lets a checked exception
        // leave the method undeclared.
        throw (T) e;
    }
}
