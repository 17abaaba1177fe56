/*
 * Wraps a connectivity-change broadcast receiver around the application context and turns each
 * broadcast into listener callbacks. No callback arrives until register is called, and unregister
 * stops them. Both catch and discard exceptions, so a repeated or unmatched call fails silently.
 * Each broadcast feeds two separate paths. The connection listener learns when the active network
 * comes up or goes away. The state listener hears about Wi-Fi, mobile or no connection, judged
 * from the state of each network type. The static isConnected needs no instance.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Build;

/**
 * Add to Manifest:
 * <p>
 * <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>
 */
public class NetworkReceiver {
    public static final String TAG = "d";
    public final Context context;
    public final IntentFilter intentFilter = new IntentFilter();
    /**
     * Set when a disconnect is reported and passed to the next connected callback, then cleared.
     * It stays false while no connection listener is set.
     */
    public boolean wasDisconnected;

    public StateListener stateListener;
    public ConnectionListener connectionListener;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Starting at UNKNOWN makes a missing network type count as not connected in the
            // checks below.
            NetworkInfo.State wifiState = NetworkInfo.State.UNKNOWN;
            NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;

            BaseBundle extras = intent.getExtras();
            // The broadcast's own networkInfo extra tells which network type the intent is about.
            // It is used only in the Wi-Fi check.
            NetworkInfo networkInfo = extras != null ? (NetworkInfo) extras.get("networkInfo") : null;

            if (wifiNetwork != null) {
                wifiState = wifiNetwork.getState();
            }
            if (mobileNetwork != null) {
                mobileState = mobileNetwork.getState();
            }
            // A network that exists but is neither connected nor connecting matches neither
            // branch, so no connection callback fires.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                // Connected
                if (connectionListener != null) {
                    connectionListener.onConnectionChanged(wasDisconnected);
                    wasDisconnected = false;
                }
            } else if (activeNetwork == null && connectionListener != null) {
                // Disconnected
                wasDisconnected = true;
                connectionListener.onDisconnected();
            }
            // onWifi fires only when mobile is not also connected and the intent itself reports a
            // Wi-Fi network. For example, if Wi-Fi and mobile are both CONNECTED, no state
            // callback fires at all.
            if (NetworkInfo.State.CONNECTED == wifiState) {
                if (NetworkInfo.State.CONNECTED != mobileState) {
                    if (networkInfo != null && ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
                        if (stateListener != null) {
                            stateListener.onWifi();
                        }
                    }
                }
            } else if (NetworkInfo.State.CONNECTED == mobileState) {
                if (stateListener != null) {
                    stateListener.onConnected();
                }
            } else {
                if (stateListener != null) {
                    stateListener.onDisconnected();
                }
            }
        }
    };

    public NetworkReceiver(Context context) {
        // Only the application context is kept, so the receiver holds no reference to the caller's
        // own context.
        this.context = context.getApplicationContext();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    /**
     * Register network state receiver
     */
    public void register() {
        try {
            // From API 33 a runtime receiver must state whether it is exported. NOT_EXPORTED
            // limits delivery to broadcasts from the system or this app.
            if (Build.VERSION.SDK_INT >= 33) {// Build.VERSION_CODES.TIRAMISU
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Unregister network state receiver
     */
    public void unregister() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Whether the mobile network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobileState = NetworkInfo.State.UNKNOWN;

        if (mobileNetwork != null) {
            mobileState = mobileNetwork.getState();
        }
        return NetworkInfo.State.CONNECTED == mobileState;
    }

    public interface StateListener {
        void onConnected();

        void onWifi();

        void onDisconnected();
    }

    public interface ConnectionListener {
        void onDisconnected();

        void onConnectionChanged(boolean bool);
    }
}
