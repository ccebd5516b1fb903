// Stand-in for the Tencent (GDT, com.qq.e) SDK's StringUtil.
package com.qq.e.comm.util;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
