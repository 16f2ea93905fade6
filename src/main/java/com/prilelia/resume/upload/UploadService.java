/*
 * Uploads one resume per start command as a multipart request with a "resume" file part and a
 * fixed product_name part, using the access token passed in the intent. The request bodies call
 * onProgress, which is relayed as a local "upload_permission" broadcast. The final outcome goes
 * out on the same action, either as progress 200 or as an error flagged with key_error. The
 * request runs on the IO scheduler, results are handled on the main thread, and the service stops
 * itself when the stream completes or fails.
 */
package com.prilelia.resume.upload;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.Resume;
import com.prilelia.resume.rest.ApiInterface;

import app.config.ApiEndpoints;
import app.linkedin.model.MessageResponse;
import app.network.ApiClient;
import app.rx.RxOperatorsKt;
import app.prefs.SharedPrefStore;
import app.res.ApiError;
import app.res.FatalError;
import app.res.HttpError;
import app.res.Resource;

import java.io.File;

import rx.Subscription;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import okhttp3.MultipartBody;

public class UploadService extends Service implements ProgressListener {

    static final String TAG = UploadService.class.getSimpleName();

    Subscription subscription;

    Tracker tracker;

    /**
     * Invoked by the request bodies, which receive this service as their listener; upload_complete
     * false marks an intermediate value.
     */
    @Override
    public void onProgress(int progress) {
        Intent intent = new Intent("upload_permission");
        intent.putExtra("progress", progress);
        intent.putExtra("upload_complete", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    SharedPrefStore prefs;

    @Override
    public void onCreate() {
        super.onCreate();
        tracker = ((Resume) getApplicationContext()).getTracker();
        this.prefs = new SharedPrefStore(getApplicationContext());
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A file_path extra takes precedence; without it, the URI, name and size extras are used
        // and read through the content resolver.
        String filePath = intent.getStringExtra("file_path");
        String fileName = intent.getStringExtra("file_name");
        Uri fileUri =  intent.getParcelableExtra("file_uri");
        // 0 when the sender supplied no size.
        long fileSize = intent.getLongExtra("file_size", 0);
        String accessToken = intent.getStringExtra("access_token");
        MultipartBody.Part formData;

        if(filePath != null) {
            File file = new File(filePath);
            FileUploadBody fileBody = new FileUploadBody(file, this);
            formData = MultipartBody.Part.createFormData("resume", file.getName(), fileBody);
        } else {
            ContentResolver contentResolver = getContentResolver();
            UriUploadBody requestBody = new UriUploadBody(contentResolver, fileUri, fileSize, this);
            formData = MultipartBody.Part.createFormData("resume", fileName, requestBody);
        }

        MultipartBody.Part productName = MultipartBody.Part.createFormData("product_name", "resume");

        // Builds the API client with the token from this start command.
        ApiInterface service = ApiClient.createServiceWithToken(
                ApiInterface.class, ApiEndpoints.rpBaseUrl, accessToken);

        // toResource wraps each emission as a Resource, and mapErrors turns failures into the
        // ApiError types that onNext inspects.
        subscription = service.upload(productName, formData)
                .compose(RxOperatorsKt.<MessageResponse>toResource())
                .compose(RxOperatorsKt.<MessageResponse>mapErrors())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Resource<MessageResponse>>() {
                    @Override
                    public void onNext(Resource<MessageResponse> resource) {
                        // Idle and loading states carry no outcome, so nothing is sent for them.
                        if (resource.isIdle()) {
                            return;
                        }

                        if (resource.isLoading()) {
                            return;
                        }

                        if (resource.isSuccess()) {
                            ((Resume) getApplication())
                                    .sendEvent("Resume Uploads", "Response", "Success");


                            Intent intent = new Intent("upload_permission");
                            // FileUpload treats 200 as finished and closes its dialog.
                            intent.putExtra("progress", 200);
                            intent.putExtra("upload_complete", true);
                            intent.putExtra("message", resource.getData().getMessage());
                            LocalBroadcastManager.getInstance(UploadService.this).sendBroadcast(intent);
                        } else {
                            ApiError error = resource.getError();
                            Intent intent = new Intent("upload_permission");
                            intent.putExtra("key_error", true);

                            // An HttpError sends its status code and prefers the response body as
                            // the message. A FatalError is the only case marked recoverable, and
                            // any other ApiError sends just its message.
                            if (error instanceof HttpError) {
                                HttpError httpError = (HttpError) error;
                                String errorMessage = httpError.getErrorBody();
                                intent.putExtra("key_error_code", httpError.getStatusCode());
                                intent.putExtra("message",
                                        errorMessage == null ? error.getMessage() : errorMessage);
                            } else if (error instanceof FatalError) {
                                intent.putExtra("is_recoverable", true);
                                intent.putExtra("message", error.getMessage());
                            } else {
                                intent.putExtra("message", error.getMessage());
                            }

                            LocalBroadcastManager.getInstance(UploadService.this).sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The service stops itself once the stream ends; with START_NOT_STICKY the
                        // system does not restart it if it is killed mid-upload.
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that reach here are recorded and then reported with a generic
                        // message and no error code, which FileUpload shows as unrecoverable.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Intent intent = new Intent("upload_permission");
                        intent.putExtra("key_error", true);
                        intent.putExtra("message", "Something went wrong");
                        LocalBroadcastManager.getInstance(UploadService.this).sendBroadcast(intent);
                        stopSelf();
                    }
                });
        return Service.START_NOT_STICKY;
    }
}
