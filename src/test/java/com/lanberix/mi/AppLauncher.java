/*
 * Robolectric entry point that boots MainActivity through AppStart and fails unless the real-name
 * dialog is showing. It draws the activity window, with the dialog centred over it, into
 * target/app.png and prints the dialog's visible texts. It then calls AdConfigUtil.getChannel for
 * each id in the orders system property.
 */
package com.lanberix.mi;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.work.ad.AdConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android launches it: mvn -q test -Dtest=AppLauncher -Dorders=201,97,999
 * Saves what shows to target/app.png, prints its texts, then asks the ad SDK for each order as the game would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = AppStart.launch();
        Dialog dialog = AppStart.shownDialog();
        if (dialog == null) {
            throw new AssertionError("the real-name dialog did not show");
        }
        View window = activity.getWindow().getDecorView();
        View dialogWindow = dialog.getWindow().getDecorView();
        // The bitmap takes the activity window's size; the dialog's decor view belongs to its own
        // window, so it is drawn separately onto the same canvas.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        // Centres the dialog: a 320×480 window and a 300×200 dialog give a shift of (10, 140).
        canvas.translate((window.getWidth() - dialogWindow.getWidth()) / 2f, (window.getHeight() - dialogWindow.getHeight()) / 2f);
        dialogWindow.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/app.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/app.png; the dialog shows:");
        printTexts(dialogWindow);
        // An unset property yields one empty entry, which the isEmpty check skips, as it skips the
        // blank in 201,,97.
        for (String order : System.getProperty("orders", "").split(",")) {
            if (!order.isEmpty()) {
                System.out.println("getChannel(" + order + ") = " + AdConfigUtil.getChannel(order));
            }
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets, so the capture lists placeholders too.
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
