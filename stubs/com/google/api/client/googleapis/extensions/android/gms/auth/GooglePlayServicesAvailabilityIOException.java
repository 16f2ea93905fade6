/* Stand-in (see GoogleAccountCredential): Play Services missing while authorizing. */
package com.google.api.client.googleapis.extensions.android.gms.auth;

import java.io.IOException;

/**
 * Unlike the Google client library's class, which extends UserRecoverableAuthIOException, this
 * stub extends IOException directly, so a catch of UserRecoverableAuthIOException misses it.
 */
public class GooglePlayServicesAvailabilityIOException extends IOException {
    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityIOException(int connectionStatusCode) {
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
