/*
 * Treats null and zero length alike; whitespace counts as content.
 */
package com.dralelin.sdk.utils;

public class AimiStringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
