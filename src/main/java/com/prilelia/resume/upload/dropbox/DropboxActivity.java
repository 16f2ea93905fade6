/*
 * Lists Dropbox folders and opens PDF files from them, through a presenter that a loader supplies
 * and an access token kept in shared preferences under "dropbox-access-token". When no token is
 * stored, onCreate starts the Dropbox OAuth flow. When the user returns, onRestart reads the
 * token, stores it, builds a client for the presenter and lists the root, or offers a login
 * snackbar if no token came back. onLoadFinished builds the client from a stored token and lists
 * the root only when nothing is shown and no load is running. inProgress is saved across
 * recreation so that a running load is not started twice.
 */
package com.prilelia.resume.upload.dropbox;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.loader.content.Loader;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.v2.DbxClientV2;

import com.dropbox.core.android.Auth;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.upload.BaseViewerActivity;
import com.prilelia.resume.upload.DriveSignInView;
import com.prilelia.resume.upload.UploadTargetProvider;

import app.res.DataLoaderCompat;
import app.linkedin.model.ShareItem;
import app.mvp.Presenter;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;


public class DropboxActivity extends BaseViewerActivity {

    private PrefStore cache;
    private DriveSignInView presenter;
    private ShareItem pendingFile;
    private String accessToken;
    private boolean inProgress;
    private String currentPath = "";
    private String rootFolder = rootTitle;
    DbxClientV2 dropboxClient;
    private SharedPrefStore tokenStore;
    private Tracker tracker;

    @Override
    protected void onAccountsPermissionGranted() {}

    @Override
    protected void onRetry() {
        // Retry lists the empty root path under the title "Storage" rather than rootFolder.
        presenter.listFolder("", "Storage");
    }

    @Override
    protected void onStoragePermissionGranted() {
        openFile(presenter, pendingFile);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Presenter> loader, Presenter data) {
        presenter = (DriveSignInView) data;
        presenter.attachView(this);
        if (hasAccessToken()) {
            // The client is built once per activity instance. onLoaderReset sets it back to null,
            // so the next delivery rebuilds it and hands it to the new presenter.
            if (dropboxClient == null) {
                // "Prilelia/1.0" is the client identifier that the Dropbox SDK sends with each
                // request.
                DbxRequestConfig requestConfig = new DbxRequestConfig("Prilelia/1.0");
                dropboxClient = new DbxClientV2(requestConfig, accessToken);
                presenter.onSignedIn(dropboxClient);
            }
            // Same guard as onRestart plus the running-load check, so a presenter delivered again
            // after recreation does not list twice.
            if (directoryStack.isEmpty() && !inProgress) {
                presenter.listFolder(currentPath, rootTitle);
            }
        }
   }

    @Override
    public void setLoading(boolean show) {
        this.inProgress = show;
        super.setLoading(show);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cache = new SharedPrefStore(getApplicationContext());
        tracker = ((Resume)getApplication()).getTracker();

        if (savedInstanceState != null) {
            // Restored before the loader delivers, so that onLoadFinished skips listing while a
            // load is still running.
            inProgress = savedInstanceState.getBoolean("in_progress", false);
        }

        tokenStore = new SharedPrefStore(getApplicationContext());
        // Opens the Dropbox login; the resulting token is only picked up in onRestart when the
        // user returns.
        if (!hasAccessToken()) {
            Auth.startOAuth2Authentication(this, "YOUR_DROPBOX_APP_KEY");
        }
        Bundle args = new Bundle();
        args.putInt("source", 1);
        getSupportLoaderManager().initLoader(147, args, this);
    }

    /**
     * Reads the store on each call so that a token saved by onRestart is seen. It sets accessToken
     * as a side effect, and a missing or empty value counts as signed out.
     */
    private boolean hasAccessToken() {
        accessToken = tokenStore.getString("dropbox-access-token");
        return !TextUtils.isEmpty(accessToken);
    }

    private void startDropboxLogin(View view) {
        Auth.startOAuth2Authentication(this, "YOUR_DROPBOX_APP_KEY");
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        return new DataLoaderCompat<>(this, new UploadTargetProvider(args.getInt("source")));
    }

    @Override
    public void onError(Throwable e) {
        // After the base class handles the error, every error also shows the offline view.
        super.onError(e);
        showNoConnection();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Presenter> loader) {
        presenter.destroy();
        presenter.detachView();
        presenter = null;
        dropboxClient = null;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (hasAccessToken()) {
            if (directoryStack.isEmpty()) {
                presenter.listFolder(currentPath, rootFolder);
            }
        } else {
            // Token returned by the Dropbox login flow, if it completed
            accessToken = Auth.getOAuth2Token();
            // The token is stored so that hasAccessToken passes from now on, and the presenter
            // gets the client before the root is listed.
            if (accessToken != null) {
                tokenStore.putString("dropbox-access-token", accessToken);
                DbxRequestConfig requestConfig = new DbxRequestConfig("Prilelia/1.0");
                dropboxClient = new DbxClientV2(requestConfig, accessToken);
                presenter.onSignedIn(dropboxClient);
                presenter.listFolder(currentPath, rootFolder);
            } else {
                // The indefinite snackbar stays until the user taps login, which restarts the
                // OAuth flow; returning brings control back through onRestart.
                Snackbar.make(rootView, R.string.login_to_continue, Snackbar.LENGTH_INDEFINITE).setAction(R.string.login, view -> startDropboxLogin(view)).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Resume)getApplication()).sendScreenView("Resume Uploads: Dropbox File List", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("in_progress", inProgress);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemSelected(ShareItem item) {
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
            // Unlike Drive, this call takes (path, title), so the argument order is the
            // reverse of Drive's.
            presenter.listFolder(item.getSubtitle(), item.getTitle());
        }
    }

    @Override
    public void onItemRemoved(ShareItem item) {
        // Removing an entry cancels all outstanding presenter requests.
        presenter.cancelRequests();
    }

}
