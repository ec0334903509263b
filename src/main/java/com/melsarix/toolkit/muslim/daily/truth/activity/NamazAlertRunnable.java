/*
 * Shows one prayer alert as a dialog whose title is the time_for text followed by the prayer name
 * and whose body holds the time and the namazImp text, separated by blank lines. It builds views,
 * so it must run on the UI thread; NamazReceiver posts it through the registered activity's
 * runOnUiThread. The title is read from NamazNotifier.activity's resources, so that field must
 * still be set when run executes.
 */
package com.melsarix.toolkit.muslim.daily.truth.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import cn.bralavio.dialog.SweetAlertDialog;

import com.oxygen.muslim.daily.prayer.times.pro.R;

class NamazAlertRunnable implements Runnable {

    final NamazReceiver receiver;
    final Context context;
    final String namazName;
    final String namazTime;
    final String namazImp;

    NamazAlertRunnable(final NamazReceiver receiver, final Context context, final String namazName, final String namazTime, final String namazImp) {
        this.receiver = receiver;
        this.context = context;
        this.namazName = namazName;
        this.namazTime = namazTime;
        this.namazImp = namazImp;
    }

    @Override
    public void run() {
        SweetAlertDialog dlg = new SweetAlertDialog(context)
                .setTitleText(NamazNotifier.activity.getResources().getString(R.string.time_for) + " " + namazName)
                .setContentText(namazTime + "\n\n" + namazImp + "\n");
        dlg.changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        dlg.setCustomImage(R.drawable.mosque_nav);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        dlg.showCancelButton(false);
        dlg.setTransparentBackground();
        dlg.show();
        TextView dialogTextView = (TextView) dlg.findViewById(R.id.content_text);
        dialogTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        dlg.getCustomImage().setColorFilter(Color.parseColor("#65d9ac"));

    }
}
