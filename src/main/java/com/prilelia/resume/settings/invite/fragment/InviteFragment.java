/*
 * Runs the referral-invite screen: it loads a presenter, asks it for the user's referral link,
 * then lets the user copy it or send it by share sheet, email, Facebook, Twitter or LinkedIn. The
 * presenter arrives through a loader in onLoadFinished and calls back through the view methods.
 * Every share button is gated on referralLink, which stays null until showReferralLink stores it.
 * The LinkedIn path chains code, access token, user id, post dialog and post, and re-enters
 * onLinkedInShareClick after authorization or failure. Contacts are shown in a child
 * GmailPeopleDialogFragment.
 */
package com.prilelia.resume.settings.invite.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import social.ContactsPresenter;
import social.FacebookShareHelper;
import social.ProviderAuthHelper;
import social.TwitterShareHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;
import app.linkedin.share.LinkedinPresenter;
import app.linkedin.share.LinkedinPresenterFactory;
import app.linkedin.share.LinkedinShareView;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.res.Callback2;
import app.res.DataLoader;

import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.ReferralLink;
import com.prilelia.resume.data.model.linkedin.LinkedinPostRequest;
import com.prilelia.resume.data.model.model.ProviderData;
import com.prilelia.resume.syvino.data.model.Social;
import com.prilelia.resume.registration.fragment.AuthorizationFragment;
import com.prilelia.resume.settings.invite.InviteActivity;
import com.prilelia.resume.views.TypeAppCompatButton;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.repository.RequestFactory;

import syvino.SyviNoRepository;

import java.util.List;
import java.util.Locale;

import invite.InviteView;

public class InviteFragment extends Fragment implements LinkedinShareView, AuthorizationFragment.AuthorizationListener, LoaderManager.LoaderCallbacks<Presenter>, InviteView, GmailPeopleDialogFragment.OnContactsDoneListener, LinkedinShareFragment.ShareCallback {
    SharedPrefStore preferences;

    private ProviderAuthHelper providerAuthHelper;
    /**
     * The authorization code is read from preferences in onCreate and replaced by onAuthSuccess.
     * When it is empty, a LinkedIn click opens the authorization dialog; otherwise the code is
     * exchanged for a token.
     */
    private String linkedinCode;

    /**
     * Set together with linkedinCode, from preferences or onAuthSuccess, and sent with the token
     * request.
     */
    private String redirectUrl;
    private FacebookShareHelper facebookShareHelper;
    private TwitterShareHelper twitterShareHelper;
    private ContactsPresenter contactsPresenter;

