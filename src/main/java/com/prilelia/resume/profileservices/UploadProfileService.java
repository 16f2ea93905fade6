/*
 * Uploads a picture chosen by URI as the user's profile picture and reports progress and outcome
 * as PROFILE_PERMISSION local broadcasts, in the same shape as the remove service. onStartCommand
 * wraps the blocking uploadImage in an Observable through ImageUploadOnSubscribe, runs it on the
 * io scheduler, observes on the main thread and emits a loading resource first. uploadImage
 * decodes the image, shrinks it, compresses it to JPEG and sends it as a multipart request with
 * the stored access token. Success stores the returned path as user_picture and sends
 * upload_complete; failures become key_error broadcasts, and the service stops itself when the
 * stream ends.
 */
package com.prilelia.resume.profileservices;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.data.model.UploadImageResponse;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;

public class UploadProfileService extends Service {

    String accessToken;

    SharedPrefStore preferences;

    final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Used by onErrorResumeNext. An IllegalArgumentException, such as the one from the size check
     * in uploadImage, becomes an error Resource carrying its message, which onNext then broadcasts
     * as a plain error. Any other throwable passes on to onError.
     */
    private static Observable toErrorObservable(Throwable throwable) {
        if (throwable instanceof IllegalArgumentException) {
            return Observable.just(Resource.error(new ApiError(throwable.getMessage())));
        } else {
            return Observable.error(throwable);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs synchronously on the calling thread, which here is the io scheduler. It either returns
     * the parsed response body or throws; a non-2xx response is thrown as an HttpException
     * carrying the response.
     */
    UploadImageResponse uploadImage(Uri imageUri) throws IOException, HttpException {

        Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), imageUri);

        int w = originalBitmap.getWidth();
        int h = originalBitmap.getHeight();

        // The longer side is capped at 750 and the other side is scaled by the same factor, so the
        // aspect ratio is kept. For example, 3000x2000 becomes 750x500 and 1000x500 becomes 750x375.
        // Smaller images keep their size.
        float scale = Math.min(1f, 750f / Math.max(w, h));
        // Each target side is at least 1 pixel. For a 3000x1 image the scale is 0.25, and 1 * 0.25
        // rounds to 0, a size createScaledBitmap would reject.
        Bitmap bitmap = Bitmap.createScaledBitmap(originalBitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), false);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The image is compressed as JPEG at quality 80, and the size limit below is checked on
        // these compressed bytes, not on the original file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

        byte[] bytes = out.toByteArray();

        // 2 * 1048576 is 2,097,152 bytes, so the compressed image must be strictly smaller than 2
        // MiB. A larger image throws IllegalArgumentException and no request is sent.
        if (bytes.length < 2 * 1048576) {

            // File is OK
            MultipartBody.Part body = MultipartBody.Part.createFormData("profile_pic", "hello", RequestBody.create(MediaType.parse("image/*"), bytes));
            MultipartBody.Part method = MultipartBody.Part.createFormData("_method", "patch");

            ApiInterface apiInterface =
                    ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accountsBaseUrl, accessToken);

            Response<UploadImageResponse> response = apiInterface.uploadProfilePicture(body, method).execute();

