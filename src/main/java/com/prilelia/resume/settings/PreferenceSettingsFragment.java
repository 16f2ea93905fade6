/*
 * Shows the main settings headers, picking one of four XML resources from the is_premium, can_pay
 * and can_refer flags in SharedPrefStore. Rate-us opens the store listing, and blog taps log
 * analytics. Logout asks for confirmation first. Confirming shows a progress dialog and calls
 * AppUtils.initAsync with this fragment as the ReadyCallback. onReady then closes the dialog and
 * restarts the app at SplashScreen in a cleared task.
 */
package com.prilelia.resume.settings;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.config.AppUtils;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.SplashScreen;

public class PreferenceSettingsFragment extends PreferenceFragment implements AppUtils.ReadyCallback, LoaderManager.LoaderCallbacks<Presenter> {
    private static final String TAG = PreferenceSettingsFragment.class.getSimpleName();

    SharedPrefStore preferences;
    AccountManager accountManager;

    ProgressDialog progressDialog;
    Tracker tracker;

    /**
     * Handles both dialog buttons, telling them apart by which; any other button value does
     * nothing.
     */
    DialogInterface.OnClickListener logoutListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    ((Resume) getActivity().getApplication()).sendEvent("Settings", "Logout", "Logout");
                    progressDialog.setMessage(getString(R.string.logging_out));
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                    // Passes a main-looper Handler and this fragment; logout finishes in onReady.
                    AppUtils.initAsync(getActivity(), new Handler(Looper.getMainLooper()), PreferenceSettingsFragment.this);
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }
        }
    };

    @Override
    public void onReady(Context context) {
        // Dismisses the dialog only if it is showing; onDestroy may already have closed it.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        Intent intent = new Intent(context, SplashScreen.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; together they replace the whole
        // task, so Back cannot return to settings.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
        // The three flags pick the headers below. For example, p=true, c=false, r=true loads
        // header_prim_can_refer. p=false, c=false, r=true fails all three tests and loads
        // header_not_prim_can_refer. p=true, c=true, r=false loads header_not_prim_can_not_refer.
        boolean p = preferences.getBoolean("is_premium");
        boolean c = preferences.getBoolean("can_pay");
        boolean r = preferences.getBoolean("can_refer");
        // Header set depends on premium, payment and referral flags.
        if (p && !c && r) addPreferencesFromResource(R.xml.header_prim_can_refer);
        else if (p && !c && !r) addPreferencesFromResource(R.xml.header_prim_can_not_refer);
        else if (p && !c || !r) addPreferencesFromResource(R.xml.header_not_prim_can_not_refer);
        else addPreferencesFromResource(R.xml.header_not_prim_can_refer);

        accountManager = AccountManager.get(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        tracker = ((Resume) getActivity().getApplication()).getTracker();
    }

    @Override
    public void onDestroy() {

        // Closing the dialog before super keeps a showing dialog from outliving the activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Matched by title resource. Only rate_us and logout return true; every other item, blog
        // included, reaches the super call.
        switch (preference.getTitleRes()) {
            case R.string.rate_us:
                // Uses the same store-link flow as PreferenceSettingsActivity, with an https web
                // fallback when no store app is available.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                } else {
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    startActivity(goToMarket);
                }
                catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }

                return true;

            case R.string.logout:
                // Both buttons share logoutListener, which logs out only for BUTTON_POSITIVE.
                AlertDialog logoutDialog = new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.logout_confirmation)
                        .setPositiveButton(R.string.logout, logoutListener)
                        .setNegativeButton(R.string.cancel, logoutListener)
                        .create();
                logoutDialog.show();
                return true;

            // There is no break or return here: after logging, control leaves the switch and
            // reaches the default handling below.
            case R.string.blog:
                ((Resume)getActivity().getApplication()).sendScreenView("Settings: Blog",false);
                ((Resume)getActivity().getApplication()).sendEvent("Settings", "View Blog", "View Blog");
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be PreferenceSettingsActivity, or this cast throws.
        ActionBar ab = ((PreferenceSettingsActivity) getActivity()).getSupportActionBar();
        ab.setTitle("Settings");
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {

    }
}
