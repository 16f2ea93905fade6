/*
 * On every broadcast it reads the active network and walks the listeners in the order they were
 * added. Each listener gets onConnectivityChanged and, when a connected network exists,
 * onErrorCleared right after it. A listener added twice is called twice.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the connection changes, and when it is back.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public interface ConnectivityListener {
        void onConnectivityChanged();

        void onErrorCleared();
    }

    private final List<ConnectivityListener> listeners = new ArrayList<>();

    public void addListener(ConnectivityListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No active network gives null, which is treated as disconnected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Walks a copy, so a listener may add or remove listeners during its callback without
        // breaking the loop.
        for (ConnectivityListener l : new ArrayList<>(listeners)) {
            l.onConnectivityChanged();
            // For example, losing Wi-Fi with no other network leaves info null, so only
            // onConnectivityChanged runs.
            if (info != null && info.isConnected()) l.onErrorCleared();
        }
    }
}
