/*
 * Starts sharing the month image from FullMonthNamazActivity. On Lollipop and later it first
 * checks the external storage write permission: if the permission is missing, it requests it with
 * code 105 and the activity's onRequestPermissionsResult shares once it is granted; otherwise it
 * shares at once. Below Lollipop it shares without any check.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

    final FullMonthNamazActivity activity;
    /**
     * onCreate passes the same activity for both fields.
     */
    final AppCompatActivity context;

    ShareClickListener(final FullMonthNamazActivity activity, final AppCompatActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // Check if we have write permission
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 105);
            } else {
                FullMonthNamazActivity.shareCalendarImage(context);
            }

        } else {
            FullMonthNamazActivity.shareCalendarImage(context);
        }
    }
}
