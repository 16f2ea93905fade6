/*
 * Entry screen that decides where the user goes after launch. onStart opens a Branch session, and
 * its callback turns the link parameters into a URI for startNextScreen. That method either starts
 * GetStarted or, when a logged-in user opens a general link, asks through a confirm dialog whether
 * to continue as the saved account. Rooted devices get a blocking dialog instead, and a lost
 * connection shows a retry panel that reopens the session. The dialogVisible flag survives
 * recreation, so no new session starts while the dialog is up.
 */
package com.prilelia.resume;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.config.ApiEndpoints;
import app.prefs.SharedPrefStore;
import app.res.SessionActivity;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.prilelia.resume.getstarted.GetStarted;
import com.prilelia.resume.views.TypeAppCompatButton;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends SessionActivity implements ConfirmDialogFragment
        .ConfirmDialogListener {

    private static final String IS_DIALOG_VISIBLE = "IS_DIALOG_VISIBLE";
    View rootLayout;
    /**
     * True while the confirm dialog from routeAfterLogin is open; it is saved and restored across
     * recreation and stops onStart from opening a new session.
     */
    private boolean dialogVisible;
    RelativeLayout noConnectionLayout;
    private AlertDialog dialog;
    private boolean rooted;
    SharedPrefStore prefs;
    private Tracker tracker;

    /**
     * In these patterns # matches one numeric segment and * matches any one segment. For example,
     * /account/password/reset/12/abc gives 1, /account/email/verify/12/abc gives 2, a one-segment
     * path gives 3 and a host with no path gives 4. The app-link host only registers codes 3 and
     * 4.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String host =  ApiEndpoints.webHost;
        matcher.addURI(host, "/account/password/reset/#/*", 1);
        matcher.addURI(host, "/account/email/verify/#/*", 2);
        matcher.addURI(host, "/*", 3);
        matcher.addURI(host, null, 4);

        host = ApiEndpoints.appLinkHost;
        matcher.addURI(host, "/*", 3);
        matcher.addURI(host, null, 4);

        return matcher;
    }

    /**
     * When notLoggedIn is false, the dialog offers to continue as the stored user_email or to
     * start as a new user, and the choice arrives in onConfirm or onCancel. Otherwise the prepared
     * intent starts directly.
     */
    private void routeAfterLogin(boolean notLoggedIn, Intent intent) {
        if (!notLoggedIn) {
            // The flag is set before the dialog is shown, so a rotation while it is open does not
            // reopen the session in onStart.
            dialogVisible = true;
            DialogFragment fragment = ConfirmDialogFragment.newInstance(getString(R.string
                            .already_logged_in_continue_as, prefs.getString("user_email")),
                    getString(R.string.continue_string), getString(R.string.new_user));
            fragment.setCancelable(false);
            fragment.show(getSupportFragmentManager(), "dialog");
        } else {
            startActivity(intent);
            finish();
        }
    }

    void startNextScreen(Uri uri) {

        boolean notLoggedIn = !prefs.getBoolean("login");
        boolean areUserDetailsRequired = prefs.getBoolean("are_user_details_required");
        boolean areResumeSurveysEnabled = prefs.getBoolean("is_resume_survey_enabled");

        Intent intent = GetStarted.createIntent(this, "com.prilelia.resume", "Full access",
                notLoggedIn, areUserDetailsRequired, uri, areResumeSurveysEnabled);

        if (uri == null) {
            startActivity(intent);
            finish();
            return;
        }

        UriMatcher matcher = buildUriMatcher();
        // Password-reset and email-verification links (codes 1 and 2) go straight through whether
        // or not the user is logged in. Every other link, including one that matches nothing, goes
        // through routeAfterLogin.
        switch (matcher.match(uri)) {
            case 1:
            case 2:
                startActivity(intent);
                finish();
                break;
            default:
                routeAfterLogin(notLoggedIn, intent);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    Branch.BranchReferralInitListener branchCallback = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            // The no-connectivity constant and codes -111 and -112 show the retry panel; any other
            // error continues as if no link were present.
            if (error != null) {
                int code = error.getErrorCode();
                if (code == BranchError.ERR_BRANCH_NO_CONNECTIVITY
                        || code == -111
                        || code == -112) {
                    showNoConnection();
                } else {
                    startNextScreen(null);
                }
                return;
            }

            try {
                if (referringParams == null || referringParams.length() == 0) {
                    startNextScreen(null);
                    return;
                }
                // A link whose ~feature is not referral is routed by +url, or else by
                // ~referring_link.
                if (referringParams.has("~feature")) {
                    if (!referringParams.getString("~feature").equals("referral")) {
                        if (referringParams.has("+url")) {
                            String link = referringParams.getString("+url");
                            startNextScreen(link != null ? Uri.parse(link) : null);
                        } else if (referringParams.has("~referring_link")) {
                            String link = referringParams.getString("~referring_link");
                            startNextScreen(link != null ? Uri.parse(link) : null);
                        } else {
                            startNextScreen(null);
                        }
                    } else {
                        // For a referral link, the last path segment of $desktop_url is stored as
                        // referral_token, so a URL ending in /invite/abc123 stores abc123. The
                        // fixed /default URI then matches code 3 and goes through routeAfterLogin.
                        if (referringParams.has(("$desktop_url"))) {
                            String[] referral_link = referringParams.getString("$desktop_url")
                                    .split("/");
                            prefs.putString("referral_token", referral_link[referral_link.length
                                    - 1]);
                        }
                        Uri link = Uri.parse(String.format("https://%s/default", ApiEndpoints
                                .appLinkHost));
                        startNextScreen(link);
                    }
                } else {
                    // Without ~feature, only a +non_branch_link carries a URI forward.
                    if (referringParams.has("+non_branch_link")) {
                        String link = referringParams.getString("+non_branch_link");
                        startNextScreen(Uri.parse(link));
                    } else {
                        startNextScreen(null);
                    }
                }
            } catch (JSONException e) {
                // A malformed parameter falls back to the no-link path instead of leaving the
                // splash screen showing.
                e.printStackTrace();
                startNextScreen(null);
            }
        }
    };

    void showNoConnection() {
        noConnectionLayout.setVisibility(View.VISIBLE);
        ((TypeAppCompatButton) noConnectionLayout.findViewById(R.id.retry)).setOnClickListener(view ->
                onRetryClicked(view));
    }

    @Override
    public void onReady(Context context) {
        // Clears the stored email, then starts GetStarted with the launch data in a new, cleared
        // task, which removes the splash and any screens beneath it.
        prefs.remove("user_email");
        boolean notLoggedIn = !prefs.getBoolean("login");
        boolean areUserDetailsRequired = prefs.getBoolean("are_user_details_required");
        boolean areResumeSurveysEnabled = prefs.getBoolean("is_resume_survey_enabled");
        Intent intent = GetStarted.createIntent(this, "com.prilelia.resume", "Full access",
                notLoggedIn, areUserDetailsRequired, getIntent().getData(),
                areResumeSurveysEnabled);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    private void onRootDialogDismissed(DialogInterface dialog, int which) {
        finish();
    }

    private void onRetryClicked(View view) {
        // Does nothing while the device is still offline. Once online, it hides the panel and
        // reopens the session with the same launch data, but with a null activity, unlike onStart.
        if (isNetworkAvailable()) {
            noConnectionLayout.setVisibility(View.GONE);
            Branch.getInstance().initSession(branchCallback, getIntent().getData(), null);
        }
    }

    @Override
    public void onCancel() {
        // New-user choice: clears the flag and the stored link, then calls startSessionCheck.
        dialogVisible = false;
        prefs.putString("link", "");
        startSessionCheck();
    }

    @Override
    public void onConfirm() {
        dialogVisible = false;
        // Continue choice: GetStarted is built with a null URI, so the link that raised the dialog
        // is not passed on.
        boolean notLoggedIn = !prefs.getBoolean("login");
        boolean areUserDetailsRequired = prefs.getBoolean("are_user_details_required");
        boolean areResumeSurveysEnabled = prefs.getBoolean("is_resume_survey_enabled");
        Intent intent = GetStarted.createIntent(this, "com.prilelia.resume", "Full access",
                notLoggedIn, areUserDetailsRequired, null, areResumeSurveysEnabled);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        tracker = ((Resume) getApplication()).getTracker();
        prefs = new SharedPrefStore(this);
        ((Resume) getApplication()).sendEvent("App Launch", "Splash Screen", "Splash Screen");
        noConnectionLayout = (RelativeLayout) findViewById(R.id.no_connection_layout);
        rootLayout = findViewById(R.id.rootLayout);
        // Restoring the flag before onStart runs keeps a recreated activity from starting a second
        // session under the dialog that is still shown.
        if (savedInstanceState != null) {
            dialogVisible = savedInstanceState.getBoolean(IS_DIALOG_VISIBLE);
        }

        // On a rooted device, rooted stays true, so onStart never opens a session, and the service
        // start below is skipped.
        if (CommonUtils.isRooted(this)) {
            rooted = true;
            showRootedDialog();
        } else {
            // These values are written only when no version_name exists yet, so stored values are
            // never overwritten.
            if (!prefs.contains("version_name")) {
                prefs.putString("version_name", "1.1.11.1");
                prefs.putInt("version_code", 56);
            }
            boolean login = prefs.getBoolean("login");
            boolean areUserDetailsRequired = prefs.getBoolean("are_user_details_required");
            prefs.getBoolean("is_resume_survey_enabled");
            if (login && !areUserDetailsRequired) {
                Intent intent = new Intent(this, UserInfoService.class);
                // On O and later, startForegroundService requires the service to call
                // startForeground soon after it starts, which UserInfoService does in onCreate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent);
                } else {
                    startService(intent);
                }
            }
        }
    }

    private void showRootedDialog() {
        // The dialog can't be cancelled, so OK, which finishes the activity, is the only way out.
        dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(R.string.device_is_jail_broken)
                .setPositiveButton("OK", (dialog, which) ->
                        onRootDialogDismissed(dialog, which))
                .create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here so that its window is not leaked when the activity is
        // destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so the next onStart or retry reads the newest link data.
        this.setIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(IS_DIALOG_VISIBLE, dialogVisible);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!rooted && !dialogVisible) {
            Branch.getInstance().initSession(branchCallback, getIntent().getData(), this);
        }
    }

    @Override
    protected void initBranch() {
        // Runs the base initialization only on a non-rooted device while the confirm dialog is
        // showing; this is the opposite case to onStart, which opens a session only when no dialog
        // is showing.
        if (!CommonUtils.isRooted(this) && dialogVisible) {
            super.initBranch();
        }
    }
}
