/*
 * Builds random strings of a given length from ASCII letters or decimal digits, using a new
 * java.util.Random on each call. A length of zero or less gives "".
 */
package com.ralrirex.mobile.utils;

import java.util.Random;

public class RandomStrings {

    public static String randomLowerLetters(int length) {
        // Lowercasing folds both cases of each letter into one, so the 26 letters stay equally
        // likely.
        return randomLetters(length).toLowerCase();
    }

    public static String randomLetters(int length){
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        String base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    public static String randomDigits(int length) {
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        for(int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
