package com.sylavia.lilyenglishparents.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;

import com.sylavia.lilyenglishparents.inner.NetInner;

/**
 * Checks the network once and reports it to a NetInner. The NetInner is the screen itself (an
 * Activity or a Fragment), which also supplies the Context. onReceive calls onNetChange on the
 * calling thread.
 */
public class MyNetListenerReceiver {

    private NetInner netInner;

    public MyNetListenerReceiver(NetInner netInner) {
        this.netInner = netInner;
    }

    /**
     * Reports onNetChange(true) when a network is connected, else onNetChange(false).
     */
    public void onReceive() {
        Context context = null;
        // An Activity is itself a Context; a Fragment is not, so its Activity is used. That
        // Activity is null when the Fragment is not attached.
        if (netInner instanceof Context) {
            context = (Context) netInner;
        } else if (netInner instanceof Fragment) {
            context = ((Fragment) netInner).getActivity();
        }
        boolean connected = false;
        // Without a Context the result is reported as not connected.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // This call needs ACCESS_NETWORK_STATE. It returns null when there is no active
            // network.
            NetworkInfo info = manager.getActiveNetworkInfo();
            connected = info != null && info.isConnected();
        }
        // This is called exactly once per onReceive.
        netInner.onNetChange(connected);
    }
}
