/*
 * Robolectric tests that drive the real-name dialog inside the launched app, each starting with a
 * fresh RealNameDialog and the dialog shown. A test fills the name and ID fields and clicks
 * submit, then checks the toast, the infoRealName preferences, whether the dialog still shows and
 * what a later heartbeat shows. idBornOn turns a birthday into a valid ID number, and the minor
 * case pins the local hour with a shifted time zone.
 */
package com.work.realname;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.lanberix.mi.AppStart;
import com.lanberix.mi.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {
    /**
     * Its check character works out to X: the weighted sum of the first 17 digits is 167, and 167
     * mod 11 = 2 picks X from 10X98765432.
     */
    private static final String ADULT_ID = "11010519491231002X";
    private MainActivity activity;
    private Dialog dialog;

    /** Each test starts the app afresh: a new RealNameDialog, and the dialog it shows an unverified player. */
    @Before
    public void startApp() throws Exception {
        // instance is static, so clearing it makes getInstance build a new RealNameDialog instead
        // of reusing one from an earlier test.
        Field instance = RealNameDialog.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = AppStart.launch();
        dialog = AppStart.shownDialog();
        assertNotNull(dialog);
    }

    private void submit(String name, String id) {
        ((EditText) dialog.findViewById(R.id.login_et1)).setText(name);
        ((EditText) dialog.findViewById(R.id.login_et2)).setText(id);
        dialog.findViewById(R.id.login_btn).performClick();
        // Runs what the click posted to the main looper, such as toasts and callbacks, before the
        // test asserts.
        shadowOf(getMainLooper()).idle();
    }

    private SharedPreferences stored() {
        return activity.getSharedPreferences("infoRealName", Context.MODE_PRIVATE);
    }

    /** The dialog that the next heartbeat shows, or null. */
    private Dialog heartbeat(String appId) throws InterruptedException {
        RealNameDialog.getInstance().heartBeatRealName(activity, appId);
        // The sleep leaves time for any background work of the heartbeat, and idle runs what that
        // work posted, so a dialog it shows is visible.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        return AppStart.shownDialog();
    }

    /** An ID number born on the given day, with its right check character. */
    private static String idBornOn(LocalDate birthday) {
        // 110105, the eight-digit birth date and 001 give the 17 digits the check character is
        // computed from.
        String first = "110105" + birthday.format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        // sum % 11 indexes the check string: a remainder of 0 gives 1, and a remainder of 2 gives
        // X.
        return first + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void theDialogHoldsEveryViewTheCodeLooksUp() throws Exception {
        for (int id : new int[]{R.id.login_close, R.id.login_register, R.id.login_et1, R.id.login_et2,
                R.id.login_btn, R.id.user_agreement, R.id.exit_game}) {
            assertNotNull(dialog.findViewById(id));
        }
        // a heartbeat while it shows stacks no second dialog
        assertSame(dialog, heartbeat("9563"));
    }

    @Test
    public void aBadNameOrIdIsToastedAndNothingIsSent() {
        submit("Zhang San", ADULT_ID);
        assertEquals("姓名不合法", ShadowToast.getTextOfLatestToast());
        // Fifteen digits, but the yyMMdd part 194912 has month 49, so isIDNumber rejects it before
        // anything is sent.
        submit("张三", "110105194912310");
        assertEquals("身份证有误", ShadowToast.getTextOfLatestToast());
        assertFalse(stored().contains("isRealNameSuccess"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void anAdultIsStoredAndNotAskedAgain() throws Exception {
        submit("张三", ADULT_ID);
        assertEquals("实名认证成功，玩家已成年", ShadowToast.getTextOfLatestToast());
        assertEquals("true", stored().getString("isRealNameSuccess", ""));
        assertEquals("true", stored().getString("isAdult", ""));
        assertFalse(dialog.isShowing());
        // Once an adult is stored, a heartbeat shows no dialog.
        assertNull(heartbeat("9563"));
        assertFalse(RealNameDialog.getInstance().isNeedRealName(stored()));
        assertTrue(RealNameDialog.getInstance().isAdult(stored()));
    }

    @Test
    public void aMinorIsHandedToTheAntiAddictionSdkAndAskedAgain() throws Exception {
        // a time zone where it is now about noon, outside the minors' playing hour on any day
        TimeZone zone = TimeZone.getDefault();
        // The offset is 12 minus the UTC hour: at 03:xx UTC it is GMT+09:00 and at 23:xx
        // GMT-11:00, so the local hour is 12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", 12 - LocalTime.now(ZoneOffset.UTC).getHour())));
        try {
            // 18 years old tomorrow: a minor still
            submit("李四", idBornOn(LocalDate.now().minusYears(18).plusDays(1)));
        } finally {
            TimeZone.setDefault(zone);
        }
        // showedToast is needed because the play-time notice follows and becomes the latest toast.
        assertTrue(ShadowToast.showedToast("实名认证成功，玩家未成年"));
        assertEquals("未成年人仅可在周五、周六、周日20时至21时游戏", ShadowToast.getTextOfLatestToast());
        // The play-time check ends the activity outside the allowed hour.
        assertTrue(activity.isFinishing());
        assertEquals("true", stored().getString("isRealNameSuccess", ""));
        assertEquals("false", stored().getString("isAdult", ""));
        assertFalse(dialog.isShowing());
        assertFalse(RealNameDialog.getInstance().isAdult(stored()));
        // Unlike an adult, a stored minor still gets the dialog on the next heartbeat.
        assertNotNull(heartbeat("9563"));
    }

    @Test
    public void aRefusedIdToastsTheServersMessageAndStoresNothing() {
        // The format is valid, but the weighted sum gives X, not 1, so the check fails and the
        // server's message is toasted.
        submit("张三", "110105194912310021");
        assertEquals("身份信息不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(stored().contains("isRealNameSuccess"));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aReplyOtherThan200OrNoReplyIsAFailure() {
        // A one-element array lets the anonymous callback change a value the test reads.
        final boolean[] failed = {false};
        RealNameOkHttpUtils.NetworkCallback callback = new RealNameOkHttpUtils.NetworkCallback() {
            @Override
            public void onGetSuccess(boolean isSuccess, String msg, boolean isRegister) {
            }

            @Override
            public void onGetFail() {
                failed[0] = true;
            }
        };
        // The assert follows the call directly, so the failure must be reported before
        // postRegisterHttp returns; this URL carries no name or ID query.
        RealNameOkHttpUtils.getInstance().postRegisterHttp("https://localhost/check", callback);
        assertTrue(failed[0]);
        failed[0] = false;
        // Nothing answers on port 1, so there is no reply at all.
        RealNameOkHttpUtils.getInstance().postRegisterHttp("http://127.0.0.1:1/check", callback);
        assertTrue(failed[0]);
    }

    @Test
    public void theAgreementOpensAndClosesAndCloseAndExitWork() throws Exception {
        dialog.findViewById(R.id.user_agreement).performClick();
        Dialog agreement = AppStart.shownDialog();
        assertNotSame(dialog, agreement);
        agreement.findViewById(R.id.login_close).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.login_close).performClick();
        assertFalse(dialog.isShowing());
        // After the dialog is closed, a heartbeat with app id 1000 is expected to show no dialog.
        assertNull(heartbeat("1000"));
        dialog.findViewById(R.id.exit_game).performClick();
        assertTrue(activity.isFinishing());
    }
}
