/*
 * Sends log lines to the Android log under the SDK's tag only while the static isShowLog switch is
 * on, and it starts off. Also decodes the Base64 strings that Constant uses.
 */
package com.work.ad.helper;

import android.util.Base64;
import android.util.Log;

import com.work.ad.Constant;

public class LogUtil {
    static public    boolean isShowLog = false;

    public static void i(String text) {
        if (isShowLog) {
            Log.i(Constant.LOGTAG, text);
        }
    }

    public static void e(String text) {
        if (isShowLog) {
            Log.e(Constant.LOGTAG, text);
        }
    }

    /**
     * Uses the platform default charset both to turn the input into bytes and to build the decoded
     * string.
     */
    public static String decodeBase64(String str) {
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}
