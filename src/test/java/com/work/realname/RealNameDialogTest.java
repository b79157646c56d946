package com.work.realname;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RealNameDialogTest {

    private Dialog heartbeat(Activity activity, String appId) throws InterruptedException {
        RealNameDialog.getInstance().heartBeatRealName(activity, appId);
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void unverifiedPlayerSeesTheDialogWithEveryViewTheCodeLooksUp() throws Exception {
        Dialog dialog = heartbeat(Robolectric.buildActivity(Activity.class).setup().get(), "9563");
        assertTrue(dialog.isShowing());
        for (int id : new int[]{R.id.login_close, R.id.login_register, R.id.login_et1, R.id.login_et2,
                R.id.login_btn, R.id.user_agreement, R.id.exit_game}) {
            assertNotNull(dialog.findViewById(id));
        }
    }
}
