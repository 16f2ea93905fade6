/*
 * Shows the bullet feedback list with heading rows, a red/amber/green filter bar, an upgrade
 * banner for non-premium users and a two-step tutorial overlay. A loader started in
 * onActivityCreated builds the presenter from the stored resume id and access token.
 * onLoadFinished stores that presenter, onResume attaches this fragment as its view and onPause
 * detaches it. Bullet lists go into BulletAdapter, which HeadingAdapter wraps. A click either
 * selects the bullet and passes it to the host's BulletSelectionListener when two panes are shown,
 * or starts the detail activity. Tutorial progress lives in tutNumber and isTutShown, survives
 * recreation and is resumed after each list layout animation ends.
 */
package com.prilelia.resume.bulletfeedback.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.bulletfeedback.AnimatedRecyclerView;
import com.prilelia.resume.bulletfeedback.activities.BulletDetailActivity;
import com.prilelia.resume.bulletfeedback.adapters.BulletAdapter;
import com.prilelia.resume.bulletfeedback.adapters.HeadingAdapter;
import com.prilelia.resume.settings.payment.PaymentActivity;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.res.SessionFragmentBase;
import app.bullets.BulletListPresenter;
import app.bullets.BulletListView;
import app.bullet.BulletDataRepository;
import app.notes2.NotesListPresenterFactory;
import androidx.core.graphics.drawable.DrawableCompat;
import ui.OnItemClickListener;
import app.network.ModelLoader;
import app.model2.TemplateInfo;
import app.mvp.Presenter;
import remote.BulletRemoteSource;
import showcase.Circle;
import source.BulletSourceImpl;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import java.util.ArrayList;
import java.util.List;

public class BulletListFragment extends SessionFragmentBase implements BulletListView, LoaderManager.LoaderCallbacks<Presenter>, CompoundButton.OnCheckedChangeListener, OnItemClickListener {
    private static final String TAG = BulletListFragment.class.getSimpleName();

    /**
     * Assigned in onLoadFinished and null before that; onCheckedChanged checks for null, while
     * onResume and onPause call it directly and so rely on the loader having delivered it first.
     */
    BulletListPresenter presenter;

    @BindView(R.id.filter_bar) View filterBar;
    @BindView(R.id.filter_bar_relative_layout) RelativeLayout filter_bar_relative_layout;
    @BindView(R.id.bullet_list_module) AppCompatTextView mBulletListModule;
    private BulletAdapter adapter;
    private HeadingAdapter headerAdapter;
    @BindView(R.id.list) AnimatedRecyclerView mRecycler;
    @BindView(R.id.bullet_list_progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.green) AppCompatCheckBox green;
    @BindView(R.id.orange) CheckBox orange;
    @BindView(R.id.red) CheckBox red;
    ShowcaseView detailShowcase;
    ShowcaseView filterShowcase;
    /**
     * Null until the first showNoConnection inflates the stub; after that, that call only toggles
     * its visibility.
     */
    RelativeLayout noConnectionLayout;

    @BindView(R.id.upgrade_layout)
    View upgradeLayout;
    @BindView(R.id.upgrade_button) AppCompatButton upgradeButton;
    @BindView(R.id.or) TypeAppCompatTextView upgradeOrLayout;

    /**
     * Kept for the no-connection stub lookup and as the anchor for snackbars.
     */
    View rootView;
    /**
     * Tutorial step: 0 means none or finished, 1 the bullet card showcase and 2 the filter
     * showcase; resumeTutorial switches on it, and it is saved with isTutShown across recreation.
     */
    int tutNumber = 0;
    boolean isTutShown = false;

    int redCount = 0;
    int amberCount = 0;
    int greenCount = 0;
    /**
     * Indexes 0, 1 and 2 hold the red, amber and green checkbox states as set in onCheckedChanged;
     * the whole array goes to presenter.applyFilter and is saved under "filter".
     */
    boolean[] filters = new boolean[]{false, false, false};
    private boolean hasCount = false;

    /**
     * Read from R.bool.has_two_panes in onCreate; it decides whether the adapter draws a selection
     * and whether a click notifies the listener or starts BulletDetailActivity.
     */
    private boolean hasTwoPanes = false;
    /**
     * The host context, set in onAttach, which refuses any host that does not implement the
     * interface.
     */
    private BulletSelectionListener listener;
    /**
     * An index into bullets, not a recycler position; heading rows are already mapped out by
     * toBulletPosition.
     */
    private int selectedPosition = 0;
    /**
     * The list last shown by either show method; onItemClick indexes it with the mapped position.
     */
    private List<TemplateInfo> bullets;
    String accessToken;
    boolean isPremium;
    Tracker tracker;

