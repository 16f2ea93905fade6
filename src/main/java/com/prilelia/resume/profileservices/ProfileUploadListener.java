/*
 * Turns local broadcasts with the PROFILE_PERMISSION action into calls on an UploadStatusListener,
 * but only while a given Lifecycle is started. The constructor adds itself as an observer of that
 * Lifecycle. ON_START registers the receiver with LocalBroadcastManager and ON_STOP unregisters
 * it, so broadcasts sent while stopped are not delivered. The receiver reads boolean and string
 * extras from each intent and calls at most one callback.
 */
package com.prilelia.resume.profileservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ProfileUploadListener implements LifecycleObserver {

    private final Context appContext;
    private UploadStatusReceiver uploadReceiver;

    public ProfileUploadListener(Context context, Lifecycle lifecycle, UploadStatusListener listener) {
        // Only the application context is kept, so the listener holds no activity.
        // LocalBroadcastManager is a process-wide singleton, so the services' broadcasts reach
        // this registration.
        appContext = context.getApplicationContext();
        uploadReceiver = new UploadStatusReceiver(listener);
        lifecycle.addObserver(this);
    }

    private void registerReceiver(UploadStatusReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver(UploadStatusReceiver receiver) {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void start() {
        registerReceiver(uploadReceiver, new IntentFilter("PROFILE_PERMISSION"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void stop() {
        unregisterReceiver(uploadReceiver);
    }

    public interface UploadStatusListener {
        void onProgress();

        void onAuthExpired();

        void onUploadComplete(String message);

        void onRemoveComplete(String message);

        void onUploadError(boolean isRecoverable, String message);
    }

    static final class UploadStatusReceiver extends BroadcastReceiver {

        private final UploadStatusListener listener;

        public UploadStatusReceiver(UploadStatusListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                // Broadcast without any response.
                return;
            }

            // Checks run in a fixed order: key_error beats progress, progress beats
            // upload_complete, and upload_complete beats remove_complete. An intent with none of
            // these flags set triggers no callback.
            boolean error = intent.getBooleanExtra("key_error", false);
            if (error) {
                int statusCode = intent.getIntExtra("key_error_code", -1);
                boolean isRecoverable = intent.getBooleanExtra("is_recoverable", false);

                String message = intent.getStringExtra("message");

                // A 401 status goes to onAuthExpired and its message is ignored. Any other code,
                // including the default of -1 when no code was sent, goes to onUploadError with
                // the recoverable flag, which defaults to false.
                if (statusCode == 401) {
                    // Session expired
                    listener.onAuthExpired();

                } else {
                    if (message == null) message = "Something went wrong";
                    listener.onUploadError(isRecoverable, message);
                }

            } else {
                boolean progress = intent.getBooleanExtra("progress", false);
                if (progress) {
                    listener.onProgress();
                } else {
                    boolean uploadCompleted = intent.getBooleanExtra("upload_complete", false);
                    if (uploadCompleted) {
                        // Unlike the error path, no default text is filled in here, so the message
                        // is null if the sender left it out.
                        String message = intent.getStringExtra("message");
                        listener.onUploadComplete(message);
                    } else {
                        boolean removeCompleted = intent.getBooleanExtra("remove_complete", false);
                        if (removeCompleted) {
                            String message = intent.getStringExtra("message");
                            listener.onRemoveComplete(message);
                        }
                    }
                }
            }
        }
    }
}
