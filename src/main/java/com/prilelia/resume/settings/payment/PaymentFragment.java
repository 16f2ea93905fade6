/*
 * Loads a payment provider's checkout page in a WebView by POSTing a form built from the four
 * fragment arguments. It then watches each page start for a return to the app's own
 * /account/payments page. newInstance stores provider, encrypted data, merchant id and domain,
 * onCreate copies them into fields, and onCreateView uses them to pick the target address and form
 * body. PaymentWebViewClient reads the return page's query and calls the host's PaymentListener
 * with a result or a dismissal, and it reports load errors. One progress dialog is shown at each
 * page start and hidden on finish, result, error and view destruction.
 */
package com.prilelia.resume.settings.payment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.ApiEndpoints;
import app.prefs.SharedPrefStore;

import com.google.android.gms.analytics.Tracker;
import com.prilelia.resume.ConfirmDialogFragment;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PaymentFragment extends Fragment {
    static final String TAG = PaymentFragment.class.getSimpleName();

    /**
     * The host activity, set in onAttach; every WebView callback reports through it.
     */
    PaymentListener listener;

    /**
     * Created in onCreateView, before the first page starts loading.
     */
    ProgressDialog progressDialog;

    @BindView(R.id.web_view)
    WebView webView;

    private String provider;
    private String encryptedData;
    private String merchantId;
    private String domain;

    private Tracker tracker;
    private SharedPrefStore preferences;

    /**
     * Builds a form-encoded body. URLEncoder turns a space into + and & into %26, so encrypted
     * data "a b&c" gives encRequest=a+b%26c followed by &Merchant_Id=... For a provider matching
     * neither case the result stays null.
     */
    private String buildPostData() {
        String postData = null;
        try {

            switch (provider) {
                case "ccavenue":
                    postData = "encRequest=" + URLEncoder.encode(encryptedData, "UTF-8") +
                            "&Merchant_Id=" + URLEncoder.encode(merchantId, "UTF-8");
                    break;
                case "paypal":
                    postData = "encrypted=" + URLEncoder.encode(encryptedData, "UTF-8") +
                            "&cmd=" + URLEncoder.encode("_s-xclick", "UTF-8");
                    break;
            }

        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
        return postData;
    }

    private String getPostUrl() {

        switch (provider) {
            case "ccavenue":
                return "https://www.ccavenue.com/shopzone/cc_details.jsp";
            case "paypal":
                return "https://www." + domain + ".com/cgi-bin/webscr";
        }

        return null;
    }

    /**
     * onCreate reads back the keys written here. Arguments survive fragment recreation, which
     * constructor parameters would not.
     */
    public static PaymentFragment newInstance(String provider, String encrypted, String merchantId, String domain) {
        // parameters to use as arguments to the fragment
        Bundle arguments = new Bundle();
        arguments.putString("ARG_PROVIDER", provider);
        arguments.putString("ARG_ENCRYPTED", encrypted);
        arguments.putString("ARG_MERCHANT_ID", merchantId);
        arguments.putString("ARG_DOMAIN", domain);

        PaymentFragment fragment = new PaymentFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    void dismissConfirmDialog(FragmentManager fragmentManager) {
        // PaymentActivity shows the abort dialog under the tag "confirm". Closing it here keeps it
        // from outliving the payment page.
        Fragment confirmFragment = fragmentManager.findFragmentByTag("confirm");
        if (confirmFragment != null && confirmFragment instanceof ConfirmDialogFragment)
            ((ConfirmDialogFragment) confirmFragment).dismiss();
    }

    void hideProgressDialog() {
        // Guarded so that several callbacks for the same page can call it without error.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Fails at attach time, so later listener calls need no type check.
        if (context instanceof PaymentListener) {
            listener = (PaymentListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement " + PaymentListener.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resume application = (Resume) getActivity().getApplication();

        // Obtain the shared Tracker instance.
        tracker = application.getTracker();

        preferences = new SharedPrefStore(getActivity().getApplicationContext());

        // Without arguments, all four fields stay null.
        if (getArguments() != null) {
            provider = getArguments().getString("ARG_PROVIDER");
            encryptedData = getArguments().getString("ARG_ENCRYPTED");
            merchantId = getArguments().getString("ARG_MERCHANT_ID");
            domain = getArguments().getString("ARG_DOMAIN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);

        ButterKnife.bind(this, rootView);
        setHasOptionsMenu(true);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");

        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before posting, so the first page start is already observed.
        webView.setWebViewClient(new PaymentWebViewClient());

        String postUrl = getPostUrl();
        String content = buildPostData();

        // After URL encoding the body is plain ASCII, so the default charset used by getBytes
        // leaves it unchanged.
        webView.postUrl(postUrl, content.getBytes());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching the client first stops page callbacks from reaching the listener once the view
        // is gone.
        webView.setWebViewClient(null);
        hideProgressDialog();

        FragmentManager fragmentManager = getFragmentManager();
        // Uses the same fragment manager that PaymentActivity shows the dialog with.
        dismissConfirmDialog(fragmentManager);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = ((PaymentActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle("Payment");

        // Only the two known provider keys send an analytics screen view; any other value sends
        // nothing.
        switch (provider) {
            case "ccavenue":
                ((Resume) getActivity().getApplication()).sendScreenView("Payments: CCAvenue Webview", false);
                break;
            case "paypal":
                ((Resume) getActivity().getApplication()).sendScreenView("Payments: Paypal Webview", false);
                break;
        }

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface PaymentListener {

        /**
         * Called when the payment page fails to load.
         *
         * @param message error
         */
        void onError(String message);

        /**
         * Called when the payment ends without an order or transaction id.
         */
        void onDismiss();

        /**
         * This method will make a call verification of the response from the payment gateways
         *
         * @param provider payment aggregator
         * @param response response received from the payment gateway for verification
         */
        void onPaymentResult(String provider, String response);

    }

    /**
     * Turns WebView page events into progress dialog updates and PaymentListener calls.
     */
    private class PaymentWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            hideProgressDialog();

            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Shown for every navigation, including the return page, which is why each branch
            // below hides it again.
            progressDialog.show();

            // check url to see if it matches the payments return page
            Uri location = Uri.parse(url);

            // All checks must pass: the https scheme, the app's web host, and exactly the path
            // /account/payments. Anything else is treated as an ordinary provider page.
            if (location.isHierarchical() && location.getScheme().equals("https")
                    && location.getHost().equals(ApiEndpoints.webHost)
                    && location.getPath().equals("/account/payments")) {
                // This local provider comes from the return URL and shadows the field.
                String provider = location.getQueryParameter("provider");
                String orderId = location.getQueryParameter("order_id");
                String txId = location.getQueryParameter("tx");

                // An order id wins over a transaction id. The query provider=x&order_id=42&tx=T9
                // gives ("x","42"), and provider=x&tx=T9 gives ("x","T9"). With no provider, or
                // with neither id, the request counts as cancelled.
                if (orderId != null && provider != null) {

                    listener.onPaymentResult(provider, orderId);

                    hideProgressDialog();

                } else if (txId != null && provider != null) {

                    listener.onPaymentResult(provider, txId);

                    hideProgressDialog();

                } else {

                    // consider request as cancelled
                    hideProgressDialog();

                    listener.onDismiss();
                }

            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Devices below M call only this overload. On M and later the overload below makes the
            // report, so a single failure is not reported twice.
            super.onReceivedError(view, errorCode, description, failingUrl);
            // FOR API LEVELS BELOW 23
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                listener.onError("No Connection");
                hideProgressDialog();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            // Defers to the default, so the WebView itself follows links and redirects, and
            // onPageStarted sees the return URL.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // FOR API LEVELS 23 AND ABOVE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reports the failure and hides the dialog; the activity then leaves the payment
                // page.
                listener.onError("No Connection");
                hideProgressDialog();
            }
        }

    }
}
