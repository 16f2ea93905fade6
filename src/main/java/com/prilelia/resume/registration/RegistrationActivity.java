/*
 * Runs registration as fragment screens: those swapped into the single container are pushed on the
 * back stack under their own tags, and most show methods return early when that tag already
 * exists. Opening links are classified by a UriMatcher over two hosts before a screen is chosen.
 * Callbacks from dialogs and auth screens are forwarded to whichever tagged fragment is present,
 * and back handling unwinds the top fragment's child stack before the activity's own. A back-stack
 * listener keeps the toolbar's up arrow in step with stack depth.
 */
package com.prilelia.resume.registration;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.SplashScreen;
import com.prilelia.resume.data.model.model.ProviderData;
import com.prilelia.resume.registration.fragment.AuthorizationFragment;
import com.prilelia.resume.registration.fragment.ForgotPasswordFragment;
import com.prilelia.resume.registration.fragment.FormFragment;
import com.prilelia.resume.registration.fragment.IntroFragment;
import com.prilelia.resume.registration.fragment.ProviderFragment;
import com.prilelia.resume.registration.fragment.ResetPasswordFragment;
import com.prilelia.resume.registration.fragment.SchoolListFragment;
import com.prilelia.resume.registration.fragment.SelectSchoolFragment;
import com.prilelia.resume.registration.fragment.StatusFragment;
import com.prilelia.resume.registration.fragment.VerifyFragment;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.ApiEndpoints;
import app.model.Community2;
import app.prefs.SharedPrefStore;
import app.res.Callback2;
import app.res.SessionActivity;

import java.util.List;

/**
 * Hosts the registration screens in one container and picks the first screen from a deep link or
 * the saved "link" preference; a user whose details are required gets the details form instead.
 */
