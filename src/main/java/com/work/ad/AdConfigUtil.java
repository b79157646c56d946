/*
 * Loads an ad configuration as a JSON array, from a server POST or from a built-in fallback, and
 * hands out the entry whose ID matches a requested order. initAdConfigSdk must run first: it
 * stores the context, records the app version and two four-character slices of manifest meta-data
 * in InfoBean, opens the "DDD_IS" preferences and starts getOaidHelper, whose callback triggers a
 * first fetch. A fetch runs getADInfoOnline on a pool thread, which sends a stored or newly
 * generated random ID plus the meta-data slices through httpPost and caches a non-empty reply in
 * m_adconfig. getChannel returns "" until isSuccessGetOaid is set, by that callback or by a 2 s
 * timer, and afterwards picks the matching entry from getADInfo, or one of two fixed templates.
 */
package com.work.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.work.ad.helper.LogUtil;
import com.work.ad.helper.getOaidHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public class AdConfigUtil {

    /**
     * Set only by initAdConfigSdk with a non-null context; while it is null, getChannel returns
     * its default template and the preference fields stay unset.
     */
    private static Context mContext;

    private static volatile AdConfigUtil instance = null;

    /**
     * While true, getADInfo waits its full 2 s on each cache miss.
     */
    private static boolean getNetResult = true;

    /**
     * Both point at the private "DDD_IS" preferences file, which getADInfoOnline reads and writes
     * under the "DDD_ID" key, so initAdConfigSdk must set them with a non-null context before any
     * fetch runs, or the fetch throws NullPointerException on its pool thread.
     */
    public static SharedPreferences mDDDID_mTable;
    public static SharedPreferences.Editor mDDDID_Edit;

    /**
     * Last ID read from or written to preferences by getADInfoOnline.
     */
    private static String DDD_ID;

    /**
     * Fetched server reply, written on the pool thread and read by callers, hence volatile; empty
     * means no successful fetch yet, and it is only replaced by a non-empty reply.
     */
    private static volatile String m_adconfig = "";

    /**
     * Gate for getChannel, set true by the helper callback or by the 2 s timer in initAdConfigSdk,
     * whichever comes first; no code here sets it back to false.
     */
    private static volatile boolean isSuccessGetOaid = false;  //oaid是否获取成功

    private AdConfigUtil() {

    }

    /**
     * 初始化接口
     */
    public static void initAdConfigSdk(final Context context, AdSdkInterface adSdkInterface) {
        //防止context  传入的是空
        if (context != null) {
            // Everything that needs a context is skipped when context is null, yet the helper
            // call, onSuccess and the 2 s timer still run.
            mContext = context;
            InfoBean.getInstance().setContext(mContext);

            // Must follow the mContext assignment, since it reads the package manager from it; its
            // exceptions other than NameNotFoundException escape this method.
            setApkInfo();

            // Android caches SharedPreferences per name, so the reader and the editor below work
            // on one instance.
            mDDDID_mTable = mContext.getSharedPreferences("DDD_IS", Context.MODE_PRIVATE);
            mDDDID_Edit = mContext.getSharedPreferences("DDD_IS", Context.MODE_PRIVATE).edit();
        }

        //获取 oaid
        try {
            // Any exception while starting the helper is printed and init goes on, leaving the 2 s
            // timer to open the gate.
            new getOaidHelper(new getOaidHelper.AppIdsUpdater() {
                @Override
                public void OnIdsValid(String ids) {
                    LogUtil.i("getSNSID: " + ids);
                    // The result is discarded; the call starts a fetch and blocks this callback's
                    // thread for up to 2 s before the gate opens. The ids argument is only logged:
                    // getADInfoOnline takes its ID from preferences or a random one.
                    AdConfigUtil.getADInfo();
                    isSuccessGetOaid = true;//不管是否获取到，都在临时返回。 保证 getChannel 能获取到
                }
            }).getDeviceIds(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The caller hears of success before the gate opens, so getChannel calls in the next 2 s
        // may return "" and must be retried.
        adSdkInterface.onSuccess();
        // A Handler built with no arguments needs a looper on the current thread and throws
        // without one, so a worker thread gets one prepared here first, run until the flag is set.
        final boolean ownLooper = Looper.myLooper() == null;
        if (ownLooper) {
            Looper.prepare();
        }
        // Posts to the current thread's looper; on a thread that already had one, such as the main
        // thread, init does not wait and the gate opens 2 s later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isSuccessGetOaid = true;// 2s 后都会返回数据
                if (ownLooper) {
                    // Quitting ends the Looper.loop call below so init can return; it is skipped
                    // for a looper the thread already owned, so that loop keeps running.
                    Looper.myLooper().quit();
                }
            }
        }, 2000L);

        // Looper.loop() runs the prepared looper's message queue until the runnable posted above
        // quits it, so init returns after 2 s; a thread that has its own looper runs it there.
        if (ownLooper) {
            Looper.loop();
        }
    }


    //控制是否输出log
    public static void setDebug(boolean isdebug) {
        // Writes a static field only, so it can be called before initAdConfigSdk.
        LogUtil.isShowLog = isdebug;
    }


    /**
     * Reads versionName and the manifest meta-data keys "appID" and "companyID" into InfoBean,
     * where getADInfoOnline picks them up for the request body.
     */
    private static void setApkInfo() {
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(mContext.getPackageName(), 0);
            String version = info.versionName;

            Bundle bundle = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            String meta_appid = bundle.getString("appID");
            String meta_companyid = bundle.getString("companyID");
            // Keeps characters 6 to 9 of appID and 10 to 13 of companyID; for example appID
            // "ABCDEF1234XYZ" gives "1234". A shorter value, a missing key or absent meta-data
            // throws an unchecked exception that the catch below does not handle, so it reaches
            // the caller of initAdConfigSdk.
            meta_appid = meta_appid.substring(6, 10);
            meta_companyid = meta_companyid.substring(10, 14);
            InfoBean.getInstance().setMeta_appid(meta_appid);
            InfoBean.getInstance().setMeta_companyid(meta_companyid);
            InfoBean.getInstance().setVersionName(version);
            LogUtil.i(" msg == " + meta_appid + ",verson:" + version + ",meta_companyid:" + meta_companyid);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    //按 order 查找对应的广告配置
    public static String getChannel(String order) {
        //判断oaid是否获取到
        if (!isSuccessGetOaid) {
            //阻塞
            try {
                // Before the gate opens, each call waits 500 ms and returns an empty string
                // instead of a config, so callers must repeat until they get a non-empty result.
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }
        // Returned when mContext is null or the config fails to parse; it differs from the
        // not-found template below only in BW, "0" here and "1" there.
        String retJson = "{\"BW\":\"0\",\"AD\":\"0\",\"FS\":\"0\",\"PB\":\"100\",\"IDS\":[{\"ID\":\"0\",\"EF\":\"0\",\"AP\":\"0\"}]," +
                "\"RDI\":\"0\",\"DF\":\"0\",\"TI\":\"30\",\"TCT\":\"0\"}";

        try {
            if (mContext == null) {
                // Thrown only to reach the catch below, which prints it and returns the default
                // above.
                throw new IllegalStateException("YSW Context Is NUll");
            } else {
                // Each call parses the array again; with nothing cached, getADInfo may block 2 s
                // and start another fetch. A reply that is not a JSON array throws and yields the
                // default.
                JSONArray je = new JSONArray(AdConfigUtil.getADInfo());
                LogUtil.i("getChannel_V1 id is " + order + " " + je.length());

                boolean isFind = false;
                for (int i = 0; i < je.length(); ++i) {
                    // getString turns a numeric ID such as 97 into "97", so order must be that
                    // decimal text; the loop does not break, so with duplicate IDs the last match
                    // wins.
                    String id = je.getJSONObject(i).getString("ID");
                    if (id.equals(order)) {
                        LogUtil.i("getChannel_V1 config is " + je.getJSONObject(i).toString());
                        retJson = je.getJSONObject(i).toString();
                        isFind = true;
                    }
                }

                if (!isFind) {
                    retJson = "{\"BW\":\"1\",\"AD\":\"0\",\"FS\":\"0\",\"PB\":\"100\",\"IDS\":[{\"ID\":\"0\",\"EF\":\"0\",\"AP\":\"0\"}]," +
                            "\"RDI\":\"0\",\"DF\":\"0\",\"TI\":\"30\",\"TCT\":\"0\"}";
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retJson;
    }


    public static String getADInfo() {
        // A cache hit returns at once with no network call.
        if (!TextUtils.isEmpty(m_adconfig)) {
            LogUtil.i("ADConfig reta " + m_adconfig);
            return m_adconfig;
        }
        LogUtil.i("ADConfig 2");

        // A new pool on each cache miss; with an unbounded queue it never grows past its 10 core
        // threads, and here it runs the one fetch task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 100, 10,
                TimeUnit.MINUTES, new LinkedBlockingDeque<Runnable>());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                getADInfoOnline();
            }
        });
        // the pool's thread ends once the fetch is done
        executor.shutdown();
        LogUtil.i("ADConfig 3");

        // Sleeps the full 2 s whatever the fetch does; a fetch can take longer, since httpPost
        // allows 3 s to connect and 3 s per read, and a late reply lands in m_adconfig for the
        // next call.
        if (getNetResult) {
            try {
                Thread.sleep(2000L);//阻塞2秒
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The reply is used only if the fetch finished within the wait.
        if (!TextUtils.isEmpty(m_adconfig)) {
            LogUtil.i("getADConfig retb " + m_adconfig);
            return m_adconfig;
        } else {
            // Built-in array used when no reply is cached; it is returned but not stored, so later
            // calls still try the network.
            StringBuilder sb = new StringBuilder();
            sb.append("[{\"ID\":97,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"ff5a2dcf0a744c1b86f645ae136e18c5\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"}," +
                    "{\"ID\":\"3d8ce7cdcea9492fb6a4782b27377b4a\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]" +
                    ",\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":98,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"c12a89a11efe4deeb90fe414d2089193\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"4\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":100,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"0\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":132,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"14258abe093d470c8932329f602725ab\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"6\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":103,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"14258abe093d470c8932329f602725ab\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"2\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":104,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"08a407e787504ac9a83ace3a91dc8a0c\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"1\",\"TI\":\"30\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":904,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"0\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"8\",\"TI\":\"0\",\"TCT\":\"1\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":50,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"c9d1e371d1f048639d71f7e64b0e15d5\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"4\",\"TI\":\"0\",\"TCT\":\"1\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":51,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"c12a89a11efe4deeb90fe414d2089193\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"4\",\"TI\":\"0\",\"TCT\":\"1\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":52,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[{\"ID\":\"c12a89a11efe4deeb90fe414d2089193\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}]," +
                    "\"DF\":\"4\",\"TI\":\"0\",\"TCT\":\"1\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":53,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"ff5a2dcf0a744c1b86f645ae136e18c5\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"3d8ce7cdcea9492fb6a4782b27377b4a\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"4\",\"TI\":\"0\",\"TCT\":\"1\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":118,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"918a4c00fc414a96ab012fa537bce64a\"," +
                    "\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"14370f7ea8b24a47806d172b3fd93678\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":119,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"ff5a2dcf0a744c1b86f645ae136e18c5\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"3d8ce7cdcea9492fb6a4782b27377b4a\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":120,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"ff5a2dcf0a744c1b86f645ae136e18c5\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"3d8ce7cdcea9492fb6a4782b27377b4a\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":121,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"ff5a2dcf0a744c1b86f645ae136e18c5\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"3d8ce7cdcea9492fb6a4782b27377b4a\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":122,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"ff5a2dcf0a744c1b86f645ae136e18c5\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"3d8ce7cdcea9492fb6a4782b27377b4a\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":123,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"ff5a2dcf0a744c1b86f645ae136e18c5\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"3d8ce7cdcea9492fb6a4782b27377b4a\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}," +
                    "{\"ID\":124,\"AD\":\"1\",\"FS\":\"0\",\"PB\":\"10\",\"SP\":100,\"IDS\":[" +
                    "{\"ID\":\"918a4c00fc414a96ab012fa537bce64a\",\"AP\":\"52\",\"EF\":\"1\",\"FR\":\"100\",\"BV\":\"0\"},{\"ID\":\"14370f7ea8b24a47806d172b3fd93678\",\"AP\":\"2\",\"EF\":\"0\",\"FR\":\"0\",\"BV\":\"0\"}" +
                    "]" +
                    "," +
                    "\"DF\":\"3\",\"TI\":\"0\",\"TCT\":\"0\",\"RDI\":\"0\",\"BSP\":0,\"BWP\":0,\"BHP\":0,\"BW\":\"0\"}]");
            LogUtil.i("getADConfig ret3 " + sb.toString());
            return sb.toString();
        }
    }


    public static void getADInfoOnline() {
        // Reusing the saved ID makes each fetch send the same mi value; a new one is made only
        // when the key is empty.
        DDD_ID = mDDDID_mTable.getString("DDD_ID", "");
        if (TextUtils.isEmpty(DDD_ID)) {
            // A random UUID without hyphens, 32 hex characters, is saved with commit, which writes
            // synchronously on this pool thread, before it is used.
            String randomId = UUID.randomUUID().toString().replace("-", "");//这里手动随机生成一个 oaid
            LogUtil.i("获取oaid失败，生成随机id:" + randomId);
            mDDDID_Edit.putString("DDD_ID", randomId);
            mDDDID_Edit.commit();
            InfoBean.getInstance().setOaid(randomId);
            LogUtil.i("siid is:" + randomId);
        } else {
            InfoBean.getInstance().setOaid(DDD_ID);
        }

        String urlPath = Constant.SERVERIP + Constant.URL_GETADSCRIPT;
        LogUtil.i("sdkVC is 3018 cpID is " + InfoBean.getInstance().getMeta_companyid()
                + " oaid is " + InfoBean.getInstance().getOaid() +
                " imsi is " + 0 +
                " appID is " + InfoBean.getInstance().getMeta_appid() + " prov is " + 0);
        // Form-style body with values appended as they are, not URL-encoded; si and sp are sent as
        // 0 and av as 3018, matching the log line above.
        String str =
                "cp=" + InfoBean.getInstance().getMeta_companyid() +
                        "&ap=" + InfoBean.getInstance().getMeta_appid() +
                        "&av=3018" +
                        "&mi=" + InfoBean.getInstance().getOaid() +
                        "&si=" + 0 +
                        "&sp=" + 0 +
                        "&ty=1" +
                        "&cd=0";
        LogUtil.i("data is " + str);
        // encoding is null, so the reply is decoded with the platform default charset, as
        // str.getBytes() encodes with it.
        String data = httpPost(urlPath, null, str.getBytes(), null);
        // A failed or empty reply leaves m_adconfig empty, so the next getADInfo miss fetches
        // again.
        if (!TextUtils.isEmpty(data)) {
            m_adconfig = data;
        }
    }

    public static String httpPost(String url, String[] params, byte[] reqbuf, String encoding) {
        // Any exception, a non-200 status or a failed read leaves this empty string as the result,
        // which callers treat as no data.
        String result = "";
        try {
            LogUtil.i("httpPost url:" + url);
            URL requestUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
            conn.setRequestProperty(Constant.URL_HEADER_KEY, Constant.URL_HEADER_VALUE);
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            conn.setRequestMethod("POST");
            // Redirects are not followed, so a 3xx reply counts as non-200 and yields "".
            conn.setInstanceFollowRedirects(false);
            // getOutputStream opens the connection itself, so the connect() call after it has no
            // further effect.
            conn.getOutputStream().write(reqbuf);
            conn.connect();
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                BufferedReader reader = null;
                // An unsupported charset name throws and yields "".
                if (!TextUtils.isEmpty(encoding)) {
                    reader = new BufferedReader(new InputStreamReader(is, encoding), 8192);
                } else {
                    reader = new BufferedReader(new InputStreamReader(is), 8192);
                }

                StringBuilder strBuilder = new StringBuilder();
                String line = null;
                String body = null;

                try {
                    // readLine drops line terminators, so a multi-line reply is joined into one
                    // line.
                    while ((line = reader.readLine()) != null) {
                        strBuilder.append(line);
                    }

                    body = strBuilder.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        reader.close();
                        is.close();
                        // the body is only used once the streams closed cleanly
                        if (body != null) {
                            result = body;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.i("httpPost result:" + result);
        return result;
    }

}
