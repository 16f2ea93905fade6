/*
 * Hosts the settings headers and fragments, placing a toolbar above the framework's content view
 * and using it as the action bar. A logout header tap shows a progress dialog. A rate-us tap opens
 * the store listing for this package, with a web fallback. isValidFragment limits which fragment
 * class names may be loaded. Fragments in this package cast their activity to this class to reach
 * the action bar and the toolbar.
 */
package com.prilelia.resume.settings;

import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.prefs.SharedPrefStore;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;

import java.util.List;

import base.BaseActivity;

public class PreferenceSettingsActivity extends BaseActivity
{
    private static final String TAG = PreferenceSettingsActivity.class.getSimpleName();

    SharedPrefStore preferences;

    /**
     * Found in the inflated R.layout.activity_prefs; VersionFragment looks it up again by id to
     * hide it.
     */
    Toolbar toolbar;


    AccountManager accountManager;
    ProgressDialog progressDialog;

    private Tracker tracker;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBuildHeaders(List<Header> target)
    {
        super.onBuildHeaders(target);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        tracker = ((Resume) getApplication()).getTracker();

        preferences = new SharedPrefStore(getApplicationContext());

        // Wrap the preference content in a layout that adds the toolbar above it.
        ViewGroup appContainer = (ViewGroup) findViewById(android.R.id.content);
        // The first child of android.R.id.content is the existing content. removeAllViews detaches
        // it before it is re-added, because a view cannot have two parents.
        View rootView = appContainer.getChildAt(0);
        LinearLayout linearLayout = (LinearLayout) View.inflate(this, R.layout.activity_prefs, null);

        appContainer.removeAllViews();

        // Appended after the layout's own children, which include the toolbar found below.
        linearLayout.addView(rootView);
        appContainer.addView(linearLayout);

        toolbar = (Toolbar) linearLayout.findViewById(R.id.toolbar);

        // Must come before getSupportActionBar, which only returns this toolbar's action bar after
        // this call.
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("Settings");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The up arrow simply triggers onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        accountManager = AccountManager.get(this);
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void onHeaderClick(Header header, int position)
    {
        super.onHeaderClick(header, position);

        // Only two header ids get extra handling; every header has already gone through super
        // above.
        if (header.id == R.id.logout_layout) {
            progressDialog.setMessage("Logging out");
            progressDialog.setIndeterminate(true);
            progressDialog.show();

        } else if (header.id == R.id.rate_us_layout) {
            // The market scheme opens the store app, and getPackageName points it at this app's
            // own listing.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // FLAG_ACTIVITY_NEW_DOCUMENT exists only from Lollipop, so older devices get just
            // NO_HISTORY and MULTIPLE_TASK.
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
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ((Resume) getApplication()).sendScreenView("Settings: Overall Settings", false);
    }

    @Override
    protected boolean isValidFragment(String fragmentName)
    {
        // Only fragments from this package may be loaded, and null is rejected. The trailing dot
        // matters: "com.prilelia.resume.settings.Faq" passes, "com.prilelia.resume.settingsx.Foo" does
        // not.
        return fragmentName != null
                && fragmentName.startsWith(PreferenceSettingsActivity.class.getPackage().getName() + ".");
    }
}
