/*
 * Launches the app as Android would and checks what initialization left behind: InfoBean holds the
 * expected app id, company id and the build's version name, and the real-name dialog is showing.
 */
package com.lanberix.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.work.ad.InfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startSetsUpTheAdSdkAndShowsTheRealNameDialog() throws Exception {
        AppStart.launch();
        assertEquals("9563", InfoBean.getInstance().getMeta_appid());
        assertEquals("1001", InfoBean.getInstance().getMeta_companyid());
        assertEquals(BuildConfig.VERSION_NAME, InfoBean.getInstance().getVersionName());
        assertNotNull(AppStart.shownDialog());
    }
}
