/*
 * Checks PaymentActivity's upgrade flow against the stub server. The price loads, pay opens the
 * provider page, and a return URL with a transaction id leads to a verification whose outcome
 * follows whether the server marks the account premium. logIn sets premium on both the server and
 * in prefs, payAndReturn drives the UI up to the provider's return, and shown reads the fragment
 * in the container. The last test follows an unverified transaction kept locally and rechecked by
 * VerifyPaymentService.
 */
package com.prilelia.resume.settings.payment;

import com.prilelia.resume.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.account.AccountRepository;
import app.config.ApiEndpoints;
import app.data.local.UserDataRepository;
import app.prefs.SharedPrefStore;
import com.prilelia.resume.R;
import com.prilelia.resume.TestServer;
import com.prilelia.resume.data.model.settings.PaymentTransaction;
import com.prilelia.resume.services.VerifyPaymentService;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends AppTest {
    private Context app;
    private SharedPrefStore prefs;
    private StubServer server;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = new SharedPrefStore(app);
        server = TestServer.get();
    }

    private String logIn(String email, boolean premium) {
        // The account is reused for a repeated email, but setPremium always runs, so the server's
        // answer matches the flag passed.
        if (server.account(email) == null) server.addAccount(email, "secret1", "Ann", "Lee", "demo-university", true);
        server.setPremium(email, premium);
        String token = server.tokenFor(email);
        prefs.putBoolean("login", true);
        prefs.putString("access_token", token);
        // The local flag mirrors the server. A test that wants the two to differ overwrites it
        // after logIn.
        prefs.putBoolean("is_premium", premium);
        return token;
    }

    private static Fragment shown(PaymentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the upgrade screen, waits for the price, pays, and comes back from the provider's page. */
    private PaymentActivity payAndReturn(String txId) {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        TextView pay = activity.findViewById(R.id.pay);
        // The pay button is shown with the price once that arrives, so the test waits for both
        // visibility and text.
        TestServer.await(() -> pay.getVisibility() == View.VISIBLE && pay.getText().length() > 0);
        pay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentFragment page = (PaymentFragment) activity.getSupportFragmentManager().findFragmentByTag("payment");
        WebView web = page.getView().findViewById(R.id.web_view);
        // onPageStarted is called by hand with the provider's return URL, carrying the provider
        // name and the transaction id that each test varies.
        shadowOf(web).getWebViewClient().onPageStarted(web,
                "https://" + ApiEndpoints.webHost + "/account/payments?provider=paypal&tx=" + txId, null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unpaidVerificationAsksAgainAndNeverShowsReceipts() {
        logIn("bob@example.com", false);
        PaymentActivity activity = payAndReturn("TX-UNPAID");
        // The label is upgrade_for_just formatted with currency "INR" and amount "499.0", the
        // values the stub serves.
        assertEquals(app.getString(R.string.upgrade_for_just, "INR", "499.0"),
                ((TextView) activity.findViewById(R.id.pay)).getText().toString());
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.failed_to_verify_payment),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // An unpaid verification leaves the upgrade page in place and the local premium flag
        // false.
        assertTrue(shown(activity) instanceof UpgradeFragment);
        assertFalse(prefs.getBoolean("is_premium"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button leads to another showing dialog, a different instance from the
        // first, while the upgrade page stays.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shown(activity) instanceof UpgradeFragment);
    }

    @Test
    public void paidVerificationReloadsTheUserAndShowsTheReceipt() {
        logIn("carol@example.com", true);
        // The server says premium but the local flag starts false, so the later true shows the
        // user was reloaded from the server.
        prefs.putBoolean("is_premium", false);
        PaymentActivity activity = payAndReturn("TX-PAID");
        TestServer.await(() -> shown(activity) instanceof ReceiptFragment
                && ((RecyclerView) activity.findViewById(R.id.receipts_list)).getAdapter().getItemCount() == 1);
        assertTrue(prefs.getBoolean("is_premium"));
        View done = activity.findViewById(R.id.done);
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void premiumUserOpensReceiptsFromTheMenu() {
        String token = logIn("dan@example.com", true);
        // An order is created through the repository before the screen opens; toBlocking().first()
        // waits for it.
        AccountRepository.getInstanceWithToken(token).verifyPayment("paypal", "TX-MENU").toBlocking().first();
        // Backdating by 2 × 3600 = 7200 seconds makes the receipt's relative time read "Paid 2
        // hours ago".
        server.backdateOrders("dan@example.com", 2 * 3600);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        TestServer.await(() -> activity.findViewById(R.id.pay).getVisibility() == View.VISIBLE);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.receipts).isVisible());
        shadowOf(activity).clickMenuItem(R.id.receipts);
        TestServer.await(() -> shown(activity) instanceof ReceiptFragment
                && ((RecyclerView) activity.findViewById(R.id.receipts_list)).getChildCount() == 1);
        // Done stays hidden when receipts are opened from the menu rather than after a payment.
        assertEquals(View.GONE, activity.findViewById(R.id.done).getVisibility());
        View receipt = ((RecyclerView) activity.findViewById(R.id.receipts_list)).getChildAt(0);
        assertEquals("Paid 2 hours ago", ((TextView) receipt.findViewById(R.id.time)).getText().toString());
    }

    @Test
    public void anUnpaidUpgradeIsKeptForTheBackgroundCheckUntilTheServerVerifiesIt() {
        logIn("fay@example.com", false);
        payAndReturn("TX-LATER");
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        UserDataRepository local = UserDataRepository.getInstance(app);
        // After the failed check, the transaction is stored locally under its id.
        List<PaymentTransaction> kept = local.getPaymentTransactions().toBlocking().first();
        assertEquals(1, kept.size());
        assertEquals("TX-LATER", kept.get(0).getTransactionId());

        // Two runs while the server still says unpaid leave the one record, neither removed nor
        // duplicated.
        verifyPayments();
        verifyPayments();
        assertEquals(1, local.getPaymentTransactions().toBlocking().first().size());
        server.setPremium("fay@example.com", true);
        // Once the server reports premium, the next run removes the stored transaction.
        verifyPayments();
        assertTrue(local.getPaymentTransactions().toBlocking().first().isEmpty());
    }

    private void verifyPayments() {
        VerifyPaymentService service = Robolectric.buildService(VerifyPaymentService.class).create().get();
        // onStartCommand gets a null intent and start id 1, and the wait ends when the service
        // stops itself.
        service.onStartCommand(null, 0, 1);
        TestServer.await(() -> shadowOf(service).isStoppedBySelf());
    }
}
