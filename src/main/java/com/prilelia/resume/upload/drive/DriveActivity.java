/*
 * Lists the folders of a Google Drive account and opens PDF files from them, through a presenter
 * that a loader supplies and keeps across activity recreation. startLoading is the gate for every
 * load: it checks Play Services, then the network, then sign-in, and only then asks the presenter
 * for the root folder. Permission callbacks, retry, account choice and activity results all lead
 * back into it. The chosen account name is kept in the activity's private preferences and used to
 * build a Drive client that is handed to the presenter. requestingAccountName and inProgress go
 * into the saved instance state, so a recreated activity neither reopens the account picker nor
 * restarts a running load.
 */
package com.prilelia.resume.upload.drive;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.upload.BaseViewerActivity;
import com.prilelia.resume.upload.DriveAccountView;
import com.prilelia.resume.upload.UploadListFragment;
import com.prilelia.resume.upload.UploadTargetProvider;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import javax.net.ssl.SSLException;

import app.res.DataLoaderCompat;
import app.linkedin.model.ShareItem;
import app.mvp.Presenter;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

public class DriveActivity extends BaseViewerActivity {

    /**
     * Both scopes are read-only, so the credential asks only for read access to file metadata and
     * contents.
     */
    private static final String[] driveScopes = new String[]{
            DriveScopes.DRIVE_METADATA_READONLY,
            DriveScopes.DRIVE_READONLY};

    private PrefStore cache;
    private DriveAccountView presenter;
    private ShareItem pendingFile;
    /**
     * Follows the loading indicator through setLoading; onLoadFinished reads it to avoid a second
     * load.
     */
    private boolean inProgress;
    GoogleAccountCredential credential;
    private Tracker tracker;
    /**
     * True while the account picker (request 1000) is open. It stops chooseAccount from launching
     * a second picker and is cleared when the picker's result arrives.
     */
    boolean requestingAccountName;

    /**
     * Each failing check shows its own remedy and returns without loading; the remedy's callback
     * later re-enters here. For example, with Play Services and a network but no sign-in,
     * chooseAccount runs, gives the presenter a Drive service and calls back here. This reads
     * presenter, so it relies on onLoadFinished having run.
     */
    private void startLoading() {
        if (!isPlayServicesAvailable()) {
            checkPlayServices();
        } else if (!isNetworkConnected()) {
            showNoConnection();
        } else if (!presenter.isSignedIn()) {
            chooseAccount();
        } else {
            presenter.listFolder(rootTitle, "root");
        }
    }

    @Override
    protected void onAccountsPermissionGranted() {
        startLoading();
    }

    @Override
    protected void onRetry() {
        startLoading();
    }

    @Override
    protected void onStoragePermissionGranted() {
        openFile(presenter, pendingFile);
    }

