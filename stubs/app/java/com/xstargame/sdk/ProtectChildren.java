/*
 * Working replacement for the anti-addiction SDK, which can't be had: the one member that
 * RealNameDialog finds by reflection. Minors may play on Fridays, Saturdays and Sundays from
 * 20:00 to 21:00; at any other time it says so and ends the game's activity.
 */
package com.xstargame.sdk;

import android.app.Activity;
import android.widget.Toast;

import java.util.Calendar;

public class ProtectChildren {

    public void checkIsCanPlay(Activity activity) {
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DAY_OF_WEEK);
        boolean playDay = day == Calendar.FRIDAY || day == Calendar.SATURDAY || day == Calendar.SUNDAY;
        if (!playDay || now.get(Calendar.HOUR_OF_DAY) != 20) {
            Toast.makeText(activity, "未成年人仅可在周五、周六、周日20时至21时游戏", Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