    PrefStore prefs;

    BulletDataRepository loaderParams;

    /**
     * Runs after each layout animation that showBulletsAndSelect and showInitialBullets schedule,
     * so the tutorial targets rows that are already laid out. A tutorial in progress resumes at
     * its step. Otherwise it starts only for premium users whose "show_bullet_tut" flag is not yet
     * set; finishing or skipping sets that flag.
     */
    Animation.AnimationListener layoutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(tutNumber > 0 && isTutShown){
                resumeTutorial();
            }
            else if(!prefs.getBoolean("show_bullet_tut") && isPremium && !isTutShown){
                startTutorial();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };


    /**
     * Notified when a bullet is selected or the selection is cleared
     */
    public interface BulletSelectionListener {
        void onBulletSelected(TemplateInfo info);
        void clearSelection();
    }

    /**
     * Adds a text view inflated from R.layout.view_custom to the top-start corner of the given
     * showcase. Tapping it resets the tutorial state, sets "show_bullet_tut" so the animation
     * listener never starts the tutorial again, and hides the showcase.
     */
    private void addSkipButton(final ShowcaseView showcaseView){
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final TextView skipButton = (AppCompatTextView) inflater.inflate(R.layout.view_custom, showcaseView, false);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // getDimension returns pixels as a float, and intValue truncates them, so 12.7 px becomes
        // a 12 px margin.
        int margin = ((Number) (getResources().getDimension(R.dimen.button_margin))).intValue();
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lps.addRule(RelativeLayout.ALIGN_PARENT_START);
        int marginTop = ((Number) (getResources().getDimension(R.dimen.skip_bullet_top_margin))).intValue();
        lps.setMargins(margin, marginTop, 0, 0);

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tutNumber = 0;
                isTutShown = false;
                prefs.putBoolean("show_bullet_tut",true);
                showcaseView.hide();
            }
        });

        showcaseView.addView(skipButton, lps);
    }


    private void openPayment(View view2) {
        Intent startPaymentActivity = new Intent(getActivity(), PaymentActivity.class);
        startActivity(startPaymentActivity);
    }



    /**
     * Creates a hidden, disabled button for the showcase builder
     */
    private Button createPlaceholderButton() {
        // Handed to replaceEndButton so the showcase shows no usable end button; the overlays are
        // dismissed by touch or by the skip button instead.
        Button button = new Button(getContext());
        button.setText("");
        button.setEnabled(false);
        button.setVisibility(View.GONE);
        return button;
    }

    /**
     * Show tutorial popup for premium users
     */
    public void startTutorial(){
        if(isPremium){
            showCardTutorial();
        }
    }

    /**
     * Show tutorial sequence for Bullet Card
     */
    public void showCardTutorial() {
        // An empty list shows nothing and leaves tutNumber unchanged.
        if (mRecycler.getAdapter().getItemCount() > 0) {
            //Target the first completely visible item if it is a bullet card
            //If not, target the next view
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecycler.getLayoutManager();
            // The recycler's adapter is HeadingAdapter, so this row may be a heading; in that case
            // the next row is tried instead.
            int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            RecyclerView.ViewHolder holder = mRecycler.findViewHolderForLayoutPosition(firstVisiblePosition);
            View tutView;
            if(holder instanceof BulletAdapter.BulletViewHolder){
                tutView = mRecycler.getLayoutManager().findViewByPosition(firstVisiblePosition);
            }else{
                holder = mRecycler.findViewHolderForLayoutPosition(firstVisiblePosition+1);
                tutView = mRecycler.getLayoutManager().findViewByPosition(firstVisiblePosition+1);
            }
            // If neither row is a bullet card, or no item is completely visible, no showcase is
            // built and the state stays as it was.
            if(holder instanceof BulletAdapter.BulletViewHolder) {
                BulletAdapter.BulletViewHolder viewHolder = (BulletAdapter.BulletViewHolder)holder;
                View bulletView = viewHolder.getBulletLayout();
                // The state is set before the overlay is built so that a pause and recreation
                // resume at this card step.
                isTutShown = true;
                tutNumber = 1;

                // The overlay targets the whole row view, but its circle is sized to the bullet
                // layout inside the card.
                detailShowcase = new ShowcaseView.Builder(getActivity())
                        .setTarget(new ViewTarget(tutView))
                        .setShowcaseDrawer(new Circle(getResources(), bulletView.getWidth(), bulletView.getHeight()))
                        .setContentTitle(R.string.bullet_title)
                        .setContentText(R.string.bullet_item_des)
                        .setStyle(R.style.CustomShowcaseTheme1)
                        .blockAllTouches()
                        .replaceEndButton(createPlaceholderButton())
                        .build();

                detailShowcase.forceTextPosition(3);

                detailShowcase.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch-down anywhere on the overlay hides it and moves on to the filter
                        // step; returning true consumes every touch so the list underneath never
                        // receives it.
                        if(event.getAction() == MotionEvent.ACTION_DOWN){
                            detailShowcase.hide();
                            showFilterTutorial();
                        }
                        return true;
                    }
                });

                addSkipButton(detailShowcase);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void updateCounts(int greenCount, int amberCount, int redCount) {
        // The filter bar starts INVISIBLE in onCreateView and appears once counts arrive; each
        // count becomes the label of its checkbox.
        filterBar.setVisibility(View.VISIBLE);
        green.setText(String.valueOf(greenCount));
        orange.setText(String.valueOf(amberCount));
        red.setText(String.valueOf(redCount));
    }

    @Override
    public void onItemClick(int position, View view) {
        // The clicked position counts heading rows; toBulletPosition maps it to the bullets index
        // used below by the adapter selection, the presenter and the lookup.
        selectedPosition = headerAdapter.toBulletPosition(position);
        // The old selection is kept so that both the deselected row and the newly selected row are
        // redrawn in two-pane mode.
        int oldSelection = adapter.getSelectedPosition();

        adapter.setSelectedPosition(selectedPosition);
        presenter.setFilter(selectedPosition);

        TemplateInfo bulletInfo = bullets.get(selectedPosition);

        // Versions 0, 1 and 2 are logged as Red, Amber and Green; any other value sends no event.
        switch (bulletInfo.version) {
            case 0:
                ((Resume) getActivity().getApplication()).sendEvent("Bullet Feedback Interactions","Card Click","Red");
                break;
            case 1:
                ((Resume) getActivity().getApplication()).sendEvent("Bullet Feedback Interactions","Card Click","Amber");
                break;
            case 2:
                ((Resume) getActivity().getApplication()).sendEvent("Bullet Feedback Interactions","Card Click","Green");
                break;
        }

        if (hasTwoPanes) {
            //Update adapter and deselect previous, and also enable visual feedback on other view and show detail
            adapter.notifyItemChanged(oldSelection);
            adapter.notifyItemChanged(selectedPosition);
            listener.onBulletSelected(bulletInfo);
        } else {
            Intent bulletDetailIntent = new Intent(getActivity(), BulletDetailActivity.class);
            bulletDetailIntent.putExtra("detail_bullet", bulletInfo);
            startActivity(bulletDetailIntent);
        }
    }

    @Override
    public void showBulletsAndSelect(List<TemplateInfo> bullets, int position) {
        this.bullets = bullets;
        adapter.setItems(bullets);
        // The module text view is visible only while the list is empty.
        mBulletListModule.setVisibility(bullets.isEmpty() ? View.VISIBLE : View.GONE);
        String lastHeading = null;
        List<HeadingAdapter.HeadingItem> headerList = new ArrayList<HeadingAdapter.HeadingItem>();

        // The loop adds one heading per run of equal labels, keyed by the index of the run's first
        // bullet. Labels A, A, B, A give headings at 0 (A), 2 (B) and 3 (A), so bullets are
        // expected to arrive grouped by label.
        for (int i = 0, len = bullets.size(); i < len; i++) {
            TemplateInfo templateInfo = bullets.get(i);
            if (lastHeading == null || !lastHeading.equals(templateInfo.label)) {
                lastHeading = templateInfo.label;
                headerList.add(new HeadingAdapter.HeadingItem(i, lastHeading));
            }
        }
        headerAdapter.setHeadings(headerList);

        if (hasTwoPanes && (!bullets.isEmpty())) {
            int oldSelection = adapter.getSelectedPosition();
            adapter.setSelectedPosition(position);
            adapter.notifyItemChanged(oldSelection);
            adapter.notifyItemChanged(position);
            listener.onBulletSelected(bullets.get(position));
        } else if (hasTwoPanes) {
            listener.clearSelection();
        }
        // The end of this animation triggers layoutAnimationListener, which drives the tutorial.
        mRecycler.scheduleLayoutAnimation();

    }

    @Override
    public void showError(String error) {
        mProgressBar.setVisibility(View.GONE);
        showSnackbar(error);
    }

    @Override
    public void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoConnection() {
        mProgressBar.setVisibility(View.GONE);
        if(noConnectionLayout == null) {
            ViewStub stub = rootView.findViewById(R.id.stub_no_connection);
            noConnectionLayout = (RelativeLayout) stub.inflate();
            AppCompatButton retryBtn = noConnectionLayout.findViewById(R.id.retry);
            retryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    noConnectionLayout.setVisibility(View.GONE);
                    presenter.loadNotes();
                }
            });
        }else{
            noConnectionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showInitialBullets(final List<TemplateInfo> bullets) {
        mProgressBar.setVisibility(View.GONE);
        this.bullets = bullets;
        adapter.setItems(bullets);
        mBulletListModule.setVisibility(bullets.isEmpty() ? View.VISIBLE : View.GONE);
        String lastHeading = null;
        List<HeadingAdapter.HeadingItem> headerList = new ArrayList<HeadingAdapter.HeadingItem>();

        for (int i = 0, len = bullets.size(); i < len; i++) {
            TemplateInfo templateInfo = bullets.get(i);
            if (lastHeading == null || !lastHeading.equals(templateInfo.label)) {
                lastHeading = templateInfo.label;
                headerList.add(new HeadingAdapter.HeadingItem(i, lastHeading));
            }
        }
        headerAdapter.setHeadings(headerList);

        if (hasTwoPanes && (!bullets.isEmpty())) {
            //Select the first bullet
            int oldSelection = adapter.getSelectedPosition();
            adapter.setSelectedPosition(0);
            adapter.notifyItemChanged(oldSelection);
            adapter.notifyItemChanged(0);
            listener.onBulletSelected(bullets.get(0));
        } else if (hasTwoPanes) {
            listener.clearSelection();
        }
        mRecycler.scheduleLayoutAnimation();
    }

    /**
     * Second tutorial step, pointing at the filter bar. A touch-down ends the tutorial, resets its
     * state and sets "show_bullet_tut".
     */
    void showFilterTutorial(){
        tutNumber = 2;
        isTutShown = true;
        filterShowcase = new ShowcaseView.Builder(getActivity())
                .setTarget(new ViewTarget(filter_bar_relative_layout))
                .setShowcaseDrawer(new Circle(getResources(),filter_bar_relative_layout.getWidth(), filter_bar_relative_layout.getHeight()))
                .setStyle(R.style.CustomShowcaseTheme6)
                .setContentTitle(R.string.bullet_filter_title)
                .setContentText(R.string.bullet_filter_desc)
                .blockAllTouches()
                .replaceEndButton(createPlaceholderButton())
                .build();

        filterShowcase.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    tutNumber = 0;
                    isTutShown = false;
                    filterShowcase.hide();
                    prefs.putBoolean("show_bullet_tut",true);
                }
                return true;
            }
        });
    }

    /**
     * Rebuilds the overlay for the saved step, for example after recreation restored tutNumber 2.
     * Nothing happens without an activity, because the showcase builders need one; step 0 and
     * unknown values show nothing.
     */
    void resumeTutorial(){
        if(getActivity() != null){
            switch(tutNumber){
                case 0:
                    break;
                case 1:
                    showCardTutorial();
                    break;
                case 2:
                    showFilterTutorial();
                    break;
            }
        }
    }

    void showSnackbar(String message) {
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initialize a loader to instantiate the presenter
        getLoaderManager().initLoader(101, null, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BulletSelectionListener) {
            this.listener = (BulletSelectionListener) context;
        } else {
            throw new ClassCastException("" + context + " must implement " + BulletSelectionListener.class.getSimpleName());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.red:
                ((Resume) getActivity().getApplication()).sendEvent("Bullet Feedback Interactions","Filters","Red");
                filters[0] = isChecked;
                break;
            case R.id.orange:
                ((Resume) getActivity().getApplication()).sendEvent("Bullet Feedback Interactions","Filters","Amber");
                filters[1] = isChecked;
                break;
            case R.id.green:
                ((Resume) getActivity().getApplication()).sendEvent("Bullet Feedback Interactions","Filters","Green");
                filters[2] = isChecked;
                break;
        }

        if (presenter != null) {
            presenter.applyFilter(filters);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hasTwoPanes = getResources().getBoolean(R.bool.has_two_panes);
        tracker = ((Resume) getActivity().getApplication()).getTracker();

        prefs = new SharedPrefStore(getContext().getApplicationContext());
        accessToken = prefs.getString("access_token");

        if(savedInstanceState != null) {
            hasCount = savedInstanceState.getBoolean("hasCount");
            int[] count = savedInstanceState.getIntArray("count");
            filters = savedInstanceState.getBooleanArray("filter");
            selectedPosition = savedInstanceState.getInt("selectedPosition");

            if(count != null) {
                // The array is read in the order green, amber, red, which matches how
                // onSaveInstanceState writes it.
                greenCount = count[0];
                amberCount = count[1];
                redCount = count[2];
            }
        }

        adapter = new BulletAdapter(this);
        adapter.setSelectionVisible(hasTwoPanes);
        // HeadingAdapter wraps BulletAdapter, so recycler positions include heading rows while
        // BulletAdapter positions do not.
        headerAdapter = new HeadingAdapter(adapter);

    }

    @Override
    public androidx.loader.content.Loader<Presenter> onCreateLoader(int id, Bundle args) {
        long resumeId = prefs.getLong("resume_id", 0L);
        String accessToken = prefs.getString("access_token");
        loaderParams = new BulletDataRepository(resumeId, accessToken);
        NotesListPresenterFactory factory = new NotesListPresenterFactory(new BulletSourceImpl(loaderParams, new BulletRemoteSource(getActivity(), resumeId)));

        return new ModelLoader<Presenter>(getActivity(), factory);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bullet_list, container, false);
        ButterKnife.bind(this, rootView);
        if(savedInstanceState != null){
            isTutShown = savedInstanceState.getBoolean("isTutShown");
            tutNumber = savedInstanceState.getInt("tutNumber");
        }

        filterBar.setVisibility(View.INVISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.setAdapter(headerAdapter);

        green.setOnCheckedChangeListener(this);
        orange.setOnCheckedChangeListener(this);
        red.setOnCheckedChangeListener(this);

        mRecycler.setLayoutAnimationListener(layoutAnimationListener);

        // Before Lollipop, set the vector drawables on the checkboxes directly
        if (android.os.Build.VERSION.SDK_INT<android.os.Build.VERSION_CODES.LOLLIPOP) {
            Drawable greenD = VectorDrawableCompat.create(getResources(), R.drawable.ic_looks_good_fill, null);
            Drawable orangeD = VectorDrawableCompat.create(getResources(), R.drawable.ic_on_track_fill, null);
            Drawable redD = VectorDrawableCompat.create(getResources(), R.drawable.ic_needs_work_fill, null);
            if (greenD!=null) {
                DrawableCompat.wrap(greenD);
                green.setButtonDrawable(greenD);
            }
            if (orangeD!=null) {
                DrawableCompat.wrap(orangeD);
                orange.setButtonDrawable(orangeD);
            }
            if (redD!=null) {
                DrawableCompat.wrap(redD);
                red.setButtonDrawable(redD);
            }
        }

        return rootView;
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<Presenter> loader) {
        // Ends the presenter when the loader is reset.
        presenter.destroy();
    }

    @Override
    public void onPause() {
        presenter.detachView();
        if(detailShowcase != null && detailShowcase.isShowing()){
            detailShowcase.hide();
            detailShowcase = null;
        }
        if(filterShowcase != null && filterShowcase.isShowing()){
            filterShowcase.hide();
            filterShowcase = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPremium = prefs.getBoolean("is_premium");
        boolean canPay = prefs.getBoolean("can_pay");
        presenter.attachView(BulletListFragment.this);
        ((Resume) getActivity().getApplication()).sendScreenView("Bullet Feedback Interactions: Bullet List",false);

        if(isPremium){
            upgradeLayout.setVisibility(View.GONE);
        }else{
            upgradeLayout.setVisibility(View.VISIBLE);
            if (canPay) {
                upgradeButton.setVisibility(View.VISIBLE);
                upgradeOrLayout.setVisibility(View.VISIBLE);
            } else {
                upgradeButton.setVisibility(View.GONE);
                upgradeOrLayout.setVisibility(View.GONE);
            }
            upgradeButton.setOnClickListener(view -> {
                openPayment(view);
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {
        outstate.putBoolean("hasCount", hasCount);
        outstate.putIntArray("count", new int[]{greenCount, amberCount, redCount});
        outstate.putBooleanArray("filter", filters);
        outstate.putInt("selectedPosition", selectedPosition);
        outstate.putBoolean("isTutShown", isTutShown);
        outstate.putInt("tutNumber", tutNumber);
        super.onSaveInstanceState(outstate);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<Presenter> loader, Presenter data) {
        presenter = (BulletListPresenter) data;
    }
}
