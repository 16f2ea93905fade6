/*
 * Loads an authorization URL in a WebView and reports the outcome to the host activity through
 * OnWebResultListener. The URL and a type label come from the "url" and "type" arguments. The
 * URL's state query parameter is remembered, and each finished page is checked for a redirect that
 * has the same state and carries either code or error. The host must implement the listener, or
 * attaching fails.
 */
package com.prilelia.resume.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.prilelia.resume.R;

public class WebDialogFragment extends Fragment {

    private static final String TAG = WebDialogFragment.class.getCanonicalName();
    WebView webView;
    OnWebResultListener listener;

    String url;
    String authType;
    String state;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement OnWebResultListener; otherwise ClassCastException is
        // thrown during attach.
        if (context instanceof OnWebResultListener) {
            listener = (OnWebResultListener) context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement OnWebResultListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            url = arguments.getString("url");
            authType = arguments.getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_authorization, container, false);
        webView = (WebView) rootView.findViewById(R.id.web_view);

        Uri uri = Uri.parse(url);
        // Stored so it can be compared with the state parameter of later pages.
        state = uri.getQueryParameter("state");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSaveFormData(false);

        webView.loadUrl(url);
        webView.setWebViewClient(webViewClient);

        return rootView;
    }


    WebViewClient webViewClient = new WebViewClient() {

        String code;
        // Prevents reporting a code twice when the same redirect page finishes more than once.
        boolean resultDelivered = false;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.setVisibility(View.VISIBLE);

            Uri uri = Uri.parse(url);

            // Opaque URIs have no query to read, so they are skipped.
            if (!uri.isHierarchical()) {
                return;
            }

            String urlState = uri.getQueryParameter("state");

            if (urlState != null) {
                // Example: with saved state "abc", a page "...?state=abc&code=xyz" reports "xyz"
                // with the auth type, once. A matching page containing "error=" reports null.
                // Pages with a different state are ignored.
                if (state.equals(urlState)) {
                    if (url.contains("code=") && !resultDelivered) {
                        code = uri.getQueryParameter("code");
                        resultDelivered = true;
                        listener.onWebResult(code, authType);
                    } else if (url.contains("error=")) {
                        resultDelivered = true;
                        listener.onWebResult(null, authType);
                    }
                }
            } else if (authType.equals("permission")) {
                if (url.contains("code=")) {
                    listener.onWebResult(null, authType);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        // Defers to the default handling, so the WebView loads each navigation itself and
        // onPageFinished sees the redirect.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * code is null on error and in the "permission" case; type echoes the "type" argument.
     */
    public interface OnWebResultListener {
        void onWebResult(String code, String type);
    }
}
