/*
 * Runs the resume list screen: a toolbar, a navigation drawer whose header shows the signed-in
 * user's profile, and the list fragment from the layout. onCreate wires up the views and publishes
 * two launcher shortcuts on API 25 and above. It also hooks profile-image upload events and starts
 * VerifyPaymentService. Most fields are assigned in onCreate, and later callbacks such as
 * onResume, onClick and onCancel depend on them. Each onResume reloads the header from
 * SharedPrefStore and compares stored version numbers to decide between a forced update dialog and
 * an optional one. Confirming either dialog opens the store listing, while onCancel records a
 * declined version so the optional dialog stays hidden.
 */
package com.prilelia.resume.resumehistory;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.res.SessionActivity;
import app.prefs.SharedPrefStore;
import transform.ProfileImageTransform;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.syvino.activities.SyviNoActivity;
import com.prilelia.resume.notes.activities.NotesActivity;
import com.prilelia.resume.profileservices.ProfileUploadListener;
import com.prilelia.resume.resumehistory.fragment.ResumeListFragment;
import com.prilelia.resume.services.VerifyPaymentService;
import com.prilelia.resume.settings.PreferenceSettingsActivity;
import com.prilelia.resume.settings.PreferenceSettingsFragment;
import com.prilelia.resume.settings.accounts.AccountSettingsActivity;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ResumeListActivity extends SessionActivity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener,
        ConfirmDialogFragment.ConfirmDialogListener,
        app.res.ConfirmDialogFragment.ConfirmListener {
    /**
     * The fields from toolbar through preferenceStore are null until onCreate assigns them.
     */
    Toolbar toolbar;
    AppCompatImageView profileIcon;
    TypeAppCompatTextView profileName;
    TypeAppCompatTextView profileEmail;
    NavigationView navigationView;
    View mainContent;
    ResumeListFragment resumeListFragment;
    FragmentManager fragmentManager;
    SharedPrefStore preferenceStore;
    /**
     * One transformation instance is shared by the offline attempt and the network retry in
     * loadProfile.
     */
    Transformation profileTransform = new ProfileImageTransform();
    private Map<String, String> pendingExtras = new HashMap<>();

    /**
     * setIntents builds a back stack in which the last intent is the one shown. The first intent
     * restarts this list in a cleared task, then SyviNoActivity opens on top with
     * ask_feedback=true, so pressing Back from feedback returns to the list.
     */
    private ShortcutInfo buildFeedbackShortcut() {
        Intent feedbackIntent = new Intent(this, ResumeListActivity.class);
        feedbackIntent.setAction(Intent.ACTION_VIEW);
        feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Intent intent = new Intent(this, SyviNoActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("ask_feedback", true);

        return new ShortcutInfo.Builder(this, "ask_feedback")
                .setIntents(new Intent[]{feedbackIntent, intent})
                .setShortLabel(getString(R.string.ask_for_feedback))
                .setLongLabel(getString(R.string.ask_for_feedback))
                .setDisabledMessage("Login to open this")
                .setIcon(Icon.createWithResource(this, R.drawable.ic_network_feedback_shortcut))
                .build();
    }

    /**
     * When getSystemService returns null, no shortcuts are published. setDynamicShortcuts replaces
     * the whole dynamic set, so calling this again on each onCreate leaves exactly these two
     * shortcuts and no duplicates.
     */
    private void publishShortcuts() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        if (shortcutManager == null)
            return;

        shortcutManager.setDynamicShortcuts(Arrays.asList(buildUploadShortcut(), buildFeedbackShortcut()));
    }

    /**
     * This shortcut relaunches this activity in a fresh task (NEW_TASK with CLEAR_TASK) and
     * carries upload_resume=true.
     */
    private ShortcutInfo buildUploadShortcut() {
        Intent intent = new Intent(this, ResumeListActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("upload_resume", true);
        return new ShortcutInfo.Builder(this, "upload")
                .setIntent(intent)
                .setShortLabel(getString(R.string.upload_resume))
                .setLongLabel(getString(R.string.upload_resume))
                .setDisabledMessage("Login to open this")
                .setIcon(Icon.createWithResource(this, R.drawable.ic_upload_resume_shortcut))
                .build();
    }

    /**
     * The store app's market: URI is tried first. If no activity handles it, the
     * ActivityNotFoundException branch opens the https store page instead. NO_HISTORY keeps the
     * store out of this app's back stack, and NEW_DOCUMENT, available from API 21, gives it its
     * own recents entry.
     */
    private void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Fills the drawer header from stored preferences. The name is first and last joined by one
     * space, so "Ana" and "Ray" give "Ana Ray". An empty picture string starts no image load, so
     * the icon keeps whatever it already shows.
     */
    void loadProfile() {
        final SharedPrefStore prefs = new SharedPrefStore(getApplicationContext());
        String firstName = prefs.getString("user_first_name");
        String lastName = prefs.getString("user_last_name");
        String email = prefs.getString("user_email");
        final String profilePicture = prefs.getString("user_picture");
        profileName.setText(firstName + " " + lastName);
        profileEmail.setText(email);
        final Picasso picasso = Picasso.with(this);
        // The first attempt reads only Picasso's cache (OFFLINE), which keeps the common case off
        // the network. The onError retry below then fetches over the network. Both requests fall
        // back to ic_user if loading fails.
        if (!profilePicture.isEmpty())
            picasso.load(profilePicture)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .error(R.drawable.ic_user)
                    .transform(profileTransform)
                    .into(profileIcon, new Callback() {
                        // A cache hit has already drawn the image, so there is nothing more to do.
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // On a cache miss, the same URL is requested again with the default
                            // network policy.
                            picasso.load(profilePicture)
                                    .error(R.drawable.ic_user)
                                    .transform(profileTransform)
                                    .into(profileIcon);
                        }
                    });
    }

    /**
     * Confirm callback of one dialog interface. onConfirm below handles the other, and both open
     * the store.
     */
    @Override
    public void onConfirmed() {
        openPlayStore();
    }

    /**
     * Stores the version the user declined. onResume shows the optional dialog only while
     * resume_version > not_now_version, so it stays hidden until a larger resume_version is saved.
     */
    @Override
    public void onCancel() {
        int resume_version = preferenceStore.getInt("resume_version");
        preferenceStore.putInt("not_now_version", resume_version);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 120 with RESULT_OK scrolls the list to the top. Any other code goes to
        // the superclass.
        switch (requestCode) {
            case 120:
                if (resultCode == Activity.RESULT_OK) {
                    resumeListFragment.scrollToTop(true);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The map is emptied on every click, whichever view was tapped.
        pendingExtras.clear();
        if (view.getId() == R.id.profile_icon) {
            startActivity(new Intent(this, AccountSettingsActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById and findFragmentById calls below can find
        // anything.
        setContentView(R.layout.activity_resume_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // ShortcutManager exists only from API 25 (N_MR1), hence the version guard.
            publishShortcuts();
        }
        fragmentManager = getSupportFragmentManager();
        resumeListFragment = (ResumeListFragment) fragmentManager.findFragmentById(R.id.resume_list_fragment);
        toolbar = findViewById(R.id.toolbar);
        mainContent = findViewById(R.id.main_content);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        // onResume and onCancel read and write version numbers through this store.
        preferenceStore = new SharedPrefStore(getApplicationContext());
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The profile views live in the navigation view's first header, not in the main layout.
        View header = navigationView.getHeaderView(0);
        profileIcon = (AppCompatImageView) header.findViewById(R.id.profile_icon);
        profileName = (TypeAppCompatTextView) header.findViewById(R.id.profile_name);
        profileEmail = (TypeAppCompatTextView) header.findViewById(R.id.profile_email);
        profileIcon.setOnClickListener(this);
        // The listener is bound to this activity's lifecycle. Finished uploads and removals reload
        // the header, an upload error shows a Snackbar on mainContent, and expired authentication
        // hands off to startSessionCheck.
        new ProfileUploadListener(this, getLifecycle(), new ProfileUploadListener.UploadStatusListener() {
            @Override
            public void onProgress() {

            }

            @Override
            public void onUploadComplete(String profilePicture) {
                loadProfile();
            }

            @Override
            public void onRemoveComplete(String removeType) {
                loadProfile();
            }

            @Override
            public void onUploadError(boolean exitOnFailed, String removeType) {
                Snackbar.make(mainContent, "Image uploading failed", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthExpired() {
                startSessionCheck();
            }
        });
        // The service is started on every onCreate, including when the activity is recreated.
        startService(new Intent(this, VerifyPaymentService.class));
    }

    @Override
    public void onConfirm() {
        openPlayStore();
    }

    /**
     * Handled items close the drawer and return true. Home does nothing else because this screen
     * is already home. Unknown ids return false and leave the drawer open.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.home:
                break;

            case R.id.action_settings: {
                final Intent settingsIntent = new Intent(this, PreferenceSettingsActivity.class);
                // These PreferenceActivity extras open the settings screen directly on
                // PreferenceSettingsFragment, with the header list hidden.
                settingsIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                        PreferenceSettingsFragment.class.getName());
                settingsIntent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
                startActivity(settingsIntent);
                break;
            }

            case R.id.note_list: {
                startActivity(new Intent(this, NotesActivity.class));
                break;
            }
            case R.id.network_feedback: {
                startActivity(new Intent(this, SyviNoActivity.class));
                break;
            }
            default:
                return false;
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * An absent reprocess_resume_id reads as 0 and is ignored. A non-zero value, such as 42, calls
     * markResumeViewed(42) on the list fragment.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            long id = intent.getLongExtra("reprocess_resume_id", 0);
            if (id != 0) {
                resumeListFragment.markResumeViewed(intent.getLongExtra("reprocess_resume_id", 0));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer highlight is reset to home each time, since other items leave this screen for
        // other activities.
        navigationView.setCheckedItem(R.id.home);
        loadProfile();
        int resume_version = preferenceStore.getInt("resume_version");
        int min_version = preferenceStore.getInt("resume_min_version");
        int not_now_version = preferenceStore.getInt("not_now_version");
        // The forced dialog takes precedence. If resume_min_version exceeds 56, only the
        // non-cancelable forced dialog is considered. Otherwise, with resume_version 60 and
        // not_now_version 58, the optional dialog appears. After onCancel sets not_now_version to
        // 60, it stays hidden until resume_version reaches 61.
        if (min_version > 56) {
            // Looking up the tag first stops a second copy of the dialog from stacking when
            // onResume runs while the dialog is still showing.
            if (fragmentManager.findFragmentByTag("FORCE_UPDATE_TAG") == null) {
                DialogFragment forceDialogFragment = app.res.ConfirmDialogFragment.newInstance(getString(R.string.important_update),
                        getString(R.string.forced_upgrade_text), getString(R.string.update));
                forceDialogFragment.setCancelable(false);
                forceDialogFragment.show(getSupportFragmentManager(), "FORCE_UPDATE_TAG");
            }
        } else if (resume_version > 56 && resume_version > not_now_version) {
            if (fragmentManager.findFragmentByTag("UPDATE_TAG") == null) {
                DialogFragment updateDialogFragment = ConfirmDialogFragment.newInstanceWithTitle(getString(R.string.important_update),
                        getString(R.string.latest_version_text), getString(R.string.update), getString(R.string.not_now));
                updateDialogFragment.setCancelable(false);
                updateDialogFragment.show(getSupportFragmentManager(), "UPDATE_TAG");
            }
        }
    }
}