public class RegistrationActivity extends SessionActivity
        implements AuthorizationFragment.AuthorizationListener,
        ForgotPasswordFragment.ResetListener, ConfirmDialogFragment.ConfirmDialogListener,
        SchoolListFragment.SchoolSelectionListener, ProviderFragment.ToolbarScrollListener {

    /**
     * Read from the "DEEP_LINK_PATH" extra, replaced by the saved copy on recreation and saved
     * again in onSaveInstanceState, so a recreated activity parses the same link.
     */
    Uri deepLinkUri = null;

    /**
     * Set only by match codes 3 and 4 of handleDeepLink, to the link's last path segment.
     */
    String pathSegment = null;
    @BindView(R.id.root_view) View root;
    @BindView(R.id.appbar)
    AppBarLayout appBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.retry)
    TypeAppCompatButton retry;
    @BindView(R.id.no_connection_message) TypeAppCompatTextView noConnectionTextView;
    @BindView(R.id.no_connection_layout)
    View noConnectionLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.loading_layout)
    View loadingLayout;

    /**
     * Created in onCreate before handleDeepLink runs, whose fallback branches read the "link" key
     * from it.
     */
    SharedPrefStore preferences;
    private AccountManager accountManager;

    /**
     * Added in onCreate and removed in onDestroy, so stack changes after destruction no longer
     * reach updateHomeButton.
     */
    FragmentManager.OnBackStackChangedListener backStackListener = () -> updateHomeButton();

    /**
     * Maps links to codes: 1 password reset, 2 email verification, 3 any single path segment, 4
     * the bare host. The alternate host only gets codes 3 and 4, so a reset or verify link on it
     * matches nothing and takes the default branch.
     */
    private static UriMatcher buildUriMatcher() {
        UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // reset password
        String path = ApiEndpoints.HOST;
        // In UriMatcher "#" matches one segment of digits and "*" one segment of any text, so
        // "/account/password/reset/12/abc" matches code 1 while a non-numeric id does not.
        uriMatcher.addURI(path, "/account/password/reset/#/*", 1);
        // verify email
        uriMatcher.addURI(path, "/account/email/verify/#/*", 2);
        // join school
        uriMatcher.addURI(path, "/*", 3);
        // A null path matches the host with no path at all.
        uriMatcher.addURI(path, null, 4);

        path = ApiEndpoints.ALTERNATE_HOST;
        uriMatcher.addURI(path, "/*", 3);
        uriMatcher.addURI(path, null, 4);

        return uriMatcher;
    }

    /**
     * Picks the opening screen; a null link or an unmatched one falls back to the saved "link"
     * preference, opening school selection when one exists and the intro otherwise.
     */
    private void handleDeepLink(Uri intent) {
        if (intent != null) {
            UriMatcher uri = buildUriMatcher();
            switch (uri.match(intent)) {
                case 1:
                    // Id and key are the last two segments, which code 1 guarantees: for
                    // "/account/password/reset/12/abc" rid is "12" and key is "abc".
                    List<String> pathSegments = intent.getPathSegments();
                    int size = pathSegments.size();
                    String rid = pathSegments.get(size - 2);
                    String key = pathSegments.get(size - 1);
                    showResetPassword(rid, key);
                    break;
                case 2:
                    List<String> verifySegments = intent.getPathSegments();
                    int verifySize = verifySegments.size();
                    String verifyId = verifySegments.get(verifySize - 2);
                    String verifyKey = verifySegments.get(verifySize - 1);
                    showVerify(verifyId, verifyKey);
                    break;
                case 3:
                    pathSegment = intent.getLastPathSegment();
                    // The two store names go to the intro; any other single segment is treated as
                    // a school link.
                    if (pathSegment != null && (pathSegment.equals("playstore") || pathSegment.equals("appstore"))) {
                        showIntro("");
                    } else {
                        showSelectSchool(pathSegment);
                    }
                    break;
                case 4:
                    pathSegment = intent.getLastPathSegment();
                    showIntro("");
                    break;
                default:
                    String link = preferences.getStringOrDefault("link", null);
                    if (link == null) {
                        showIntro("");
                    } else {
                        showSelectSchool(link);
                    }
                    break;
            }
        } else {
            String link = preferences.getStringOrDefault("link", null);
            if (link == null) {
                showIntro("");
            } else {
                showSelectSchool(link);
            }
        }
    }

    /**
     * The up arrow shows only with two or more entries, since count is the entry total minus one:
     * one entry gives 0 and hides it, two give 1 and show it. The call from onCreate runs on an
     * empty stack, so count is -1 and the arrow starts hidden.
     */
    private void updateHomeButton() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount() - 1;
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(count > 0);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs through the same custom back handling as the system back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onResetDone() {
        // Acts only when a ResetPasswordFragment sits under "reset-fragment"; otherwise the
        // callback has no effect.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("reset-fragment");
        if (fragment != null && fragment instanceof ResetPasswordFragment) {
            ResetPasswordFragment rpFragment = (ResetPasswordFragment) fragment;
            rpFragment.sendResetLink();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Binding precedes setSupportActionBar and the visibility call, because those fields are
        // null until bound.
        ButterKnife.bind(this);
        accountManager = AccountManager.get(this);
        setSupportActionBar(toolbar);
        noConnectionLayout.setVisibility(View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);
        backStackListener.onBackStackChanged();


        if (getIntent() != null) {
            deepLinkUri = getIntent().getParcelableExtra("DEEP_LINK_PATH");
        }
        // Saved state, when present, overrides the intent extra.
        if (savedInstanceState != null) {
            deepLinkUri = savedInstanceState.getParcelable("DEEP_LINK_PATH");
        }

        preferences = new SharedPrefStore(getApplicationContext());

        // A true "DETAILS_REQUIRED" extra skips deep-link handling entirely.
        if (getIntent().getBooleanExtra("DETAILS_REQUIRED", false)) {
            showForm();
        } else {
            handleDeepLink(deepLinkUri);
        }
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("DEEP_LINK_PATH", deepLinkUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * A reset fragment takes precedence: the early return keeps the verify fragment from also
     * reacting when both are present.
     */
    @Override
    public void onCancel() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("reset-fragment");
        if (fragment != null && fragment instanceof ResetPasswordFragment) {
            ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) fragment;
            resetPasswordFragment.handleBackNavigation();
            return;
        }
        Fragment verifyFragment = getSupportFragmentManager().findFragmentByTag("verify-fragment");
        if (verifyFragment != null && verifyFragment instanceof VerifyFragment) {
            VerifyFragment vFragment = (VerifyFragment) verifyFragment;
            vFragment.saveEmailAndContinue();
        }
    }

    @Override
    public void onConfirm() {
        // Same priority as onCancel: reset first, then verify.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("reset-fragment");
        if (fragment != null && fragment instanceof ResetPasswordFragment) {
            ResetPasswordFragment resetPasswordFragment = (ResetPasswordFragment) fragment;
            resetPasswordFragment.returnToSplash();
            return;
        }
        Fragment verifyFragment = getSupportFragmentManager().findFragmentByTag("verify-fragment");
        if (verifyFragment != null && verifyFragment instanceof VerifyFragment) {
            VerifyFragment vFragment = (VerifyFragment) verifyFragment;
            vFragment.navigateToSplashScreen();
        }
    }


    @Override
    public void onEventReceived(Community2 community) {

    }

    /**
     * Forwards an OAuth result to the StatusFragment in the first ProviderFragment's child
     * manager, checking "NEW_COMMUNITY_FRAGMENT" before "STATUS_FRAGMENT". Nothing happens without
     * a ProviderFragment, without either tag, or when the tagged fragment is not a StatusFragment.
     */
    @Override
    public void onAuthSuccess(String type, String token, String host, String activationCode) {
        FragmentManager fm = getSupportFragmentManager();

        List<Fragment> fragmentList = fm.getFragments();
        Fragment parentFragment = null;
        for (Fragment f : fragmentList) {
            if (f instanceof ProviderFragment) {
                parentFragment = f;
                break;
            }
        }
        if (parentFragment != null) {
            FragmentManager fmm = parentFragment.getChildFragmentManager();
            if (fmm.findFragmentByTag("NEW_COMMUNITY_FRAGMENT") != null) {
                Fragment fragment = fmm.findFragmentByTag("NEW_COMMUNITY_FRAGMENT");
                if (fragment instanceof StatusFragment) {
                    ((StatusFragment) fragment).startOAuth(type, token, host, activationCode);
                }
            } else if (fmm.findFragmentByTag("STATUS_FRAGMENT") != null) {
                Fragment fragment = fmm.findFragmentByTag("STATUS_FRAGMENT");
                if (fragment instanceof StatusFragment) {
                    ((StatusFragment) fragment).startOAuth(type, token, host, activationCode);
                }
            }
        }
    }

    @Override
    public void onAuthError(String message) {
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onReady(Context context) {
        Intent intent = new Intent(context, SplashScreen.class);
        // Clearing the task leaves the splash screen as its only activity, so back cannot return
        // to registration.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }



    /**
     * Returns early when the requested state already holds, judged by VISIBLE alone; for example
     * setLoading(false) on an INVISIBLE layout leaves it INVISIBLE rather than GONE.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading == (loadingLayout.getVisibility() == View.VISIBLE)) {
            return;
        }
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }



    /**
     * Added through show() rather than a container transaction, with no check for an existing
     * instance under the tag.
     */
    public void showAuthorization(String communityId,
                                  String link,
                                  ProviderData provider) {
        AuthorizationFragment fragment = AuthorizationFragment.newInstance(communityId,
                link, provider);
        fragment.show(getSupportFragmentManager(),
                "authorization-fragment");
    }

    public void showForgotPassword() {
        ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "forgot-password-fragment");
    }

    /**
     * Unlike the other container screens, the form is swapped in without animations.
     */
    public void showForm() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("form-fragment") == null) {
            fm.beginTransaction().replace(R.id.fragment_container, new FormFragment(), "form-fragment").addToBackStack("form-fragment").commit();
        }
    }

    public void showIntro(String link) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("intro-fragment");
        if (fragment == null) {
            IntroFragment introFragment = IntroFragment.newInstance(link);
            // The four animations are enter, exit, pop enter and pop exit, so going back slides
            // the other way.
            fm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.fragment_container, introFragment, "intro-fragment").addToBackStack("intro-fragment").commit();
        }
    }

    @Override
    public void onHeaderScrolled(boolean scrolled) {
        appBar.setBackgroundResource(scrolled ? R.color.black_overlay : R.color.transparent);
    }

    /**
     * Shares the "new-provider-fragment" tag with showNewProviderWithDetails, so only one of the
     * email and OAuth variants can be pushed at a time.
     */
    public void showNewProvider(String provider, String name, String email) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("new-provider-fragment");
        if (fragment == null) {
            fragment = ProviderFragment.newEmailInstance(name, provider, email);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.fragment_container,
                    fragment, "new-provider-fragment").addToBackStack("new-provider-fragment").commit();
        }
    }

    public void showNewProviderWithDetails(String provider, String name, String email, String id, String communityLink) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("new-provider-fragment");
        if (fragment == null) {
            fragment = ProviderFragment.newOAuthInstance(provider, name, email, id, communityLink);
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.fragment_container,
                    fragment, "new-provider-fragment").addToBackStack("new-provider-fragment").commit();
        }
    }

    /**
     * No existing-tag check here, so each call pushes another "provider-fragment" entry.
     */
    public void showProvider(String email) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = ProviderFragment.newLinkInstance(email);
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.fragment_container,
                fragment, "provider-fragment").
                addToBackStack("provider-fragment").commit();
    }

    /**
     * Returning early keeps a repeated reset link from stacking a second reset screen; only enter
     * and exit fades are set, none for popping.
     */
    public void showResetPassword(String rid, String key) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag("reset-fragment");
        if (f != null) {
            return ;
        }
        ResetPasswordFragment fragment = ResetPasswordFragment.newInstance(rid, key);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).replace(R.id.fragment_container, fragment, "reset-fragment").addToBackStack("reset-fragment").commit();
    }

    public void showSelectSchool(String pathSegment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("select-school-fragment");
        if (fragment == null) {
            SelectSchoolFragment fragment2 = SelectSchoolFragment.newInstance(pathSegment);
            fm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .replace(R.id.fragment_container, fragment2, "select-school-fragment")
                    .addToBackStack("select-school-fragment").commit();
        }
    }

    public void showVerify(String id, String key) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag("verify-fragment");
        if (f != null) {
            return ;
        }
        VerifyFragment fragment = VerifyFragment.newInstance(id, key);
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in, R.anim.fade_out).replace(R.id.fragment_container, fragment, "verify-fragment").addToBackStack("verify-fragment").commit();
    }

    /**
     * Each call replaces the retry listener, so only the latest action runs on retry.
     */
    public void showNoConnection(String message, Callback2 action) {
        noConnectionLayout.setVisibility(View.VISIBLE);
        noConnectionTextView.setText(message);
        retry.setOnClickListener(new RetryClickListener(action));
    }

    /**
     * Inner class so it can hide noConnectionLayout after running the action.
     */
    class RetryClickListener implements View.OnClickListener {
        private final Callback2 action;

        RetryClickListener(Callback2 action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            action.call();
            noConnectionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks in order: a verification or message screen in the top fragment's child manager, a
     * community-unavailable screen, more than one child entry, more than one activity entry; only
     * when none applies does the activity finish. With no fragments at all, back does nothing.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        List<Fragment> fragmentList = fm.getFragments();
        // The last fragment in the list is treated as the top one whose child stack is inspected.
        int size = fragmentList.size() - 1;
        if (size >= 0) {
            FragmentManager fmm = fragmentList.get(size).getChildFragmentManager();
            int childCount = fmm.getBackStackEntryCount();
            if (fmm.findFragmentByTag("VERIFICATION_FRAGMENT") != null ||
                    fmm.findFragmentByTag("MESSAGE_FRAGMENT") != null) {

                // With a new-provider screen present, the provider screens are popped and a fresh
                // provider screen without an email is pushed; otherwise the child stack returns to
                // "STATUS_FRAGMENT".
                Fragment newProviderFragment = fm.findFragmentByTag("new-provider-fragment");
                if (newProviderFragment != null) {
                    // POP_BACK_STACK_INCLUSIVE also removes the "provider-fragment" entry itself,
                    // along with everything above it.
                    fm.popBackStackImmediate("provider-fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    Fragment fragment = ProviderFragment.newLinkInstance(null);
                    fm.beginTransaction().setCustomAnimations(R.anim.slide_in_left, 0, R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.fragment_container, fragment, "provider-fragment").addToBackStack("provider-fragment").commit();
                } else {
                    // Flag 0 keeps the "STATUS_FRAGMENT" entry and pops only what lies above it.
                    fmm.popBackStack("STATUS_FRAGMENT", 0);
                }

            } else if (fmm.findFragmentByTag("COMMUNITY_UNAVAILABLE_FRAGMENT") != null) {
                handleCommunityUnavailable();
            } else if (childCount>1) {
                fmm.popBackStack();
            }
            else if (count > 1) {
                fm.popBackStack();
            } else {
                finish();
            }
        }
    }

    /**
     * Back from the community-unavailable screen leaves the provider screen.
     */
    private void handleCommunityUnavailable() {
        getSupportFragmentManager().popBackStack();
    }
}
