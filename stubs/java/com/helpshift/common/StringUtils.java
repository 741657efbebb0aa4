// Stand-in for the Helpshift SDK's StringUtils: only isEmpty.
package com.helpshift.common;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
