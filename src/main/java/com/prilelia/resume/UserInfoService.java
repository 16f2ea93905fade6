/*
 * Foreground service that refreshes a logged-in user's data. onCreate posts a low-importance
 * notification, reads the access token and login flag, and builds a RequestFactory. onStartCommand
 * requests user info and then customization on an IO thread, and stops the service on a result, on
 * completion or on an error. A 401 instead starts AppUtils.initAsync, whose onReady shows a toast,
 * restarts SplashScreen in a cleared task and stops the service.
 */
package com.prilelia.resume;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.config.AppUtils;
import app.prefs.SharedPrefStore;

import app.repository.RequestFactory;

import com.prilelia.resume.data.model.model.UserCustomization;
import com.prilelia.resume.data.model.model.UserInfo;

import app.data.local.UserDataRepository;

import app.account.AccountRepository;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserInfoService extends Service implements AppUtils.ReadyCallback {
    private boolean loggedIn;
    RequestFactory userRepository;

    /**
     * On O and later the channel must exist before posting, so the helper creates it first; older
     * versions ignore the channel id.
     */
    private NotificationCompat.Builder buildNotification(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelHelper helper = new NotificationChannelHelper(context);
            helper.createChannel();
            return new NotificationCompat.Builder(context, helper.getChannelId());
        } else {
            return new NotificationCompat.Builder(context, NotificationChannelHelper.USER_INFO);
        }
    }

    /**
     * As the flatMap step, this makes the customization request start only after getUserInfo
     * emits.
     */
    private Observable<UserCustomization> toUserCustomization(UserInfo userInfo) {
        return userRepository.getUserCustomization();
    }

    void handleSessionExpired() {
        // This service is passed as the ReadyCallback, so onReady completes the expired-session
        // handling.
        AppUtils.initAsync(getApplicationContext(), new Handler(getMainLooper()), this);
    }

    @Override
    public void onReady(Context context) {
        Toast.makeText(context, R.string.session_expired, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, SplashScreen.class);
        // An activity started from a service context needs the new-task flag; clear-task drops
        // existing screens so the app restarts at the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        stopSelf();
    }

    class NotificationChannelHelper {
        public static final String USER_INFO = "USER_INFO";
        private final Context context;

        NotificationChannelHelper(Context context) {
            this.context = context;
        }

        void createChannel() {
            NotificationChannel channel = new NotificationChannel(
                    USER_INFO,
                    "user info",
                    NotificationManager.IMPORTANCE_LOW);

            channel.setDescription("getting user information");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);

            NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.createNotificationChannel(channel);
        }

        String getChannelId() {
            return USER_INFO;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationCompat.Builder builder = buildNotification(getApplicationContext()).setContentTitle(getText(R.string
                .app_name)).setContentText("getting user information").setSmallIcon(R.mipmap.ic_launcher).setColor(Color.WHITE);
        Notification notification = builder.build();
        // Called in onCreate to meet the startForegroundService deadline; the id must be non-zero.
        startForeground(76143, notification);
        SharedPrefStore prefs = new SharedPrefStore(getApplicationContext());
        String token = prefs.getString("access_token");
        // Read once at creation, so later start commands reuse this value.
        loggedIn = prefs.getBoolean("login");
        userRepository = RequestFactory.create(AccountRepository.getInstanceWithToken(token), UserDataRepository.getInstance(getApplicationContext()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (loggedIn) {
            userRepository.getUserInfo()
                    .flatMap(this::toUserCustomization)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserCustomization>() {
                        @Override
                        public void onNext(UserCustomization customization) {
                            stopSelf();
                        }

                        @Override
                        public void onCompleted() {
                            stopSelf();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Only a 401 counts as an expired session; other HTTP codes and
                            // non-HTTP errors just stop the service.
                            if (e instanceof HttpException) {
                                if (((HttpException) e).code() == 401) {
                                    handleSessionExpired();
                                } else {
                                    stopSelf();
                                }
                            } else {
                                stopSelf();
                            }
                        }
                    });
        } else {
            stopSelf();
        }
        // If the process is killed, the system does not recreate the service until it is started
        // again.
        return START_NOT_STICKY;
    }
}
