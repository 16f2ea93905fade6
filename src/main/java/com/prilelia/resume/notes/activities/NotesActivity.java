/*
 * A screen that hosts the note list with a navigation drawer, a profile header, and routing to the
 * other app screens. onCreate cancels the notification that launched it, binds views, wires the
 * toolbar to the drawer toggle, and adds NoteListFragment on first creation only. When the list
 * reports a selection, the toolbar switches from drawer mode to a locked mode with an up arrow. Up
 * clicks then go through onSupportNavigateUp to onBackPressed, which clears the selection. The
 * profile header is read from shared preferences on every onResume; the picture is tried from the
 * offline cache first and then from the network.
 */
package com.prilelia.resume.notes.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.syvino.activities.SyviNoActivity;
import com.prilelia.resume.notes.fragments.FilterFragment;
import com.prilelia.resume.notes.fragments.NoteListFragment;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import com.prilelia.resume.settings.PreferenceSettingsActivity;
import com.prilelia.resume.settings.PreferenceSettingsFragment;
import com.prilelia.resume.settings.accounts.AccountSettingsActivity;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.res.SessionActivity;
import app.prefs.SharedPrefStore;
import transform.ProfileImageTransform;

public class NotesActivity extends SessionActivity implements NavigationView.OnNavigationItemSelectedListener, NoteListFragment.NoteSelectionListener, View.OnClickListener, FilterFragment.FilterListener, ConfirmDialogFragment.ConfirmDialogListener {

    @BindView(R.id.nav_view)
    NavigationView navigationView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    ActionBarDrawerToggle drawerToggle;

    ImageView profileIcon;
    TypeAppCompatTextView profileName;
    TypeAppCompatTextView profileEmail;

    private boolean drawerEnabled = false;

    private Tracker tracker;

    /**
     * One circular transform instance is reused for both the cache load and the network load.
     */
    Transformation circleTransform = new ProfileImageTransform();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notes);

        // Any launch intent cancels the notification with the "note_id" extra, or id 0 when the
        // extra is absent.
        Intent intent = getIntent();
        if (intent != null) {
            NotificationManager notificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);

            int noteId = intent.getIntExtra("note_id", 0);

            notificationManager.cancel(noteId);
        }

        // Binding happens after setContentView so the annotated views exist before the toolbar and
        // drawer use them.
        ButterKnife.bind(this);
        tracker = ((Resume) getApplication()).getTracker();

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Starts in drawer mode; onSelectionChanged switches modes later.
        setDrawerEnabled(true);

        navigationView.setCheckedItem(R.id.note_list);
        navigationView.setNavigationItemSelectedListener(this);

        View headerView = navigationView.getHeaderView(0);

        profileIcon = (ImageView) headerView.findViewById(R.id.profile_icon);
        profileName = (TypeAppCompatTextView) headerView.findViewById(R.id.profile_name);
        profileEmail = (TypeAppCompatTextView) headerView.findViewById(R.id.profile_email);

        profileIcon.setOnClickListener(this);

        // On recreation the fragment manager restores the existing list, so adding another would
        // stack two lists.
        if (savedInstanceState == null) {
            NoteListFragment list = new NoteListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, list)
                    .commit();
        }
    }

    void updateProfileHeader() {
        SharedPrefStore preferences = new SharedPrefStore(getApplicationContext());

        final String first_name = preferences.getString("user_first_name");
        String last_name = preferences.getString("user_last_name");
        String email = preferences.getString("user_email");
        final String picture = preferences.getString("user_picture");

        // First and last name are joined with a single space.
        profileName.setText(first_name + " " + last_name);
        profileEmail.setText(email);

        final Picasso picasso = Picasso.with(NotesActivity.this);
        // With an empty picture value nothing is loaded, and the icon keeps whatever it already
        // shows.
        if (!picture.isEmpty()) {
            picasso.load(picture)
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .error(R.drawable.ic_user)
                    .transform(circleTransform)
                    .into(profileIcon, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Offline cache missed, load from the network
                            picasso.load(picture)
                                    .error(R.drawable.ic_user)
                                    .transform(circleTransform)
                                    .into(profileIcon);
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so profile changes show when the user returns from another
        // screen.
        updateProfileHeader();
    }

    /**
     * Locked mode keeps the drawer closed and routes the toolbar navigation click to
     * onToolbarNavigationClick. That handler ends in onBackPressed, which clears a list selection if
     * there is one.
     */
    public void setDrawerEnabled(boolean enabled) {
        if (enabled) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
            // syncState redraws the navigation icon after the indicator setting changes.
            drawerToggle.syncState();
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setToolbarNavigationClickListener(this::onToolbarNavigationClick);
            drawerToggle.syncState();
        }

        drawerEnabled = enabled;
    }

    @Override
    public void onSelectionChanged(int selectionCount) {
        // A count of 0 restores drawer mode with the title "Notes". Any higher count locks the
        // drawer, shows the up arrow and uses the count as the title, e.g. 3 selected gives "3".
        switch (selectionCount) {
            case 0: {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                setDrawerEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setTitle("Notes");
                break;
            }

            case 1: {
                setDrawerEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(String.valueOf(selectionCount));
                break;
            }

            default:
                setDrawerEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(String.valueOf(selectionCount));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back is handled in order: an open drawer is closed, then a list selection is cleared,
        // then the back stack is popped; the activity finishes only when none of these applies.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (currentFragment instanceof NoteListFragment
                && ((NoteListFragment) currentFragment).hasSelection()) {
            ((NoteListFragment) currentFragment).clearSelection();
            return;
        } else {
            int backStackEntries = getSupportFragmentManager().getBackStackEntryCount();
            if (backStackEntries >= 1) {
                getSupportFragmentManager().popBackStack();
                // Popping the last entry returns to the root screen, so the home and up indicators
                // are hidden.
                if (backStackEntries == 1) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    getSupportActionBar().setDisplayShowHomeEnabled(false);
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Home and network feedback use CLEAR_TOP. note_list is the current screen, so it starts
        // nothing but still closes the drawer. Unknown ids return false and leave the drawer open.
        switch (id) {
            case R.id.home: {
                Intent resumeListIntent = new Intent(this, ResumeListActivity.class);
                resumeListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(resumeListIntent);
                break;
            }

            case R.id.note_list: {
                break;
            }

            case R.id.action_settings: {
                // Opens settings showing a single preference fragment, without the header list.
                Intent settings = new Intent(this, PreferenceSettingsActivity.class);
                settings.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT,
                        PreferenceSettingsFragment.class.getName());
                settings.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
                startActivity(settings);
                break;
            }

            case R.id.network_feedback: {
                Intent syviNoIntent = new Intent(this, SyviNoActivity.class);
                syviNoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(syviNoIntent);
                break;
            }

            default: {
                return false;
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The home button goes through the same back handling as the system back key.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.profile_icon: {
                Intent intent = new Intent(this, AccountSettingsActivity.class);
                startActivity(intent);
                break;
            }

            default: {
                break;
            }
        }
    }

    private void onToolbarNavigationClick(View v) {
        // In locked mode the toolbar navigation click ends up in onBackPressed through
        // onSupportNavigateUp.
        onSupportNavigateUp();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFilterApplied() {
        // The notes are reloaded only when the list is the fragment in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null && fragment instanceof NoteListFragment) {
            ((NoteListFragment) fragment).reloadNotes();
        }
    }

    @Override
    public void onConfirm() {
        // Confirming returns to the resume list, clearing the activities above it.
        Intent resumeListIntent = new Intent(this, ResumeListActivity.class);
        resumeListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(resumeListIntent);
    }
}
