/*
 * Asks ConnectivityManager for the active network and reports whether it is connected.
 */
package com.zennebex.speedradar.volley_works;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionCheck {

    private Context context;

    public ConnectionCheck(Context context) {
        this.context = context;
    }

    /**
     * Checked anew on every call and never cached. A null active network counts as offline and
     * gives false.
     */
    public boolean isConnectionAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
