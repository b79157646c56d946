/*
 * Holds the server address, an API path, the log tag and an HTTP header key and value. All of
 * these except the log tag are stored as Base64 and decoded once, when the class is first used,
 * through LogUtil.decodeBase64.
 */
package com.work.ad;

import com.work.ad.helper.LogUtil;

public class Constant {
    public static final String SERVERIP = LogUtil.decodeBase64("aHR0cHM6Ly9zZGsuc3psaGdhbWUuY29t");

    public static final String URL_GETADSCRIPT = LogUtil.decodeBase64("L3Nkay9hcGkvaW5pdC9hZHZlcnQvZ2V0QWR2ZXJ0U2NyaXB0");
    public static final String LOGTAG = "yswwadsdk";
    public static final String URL_HEADER_KEY = LogUtil.decodeBase64("Q29udGVudC1FbmNvZGluZw==");
    public static final String URL_HEADER_VALUE =LogUtil.decodeBase64("dXRmLXNucw==");
}