            if (response.isSuccessful()) {
                return response.body();
            } else {
                throw new HttpException(response);
            }

        } else {
            throw new IllegalArgumentException("Please upload an image file having size less than 2 MB.");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new SharedPrefStore(getApplicationContext());
        accessToken = preferences.getString("access_token");
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // The start intent's data holds the image URI that is handed to uploadImage.
        Uri uri = intent.getData();

        subscriptions.clear();

        // Order matters here. onErrorResumeNext comes after the two compose steps, so only errors
        // they let through reach toErrorObservable. startWith is outermost, so a loading resource
        // is emitted on subscription before any work runs on the io thread.
        Observable uploadObservable =
                Observable.create(new ImageUploadOnSubscribe(uri))

                        .compose(RxOperatorsKt.toResource())
                        .compose(RxOperatorsKt.mapErrors())

                        .onErrorResumeNext(UploadProfileService::toErrorObservable)

                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())

                        .startWith(Resource.loading());

        // Built but never subscribed, so no request is sent
        ApiClient.createServiceWithToken(ApiInterface.class, ApiEndpoints.accountsBaseUrl, accessToken)
                .removeProfilePicture("delete")

                .compose(RxOperatorsKt.toResource())
                .compose(RxOperatorsKt.mapErrors())

                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        Subscription subscription = uploadObservable

                .subscribe(new Observer<Resource<UploadImageResponse>>() {

                    @Override
                    public void onCompleted() {
                        // Called after the upload result has been handled, which ends the service
                        // for this start.
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable throwable) {

                        throwable.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(throwable);

                        Intent intent = new Intent("PROFILE_PERMISSION");
                        intent.putExtra("key_error", true);
                        intent.putExtra("message", "Something went wrong");
                        LocalBroadcastManager.getInstance(UploadProfileService.this).sendBroadcast(intent);
                        stopSelf();
                    }

                    @Override
                    public void onNext(Resource<UploadImageResponse> resource) {

                        if (resource.isIdle()) {
                            // Just wait - Idle
                            return;
                        }

                        // The first item, the one added by startWith, lands here and tells the
                        // receiver to show progress.
                        if (resource.isLoading()) {
                            Intent intent = new Intent("PROFILE_PERMISSION");
                            intent.putExtra("progress", true);
                            LocalBroadcastManager.getInstance(UploadProfileService.this).sendBroadcast(intent);
                            return;
                        }

                        if (resource.isSuccess()) {

                            /**
                             * New User profile picture will be available in
                             * the user_picture preference
                             */
                            preferences.putString("user_picture", resource.getData().getMessage());

                            // The same message value that was stored as the picture path is also
                            // sent as the broadcast message.
                            Intent intent = new Intent("PROFILE_PERMISSION");
                            intent.putExtra("upload_complete", true);
                            intent.putExtra("message", resource.getData().getMessage());
                            LocalBroadcastManager.getInstance(UploadProfileService.this).sendBroadcast(intent);

                        } else {

                            Intent intent = new Intent("PROFILE_PERMISSION");
                            intent.putExtra("key_error", true);

                            ApiError error = resource.getError();

                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                String msg = httpError.getErrorBody();
                                // A 401 here makes the receiver call onAuthExpired. Other codes
                                // become upload errors, with the server's error body as the
                                // message when there is one.
                                intent.putExtra("key_error_code", httpError.getStatusCode());
                                intent.putExtra("message", msg == null ? error.getMessage() : msg);

                            } else if (error instanceof FatalError) {
                                // FatalError is the only case flagged as recoverable. The oversize
                                // error from toErrorObservable is a plain ApiError and takes the
                                // last branch.
                                intent.putExtra("is_recoverable", true);
                                intent.putExtra("message", error.getMessage());

                            } else {
                                intent.putExtra("message", error.getMessage());
                            }

                            LocalBroadcastManager.getInstance(UploadProfileService.this).sendBroadcast(intent);
                        }
                    }
                });

        subscriptions.add(subscription);

        return START_NOT_STICKY;
    }


    class ImageUploadOnSubscribe implements Observable.OnSubscribe<UploadImageResponse> {

        private final Uri imageUri;

        ImageUploadOnSubscribe(Uri uri) {
            imageUri = uri;
        }

        @Override
        public void call(Subscriber<? super UploadImageResponse> subscriber) {
            // The work is skipped if the subscriber has already unsubscribed; otherwise exactly
            // one response is emitted, followed by completion.
            if (!subscriber.isUnsubscribed()) {
                try {
                    subscriber.onNext(uploadImage(imageUri));
                    subscriber.onCompleted();
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (HttpException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }
    }
}
