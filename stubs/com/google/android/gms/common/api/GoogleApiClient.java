/*
 * Stand-in for Google Play services' API client (Play services can't run here): the client
 * that AddBySocial builds for Google sign-in; connect() marks it connected. Only the members the
 * app calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private boolean connected;

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public void connect() {
        // The client connects at once and calls no ConnectionCallbacks, unlike the SDK, which
        // connects asynchronously.
        connected = true;
    }

    public boolean isConnected() {
        return connected;
    }

    public void clearDefaultAccountAndReconnect() {
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        /**
         * The listeners, callbacks and APIs given above are dropped, so none of them is ever
         * called.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
