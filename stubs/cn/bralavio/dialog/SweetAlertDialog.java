// Stand-in for the app's SweetAlert fork: the served cn.pedant.SweetAlert dialog plus a transparent
// window background and access to the custom image.
package cn.bralavio.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

/**
 * {@link cn.pedant.SweetAlert.SweetAlertDialog} whose chained text setters keep this type, with
 * {@link #setTransparentBackground()} and {@link #getCustomImage()} added.
 */
public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    /** Makes the dialog window's background transparent. */
    public void setTransparentBackground() {
        Window window = getWindow();
        if (window != null)
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The dialog's custom image view; null until the dialog has been created (shown). */
    public ImageView getCustomImage() {
        return (ImageView) findViewById(cn.pedant.SweetAlert.R.id.custom_image);
    }
}
