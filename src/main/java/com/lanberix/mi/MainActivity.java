/*
 * Launch activity: it sets the ad SDK's debug logging to match the build and runs the blocking SDK
 * initialization on a worker thread so onCreate returns at once. When initialization reports
 * success, it asks RealNameDialog for a real-name heartbeat with the app id the SDK stored in
 * InfoBean.
 */
package com.lanberix.mi;

import android.app.Activity;
import android.os.Bundle;

import com.work.ad.AdConfigUtil;
import com.work.ad.AdSdkInterface;
import com.work.ad.InfoBean;
import com.work.realname.RealNameDialog;

/**
 * 启动页：游戏的 Activity 所在之处，启动广告配置 SDK，初始化后开始实名认证心跳
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfigUtil.setDebug(BuildConfig.DEBUG);
        final Activity activity = this;
        //initAdConfigSdk 会等待数秒后才返回，放在自己的线程里
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdConfigUtil.initAdConfigSdk(activity, new AdSdkInterface() {
                    @Override
                    public void onSuccess() {
                        // The heartbeat can show a dialog, so it is posted to the UI thread
                        // instead of running wherever onSuccess is called.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                RealNameDialog.getInstance().heartBeatRealName(activity, InfoBean.getInstance().getMeta_appid());
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
