package com.sylavia.lilyenglishparents.update;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ralvenia.ui.HXBaseActivity;

/**
 * Base of the app's screens. On top of HXBaseActivity's chat logout it logs in to the parents'
 * chat group; subclasses hear the outcome through EaseLoginSuccess or EaseLoginFailed, which
 * always run on the UI thread.
 */
public class BaseActivity extends HXBaseActivity {

    /**
     * Logs in to the chat service with the chat credentials from the login reply. It may be
     * called from any thread. nick is the name shown in the group; the login itself does not use
     * it.
     */
    protected void easeLogin(String userName, String password, String nick) {
        // The hooks are posted with runOnUiThread, so they always run on the UI thread, whatever
        // thread the chat SDK calls back on.
        EMClient.getInstance().login(userName, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // runOnUiThread runs at once when already on the UI thread; otherwise it queues
                // the Runnable.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EaseLoginSuccess();
                    }
                });
            }

            @Override
            public void onError(final int code, final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EaseLoginFailed(code, error);
                    }
                });
            }

            // Progress is not reported to subclasses.
            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Called on the UI thread after easeLogin succeeded.
     */
    protected void EaseLoginSuccess() {
    }

    /**
     * Called on the UI thread after easeLogin failed, with the chat service's error code and
     * message.
     */
    protected void EaseLoginFailed(int code, String message) {
    }

    /**
     * Hook for the chat session ending with an error code and message. Subclasses override it;
     * nothing here calls it.
     */
    protected void EaseLoginOut(int code, String message) {
    }
}
