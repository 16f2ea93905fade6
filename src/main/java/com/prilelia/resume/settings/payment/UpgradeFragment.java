/*
 * Shows the upgrade offer and drives the purchase through an UpgradePresenter obtained from a
 * loader. onCreate reads the access token and the premium flag from shared preferences. The
 * premium flag picks the feature ticks, the heading, the pay-button text and whether the receipts
 * menu item appears. The loader's presenter arrives in onLoadFinished, is attached in onResume, is
 * detached in onPause and is destroyed when the loader resets. The pay button opens the payment
 * screen; after a payment id and token arrive through setVerifyParams, the presenter verifies
 * them, and its onComplete callback replaces this screen with the receipts screen.
 */
package com.prilelia.resume.settings.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.PaymentData;
import com.prilelia.resume.data.model.model.Status;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.account.AccountRepository;
import app.repository.RequestFactory;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.res.Callback2;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;
import app.res.ValueProvider;

public class UpgradeFragment extends SessionFragmentBase
        implements UpgradeView,
        LoaderManager.LoaderCallbacks<Presenter>, View.OnClickListener {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.pay)
    AppCompatButton pay;

    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    @BindView(R.id.label_text)
    TypeAppCompatTextView labelText;

    @BindView(R.id.upload_tick)
    AppCompatImageView uploadTick;

    @BindView(R.id.interactive_tick)
    AppCompatImageView interactiveTick;

    @BindView(R.id.bullet_tick)
    AppCompatImageView bulletTick;

    @BindView(R.id.skill_tick)
    AppCompatImageView skillTick;

    @BindView(R.id.sample_tick)
    AppCompatImageView sampleTick;

    @BindView(R.id.stub_no_connection)
    RelativeLayout noConnection;

    /**
     * Read in onCreate and used by onCreateLoader to build the repository, so onCreate must run
     * before the loader is created.
     */
    String accessToken;
    /**
     * Last ids given to setVerifyParams, kept so that verifyPayment can send them once a presenter
     * exists.
     */
    String paymentId, paymentToken;
    private Tracker tracker;

    /**
     * Mirrors the last setLoading call; onCreateOptionsMenu disables the receipts item while it is
     * true.
     */
    private boolean loading;

    /**
     * Kept so that onPause can dismiss a verification-failed dialog that is still showing.
     */
    private AlertDialog dialog;
    private boolean premium;
    UpgradePresenter presenter;
    View rootView;
    SharedPrefStore preferences;
    /**
     * Set by showPaymentData and read by the pay click to build the payment screen.
     */
    private PaymentData paymentData;


    /**
     * Dialog button adapters that ignore the dialog and the button index and only run the
     * presenter's callback.
     */
    private static void runCheckAgain(Callback2 checkAgain, DialogInterface d, int n) {
        checkAgain.call();
    }

    private void showSnackbar(String message) {
        // Needs rootView, so it works only after onCreateView has run.
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    private static void runCancel(Callback2 cancel, DialogInterface d, int n) {
        cancel.call();
    }

    public static UpgradeFragment newInstance() {
        return new UpgradeFragment();
    }

    /**
     * Called from outside with the payment's id and token; verification starts at once when the
     * presenter has already been delivered.
     */
    public void setVerifyParams(String id, String token) {
        this.paymentId = id;
        this.paymentToken = token;
        verifyPayment();
    }

    void verifyPayment() {
        if (presenter != null) {
            presenter.verify(paymentId, paymentToken);
        }
    }

    @Override
    public void showPaymentData(PaymentData paymentData) {
        this.scrollView.setVisibility(View.VISIBLE);
        this.pay.setVisibility(View.VISIBLE);
        this.paymentData = paymentData;

        // Premium users get the buy-more-uploads text and others the upgrade text; both format
        // strings receive the currency and the amount as text, so an amount of 5 is passed as "5".
        String button = getString(premium ?
                R.string.buy_more_uploads :
                R.string.upgrade_for_just, paymentData.getCurrency(),
                String.valueOf(paymentData.getAmount()));

        this.pay.setText(button);
    }

    @Override
    public void showVerificationFailed(Callback2 checkAgain, Callback2 cancel) {
        // The dialog can't be dismissed by back or an outside tap, so the user must choose check
        // again or cancel.
        dialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.failed_to_verify_payment)
                .setPositiveButton(R.string.check_again, (d, n) -> {
                    runCheckAgain(checkAgain, d, n);
                })
                .setNegativeButton(R.string.cancel, (d, n) -> {
                    runCancel(cancel, d, n);
                })
                .setCancelable(false)
                .create();
        dialog.show();
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading hides the pay button and the offer; turning loading off hides only the spinner,
        // and the offer reappears only when showPaymentData makes it visible.
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            pay.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        this.loading = loading;
        // Rebuilds the options menu so that the receipts item's enabled state follows loading.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void showStatus(Status status) {
        // Only a successful status is sent as a completed-payment analytics event.
        if (status.isStatus()) {
            ((Resume) getActivity().getApplication()).
                    sendEvent("Payments","Completed","Completed");
        }
    }

    @Override
    public void showNoConnection(String message, Callback2 loadOnSuccess) {
        // The message is not shown; only the retry overlay appears.
        showRetryView(loadOnSuccess);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // LoaderManager reuses an existing loader with the same id and calls onCreateLoader only
        // when none exists.
        getLoaderManager().initLoader(1049, null, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay) {
            ((Resume) getActivity().getApplication()).
                    sendEvent("Payments", "Initiated", "Initiated");
            // paymentData comes from showPaymentData, which is also what makes the pay button
            // visible.
            PaymentFragment fragment = PaymentFragment.newInstance(
                    paymentData.getProvider(),
                    paymentData.getEncrypted(),
                    paymentData.getMerchantId(),
                    paymentData.getDomain());
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                // Replaces this screen in the container and adds the change to the back stack, so
                // back returns to the offer.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragment_container, fragment, "payment")
                        .addToBackStack("payment")
                        .commit();
            }
        }
    }

    @Override
    public void onComplete() {
        // true marks arrival after a completed payment; opening receipts from the menu passes
        // false.
        ReceiptFragment fragment = ReceiptFragment.newInstance(true);
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_left,R.anim.slide_out_right)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        preferences = new SharedPrefStore(getActivity());
        accessToken = preferences.getString("access_token");
        premium = preferences.getBoolean("is_premium");
        tracker = ((Resume) getActivity().getApplication()).getTracker();
    }

    @Override
    public Loader<Presenter> onCreateLoader(int i, Bundle bundle) {
        // Builds the repository from the token read in onCreate and the local user data store; the
        // "UPGRADE" type makes the factory create an UpgradePresenterImpl.
        RequestFactory api = RequestFactory.create(
                AccountRepository.getInstanceWithToken(accessToken),
                UserDataRepository.getInstance(getActivity()));
        ValueProvider<Presenter> presenterValueProvider =
                new PresenterFactory("UPGRADE", api);
        return new DataLoaderCompat<Presenter>(getActivity(), presenterValueProvider);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.upgrade_menu, menu);

        MenuItem item = menu.findItem(R.id.receipts);
        if (item != null) {
            // The receipts item shows only for premium users and is disabled while loading.
            item.setVisible(premium);
            item.setEnabled(!loading);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_upgrade, container, false);
        ButterKnife.bind(this, rootView);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected would
        // not be called.
        setHasOptionsMenu(true);
        // Premium users see all feature ticks and the premium heading; other users see no ticks
        // and the get-more heading.
        if (premium) {
            uploadTick.setVisibility(View.VISIBLE);
            interactiveTick.setVisibility(View.VISIBLE);
            bulletTick.setVisibility(View.VISIBLE);
            skillTick.setVisibility(View.VISIBLE);
            sampleTick.setVisibility(View.VISIBLE);
            labelText.setText(R.string.prilelia_premium);
        } else {
            uploadTick.setVisibility(View.GONE);
            interactiveTick.setVisibility(View.GONE);
            bulletTick.setVisibility(View.GONE);
            skillTick.setVisibility(View.GONE);
            sampleTick.setVisibility(View.GONE);
            labelText.setText(R.string.get_more_with_premium);
        }
        pay.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // A loader reset ends the presenter's subscriptions; the null check covers a reset before
        // the loader has delivered a presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.receipts) {
            ReceiptFragment fragment = ReceiptFragment.newInstance(false);
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                            R.anim.slide_in_left,R.anim.slide_out_right)
                    .replace(R.id.fragment_container, fragment)
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Detaching stops the presenter from touching this view while paused; results keep
        // updating its state and are rendered on the next attach.
        presenter.detachView();
        // If verification is still in its failed state, the next attach renders the error step and
        // shows the dialog again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host activity is a PaymentActivity; any other host fails the cast.
        ActionBar actionBar = ((PaymentActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Upgrade");
        }
        ((Resume) getActivity().getApplication()).
                sendScreenView("Payments: Payment Description", false);
        // Relies on onLoadFinished having set presenter; attaching renders the presenter's current
        // step, which on a fresh presenter starts the payment-data load.
        presenter.attachView(this);
    }

    @Override
    public void showError(String message) {
        showSnackbar(message);
    }

    /**
     * Restarts the flow at payment data; does nothing before the presenter is delivered.
     */
    public void reset() {
        if (presenter != null) {
            presenter.reset();
        }
    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter presenter) {
        // The loader is typed as a plain Presenter, so it is cast to the upgrade interface here.
        this.presenter = (UpgradePresenter) presenter;
    }

    /**
     * Shows the no-connection overlay and binds its retry button to the latest callback, replacing
     * any earlier listener.
     */
    public void showRetryView(Callback2 callback) {
        noConnection.setVisibility(View.VISIBLE);
        ((AppCompatButton) noConnection.findViewById(R.id.retry))
                .setOnClickListener(new RetryClickListener(callback));
    }

    class RetryClickListener implements View.OnClickListener {

        Callback2 callback;

        RetryClickListener(Callback2 callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {
            // The overlay is hidden before the callback runs, so a retry that fails again can show
            // it once more.
            noConnection.setVisibility(View.GONE);
            callback.call();
        }
    }
}
