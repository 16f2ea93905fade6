/*
 * Runs one background pass that re-checks stored payment transactions. It fetches the list,
 * verifies each transaction, rebuilds it with the verified status, submits it, and then stops
 * itself. The work is subscribed on the IO scheduler and observed on the UI scheduler. A 401 from
 * listing or verifying reaches onError, which hands off to AppUtils.initAsync. Its ReadyCallback,
 * onReady, then shows a session-expired toast, restarts the app at SplashScreen in a cleared task
 * and stops the service.
 */
package com.prilelia.resume.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import app.account.AccountRepository;
import app.config.AppUtils;
import app.data.local.UserDataRepository;
import app.prefs.SharedPrefStore;

import app.repository.RequestFactory;
import app.repository.UserRepository;

import com.prilelia.resume.R;
import com.prilelia.resume.SplashScreen;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.data.model.settings.PaymentTransaction;

import scheduler.SchedulerProvider;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

public class VerifyPaymentService extends Service implements AppUtils.ReadyCallback {

    /**
     * Built in onCreate from the stored access token. Android runs onCreate before onStartCommand,
     * so it is set by the time the stream starts.
     */
    private UserRepository api;

    // A 401 is passed on so the session can be cleared; any other failure counts as unverified.
    private static Observable<Status> recoverFromError(Throwable e) {
        if (e instanceof HttpException && ((HttpException) e).code() == 401)
            return Observable.error(e);
        return Observable.just(new Status(false));
    }

    /**
     * Copies the provider and transaction id and takes only the boolean from status. For example,
     * a check that returns Status(true) yields a transaction marked true.
     */
    private static PaymentTransaction withStatus(PaymentTransaction transaction, Status status) {
        return new PaymentTransaction(
                transaction.getProvider(),
                transaction.getTransactionId(),
                status.isStatus());
    }

    /**
     * Errors are converted by recoverFromError before map runs. So a non-401 failure still yields
     * this transaction, marked false, instead of ending the whole stream.
     */
    private Observable<PaymentTransaction> verifyTransaction(PaymentTransaction transaction) {
        return api.verifyPayment(transaction.getProvider(), transaction.getTransactionId())
                .onErrorResumeNext(VerifyPaymentService::recoverFromError)
                .map(status -> withStatus(transaction, status));
    }

    /**
     * flatMap subscribes to every verification at once, so results may arrive in a different order
     * than the list. An empty list completes with no items.
     */
    private Observable<PaymentTransaction> verifyAll(List<PaymentTransaction> list) {
        return Observable.from(list)
                .flatMap(this::verifyTransaction);
    }

    /**
     * Blocks the calling thread until processPayment finishes. It is called from doOnNext, which
     * sits before observeOn switches to the UI scheduler.
     */
    private void submitTransaction(PaymentTransaction transaction) {
        api.processPayment(transaction).await();
    }

    @Override
    public void onReady(Context context) {
        Toast.makeText(context, R.string.session_expired, Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(context, SplashScreen.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
        // On the 401 path onError does not call stopSelf, so this is where the service ends.
        stopSelf();
    }

    void handleUnauthorized() {
        // Passes a main-looper Handler and this service as the callback; onReady then completes
        // the 401 path.
        AppUtils.initAsync(getApplicationContext(), new Handler(getMainLooper()), this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPrefStore prefs = new SharedPrefStore(getApplicationContext());
        api = RequestFactory.create(
                AccountRepository.getInstanceWithToken(prefs.getString("access_token")),
                UserDataRepository.getInstance(getApplicationContext()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Items are only needed for the side effect in doOnNext, which is why onNext below is
        // empty.
        api.getPaymentTransactions()
                .flatMap(this::verifyAll)
                .doOnNext(this::submitTransaction)
                .subscribeOn(new SchedulerProvider().io())
                .observeOn(new SchedulerProvider().ui())
                .subscribe(new Subscriber<PaymentTransaction>() {
                    @Override
                    public void onCompleted() {
                        stopSelf();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a 401 starts the re-login path; every other error stops the service
                        // at once.
                        if (e instanceof HttpException) {
                            if (((HttpException) e).code() == 401)
                                handleUnauthorized();
                            else
                                stopSelf();
                        } else
                            stopSelf();
                    }

                    @Override
                    public void onNext(PaymentTransaction paymentTransaction) {

                    }
                });

        // If the process is killed mid-run, the system does not restart the service until
        // startService is called again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null;
    }
}
