/*
 * Null-tolerant membership test: a null array gives false and null entries are skipped, so
 * contain(arr, null) is false for any arr.
 */
package com.galrodex.juhe.sdk.utils;

public class Arrays {

    public static boolean contain(String[] arr, String s) {
        if (arr == null) {
            return false;
        }
        for (String item : arr) {
            if (item != null && item.equals(s)) {
                return true;
            }
        }
        return false;
    }
}
