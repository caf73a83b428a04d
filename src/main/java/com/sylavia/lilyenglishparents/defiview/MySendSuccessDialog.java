package com.sylavia.lilyenglishparents.defiview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Window;

import com.sylavia.lilyenglishparents.R;

/**
 * Tells the user the message was sent. It has no button: the screen that shows it closes it.
 * Shown from a reply thread (Looper.prepare(), then Looper.loop()), it ends that loop once closed.
 */
public class MySendSuccessDialog extends Dialog {

    public MySendSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no button, this dialog closes only through the caller's dismiss or the back key.
        setContentView(R.layout.mydialog_send_success);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs whether the caller dismissed the dialog or back cancelled it, so the reply
        // thread's loop ends either way.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Looper.myLooper().quitSafely();
        }
    }
}
