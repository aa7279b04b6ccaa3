package app.com.gradientview.custom.waterutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;

/**
 * Asks the user to rate the app. Showing it records the first and the latest launch time in the
 * "app_rater" preferences; each button counts its answer there, and the preview stops showing the
 * dialog once a count passes its limit (after one "never", three "not now" or two "rate now"), and
 * otherwise shows it at most once a day. "Rate now" opens the app's store page.
 */
public class RateUsDialog {

    public static void show(final Activity activity, int layoutRes, int neverId, int notNowId, int rateNowId) {
        final SharedPreferences prefs = activity.getSharedPreferences("app_rater", 0);
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong("first_launch_date_time", 0) == 0) {
            editor.putLong("first_launch_date_time", now);
        }
        editor.putLong("launch_date_time", now).apply();

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layoutRes);
        dialog.findViewById(neverId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count(prefs, "never_count");
                dialog.dismiss();
            }
        });
        dialog.findViewById(notNowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count(prefs, "total_launch_count");
                dialog.dismiss();
            }
        });
        dialog.findViewById(rateNowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count(prefs, "rate_count");
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.getPackageName())));
            }
        });
        dialog.show();
    }

    /** Counts one more answer; a missing count is 1, as the preview reads it. */
    private static void count(SharedPreferences prefs, String key) {
        prefs.edit().putInt(key, prefs.getInt(key, 1) + 1).apply();
    }
}
