package com.ralvenia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

/**
 * Single helper over the chat client: it answers whether a chat user is logged in, logs out, and
 * keeps the activity on screen and a handler on the main looper.
 */
public class DemoHelper {

    /**
     * Created lazily by getInstance, so there is one helper for the whole process.
     */
    private static DemoHelper instance;

    private Handler handler;
    private Activity tmpActivity;

    private DemoHelper() {
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create a helper.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * Creates the helper's handler on the given looper (the main looper).
     */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    /**
     * Remembers the activity now on screen; null when it is destroyed.
     */
    public void setTmpActivity(Activity activity) {
        // This is a strong reference, so callers must pass null when the activity is destroyed, or
        // the activity stays reachable.
        tmpActivity = activity;
    }

    public Activity getTmpActivity() {
        return tmpActivity;
    }

    /**
     * Whether a chat user is still logged in.
     */
    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * Logs the chat user out; unbindDeviceToken also stops chat pushes to this device. The
     * callback may run off the UI thread.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }
}
