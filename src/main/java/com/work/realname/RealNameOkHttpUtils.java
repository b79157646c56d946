/*
 * Sends the verification request for RealNameDialog with HttpURLConnection, synchronously on the
 * calling thread, and reports the outcome through NetworkCallback. A 200 reply whose JSON code is
 * "1" gives onGetSuccess(true, message), and any other code gives onGetSuccess(false, message).
 * Other HTTP statuses, JSON errors and exceptions give onGetFail. A URL that is empty or does not
 * start with http produces no callback at all.
 */
package com.work.realname;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class RealNameOkHttpUtils {
    private static volatile RealNameOkHttpUtils instance;

    private RealNameOkHttpUtils() {
    }

    public static RealNameOkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (RealNameOkHttpUtils.class) {
                if (instance == null) {
                    instance = new RealNameOkHttpUtils();
                }
            }
        }
        return instance;
    }

    public static void initOkHttpClient() {
    }

    public interface NetworkCallback<T> {
        void onGetSuccess(boolean isSuccess, String msg, boolean isRegister);

        void onGetFail();
    }

    public void postRegisterHttp(String showDataURL, final NetworkCallback callback) {
        // URL 中带有姓名和身份证号，不写入日志
        Log.i("ysw222", "发送注册信息");
        if (!showDataURL.isEmpty() && showDataURL.startsWith("http")) {
            Log.i("ysw", "uplog path");
            try {
                URL realUrl = new URL(showDataURL);
                HttpURLConnection httpConnection = (HttpURLConnection) realUrl.openConnection();
                // Only the connect timeout is set, at 30000 ms, so reads use the default timeout.
                httpConnection.setConnectTimeout(30000);//设置连接超时时间
                httpConnection.setRequestMethod("GET");//设定请求类型
                httpConnection.setRequestProperty("Content-Type", decodeBase64("QXBwbGljYXRpb24vanNvbg=="));
                httpConnection.setRequestProperty("CharSet", "UTF-8");//设定请求参数的编码格式
                httpConnection.setRequestProperty("Accept-CharSet", "UTF-8");//设定可接收的响应数据的编码格式

                httpConnection.connect();
                //可以正常获取网络数据
                if (httpConnection.getResponseCode() == 200) {
                    Log.i("yswwww", "上报成功");
                    // The whole body is read into one string, and is2String drops the line breaks.
                    String str_is = is2String(httpConnection.getInputStream());
                    try {
                        JSONObject object = new JSONObject(str_is);
                        // getString throws JSONException when code or message is missing, and that
                        // path ends in onGetFail.
                        String code = object.getString("code");
                        String msg = object.getString("message");
                        // Only the exact string 1 means success. The server's message is passed on
                        // either way, and the dialog shows it as a toast on failure.
                        if (code.equals("1")) {
                            callback.onGetSuccess(true, msg, false);
                        } else {
                            callback.onGetSuccess(false, msg, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onGetFail();
                    }
                } else {
                    callback.onGetFail();
                }
                httpConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                // Covers malformed URLs and I/O failures such as connect timeouts.
                callback.onGetFail();
            }
        }
    }

    /**
     * 将由http协议获取到的数据inputStream转换为字符串
     */
    public String is2String(InputStream is) {
        // On any read error this stays empty, and the caller's JSON parse of an empty string then
        // fails.
        String temp = "";
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String str = null;
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
            temp = sb.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Uses the platform default charset both for the input bytes and for the decoded result.
     */
    public static String decodeBase64(String str) {
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}
