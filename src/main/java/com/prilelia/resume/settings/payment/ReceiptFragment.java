/*
 * Lists the user's payment receipts, with a verification mode that shows the first receipt in full
 * along with a Done button that closes the activity. A loader builds the presenter from
 * repositories that use the stored access token. onLoadFinished stores the presenter, onResume
 * attaches this fragment as its view, and onPause detaches it. The presenter drives the screen
 * through showReceipts, setLoading, showNoConnection and showError. The verification flag comes
 * from the arguments or saved state, and onCreate fixes it into the adapter when creating it.
 */
package com.prilelia.resume.settings.payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.repository.RequestFactory;

import app.account.AccountRepository;
import app.data.local.UserDataRepository;
import app.mvp.Presenter;
import app.prefs.SharedPrefStore;
import app.res.Callback2;
import app.res.DataLoaderCompat;
import app.res.SessionFragmentBase;

import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.settings.Receipt;
import com.prilelia.resume.views.TypeAppCompatButton;

import java.util.ArrayList;
import java.util.List;

public class ReceiptFragment extends SessionFragmentBase implements ReceiptsView,
        LoaderManager.LoaderCallbacks<Presenter> {
    @BindView(R.id.receipts_list)
    RecyclerView recyclerView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.done)
    TypeAppCompatButton done;

    @BindView(R.id.no_item)
    View noItemLayout;

    /**
     * Null until the first no-connection report inflates it from its ViewStub.
     */
    RelativeLayout noConnectionLayout;

    /**
     * Set in onLoadFinished. onResume, onPause and onLoaderReset dereference it, so they rely on
     * the loader having delivered first.
     */
    private ReceiptsPresenter presenter;

    /**
     * The adapter is given this same list instance, so showReceipts edits it in place.
     */
    private List<Receipt> receipts;
    private ReceiptAdapter adapter;

    private String accessToken;

    private Tracker tracker;
    private SharedPrefStore preferences;

    private boolean verification;
    /**
     * Kept for the ViewStub lookup and as the Snackbar anchor.
     */
    View rootView;

    public static ReceiptFragment newInstance(boolean verification) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("ARG_VERIFICATION", verification);

        ReceiptFragment fragment = new ReceiptFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void showReceipts(List<Receipt> response) {

        // Clearing and refilling keeps the adapter's reference valid. An empty response leaves the
        // list empty and shows the no-item layout.
        receipts.clear();
        receipts.addAll(response);

        adapter.notifyDataSetChanged();

        if (verification) {
            done.setVisibility(View.VISIBLE);
        } else {
            done.setVisibility(View.GONE);
        }

        if (response.size() > 0) {
            noItemLayout.setVisibility(View.GONE);
        } else {
            noItemLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onLoadFinished(Loader<Presenter> loader, Presenter data) {
        presenter = (ReceiptsPresenter) data;
    }

    @Override
    public void setLoading(boolean loading) {
        // Loading hides the empty-state layout; on finish, showReceipts decides whether it shows.
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            noItemLayout.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoConnection(String message, final Callback2 retry) {
        // A ViewStub can be inflated only once, so the first call inflates it and keeps the
        // result, and later calls just show it again.
        if (noConnectionLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.no_connection);
            noConnectionLayout = (RelativeLayout) stub.inflate();

            AppCompatButton retryButton = noConnectionLayout.findViewById(R.id.retry);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the retry, then hides the layout.
                    retry.call();
                    noConnectionLayout.setVisibility(View.GONE);
                }
            });
        } else {
            noConnectionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses an existing loader with this id, so a recreated fragment reconnects to
        // the same presenter without calling onCreateLoader again.
        getLoaderManager().initLoader(1289, null, this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resume application = (Resume) getActivity().getApplication();

        // Obtain the shared Tracker instance.
        tracker = application.getTracker();

        preferences = new SharedPrefStore(getActivity().getApplicationContext());

        // Read once here; onCreateLoader uses it to build the account repository.
        accessToken = preferences.getString("access_token");

        receipts = new ArrayList<>();

        if (getArguments() != null) {
            verification = getArguments().getBoolean("ARG_VERIFICATION");
        }
        // A saved value takes precedence over the arguments.
        if (savedInstanceState != null) {
            verification = savedInstanceState.getBoolean("ARG_VERIFICATION");
        }

        // Created once per fragment instance; onCreateView reattaches this same adapter whenever
        // the view is rebuilt.
        adapter = new ReceiptAdapter(receipts, verification);
    }

    @Override
    public Loader<Presenter> onCreateLoader(int id, Bundle args) {
        AccountRepository request = AccountRepository.getInstanceWithToken(accessToken);
        UserDataRepository localRequest = UserDataRepository.getInstance(getActivity());

        RequestFactory factory = RequestFactory.create(request, localRequest);
        // The factory gets the "RECEIPT" key, and onLoadFinished casts the delivered result to
        // ReceiptsPresenter.
        return new DataLoaderCompat<>(getActivity(), new PresenterFactory(
                "RECEIPT", factory));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_receipts, container, false);


        ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the whole payment activity. showReceipts makes the button visible only in
                // verification mode.
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onLoaderReset(Loader<Presenter> loader) {
        // Releases the presenter when its loader is discarded.
        presenter.destroy();
    }

    @Override
    public void onPause() {
        // Detached before the superclass pause, so presenter callbacks stop reaching the views
        // while paused.
        presenter.detachView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = ((PaymentActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle("Receipts");

        ((Resume) getActivity().getApplication()).sendScreenView("Payments: Receipts", false);

        // Attached after the title and analytics are set.
        presenter.attachView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key as the arguments; onCreate reads it back.
        outState.putBoolean("ARG_VERIFICATION", verification);
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the given message in a Snackbar.
     */
    @Override
    public void showError(String message) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }
}
