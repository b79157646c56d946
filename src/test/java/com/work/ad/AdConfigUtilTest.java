/*
 * Robolectric tests of the ad config SDK, each starting from reset static state. They check that
 * getChannel answers only after init, and that getADInfo serves a cached server list or, with no
 * reply, a built-in one whose thread pool then ends. They also check that a device id is generated
 * or taken from the device and kept in the DDD_IS preferences, and that setDebug gates logging.
 */
package com.work.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.work.ad.helper.getOaidHelper;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdConfigUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The SDK's static state lives on in Robolectric's sandbox: each test starts from a fresh SDK. */
    @Before
    public void freshSdk() throws Exception {
        // These fields are private, hence reflection; the two preference fields are cleared
        // directly, so a test without init has no preferences to read.
        setStatic("m_adconfig", "");
        setStatic("isSuccessGetOaid", false);
        setStatic("mContext", null);
        AdConfigUtil.mDDDID_mTable = null;
        AdConfigUtil.mDDDID_Edit = null;
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = AdConfigUtil.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs init on a thread of its own, as the game does: its callback comes, and then it returns. */
    private void init() throws InterruptedException {
        final CountDownLatch called = new CountDownLatch(1);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AdConfigUtil.initAdConfigSdk(context, new AdSdkInterface() {
                    @Override
                    public void onSuccess() {
                        called.countDown();
                    }
                });
            }
        });
        thread.start();
        assertTrue(called.await(10, TimeUnit.SECONDS));
        // Joins in 100 ms steps while advancing the main looper, so work the init thread posted
        // there can run; after 100 rounds, about 10 s, the next assert fails if the thread still
        // lives.
        for (int i = 0; i < 100 && thread.isAlive(); i++) {
            thread.join(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse(thread.isAlive());
    }

    private static long poolThreads() {
        // Executors' default thread factory names threads pool-N-thread-M, so this counts live
        // pooled threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
    }

    @Test
    public void getChannelIsEmptyUntilReadyThenAnswersFromTheServersList() throws Exception {
        // Before init no config is loaded, so getChannel answers with an empty string.
        assertEquals("", AdConfigUtil.getChannel("201"));
        init();
        assertTrue(AdConfigUtil.getChannel("201").contains("a1b2c3d4e5f60718293a4b5c6d7e8f90"));
        assertTrue(AdConfigUtil.getChannel("97").contains("\"BW\":\"1\""));
    }

    @Test
    public void getADInfoCachesTheServersReply() throws Exception {
        init();
        long start = System.nanoTime();
        String list = AdConfigUtil.getADInfo();
        assertTrue(TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start) < 1000);
        assertEquals(201, new JSONArray(list).getJSONObject(0).getInt("ID"));
    }

    @Test
    public void getADInfoFallsBackToTheBuiltInListWithoutAReply() throws Exception {
        // Port 1 on the loopback address refuses the connection, and httpPost is expected to
        // return an empty string rather than throw.
        assertEquals("", AdConfigUtil.httpPost("http://127.0.0.1:1/", null, "cp=1".getBytes(), null));
        // without init the fetch has no preferences to read and never reaches the server
        long pools = poolThreads();
        // The built-in list starts with id 97 and the server's with 201, which tells the two
        // apart.
        assertEquals(97, new JSONArray(AdConfigUtil.getADInfo()).getJSONObject(0).getInt("ID"));
        // the fetch's pool ends with it
        Thread.sleep(100);
        // Compared with the count taken before getADInfo; the 100 ms sleep gives the pool's
        // threads time to exit.
        assertEquals(pools, poolThreads());
    }

    @Test
    public void aRandomDeviceIdIsKeptAndReused() throws Exception {
        init();
        // With no OAID from the device, init is expected to store a 32-character lowercase hex id
        // under DDD_ID.
        String id = context.getSharedPreferences("DDD_IS", Context.MODE_PRIVATE).getString("DDD_ID", "");
        assertTrue(id.matches("[0-9a-f]{32}"));
        assertEquals(id, InfoBean.getInstance().getOaid());
        InfoBean.getInstance().setOaid("");
        // After the oaid is cleared, getADInfoOnline must restore the stored id instead of making
        // a new one.
        AdConfigUtil.getADInfoOnline();
        assertEquals(id, InfoBean.getInstance().getOaid());
    }

    @Test
    public void anOaidFromTheDeviceIsStoredAndUsed() {
        SharedPreferences table = context.getSharedPreferences("DDD_IS", Context.MODE_PRIVATE);
        // After the reset these fields stay null without init, so the test wires them to the
        // DDD_IS table first.
        AdConfigUtil.mDDDID_mTable = table;
        AdConfigUtil.mDDDID_Edit = table.edit();
        // Calls the OAID callback directly, as a supporting device would, with an OAID and an
        // empty VAID and AAID.
        new getOaidHelper(null).OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return "device-oaid";
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }
        });
        assertEquals("device-oaid", table.getString("DDD_ID", ""));
        InfoBean.getInstance().setOaid("");
        AdConfigUtil.getADInfoOnline();
        assertEquals("device-oaid", InfoBean.getInstance().getOaid());
    }

    @Test
    public void setDebugTurnsTheSdksLogOnAndOff() {
        AdConfigUtil.setDebug(false);
        // A failing request to port 1 serves as something that writes to the SDK log.
        AdConfigUtil.httpPost("http://127.0.0.1:1/", null, new byte[0], null);
        assertTrue(ShadowLog.getLogsForTag(Constant.LOGTAG).isEmpty());
        AdConfigUtil.setDebug(true);
        AdConfigUtil.httpPost("http://127.0.0.1:1/", null, new byte[0], null);
        assertFalse(ShadowLog.getLogsForTag(Constant.LOGTAG).isEmpty());
        AdConfigUtil.setDebug(false);
    }
}
