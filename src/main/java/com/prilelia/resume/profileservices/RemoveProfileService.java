/*
 * Asks the accounts API to delete the user's profile picture and reports each stage as a
 * PROFILE_PERMISSION local broadcast, the action ProfileUploadListener listens for. The access
 * token is read from preferences once, in onCreate. Each start command builds an authenticated
 * client, runs the request on the io scheduler and handles the results on the main thread. Loading
 * sends progress; success resets the stored picture path and sends remove_complete; a failed
 * resource sends key_error with details. The service stops itself when the stream completes or
 * errors.
 */
package com.prilelia.resume.profileservices;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.model.MessageResult;
import com.prilelia.resume.rest.ApiInterface;

import app.config.ApiEndpoints;
import app.network.ApiClient;
import app.prefs.SharedPrefStore;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import app.rx.RxOperatorsKt;

import subscription.impl.CompositeSubscription;

import rx.Observer;
import rx.Subscription;

public class RemoveProfileService extends Service {

    String accessToken;

    SharedPrefStore preferences;

    final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new SharedPrefStore(getApplicationContext());
        // The token is read once per service instance, so a token changed later in preferences is
        // only picked up after the service is recreated.
        accessToken = preferences.getString("access_token");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        subscriptions.clear();

        ApiInterface apiInterface =
                ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accountsBaseUrl, accessToken);

        // subscribeOn moves the request to the io scheduler and observeOn delivers each Resource
        // on the main thread, so the preference write and the broadcasts below run on the main
        // thread.
        Subscription subscription = apiInterface.removeProfilePicture("delete")

                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())

                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io())

                .subscribe(new Observer<Resource<MessageResult>>() {

                    @Override
                    public void onCompleted() {
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        throwable.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(throwable);

                        Intent intent = new Intent("PROFILE_PERMISSION");
                        intent.putExtra("key_error", true);
                        intent.putExtra("message", "Something went wrong");
                        LocalBroadcastManager.getInstance(RemoveProfileService.this).sendBroadcast(intent);
                        // A stream error sends a generic message with no status code, so the
                        // receiver reports it through onUploadError as not recoverable.
                        stopSelf();
                    }

                    @Override
                    public void onNext(Resource<MessageResult> resource) {

                        if (resource.isIdle()) {
                            // Just wait - Idle
                            return;
                        }

                        if (resource.isLoading()) {
                            Intent intent = new Intent("PROFILE_PERMISSION");
                            intent.putExtra("progress", true);
                            LocalBroadcastManager.getInstance(RemoveProfileService.this).sendBroadcast(intent);
                            return;
                        }

                        // Reached only for a resource that is neither idle nor loading; anything
                        // that is not a success is treated as an error.
                        if (resource.isSuccess()) {

                            /**
                             * The default user picture path is stored in
                             * the user_picture preference
                             */
                            preferences.putString("user_picture", "/img/user.png");

                            Intent intent = new Intent("PROFILE_PERMISSION");
                            intent.putExtra("remove_complete", true);
                            intent.putExtra("message", resource.getData().getMessage());
                            LocalBroadcastManager.getInstance(RemoveProfileService.this).sendBroadcast(intent);

                        } else {

                            Intent intent = new Intent("PROFILE_PERMISSION");
                            intent.putExtra("key_error", true);

                            ApiError error = resource.getError();

                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                String msg = httpError.getErrorBody();
                                // The status code lets the receiver single out 401 as an expired
                                // session. The server's error body is preferred as the message,
                                // falling back to the error's own message when the body is null.
                                intent.putExtra("key_error_code", httpError.getStatusCode());
                                intent.putExtra("message", msg == null ? error.getMessage() : msg);

                            } else if (error instanceof FatalError) {
                                // Only this branch marks the failure as recoverable for the
                                // listener.
                                intent.putExtra("is_recoverable", true);
                                intent.putExtra("message", error.getMessage());

                            } else {
                                intent.putExtra("message", error.getMessage());
                            }

                            LocalBroadcastManager.getInstance(RemoveProfileService.this).sendBroadcast(intent);
                        }
                    }
                });

        subscriptions.add(subscription);

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // new start intents are pending.
        return START_NOT_STICKY;
    }
}
