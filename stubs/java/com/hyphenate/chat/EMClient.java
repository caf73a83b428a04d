package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for the Easemob (Hyphenate) chat SDK's EMClient. The real SDK cannot run here (it
 * needs its native libraries and the chat service), so this plain class keeps only the members
 * the app calls: a login is refused through onError because there is no chat service, a logout
 * always succeeds, and no user is ever logged in.
 */
public class EMClient {

    /** Error code reported when the chat server cannot be reached. */
    public static final int SERVER_NOT_REACHABLE = 300;

    private static final EMClient instance = new EMClient();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * There is no chat service to log in to, so the callback always gets onError.
     */
    public void login(String userName, String password, EMCallBack callback) {
        // onError comes before login returns; the real SDK calls back later, from another thread.
        callback.onError(SERVER_NOT_REACHABLE, "chat service is not available");
    }

    /**
     * Nothing is logged in, so logging out always succeeds.
     */
    public void logout(boolean unbindToken, EMCallBack callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * A login never succeeds here, so no login is ever remembered.
     */
    public boolean isLoggedInBefore() {
        return false;
    }

    /**
     * The name of the logged-in chat user; null, since nobody can log in here.
     */
    public String getCurrentUser() {
        return null;
    }
}
