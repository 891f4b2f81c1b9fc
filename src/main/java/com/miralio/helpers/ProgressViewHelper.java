package com.miralio.helpers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.emlakbulans.R;

/**
 * Wraps a ProgressDialog. Type 0 is a waiting spinner; any other type leaves the dialog for the
 * caller to set up before show().
 */
public class ProgressViewHelper {

    private ProgressDialog progressDialog;

    public ProgressViewHelper(Activity activity) {
        // The activity serves as the dialog's Context. Type 0 sets up the waiting spinner.
        this(activity, 0);
    }

    public ProgressViewHelper(Context context, int type) {
        progressDialog = new ProgressDialog(context);
        if (type == 0) {
            progressDialog.setMessage(context.getString(R.string.please_wait));
            // Back presses and outside taps leave the dialog shown, so only dismiss() closes it.
            progressDialog.setCancelable(false);
        }
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void show() {
        progressDialog.show();
    }

    public void dismiss() {
        progressDialog.dismiss();
    }

    public boolean isShowing() {
        return progressDialog.isShowing();
    }
}