    private LinkedinPresenter linkedinPresenter;
    /**
     * Kept so that showPostSuccess can dismiss the dialog that made the post.
     */
    private LinkedinShareFragment linkedinPostDialog;
    @BindView(R.id.invite_container)
    FrameLayout layoutContainer;
    @BindView(R.id.stub_no_connection)
    View stub_no_connection;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.link)
    TypeAppCompatTextView link;
    @BindView(R.id.copy)
    AppCompatImageButton copy;
    @BindView(R.id.share_button)
    AppCompatImageButton share_button;
    @BindView(R.id.count)
    TypeAppCompatTextView count;
    @BindView(R.id.referral_image_invite)
    TypeAppCompatTextView referralInviteCount;
    @BindView(R.id.nested_layout)
    NestedScrollView nested_layout;
    @BindView(R.id.retry)
    TypeAppCompatButton retry;
    private Tracker tracker;
    /**
     * Null until showReferralLink runs. While it is null or empty, each share handler shows an
     * error instead of sharing, and onResume asks for the link again.
     */
    private String referralLink;
    /**
     * The LinkedIn token saved by showAccessToken and used by onSubmit for the post request.
     */
    private String linkedinAccessToken;
    /**
     * The app's own session token from preferences, used to build the account repository in
     * onCreateLoader.
     */
    private String accessToken;

    /**
     * Opens a mail app with the subject and body prefilled but no recipients, so the user chooses
     * them there. A toast replaces the chooser when no app handles mailto.
     */
    private void sendEmailInvite() {
        final Uri.Builder builder = Uri.parse("mailto:email@server.com").buildUpon().
                appendQueryParameter("subject", "Have you tried ResumeBuddy yet?").
                appendQueryParameter("body", String.format("Hey, \n\nI have been using ResumeBuddy, an online instant resume feedback application, to create a resume for a smart career. I recommend you to try this app and enjoy the ResumeBuddy SMART Career platform experience! \n\nSign up with my link: %s \n\nCheers!", referralLink));
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, builder.build());
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        final PackageManager mPackageManager = requireActivity().getPackageManager();
        if(emailIntent.resolveActivity(mPackageManager) == null){
            Toast.makeText(getContext(), "No Email Application Found, Please Install Email Application.", Toast.LENGTH_SHORT).show();
        }
        else{
            startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        }
    }

    /**
     * The dialog gets the link text and the LinkedIn user id; its submit comes back through
     * onSubmit.
     */
    private void showLinkedinPostDialog(String userId) {
        linkedinPostDialog = new LinkedinShareFragment(this, this.link.getText().toString(), userId);
        linkedinPostDialog.show(requireActivity().getSupportFragmentManager(), "LinkedinPostShareFragment");

    }
    /**
     * Locale.ENGLISH keeps the formatting independent of the device locale. The link comes from
     * the text view that showReferralLink fills.
     */
    private String buildShareMessage() {
        return String.format(Locale.ENGLISH, "Hey, \n\nI have been using ResumeBuddy, an online instant resume feedback application, to create a resume for a smart career. I recommend you to try this app and enjoy the ResumeBuddy SMART Career platform experience! \n\nSign up with my link: %s \n\nCheers!", link.getText());
    }
    @OnClick(R.id.linkedin_share)
    void onLinkedInShareClick() {
        // The same guard used by every share button: with no referral link there is nothing to
        // share.
        if ((referralLink == null) || (referralLink.equals(""))) {
            onAuthError("Please Try Again!");
        } else {
            // With no code yet, the authorization dialog opens with the URL and the JSON provider
            // data stored in preferences. Its onAuthSuccess stores a code and calls this method
            // again, which then takes the token branch.
            if (linkedinCode.isEmpty())
            {
                Gson gson =new Gson();
                ProviderData providerData = gson.fromJson(preferences.getString("PROVIDER"), ProviderData.class);
                showAuthorizationDialog(preferences.getString("PROVIDER_LINK"),"linkedin",providerData);
            }
            else {
                // Exchanges the code for a token. showAccessToken continues the chain; showFailure
                // clears the code and calls back into this method.
                linkedinPresenter.getLinkedinAccessToken("authorization_code", linkedinCode,
                        "YOUR_LINKEDIN_CLIENT_ID",
                        "YOUR_LINKEDIN_CLIENT_SECRET",
                        redirectUrl);
            }
        }
    }
    @OnClick(R.id.facebook_share)
    void onFacebookShareClick() {
        if ((referralLink == null) || (referralLink.equals(""))) {
            onAuthError("Please Try Again!");
        } else {
            // The link is read from the text view, which holds the same value as referralLink.
            facebookShareHelper.shareLink(Uri.parse(link.getText().toString()));
        }
    }

    @OnClick(R.id.twitter_share)
    void onTwitterShareClick() {
        if ((referralLink == null) || (referralLink.equals(""))) {
            onAuthError("Please Try Again!");
        } else {
            twitterShareHelper.shareLink(requireActivity(), link.getText().toString());
        }
    }

    @OnClick(R.id.mail_share)
    void onMailShareClick() {
        if ((referralLink == null) || (referralLink.equals(""))) {
            onAuthError("Please Try Again!");
        } else {
            sendEmailInvite();
        }
    }
    public void showAuthorizationDialog(String url,String providername,ProviderData pr) {
        AuthorizationFragment dialog = AuthorizationFragment.newInstance(url,providername,pr);
        dialog.show(requireActivity().getSupportFragmentManager(), "authorization-fragment");
    }

    private void copyReferralLink(View view) {

        // Copies only when the link view has text, and sends the analytics event before copying.
        if (link.getText().length() > 0) {
            ((Resume) requireActivity().getApplication()).sendEvent("Settings", "Invite Friends", "Copy Link");
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(requireActivity().CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", link.getText());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show();
        }

    }

    private void shareReferralLink(View view) {

        // The same non-empty check as copy; the share text is built from the link view.
        if (link.getText().length() > 0) {
            ((Resume) requireActivity().getApplication()).sendEvent("Settings", "Invite Friends", "Share Success");
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_SUBJECT, "Have you tried ResumeBuddy yet?");
            i.putExtra(Intent.EXTRA_TEXT, buildShareMessage());
            startActivity(Intent.createChooser(i, "Share using"));
        }
    }

    private void retryConnection(Callback2 onClick, View v) {
        // Hides the offline view before rerunning the presenter's callback, so a retry that fails
        // can show it again through showRetryDialog.
        stub_no_connection.setVisibility(View.GONE);
        onClick.call();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id across configuration changes, so the
        // same presenter is delivered again to onLoadFinished instead of being rebuilt.
        getLoaderManager().initLoader(1049, null, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the four helpers receives every result; none is filtered by request code here.
        providerAuthHelper.onActivityResult(requestCode, resultCode, data);
        facebookShareHelper.onActivityResult(requestCode, resultCode, data);
        twitterShareHelper.onActivityResult(requestCode, resultCode, data);
        contactsPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helpers need the activity and this fragment as their callback target, so they are
        // created before any click or activity result can reach them.
        final FragmentActivity activity = requireActivity();
        facebookShareHelper = FacebookShareHelper.create(activity, this);
        providerAuthHelper = ProviderAuthHelper.create(activity, this);
        twitterShareHelper = TwitterShareHelper.create(activity, this);
        contactsPresenter = ContactsPresenter.create(activity, this);
        preferences = new SharedPrefStore(requireActivity().getApplicationContext());
        // These preference reads must happen before onCreateLoader, which uses accessToken.
        accessToken = preferences.getString("access_token");
        linkedinCode = preferences.getString("PROVIDER_LINKEDIN_CODE");
        redirectUrl = preferences.getString("PROVIDER_REDIRECT_URL");
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        final RequestFactory requestFactory = RequestFactory.create(
                AccountRepository.getInstanceWithToken(accessToken),
                UserDataRepository.getInstance(getActivity())
        );

        final SyviNoRepository syviNoRepository = SyviNoRepository.getInstance(
                app.feedback.network.SyviNoRepository.getInstance(),
                app.syvino.SyviNoRepository.getInstance(getActivity())
        );

        // DataLoader wraps the presenter factory, and the presenter it produces is passed to
        // onLoadFinished.
        return new DataLoader<>(getActivity(), new LinkedinPresenterFactory(requestFactory, syviNoRepository));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_invite, container, false);
        // Assigns the @BindView fields and the four @OnClick share handlers; the copy and share
        // buttons are wired by hand below.
        ButterKnife.bind(this, view);
        tracker = ((Resume) requireActivity().getApplication()).getTracker();
        copy.setOnClickListener(this::copyReferralLink);
        share_button.setOnClickListener(this::shareReferralLink);

        return view;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Detaching first stops the presenter from calling back into this view while it is
        // destroyed.
        linkedinPresenter.detachView();
        linkedinPresenter.destroy();
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        linkedinPresenter = (LinkedinPresenter) data;
        linkedinPresenter.attachView(this);

        // The contacts presenter gets the same presenter instance, so both work through one
        // object.
        contactsPresenter.setLinkedinPresenter(linkedinPresenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set only when the host is InviteActivity.
        if (requireActivity() instanceof InviteActivity) {
            ((InviteActivity) requireActivity()).getSupportActionBar().setTitle("Earn More Uploads");
        }
        ((Resume) requireActivity().getApplication()).sendScreenView("Settings: Earn More Uploads", false);
        // Requested on every resume until showReferralLink has stored a link, so a failed load is
        // tried again when the user returns.
        if ((referralLink == null) || (referralLink.equals(""))) {
            linkedinPresenter.getReferralLink();
        }
    }

    @Override
    public void onAuthError(String message) {
        // Passes -1 as the error code, which showError does not read.
        showError(message, -1);
    }

    @Override
    public void onAuthSuccess(String provider, String code, String state,String redirectUrl) {
        // provider and state are not used. The code and redirect URL replace the stored ones, and
        // the click is replayed, now taking the token branch.
        this.linkedinCode = code;
        this.redirectUrl = redirectUrl;
        onLinkedInShareClick();
    }

    @Override
    public void showAccessToken(String accessToken) {
        // Saved for onSubmit, then used to fetch the user id; showUserId opens the post dialog
        // with it.
        this.linkedinAccessToken = accessToken;
        linkedinPresenter.getUserID(accessToken);
    }

    @Override
    public void showAuthError() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showPostSuccess() {
        // linkedinPostDialog is assigned in showLinkedinPostDialog, which comes before any post.
        linkedinPostDialog.dismiss();
        Toast.makeText(getContext(), "Share Success", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showUserId(String userId) {
        showLinkedinPostDialog(userId);
    }

    @Override
    public void showFailure() {
        // Forget the stored code so the user is asked to authorize again
        linkedinCode = "";
        onLinkedInShareClick();
    }

    @Override
    public void onSubmit(LinkedinPostRequest linkedinPostRequest) {
        // Posts with the token saved by showAccessToken.
        linkedinPresenter.shareLinkedinPost(linkedinAccessToken, linkedinPostRequest);
    }

    @Override
    public void showError(String message, int errorCode) {
        // errorCode is ignored, and every error appears as a short toast.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRetryDialog(String message, Callback2 onClick) {
        stub_no_connection.setVisibility(View.VISIBLE);
        // Replaces any earlier listener, so only the latest callback runs on retry.
        retry.setOnClickListener(v -> retryConnection(onClick, v));
    }

    @Override
    public void showReferralLink(ReferralLink referralLink) {
        nested_layout.setVisibility(View.VISIBLE);
        share_button.setVisibility(View.VISIBLE);
        // Storing the link lets the share buttons' guards pass from now on.
        this.referralLink = referralLink.getLink();
        this.link.setText(referralLink.getLink());
        int count = referralLink.getCount();
        int threshold = referralLink.getThreshold();
        // The next target is the first multiple of threshold above count. With count 7 and
        // threshold 5, 7/5 is 1, so the target is 10 and 3 remain. With count 10 the target is 15
        // and 5 remain, because an exact multiple counts as reached.
        int nextTarget = ((count / threshold) + 1) * threshold;
        int remaining = nextTarget - count;
        this.count.setText("Friends signed up (" + count + "/" + nextTarget + ")");
        this.referralInviteCount.setText("Invite " + remaining + " more friend(s) and get more \n Uploads with Premium access, once \n they sign up");
    }

    @Override
    public void showProgress() {
        progressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void showSocialAccounts(List<Social> socials) {
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Looks up an existing dialog by tag, so a later delivery of contacts updates it instead
        // of stacking a second one.
        Fragment fragment = fragmentManager.findFragmentByTag("dialog");
        if (fragment == null) {
            // Shown through the child manager so that this fragment becomes the dialog's parent,
            // which the dialog's onCreate requires.
            fragment = new GmailPeopleDialogFragment();
            ((GmailPeopleDialogFragment) fragment).show(fragmentManager, "dialog");
        }
        // Calling setPeople right after show works because the show transaction has not yet
        // created the dialog's view. setPeople stores the list and onCreateView hands it to the
        // adapter. An existing dialog updates its adapter directly.
        if (fragment instanceof GmailPeopleDialogFragment) {
            ((GmailPeopleDialogFragment) fragment).setPeople(socials, link.getText().toString());
        }
    }

    @Override
    public void onContactsDone() {
        // Reached from the dialog's logout button.
        contactsPresenter.logout();
    }
}
