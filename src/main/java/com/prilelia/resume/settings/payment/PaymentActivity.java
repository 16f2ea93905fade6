/*
 * Hosts the payment flow: on a fresh start it adds an upgrade screen under the tag "upgrade", and
 * a payment web page, found by the tag "payment", reports back through
 * PaymentFragment.PaymentListener. While the payment page is present, Back and Up open an abort
 * dialog tagged "confirm", and its answer arrives through
 * ConfirmDialogFragment.ConfirmDialogListener. Each of the four exit callbacks goes through the
 * superclass back handling, which skips the abort prompt. Each then finds the upgrade screen by
 * tag and either resets it or passes it a provider and id to verify. Error, dismissal and
 * confirmed abort also start UserInfoService.
 */
package com.prilelia.resume.settings.payment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.UserInfoService;

public class PaymentActivity extends AppCompatActivity implements PaymentFragment.PaymentListener,
        ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * Anchor view for the Snackbar that onError shows.
     */
    @BindView(R.id.root_view)
    View rootView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    public boolean onSupportNavigateUp() {
        // Routed through this class's onBackPressed, so Up also asks for confirmation while a
        // payment page is shown.
        onBackPressed();
        return true;
    }

    /**
     * Starts the UserInfoService, as a foreground service on Android O and later.
     */
    void startUserInfoService() {
        Intent intent = new Intent(PaymentActivity.this,
                UserInfoService.class);

        // From O on, a background app may not call startService, so startForegroundService is
        // used. The platform then expects the service to call startForeground soon after starting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public void onError(String message) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        startUserInfoService();

        // The superclass handler is called instead of the override, so no abort dialog appears
        // while the failed payment page is being left.
        super.onBackPressed();
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();

        // get upgrade fragment and reset it
        Fragment upgradeFragment = fragmentManager.findFragmentByTag("upgrade");
        // A missing fragment or one of another type is skipped, so nothing fails if the upgrade
        // screen is gone.
        if (upgradeFragment != null && upgradeFragment instanceof UpgradeFragment) {
            ((UpgradeFragment) upgradeFragment).reset();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // If current fragment is paymentFragment, user has already started a payment,
        // hence we need to confirm the user before cancelling the transaction.
        Fragment paymentFragment = fragmentManager.findFragmentByTag("payment");

        // The "payment" tag is the only sign that a payment is underway. Any other content goes
        // straight to the default back handling.
        if (paymentFragment != null && paymentFragment instanceof PaymentFragment) {

            final DialogFragment alert = ConfirmDialogFragment.newInstance(
                    "Are you sure",
                    "Do you want to abort this transaction?",
                    "Abort", "Cancel");
            // With cancel disabled, neither Back nor an outside tap can close the dialog, so the
            // user has to pick one of its two buttons.
            alert.setCancelable(false);

            // PaymentFragment looks up the "confirm" tag to dismiss this dialog when its view is
            // destroyed.
            alert.show(fragmentManager, "confirm");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        ButterKnife.bind(PaymentActivity.this);

        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // On recreation the fragment manager restores the existing upgrade fragment, so adding one
        // only on a fresh start avoids two copies.
        if (savedInstanceState == null) {
            UpgradeFragment fragment = UpgradeFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment, "upgrade").commit();
        }
    }

    @Override
    public void onDismiss() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        startUserInfoService();

        // get Upgrade fragment and re-enable it
        super.onBackPressed();
        // The payment step is removed first without the abort prompt. The upgrade screen is then
        // reset so it can start another payment.
        Fragment upgradeFragment = fragmentManager.findFragmentByTag("upgrade");
        if (upgradeFragment != null && upgradeFragment instanceof UpgradeFragment) {
            ((UpgradeFragment) upgradeFragment).reset();
        }
    }

    @Override
    public void onPaymentResult(String provider, String id) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        // get Upgrade fragment pass the response for verification
        super.onBackPressed();
        // No service is started here. The upgrade screen receives the provider and the order or
        // transaction id, and it verifies the payment.
        Fragment upgradeFragment = fragmentManager.findFragmentByTag("upgrade");

        if (upgradeFragment != null && upgradeFragment instanceof UpgradeFragment) {
            ((UpgradeFragment) upgradeFragment).setVerifyParams(provider, id);
        }
    }

    @Override
    public void onConfirm() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reached after the user confirms the abort; the teardown matches onDismiss.
        startUserInfoService();

        // get Upgrade fragment and re-enable upgrade fragment UI
        super.onBackPressed();
        Fragment upgradeFragment = fragmentManager.findFragmentByTag("upgrade");
        if (upgradeFragment != null && upgradeFragment instanceof UpgradeFragment) {
            ((UpgradeFragment) upgradeFragment).reset();
        }
    }

    /**
     * Declining the abort leaves the payment page in place, so there is nothing to do.
     */
    @Override
    public void onCancel() {
    }
}