    /**
     * The dialog is shown only for statuses the user can resolve; for any other failure nothing is
     * shown and no load starts.
     */
    public void checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int status = apiAvailability.isGooglePlayServicesAvailable(this);
        if (apiAvailability.isUserResolvableError(status)) {
            showPlayServicesErrorDialog(status);
        }
    }

    /**
     * Without the accounts permission this only requests it, and onAccountsPermissionGranted
     * returns through startLoading. A stored account name builds the Drive client at once; with
     * none, the picker opens under request 1000 unless it is already open.
     */
    public void chooseAccount() {
        if (hasAccountsPermission()) {
            SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
            String accountName = settings.getString(getString(R.string.account_name), null);
            if (accountName != null) {
                credential.setSelectedAccountName(accountName);
                // Built the same way as after the picker result in onActivityResult, so both paths
                // give the presenter a client bound to the selected account.
                HttpTransport transport = AndroidHttp.newCompatibleTransport();
                JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                Drive driveService = new Drive.Builder(transport, jsonFactory, credential)
                        .setApplicationName("Resume")
                        .build();
                presenter.setDriveService(driveService);
                startLoading();
            } else {
                if (!requestingAccountName) {
                    startActivityForResult(credential.newChooseAccountIntent(), 1000);
                    requestingAccountName = true;
                }
            }
        } else {
            requestAccountsPermission();
        }
    }

    /**
     * A null network info, as with no active network, counts as offline.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(Service.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Any status other than SUCCESS counts as unavailable, including ones the user could resolve
     * through checkPlayServices.
     */
    public boolean isPlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Presenter> loader, Presenter data) {
        // The view is attached on every delivery so that the presenter reports to this activity
        // instance.
        presenter = (DriveAccountView) data;
        presenter.attachView(this);
        if (!hasAccountsPermission()) {
            requestAccountsPermission();
        } else {
            // Loading starts on its own only when no folder is shown, no picker is pending and no
            // load is running. This keeps a presenter delivered again after recreation from
            // starting a second load; a new presenter, as after the process died, is not signed
            // in and runs none.
            if (directoryStack.isEmpty() && !requestingAccountName && !(inProgress && presenter.isSignedIn())) {
                startLoading();
            }
        }
    }

    void showPlayServicesErrorDialog(final int connectionStatusCode) {
        // Request code 1002 sends the dialog's outcome to onActivityResult, which retries loading
        // on RESULT_OK.
        Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, connectionStatusCode,
                1002);
        dialog.show();
    }

    @Override
    public void setLoading(boolean show) {
        // Stored here so that onSaveInstanceState can save it and onLoadFinished can tell that a
        // load is still running.
        this.inProgress = show;
        super.setLoading(show);
    }

    public void showSnackbarMessage(String msg) {
        // The progress bar is hidden directly because the message ends whatever load was showing
        // it.
        progressBar.setVisibility(View.INVISIBLE);
        Snackbar.make(findViewById(R.id.root), msg, Snackbar.LENGTH_LONG).show();
    }

    // Request codes: 1000 account picker, 1001 auth recovery, 1002 Play Services error dialog
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 1000, a cancelled picker or a result without extras finishes the activity, since
        // nothing can be listed without an account; extras without an account name leave the
        // screen as it is. 1001 retries only on RESULT_OK.
        switch (requestCode) {
            case 1000:
                requestingAccountName = false;
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    String accountName =
                            data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    if (accountName != null) {
                        // Saving the name lets later chooseAccount calls skip the picker.
                        getPreferences(Context.MODE_PRIVATE).edit().putString(getString(R.string.account_name), accountName).apply();
                        credential.setSelectedAccountName(accountName);
                        HttpTransport transport = AndroidHttp.newCompatibleTransport();
                        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
                        Drive driveService = new Drive.Builder(transport, jsonFactory, credential)
                                .setApplicationName("Resume")
                                .build();
                        presenter.setDriveService(driveService);
                        startLoading();
                    }
                } else {
                   finish();
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    startLoading();
                }
                break;
            case 1002:
                if (resultCode != Activity.RESULT_OK) {
                    showSnackbarMessage("Requires Google Play Services");
                } else {
                    startLoading();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = new SharedPrefStore(getApplicationContext());
        tracker = ((Resume)getApplication()).getTracker();

        if (savedInstanceState != null) {
            // Restoring the flag before the loader delivers keeps onLoadFinished from starting a
            // load while a picker result is still pending.
            requestingAccountName = savedInstanceState.getBoolean("is_requesting_account_name");
            inProgress = savedInstanceState.getBoolean("in_progress", false);
        }

        // The back-off makes token fetches retry with growing delays after I/O errors.
        credential = GoogleAccountCredential.usingOAuth2(getApplicationContext(), Arrays.asList(driveScopes))
                .setBackOff(new ExponentialBackOff());

        Bundle args = new Bundle();
        // Source 2 makes UploadTargetProvider supply the presenter that onLoadFinished casts to
        // DriveAccountView.
        args.putInt("source", 2);
        getSupportLoaderManager().initLoader(105, args, this);
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        return new DataLoaderCompat<>(this, new UploadTargetProvider(args.getInt("source")));
    }

    @Override
    public void onError(Throwable e) {
        // A null error is treated as a cancelled request. Play Services and recoverable auth
        // errors open screens whose results return as 1002 and 1001. Connection, timeout, host and
        // SSL failures clear the list selection and show the offline view. Anything else is logged
        // and reported to Crashlytics.
        Exception error = (Exception) e;
        if (error != null) {
            if (error instanceof GooglePlayServicesAvailabilityIOException) {
                showPlayServicesErrorDialog(((GooglePlayServicesAvailabilityIOException) error).getConnectionStatusCode());
            } else if (error instanceof UserRecoverableAuthIOException){
                startActivityForResult(((UserRecoverableAuthIOException) error).getIntent(), 1001);
            } else if (e instanceof ConnectException || e instanceof SocketTimeoutException
                    || e instanceof UnknownHostException || e instanceof SSLException) {
                UploadListFragment listFragment = getListFragment();
                if (listFragment != null) listFragment.clearSelection();
                showNoConnection();
            } else {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                showSnackbar(R.string.something_wrong);
            }
        } else {
            showSnackbarMessage("Request Cancelled");
        }
        // Runs on every error path and undoes the setClickable(true) made when a folder was
        // opened.
        if (getListFragment() != null) getListFragment().setClickable(false);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Presenter> loader) {
        // presenter stays null until the next onLoadFinished, so nothing may touch it in between.
        presenter.destroy();
        presenter.detachView();
        presenter = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return only when nothing has been listed yet, so a folder already shown stays
        // in place.
        if (directoryStack.isEmpty()) {
            startLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Resume)getApplication()).sendScreenView("Resume Uploads: Google Drive File List", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_requesting_account_name", requestingAccountName);
        outState.putBoolean("in_progress", inProgress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemSelected(ShareItem item) {
        // A link of "pdf" marks an openable file and anything else is treated as a folder. Drive's
        // listFolder takes (title, id) here, and "root" is the top-level id.
        if (item.getLink().equals("pdf")) {
            if (!hasStoragePermission()) {
                // Kept so that onStoragePermissionGranted can open the file once access is
                // granted.
                pendingFile = item;
                requestStoragePermission();
            } else {
                openFile(presenter, item);
            }
        } else {
            getListFragment().setClickable(true);
            presenter.listFolder(item.getTitle(), item.getSubtitle());
        }
    }

    @Override
    public void onItemRemoved(ShareItem item) {
        // Removing an entry cancels all outstanding presenter requests, not just the one for that
        // item.
        presenter.cancelRequests();
    }
}
