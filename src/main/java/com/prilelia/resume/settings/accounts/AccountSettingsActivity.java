/*
 * Hosts the account settings screens in one fragment container: it installs the toolbar with an up
 * arrow, shows the first settings fragment on a fresh start, and swaps in other fragments through
 * showFragment. It also receives the answers from the image picker dialog and the confirm dialog
 * and passes them to whichever fragment currently fills R.id.fragment_container. Only an
 * AccountSettingsFragment or a ProfileViewerFragment in that container reacts. So a dialog answer
 * goes to the fragment shown when the user answers, not necessarily the one that opened the
 * dialog.
 */
package com.prilelia.resume.settings.accounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;

import app.account2.ImagePickerListener;

public class AccountSettingsActivity extends AppCompatActivity implements ImagePickerListener, ConfirmDialogFragment.ConfirmDialogListener {


    /**
     * Filled by ButterKnife.bind in onCreate, which must run before setSupportActionBar reads this
     * field.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;


    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves exactly like Back, so it first pops a back-stacked fragment
        // such as the password screen before it finishes the activity; returning true marks the
        // event handled.
        onBackPressed();
        return true;
    }

    /**
     * Four branches from two flags. addToBackStack decides whether .addToBackStack(null) is part of
     * the chain.
     * animate decides whether the slide_in_from_bottom / slide_out_from_bottom animations are set
     * first.
     */
    public void showFragment(Fragment fragmentToShow, boolean addToBackStack, boolean animate) {
        // Each branch uses replace on fragment_container, so the new fragment takes the place of
        // whatever fragment was shown there.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            if (animate) {
                // The two zero arguments leave the exit and pop-enter transitions empty, so only
                // the incoming fragment slides in and only the popped fragment slides out.
                transaction
                        .setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_from_bottom)
                        .replace(R.id.fragment_container, fragmentToShow)
                        .addToBackStack(null)
                        .commit();
            } else {
                transaction
                        .replace(R.id.fragment_container, fragmentToShow)
                        .addToBackStack(null)
                        .commit();
            }

        } else {
            if (animate) {
                transaction
                        .setCustomAnimations(R.anim.slide_in_from_bottom, 0, 0, R.anim.slide_out_from_bottom)
                        .replace(R.id.fragment_container, fragmentToShow)
                        .commit();
            } else {
                // Used for the first fragment: with no back stack entry, Back leaves the activity
                // instead of popping to an empty container.
                transaction
                        .replace(R.id.fragment_container, fragmentToShow)
                        .commit();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After recreation the fragment manager restores the earlier fragment and back stack by
        // itself; calling showFragment here would replace the restored screen.
        if (savedInstanceState == null) {
            AccountSettingsFragment fragment = AccountSettingsFragment.newInstance();
            showFragment(fragment, false, false);
        }

    }

    @Override
    public void onConfirm() {
        // Runs when the user accepts the removal dialog opened by showRemoveConfirm or
        // showRemoveConfirmation; the removal itself is started by the fragment that is in the
        // container at that moment.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment != null && currentFragment instanceof AccountSettingsFragment) {
            AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) currentFragment;
            accountSettingsFragment.removeProfilePicture();
        } else if (currentFragment != null && currentFragment instanceof ProfileViewerFragment) {
            ProfileViewerFragment viewerFragment = (ProfileViewerFragment) currentFragment;
            viewerFragment.removeProfilePicture();
        }
    }


    // 0: pick from gallery, 1: take a photo, anything else: remove the picture
    @Override
    public void onImageOptionSelected(int which) {
        // The same option numbers map to differently named methods on the two fragment types; if
        // any other fragment fills the container, the choice is dropped.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment != null && currentFragment instanceof AccountSettingsFragment) {
            AccountSettingsFragment accountSettingsFragment = (AccountSettingsFragment) currentFragment;
            switch (which) {
                case 0:
                    accountSettingsFragment.pickFromGallery();
                    break;
                case 1:
                    accountSettingsFragment.launchCamera();
                    break;
                default:
                    accountSettingsFragment.showRemoveConfirm();
            }
        } else if (currentFragment != null && currentFragment instanceof ProfileViewerFragment) {
            ProfileViewerFragment viewerFragment = (ProfileViewerFragment) currentFragment;
            switch (which) {
                case 0:
                    viewerFragment.pickImageFromGallery();
                    break;
                case 1:
                    viewerFragment.launchCamera();
                    break;
                default:
                    viewerFragment.showRemoveConfirmation();
            }
        }
    }

    /**
     * Dismissing the confirm dialog needs no action, because nothing is changed until the user
     * confirms.
     */
    @Override
    public void onCancel() {

    }
}
