/*
 * Static UI helpers: one tracked, non-cancelable progress dialog, and a short alpha animation for
 * presses.
 */
package com.welnedex.mapscoloringworld.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class Utils {
    /**
     * Only one dialog is tracked; pdialog_dismiss clears the field even when nothing was showing.
     */
    private static ProgressDialog progressDialog;

    public static void pdialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void pdialog_dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    public static Animation clickAnimation() {
        // Fades to half opacity over 150 ms; without fillAfter the view returns to full opacity at
        // the end.
        Animation animation = new AlphaAnimation(1f, 0.5f);
        animation.setDuration(150);
        return animation;
    }
}
