/*
 * Reports whether the device currently has a connected active network, using the Context passed to
 * the constructor.
 */
package com.qualato.central.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context mContext;

    public ConnectionDetector(Context context) {
        this.mContext = context;
    }

    /** True when the active network is connected. */
    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is treated as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo rede = cm.getActiveNetworkInfo();
        // With no active network the info is null, which also gives false.
        return rede != null && rede.isConnected();
    }
}
