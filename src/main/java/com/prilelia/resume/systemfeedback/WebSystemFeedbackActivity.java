/*
 * Shows a resume in a WebView built from a bundled HTML page, with a sliding panel of feedback
 * options below it. Picking an option hands it to the AnalysisView presenter, and the
 * AnalysisScreen callbacks in this class draw native feedback rows while sending javascript: calls
 * that highlight parts of the resume. Startup runs in order: onCreate sets up views, the presenter
 * and a connectivity receiver; onResume loads the asset page; onPageFinished fetches or re-injects
 * the resume; setResumeHtml pushes it into the page and asks for UI data; showFeedbackOptions
 * fills the option strip and selects the current option. The flags webPageLoaded and needsWebLoad,
 * the cached resumeHtml and the selectedIndex/selectedName pair (kept across recreation) are the
 * state these steps share. Analytics load only on request, through loadAnalytics, and showError
 * puts the load button back.
 */
package com.prilelia.resume.systemfeedback;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.StyleSpan;
import android.transition.Slide;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.competency.Feedback;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;
import com.prilelia.resume.data.model.system.presentation.SectionSpecfic;
import com.prilelia.resume.settings.invite.InviteActivity;
import com.prilelia.resume.settings.payment.PaymentActivity;
import com.prilelia.resume.systemfeedback.adapter.SystemFeedbackAdapter;
import com.prilelia.resume.systemfeedback.fragment.SystemHelp;
import com.prilelia.resume.viewgroup.SlidingUpPanelLayout;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppConstants;
import app.config.AppUtils;

import app.data.remote.ResumeApiRepository;
import device.DeviceInfoProvider;
import api.ApiComponent;
import options.FeedbackKeywordInfo;
import app.feedback.model.FeedbackOption;
import listener.FeedbackOptionListener;
import options.ScoreCard;
import app.feedback.model.ScoreType;
import app.analysis.screen.AnalysisScreen;
import app.analysis.AnalysisView;
import app.analysis.viewmodel.AnalysisViewModel;
import app.analysis.AnalysisViewModelFactory;
import app.model3.ResumeFramework;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import base.ConnectivityReceiver;
import app.res.SessionActivity;
import app.impact.ImpactAnalytics;
import app.resume.model.Module;
import span.BulletSpan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSystemFeedbackActivity extends SessionActivity implements AnalysisScreen,
        ConnectivityReceiver.ConnectivityListener
{


    @BindView(R.id.more_feedback_type)
    TypeAppCompatTextView more_feedback_type;
    /**
     * Horizontal distance in pixels that the option strip scrolls when an edge item is tapped.
     * onCreate sets it from 88dp, so on a screen with density 3.0 it is 264 px.
     */
    float px_to_scroll;
    @BindView(R.id.text_selected)
    TypeAppCompatTextView text_selected;
    @BindView(R.id.upgrade_button)
    AppCompatButton upgradeButton;
    @BindView(R.id.invite_button)
    AppCompatButton inviteButton;
    @BindView(R.id.upgrade_or_link)
    TypeAppCompatTextView upgradeOrLayout;
    @BindView(R.id.upgrade_layout)
    View upgradeLayout;
    @BindView(R.id.view_more)
    AppCompatButton view_more;
    @BindView(R.id.relativelayout_analytics)
    LinearLayout relativeLayoutAnalytics;
    @BindView(R.id.analytics_linearlayout)
    LinearLayout analyticsLinearLayout;
    @BindView(R.id.load_analytics)
    AppCompatButton load_analytics;
    @BindView(R.id.linear_loading_analytics)
    LinearLayout linear_loading_analytics;

    @BindView(R.id.dragable)
    LinearLayout dragable;

    @BindView(R.id.view_more_relativelayout)
    RelativeLayout view_more_relativelayout;

    @BindView(R.id.resumetype)
    TypeAppCompatTextView resumetype;

    @BindView(R.id.indicator)
    AppCompatImageView indicator;

    @BindView(R.id.feedback_linearlayoutcontainer)
    LinearLayout feedbackLinearLayoutContainer;

    @BindView(R.id.system_feedback_relative_layout)
    RelativeLayout system_feedback_relative_layout;
    @BindView(R.id.feedback_options)
    RecyclerView mSystemFeedbackOptions;
    @BindView(R.id.page_scroll_container)
    ScrollView scrollViewFeedback;
    @BindView(R.id.system_feedback_container)
    SlidingUpPanelLayout mFeedbackContainer;
    @BindView(R.id.slide_up_down)
    AppCompatImageView slideupdown;
    NavigationView navigationView;
    @BindView(R.id.toolbar_system_feedback)
    Toolbar mToolbar;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.appbar_system_feedback)
    AppBarLayout appBarLayout;
    /**
     * Mirrors the sliding panel: panelListener sets it on EXPANDED and clears it on COLLAPSED. It
     * is saved as "slider-state" so that onCreate can restore the arrow's rotation.
     */
    boolean sliderExpanded = false;
    /**
     * Turns true only in onPageFinished and gates the JavaScript injection in setResumeHtml and
     * showMergedIds, because calls sent before the page exists would be lost.
     */
    boolean webPageLoaded = false;
    /**
     * Starts true so the first onResume configures the WebView and loads the asset page. It is
     * cleared when the page finishes or options arrive, so later resumes do not reload.
     */
    boolean needsWebLoad = true;

    PrefStore prefs;
    private boolean initialized = true;
    /**
     * Index into feedbackOptions of the chosen option; -1 means none yet, and onCreate then falls
     * back to 0. showFeedbackOptions and showFrameworkAnalytics both index the list with it, so it
     * must be below the list size by the time they run.
     */
    int selectedIndex = -1;
    /**
     * Name of the chosen option, sent as the event label when the panel expands and saved with the
     * index across recreation.
     */
    String selectedName = "";
    private SystemHelp helpFragment;
    private boolean isPremium;
    /**
     * Options shown in the horizontal strip. The same list object is handed to the adapter in
     * onCreate and is cleared and refilled in place by showFeedbackOptions.
     */
    private List<FeedbackOption> feedbackOptions = new ArrayList<>();
    ArrayList<ScoreCard> scoreItems = new ArrayList<>();
    private RelativeLayout noConnectionLayout;
    private ShimmerFrameLayout shimmerLayout;
    private int totalScore;
    private LinearLayout loadingLayout;
    @BindView(R.id.loading_layout_stub)
    ViewStub loadingLayoutViewStub;
    private LinearLayoutManager optionLayoutManager;
    private AnimatorSet highlightAnimator;
    SystemFeedbackAdapter adapter;
    AnalysisViewModel viewModel;
    AnalysisView presenter;
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Display names kept in the same order as feedbackOptions, so a tapped option can be turned
     * back into an index by looking up its name.
     */
    private ArrayList<String> optionNames = new ArrayList<>();
    /**
     * Last resume HTML received through setResumeHtml, and null until then. onPageFinished uses it
     * to choose between fetching the resume and re-injecting it, and showPresentation re-injects
     * it, so it must be set before showPresentation runs.
     */
    String resumeHtml;


    WebChromeClient chromeClient = new WebChromeClient()
    {
    };


    /**
     * Keeps the highlight banner visible only while highlightAnimator runs: it is shown on start
     * and hidden on end. Animator.cancel also delivers onAnimationEnd, so the cancel-then-start in
     * showHighlightMessage hides the banner for a moment and then shows it again with the new
     * text.
     */
    Animator.AnimatorListener highlightListener = new Animator.AnimatorListener()
    {

        @Override
        public void onAnimationCancel(Animator animation)
        {
        }

        @Override
        public void onAnimationEnd(Animator animation)
        {
            text_selected.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animator animation)
        {

        }

        @Override
        public void onAnimationStart(Animator animation)
        {
            text_selected.setVisibility(View.VISIBLE);

        }
    };


    WebViewClient webClient = new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);


            // This is the only place webPageLoaded becomes true. From here on, setResumeHtml and
            // showMergedIds can inject JavaScript, and onResume no longer reloads the asset page.
            webPageLoaded = true;
            needsWebLoad = false;
            // With no resume yet, the presenter is asked for it using the stored resume id (0 when
            // absent) and the access token. Otherwise the cached HTML is pushed into the freshly
            // loaded page, which covers the case where setResumeHtml had to load the page because
            // it was not ready.
            if(resumeHtml == null)
            {
                presenter.loadResumeData(prefs.getLong("resume_id", 0), prefs.getString("access_token"));
            }
            else
                setResumeHtml(resumeHtml);

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {
            // Returning true tells the WebView that the app has handled the navigation. Links
            // tapped inside the resume therefore never load, and the bundled page stays in place.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            super.onReceivedSslError(view, handler, error);
        }
    };

    /**
     * Listener that handles selection of an option in the {@see RecyclerView} of options inside
     * the sliding panel.
     */
    FeedbackOptionListener optionSelectListener = new FeedbackOptionListener()
    {
        @Override
        public void onOptionSelected(int position, FeedbackOption option)
        {
            // The analytics event is sent only for taps made while the panel is fully expanded;
            // taps on the collapsed strip are not tracked here.
            if(sliderExpanded)
                ((Resume) getApplication()).sendEvent("HTML Original Format Interactions",
                        "View Slider Feedback", option.getName());
            // The index is found by name in optionNames rather than taken from position. Both
            // lists are filled in the same order, so the two agree; if two options share a name,
            // indexOf returns the first.
            selectedIndex = optionNames.indexOf(option.getName());
            selectedName = option.getName();

            // The presenter is told which module to show; this listener itself renders no
            // feedback.
            presenter.onModuleSelected(option);



            // If the tapped item sits at the right edge (last fully or partly visible) and is not
            // the final option, the strip scrolls right by px_to_scroll so that the next option
            // comes into view. Example: with items 2 to 5 visible out of 8, tapping item 5 scrolls
            // 88dp forward, while tapping item 7, the last, does not scroll.
            if (optionLayoutManager.findLastCompletelyVisibleItemPosition() == position || optionLayoutManager
                    .findLastVisibleItemPosition() == position)
                if (position < feedbackOptions.size() - 1)
                {
                    mSystemFeedbackOptions.smoothScrollBy((int) px_to_scroll, 0);
                }

            // The mirror case: a tap on the leftmost visible item scrolls back by px_to_scroll
            // unless it is option 0. When only one item fits, both checks can fire on the same tap
            // and produce two opposite scrolls.
            if (optionLayoutManager.findFirstCompletelyVisibleItemPosition() == position || optionLayoutManager
                    .findFirstVisibleItemPosition() == position)
                if (position > 0)
                {
                    mSystemFeedbackOptions.smoothScrollBy(-(int) px_to_scroll, 0);
                }
        }
    };
    /**
     * Holds the keyword-to-count map last decoded in showImpactFeedback. It is reassigned for each
     * feedback item there, so only the latest map remains.
     */
    private Map<String, Integer> keywordCounts = new HashMap<String, Integer>()
    {};


    private SlidingUpPanelLayout.PanelSlideListener panelListener = new SlidingUpPanelLayout.PanelSlideListener()
    {
        @Override
        public void onPanelSlide(View panel, float slideOffset)
        {
            // The arrow turns in step with the drag: offset 0 (collapsed) gives 0°, offset 1
            // (expanded) gives 180°, and a half-open panel gives 90°.
            slideupdown.setRotation(slideOffset * 180);
        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState
                previousState, SlidingUpPanelLayout.PanelState
                                 newState)
        {
            // States are compared by their enum name, and any state other than EXPANDED or
            // COLLAPSED leaves sliderExpanded unchanged. The event sent on expanding uses
            // selectedName, so it reports the option that was chosen before the panel opened.
            if (newState.toString().equals("EXPANDED"))
            {
                sliderExpanded = true;
                ((Resume) getApplication()).sendEvent("HTML Original Format Interactions",
                        "View Slider Feedback", selectedName);
            }

            else if (newState.toString().equals("COLLAPSED"))
                sliderExpanded = false;
        }

    };


    @Override
    public void showUpgradeOptions()
    {
        // can_pay decides whether the pay button and the "or" text beside it appear. The invite
        // button stays available whenever the upgrade layout is shown.
        boolean canPay = prefs.getBoolean("can_pay");
        upgradeLayout.setVisibility(View.VISIBLE);
        // Hide upgrade button if payments are disabled.
        if (canPay) {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeOrLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeButton.setVisibility(View.GONE);
            upgradeOrLayout.setVisibility(View.GONE);
        }
        // Listeners are set again on every call, and setOnClickListener replaces the previous
        // listener, so repeated calls do not stack handlers.
        upgradeButton.setOnClickListener(v -> onUpgradeClick(v));
        inviteButton.setOnClickListener(v -> onInviteClick(v));
    }


    @Override
    public void hideLoading()
    {
        // The loading layout exists only after showLoading has inflated its stub, so before that
        // there is nothing to hide.
        if (loadingLayout != null && shimmerLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }


    // display an indicator to denote the feedback level selected
    //1 means amber
    //2 means green
    //0 means red

    private void showTypeIndicator(int feedbackLevel)
    {
        if (feedbackLevel == 0)
        {
            resumetype.setTextColor(getResources().getColor(R.color.red));
            indicator.setImageResource(R.drawable.ic_cross);
        }
        else if (feedbackLevel == 1)
        {
            resumetype.setTextColor(getResources().getColor(R.color.amber));
            indicator.setImageResource(R.drawable.ic_bang);
        }
        else if (feedbackLevel == 2)
        {
            resumetype.setTextColor(getResources().getColor(R.color.green));
            indicator.setImageResource(R.drawable.ic_tick);
        }
        // The label always comes from AppConstants.feedbackLevels at this index. This happens even
        // for a level outside 0 to 2, where the color and icon keep their previous values, so the
        // level must be a valid index into that array.
        resumetype.setText(AppConstants.feedbackLevels[feedbackLevel]);
    }


    //      Settings for the webview

    private void setupWebView()
    {
        // The local settings reference and the repeated getSettings() calls reach the same
        // WebSettings object. JavaScript must be enabled because every later change to the resume
        // is made through javascript: URLs.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // A wide viewport plus overview mode make the page lay out at its own width and then fit
        // the screen, working together with the initial scale set by applyInitialScale.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        settings.setUserAgentString("Android WebView");


        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // On API levels above 19, remote content debugging is turned on and text autosizing is
        // used. On 19 and below, the view draws in a software layer instead.
        if (currentapiVersion > 19)
        {
            WebView.setWebContentsDebuggingEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
        else
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The scale is applied before loadUrl so that the first layout of the page already uses
        // it.
        applyInitialScale();

        webView.setWebChromeClient(chromeClient);
        if (Build.VERSION.SDK_INT >= 16) {
            // Scripts loaded from file URLs are denied access to other file URLs and to other
            // origins. These setters exist from API 16 onward, which is why the version check is
            // there.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setWebViewClient(webClient);
        // Loading the bundled page starts the chain: when it finishes, webClient either fetches
        // the resume or injects the cached one.
        webView.loadUrl("file:///android_asset/index.html");

    }


    private void showCompetencyAnalytics(Module competency)
    {
        // Any "View more" bar left from presentation mode is hidden and the earlier rows are
        // removed before the rows are rebuilt. A null module leaves the container empty and leaves
        // the loading indicator as it was.
        view_more_relativelayout.setVisibility(View.GONE);
        clearContainer(relativeLayoutAnalytics);
        if (competency != null)
        {
            hideAnalyticsLoading();
            relativeLayoutAnalytics.setVisibility(View.VISIBLE);
            analyticsLinearLayout.setVisibility(View.VISIBLE);
            // One row is built per stat. Each row gets id i+1, and from the second row on, a fresh
            // rule array places it BELOW the previous row's id: for i = 2, the row has id 3 and
            // sits below id 2.
            for (int i = 0; i < competency.getStats().size(); i++)
            {

                SparseIntArray att = new SparseIntArray();
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                View view_analytics = layoutInflater.inflate(R.layout.item_system_competency_analytics, null, false);
                LinearLayout packet;
                if (i == 0)
                    packet = createLayoutRow((i + 1), LinearLayout.VERTICAL, null);
                else
                {
                    att.put(RelativeLayout.BELOW, i);
                    packet = createLayoutRow((i + 1), LinearLayout.VERTICAL, att);
                }
                TypeAppCompatTextView textViewSkill = view_analytics.findViewById(R.id.skill_name);
                textViewSkill.setText(competency.getStats().get(i).getSkill().getName());
                TypeAppCompatTextView content = view_analytics.findViewById(R.id.content);
                // The content line reads as the stat value, a percent sign and the stat text:
                // value 40 with text "of bullets" gives "40% of bullets". The score view shows the
                // value alone, as "40%".
                content.setText(competency.getStats().get(i).getValue() + "% " + competency.getStats().get(i).getContent());
                TypeAppCompatTextView examleText = view_analytics.findViewById(R.id.exampletext);
                examleText.setText(R.string.example_bullet);
                TypeAppCompatTextView example = view_analytics.findViewById(R.id.example);
                example.setText(competency.getStats().get(i).getBullet());
                TypeAppCompatTextView score = view_analytics.findViewById(R.id.score);
                score.setText(Integer.valueOf(competency.getStats().get(i).getValue()) + "%");
                FlexboxLayout exampleLayout = view_analytics.findViewById(R.id.skill_example);
                // Keywords are split on commas, and each piece becomes a cleaned chip in the
                // flexbox; addKeywordChips shows how a piece is cleaned.
                addKeywordChips(exampleLayout, layoutInflater, splitKeywords(competency.getStats().get(i).getKeywords(), ","));
                packet.addView(view_analytics);
                relativeLayoutAnalytics.addView(packet);

            }
            // Scrolling to the top after the rebuild brings the new analytics into view instead of
            // keeping the old scroll position.
            scrollViewFeedback.fullScroll(View.FOCUS_UP);

        }
    }

    private void showFeedback(Feedback feedback)
    {
        // The container's contents are replaced by a single text view holding the feedback text,
        // styled with GeneralTextApprearance and with zero margins.
        clearContainer(feedbackLinearLayoutContainer);
        TypeAppCompatTextView feedbackTextview = createFeedbackTextView(feedback.getText(),
                R.style.GeneralTextApprearance, 0, 0, 0, 0);
        feedbackLinearLayoutContainer.addView(feedbackTextview);

    }


    private void showImpactAnalytics(ImpactAnalytics competency)
    {

        // Items with neither keywords nor content are skipped.
        clearContainer(relativeLayoutAnalytics);
        view_more_relativelayout.setVisibility(View.GONE);
        if (competency != null)
        {
            hideAnalyticsLoading();
            relativeLayoutAnalytics.setVisibility(View.VISIBLE);
            analyticsLinearLayout.setVisibility(View.VISIBLE);
            // Unlike the competency version, one SparseIntArray is shared by every row. put
            // replaces the BELOW value, so each row carries only the anchor set just before it was
            // created, and the row for i = 0 gets no rules.
            SparseIntArray att = new SparseIntArray();
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // i walks through every stat, while shown counts only the rows actually added; the two
            // differ once empty stats are skipped.
            int i = 0;
            int shown = 0;
            while (i < competency.getStats().size())
            {
                if (competency.getStats().get(i).getKeywords().equals("") && competency.getStats().get(i).getContent().equals(""))
                {
                    i++;
                    continue;
                }
                LinearLayout packet;
                if (i == 0)
                {
                    packet = createLayoutRow((i + 1), LinearLayout.VERTICAL, null);
                }
                else
                {
                    att.put(RelativeLayout.BELOW, i);
                    packet = createLayoutRow((i + 1), LinearLayout.VERTICAL, att);
                }
                View view = null;
                // Stats without keywords use the first layout, with a stat line and content. Stats
                // with keywords use the second layout, with content and keyword chips.
                if (competency.getStats().get(i).getKeywords().equals(""))
                {
                    view = layoutInflater.inflate(R.layout.item_system_impact_analytics_1, null, false);
                    TypeAppCompatTextView stats = view.findViewById(R.id.stats);
                    stats.setText(competency.getStats().get(i).getStatText());
                    TypeAppCompatTextView content = view.findViewById(R.id.content);
                    content.setText(competency.getStats().get(i).getContent());
                }
                else
                {
                    view = layoutInflater.inflate(R.layout.item_system_impact_analytics_2, null, false);
                    TypeAppCompatTextView content = view.findViewById(R.id.content);
                    content.setText(competency.getStats().get(i).getContent());
                    FlexboxLayout exampleLayout = view.findViewById(R.id.skill_example);
                    addKeywordChips(exampleLayout, layoutInflater, splitKeywords(competency.getStats().get(i).getKeywords(), ","));
                }


                packet.addView(view);
                relativeLayoutAnalytics.addView(packet);
                shown++;
                i++;
            }

            // After the loop, a final row holds the incorrect and correct examples. With three
            // stats and none skipped, rows 1 to 3 are built, shown is 3, and the example row gets
            // id 4 below id 3. With no stats at all, i stays 0, no rule is added, and the example
            // row gets id 1.
            if (i != 0)
                att.put(RelativeLayout.BELOW, shown);
            LinearLayout packet = createLayoutRow((shown + 1), LinearLayout.VERTICAL, att);
            View view = layoutInflater.inflate(R.layout.example_ques_ans, null, false);
            packet.addView(view);
            relativeLayoutAnalytics.addView(packet);
            TypeAppCompatTextView textViewSkill = view.findViewById(R.id.incorrect);
            textViewSkill.setText(competency.getIncorrectExample());
            TypeAppCompatTextView textViewSkill2 = view.findViewById(R.id.correct);
            textViewSkill2.setText(competency.getCorrectExample());
            scrollViewFeedback.fullScroll(View.FOCUS_UP);
        }
        else
        {
            // A null report hides both analytics containers rather than leaving an empty panel on
            // screen.
            analyticsLinearLayout.setVisibility(View.GONE);
            relativeLayoutAnalytics.setVisibility(View.GONE);
        }

    }

    private void showImpactFeedback(List<com.prilelia.resume.data.model.system.impact.Feedback> feedback)
    {
        clearContainer(feedbackLinearLayoutContainer);
        // One row is built per feedback item, holding its text and a flexbox of chips. The chips
        // come from the item's sections when present, and otherwise from its keyword map.
        for (int index = 0; index < feedback.size(); index++)
        {
            LinearLayout packet = createLayoutRow((index + 1), LinearLayout.VERTICAL, null);
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view_impact = layoutInflater.inflate(R.layout.impact_feedback, null, false);
            TypeAppCompatTextView textViewFeedback = view_impact.findViewById(R.id.feedback);
            textViewFeedback.setText(feedback.get(index).getText());
            FlexboxLayout keywordsConstraintLayout = view_impact.findViewById(R.id.content_feedback);
            // Non-null sections take priority. Each array element becomes one chip showing its
            // string value, so sections must be a JSON array of strings.
            if (feedback.get(index).getSections() != null)
            {
                for (int i = 0; i < feedback.get(index).getSections().getAsJsonArray().size(); i++)
                {
                    TypeAppCompatTextView textView = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_feedback_keywords, null);
                    textView.setText(feedback.get(index).getSections().getAsJsonArray().get(i).getAsString());
                    keywordsConstraintLayout.addView(textView);
                }
            }
            else
            {
                Gson gson = new Gson();
                Type type = new TypeToken<HashMap<String, Integer>>()
                {}.getType();

                // Keywords given as an object are read as name-to-count pairs and shown as "name
                // (count)": {"lead": 3} gives the chip "lead (3)". Keywords given as an array
                // produce no chips. Gson returns a HashMap here, so chips follow that map's
                // iteration order rather than the JSON order.
                if (!feedback.get(index).getKeywords().isJsonArray())
                {

                    keywordCounts = gson.fromJson(feedback.get(index).getKeywords().getAsJsonObject(), type);
                    for (Map.Entry<String, Integer> entry : keywordCounts.entrySet())
                    {
                        String s = entry.getKey() + " (" + entry.getValue() + ")";

                        TypeAppCompatTextView textView =
                                (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_feedback_keywords, null);
                        textView.setText(s);
                        keywordsConstraintLayout.addView(textView);
                    }
                }

            }
            packet.addView(view_impact);
            feedbackLinearLayoutContainer.addView(packet);
        }
    }


    private void showLoadAnalyticsButton()
    {
        load_analytics.setVisibility(View.VISIBLE);
    }


    private void addKeywordChips(FlexboxLayout layout, LayoutInflater layoutInflater, String[] keywords)
    {
        for (int index = 0; index < keywords.length; index++)
        {
            TypeAppCompatTextView textView = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
            // Everything except ASCII letters, digits and whitespace is removed from each piece,
            // and the spaces left by the comma split stay: "C++, Java" becomes the chips "C" and "
            // Java".
            String analytic_no_junk = keywords[index].replaceAll("[^A-Za-z0-9\\s]+", "");
            textView.setText(analytic_no_junk);
            layout.addView(textView);
        }
    }

    private String[] splitKeywords(String keywords, String regex)
    {
        // String.split takes a regular expression. With "," a trailing comma produces no empty
        // last piece, but an empty input produces one empty piece, which still becomes a blank
        // chip.
        return keywords.split(regex);
    }


    /**
     * Scale web content so that the largest width supported in the application resume format (892)
     * works on this device.
     */
    private void applyInitialScale()
    {
        webView.setInitialScale(computeInitialScale());
    }



    /**
     * Create a textview suitable for displaying resume feedback
     *
     * @param feedback feedback text to set
     * @param style    R.style resource that can be used to set the text's appearance.
     */
    private TypeAppCompatTextView createFeedbackTextView(String feedback, int style, int left, int top, int
            right, int bottom)
    {
        // setTextAppearance(Context, int) applies the style's text attributes. The margins are set
        // on the params after they are attached; this takes effect because the view keeps that
        // same params object and has not been laid out yet.
        TypeAppCompatTextView feedbackTextView = new TypeAppCompatTextView(this);
        feedbackTextView.setText(feedback);
        feedbackTextView.setTextAppearance(this, style);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        feedbackTextView.setLayoutParams(layoutParams);
        layoutParams.setMargins(left, top, right, bottom);
        return feedbackTextView;
    }

    /**
     * Compute best initial scale of web page the application resume width (892) in the current device
     */
    private int computeInitialScale()
    {
        // The scale is the device width as a percentage of this resume width. A 1080 px wide
        // display gives 1080 / 892 ≈ 1.21, so 121, and the page starts at 121% zoom; a 720 px
        // display gives 80. intValue truncates rather than rounds.
        int originalWidth = 892;
        Point size = new Point();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(size);
        int deviceWidth = size.x;
        double widthRatio = Double.valueOf((new Double(deviceWidth) / new Double(originalWidth)));
        Double scale = Double.valueOf(widthRatio * 100);
        return scale.intValue();
    }


    /**
     * Convenience method to programmatically create a vertical {@code LinearLayout} in most cases the target container
     * is a view that extends {@code RelativeLayout}
     *
     * @param id            integer to assign to the LinearLayout, use 1, iterated by 1 each time the method is called.
     * @param orientation   any value from any of the LinearLayout.* constants
     * @param relativeRules special list of RelativeRule to set when using the method.
     */
    private LinearLayout createLayoutRow(int id, int orientation, SparseIntArray relativeRules)
    {
        // Rules in later rows refer to this id, so callers number rows from 1 and point BELOW at
        // the previous number. Each key/value pair in relativeRules becomes one addRule call,
        // where the key is the rule verb and the value is the anchor id: {BELOW: 2} places the row
        // under the view with id 2. The params are always RelativeLayout params at full width and
        // content height.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(orientation);
        linearLayout.setId(id);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (relativeRules != null)
            for (int relativerule = 0; relativerule < relativeRules.size(); ++relativerule)
            {
                layoutParams.addRule(relativeRules.keyAt(relativerule),
                        relativeRules.valueAt(relativerule));
            }

        linearLayout.setLayoutParams(layoutParams);

        return linearLayout;
    }


    @Override
    public void hideAnalyticsLoading()
    {
        linear_loading_analytics.setVisibility(View.GONE);

    }

    private void hideLoadAnalyticsButton()
    {
        load_analytics.setVisibility(View.GONE);
    }

    /**
     * Handle "pcheck type" cases
     */
    private void bindPcheckText(Map.Entry<String, JsonElement> entry, View view)
    {
        // Text containing "{" is treated as a JSON object of formatted parts; any other text is
        // shown exactly as received.
        if (entry.getValue().getAsJsonObject().get("text").getAsString().contains("{"))
        {
            try
            {
                // org.json first checks the string, and then Gson reads it again into a HashMap
                // whose values are LinkedTreeMaps. Each part must carry a "text" string and a
                // "type" array of style names. A JSONException leaves the text view unset.
                JSONObject reader = new JSONObject(entry.getValue().getAsJsonObject().get("text").getAsString());
                Gson gson = new Gson();
                Map all = gson.fromJson(reader.toString(), new HashMap().getClass());
                // show the text with the formatting each part asks for inside this textview
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                int count = 0;
                // Parts are appended one after another, and each part's style spans cover only its
                // own range. Example: parts {text "Skills", type [bold]} and {text "Java", type
                // [bullet]}, taken in that order, give "Skills\nJava" with bold on 0–6 and a
                // bullet on 7–11. A newline goes only between parts, never after the last one.
                for (Object part : all.entrySet())
                {
                    Map.Entry entry1 = (Map.Entry) part;
                    count++;
                    LinkedTreeMap partValue = (LinkedTreeMap) entry1.getValue();
                    ArrayList<String> typeArray = (ArrayList<String>) partValue.get("type");
                    int start = spannableStringBuilder.length();
                    int end = partValue.get("text").toString().length() + start;
                    spannableStringBuilder.append(partValue.get("text").toString());

                    for (String item : typeArray)
                    {
                        //      style can be either "bold" or "bullet" or "indented-bullet"
                        if (item.equalsIgnoreCase("bold"))
                        {
                            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        }
                        else if (item.equalsIgnoreCase("indented-bullet"))
                        {
                            // An indented bullet gets a 30 px leading margin on every line plus a
                            // bullet, so it sits further in than a plain bullet. This BulletSpan
                            // is the class imported from the span package, not the platform's.
                            spannableStringBuilder.setSpan(new LeadingMarginSpan.Standard(30, 30), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableStringBuilder.setSpan(new BulletSpan(10, 20), start, end, 0);
                        }
                        else if (item.equalsIgnoreCase("bullet"))
                            spannableStringBuilder.setSpan(new BulletSpan(10, 16), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    if (count < all.entrySet().size())
                        spannableStringBuilder.append("\n");
                }
                TypeAppCompatTextView contentText = view.findViewById(R.id.pcheck_type_name_feedback);
                contentText.setText(spannableStringBuilder);

            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            TypeAppCompatTextView contentText = view.findViewById(R.id.pcheck_type_name_feedback);
            contentText.setText(entry.getValue().getAsJsonObject().get("text").getAsString());
        }
    }

    /**
     * compare method to order presentation feedback in the given order
     */
    private static int compareBySortIndex(Presentation pres1, Presentation pres2)
    {
        // The subtraction sorts ascending by sort_index: comparing 3 with 5 returns -2, so the
        // entry with 3 comes first.
        return (pres1.getSort_index() - pres2.getSort_index());

    }

    private void onShowMoreClick(View view)
    {

        ((Resume) getApplication()).sendEvent("System Feedback Interactions", "Slider Presentation Click", "Show More");
        // Opens another instance of this same activity and passes selectedIndex under the key that
        // onCreate reads from the launching intent, so the new screen starts on the same option.
        Intent intent = new Intent(this, WebSystemFeedbackActivity.class);
        intent.putExtra("systemdfeedbackcurrentitemclicked", selectedIndex);
        startActivity(intent);
    }

    private void onCollapseClick(View view)
    {
        // Set as the panel's fade-area click listener, so tapping outside the panel collapses it.
        mFeedbackContainer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    private boolean onWebTouch(View v, MotionEvent event)
    {
        // To hide the highlighted selection message when touched.
        text_selected.setVisibility(View.GONE);
        // Returning false leaves the touch unconsumed, so the WebView still scrolls and zooms
        // after the banner is hidden.
        return false;
    }

    private void onLoadAnalyticsClick(View view)
    {
        loadAnalytics();
    }

    private void onRetryClick(View view)
    {
        // The retry view is hidden before the request is sent, so that a new failure can show it
        // again through showNoConnection.
        if (noConnectionLayout != null && noConnectionLayout.getVisibility() == View.VISIBLE)
            noConnectionLayout.setVisibility(View.GONE);

        presenter.loadResumeData(prefs.getLong("resume_id", 0), prefs.getString("access_token"));

    }

    private void onUpgradeClick(View view)
    {
        // The presenter's cached resume is cleared before leaving for the payment screen. On
        // return, onStart compares premium status and reloads the UI if it has turned on.
        presenter.clearResume();
        startActivity(new Intent(this, PaymentActivity.class));
    }

    private void onInviteClick(View view)
    {
        // Same as the upgrade path: the cached resume is cleared before the invite screen opens.
        presenter.clearResume();
        startActivity(new Intent(this, InviteActivity.class));
    }





    public void addSpellCheckFeedback(Presentation presentationData, View view)
    {
        // Two tallies keyed by keyword: type 1 entries count into counterwrongword and type 0
        // entries into counterright, while other types are ignored.
        Map<String, Integer> counterwrongword = new HashMap<String, Integer>();
        Map<String, Integer> counterright = new HashMap<String, Integer>();
        LinearLayout linearLayout = view.findViewById(R.id.presentation_check_type_feedback);
        // need to take care of the scenario where suggestion can be empty and there can be no keywords too
        if (!presentationData.getPchecks().getAsJsonObject().get("SPELL_CHECK").getAsJsonObject().get("suggestion").isJsonArray())
        {

            // Only an object-valued suggestion reaches this point. When suggestion is an array,
            // nothing at all is added to the view.
            JsonObject mainJsonObject = presentationData.getPchecks().getAsJsonObject().get("SPELL_CHECK").getAsJsonObject()
                    .get("suggestion").getAsJsonObject();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Both chip boxes are inflated from the same layout, whose root must be a
            // FlexboxLayout for the casts to succeed. flexBox1 collects the type 1 counts;
            // flexBox2 collects the type 0 counts and the uppercase keys from object-valued
            // entries.
            View child = layoutInflater.inflate(R.layout.item_presentation_spell_check, null, false);
            View child2 = layoutInflater.inflate(R.layout.item_presentation_spell_check, null, false);

            FlexboxLayout flexBox1 = (FlexboxLayout) child;
            FlexboxLayout flexBox2 = (FlexboxLayout) child2;
            boolean errors = false;
            for (Map.Entry<String, JsonElement> entry : mainJsonObject.entrySet())
            {
                JsonArray jsonArrayValue;
                JsonObject jsonObjectValue;
                // Array entries hold objects with "keyword" and "type". Example: three objects
                // with alpha type 1, alpha type 1 and beta type 0 leave counterwrongword as
                // {alpha=2} and counterright as {beta=1}.
                if (entry.getValue().isJsonArray())
                {
                    errors = true;
                    jsonArrayValue = entry.getValue().getAsJsonArray();
                    for (int i = 0; i < jsonArrayValue.size(); i++)
                    {
                        JsonObject jsonObject = jsonArrayValue.get(i).getAsJsonObject();
                        String wrongWord = jsonObject.get("keyword").getAsString();
                        int wordType = jsonObject.get("type").getAsInt();
                        // type 1 words: count how often each one repeats
                        if(wordType == 1) {

                            if (counterwrongword.containsKey(wrongWord))
                                counterwrongword.put(wrongWord, counterwrongword.get(wrongWord) + 1);
                            else
                                counterwrongword.put(wrongWord, 1);
                        }
                        // type 0 words are counted separately
                        else if(wordType == 0) {
                            if (counterright.containsKey(wrongWord))
                                counterright.put(wrongWord, counterright.get(wrongWord) + 1);
                            else
                                counterright.put(wrongWord, 1);
                        }
                    }
                }
                else if (entry.getValue().isJsonObject())
                {
                    jsonObjectValue = entry.getValue().getAsJsonObject();
                    for (Map.Entry<String, JsonElement> entryNext : jsonObjectValue.entrySet())
                    {
                        // Object-valued entries contribute only their keys, uppercased, as chips
                        // in flexBox2; their values are never read.
                        String key = entryNext.getKey().toUpperCase();
                        TypeAppCompatTextView keyTextView = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
                        keyTextView.setText(key);
                        flexBox2.addView(keyTextView);
                    }
                    errors = false;
                }
            }
            // only list the word counts when a suggestion array was the last kind seen
            if(errors) {
                // Each tally is preceded by its message view only when it is non-empty, and each
                // count becomes a chip such as "alpha (2)". Both boxes are added to the layout
                // even when they are empty.
                if (counterwrongword.size() > 0)
                    linearLayout.addView((TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_one_message, null));
                for (Map.Entry<String, Integer> entry2 : counterwrongword.entrySet())
                {
                    String text = entry2.getKey() + " (" + entry2.getValue().toString() + ")";

                    TypeAppCompatTextView textView = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
                    textView.setText(text);
                    flexBox1.addView(textView);
                }
                linearLayout.addView(flexBox1);
                if (counterright.size() > 0)
                    linearLayout.addView((TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_zero_message, null));
                for (Map.Entry<String, Integer> entry2 : counterright.entrySet())
                {
                    String text = entry2.getKey() + " (" + entry2.getValue().toString() + ")";

                    TypeAppCompatTextView textView = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
                    textView.setText(text);
                    flexBox2.addView(textView);
                }
                linearLayout.addView(flexBox2);
            }

            else {
                // Without array data, only flexBox2 is added, holding the uppercase keys from
                // object entries, which may be none.
                linearLayout.addView(flexBox2);
            }

        }
    }

    /**
     * shows the competency analytics data
     */

    @Override
    public void showCompetencyReport(Module module)
    {
        showCompetencyAnalytics(module);
    }


    @Override
    public void showCompetency(String name, Competency competency)
    {
        // Native feedback is drawn first, and then the page's competencies function receives the
        // divs as a quoted string in their String.valueOf form. The banner text depends on whether
        // any divs came back, and the action bar title becomes "Competencies".
        showCompetencyFeedback(competency.getType(), competency.getFeedback());
        ((Resume) getApplication()).sendEvent("HTML Original Format Interactions",
                "Core Parameters Click", name);

        webView.loadUrl("javascript:competencies(" + toScriptString(String.valueOf(competency.getDivs())) + ")");
        if(competency.getDivs().size() == 0)
            showHighlightMessage("Competencies","No "+ name + " bullets");
        else
            showHighlightMessage("Competencies",name + " bullets highlighted");


    }

    /**
     * Shows the analytics of the selected option, choosing impact or competency analytics by its key.
     */
    @Override
    public void showFrameworkAnalytics(ResumeFramework framework)
    {
        if (framework != null)
        {
            // The framework is indexed before findImpact or findCompetency are called on it.
            framework.index();
            // The key is derived from the selected option's name, so selectedIndex must point into
            // feedbackOptions. Impact keys are checked before competency keys. A key in neither
            // list ends the loading state with no analytics shown.
            String key = AppUtils.keyForName(feedbackOptions.get(selectedIndex).getName());
            if (Arrays.asList(AppConstants.impactAnalyticsKeys).indexOf(key) != -1)
                showImpactAnalytics(framework.findImpact(key));
            else if (Arrays.asList(AppConstants.competencyAnalyticsKeys).indexOf(key) != -1)
                showCompetencyAnalytics(framework.findCompetency(key));
            else
            {
                hideLoadAnalyticsButton();
                hideAnalyticsLoading();
            }
        }
    }

    /**
     * show feedback data
     *
     * @param feedbackType     overall feedback type
     * @param feedbackJsonData feedback data
     */
    public void showCompetencyFeedback(int feedbackType, Feedback feedbackJsonData)
    {
        showTypeIndicator(feedbackType);
        showFeedback(feedbackJsonData);
        scrollViewFeedback.fullScroll(View.FOCUS_UP);
    }

    /**
     * shows a connectivity based message
     */
    @Override
    public void showNoConnection()
    {
        if (noConnectionLayout == null)
        {
            // A ViewStub can be inflated only once, so the inflated layout is kept and later calls
            // only make it visible again. A freshly inflated layout is already visible.
            noConnectionLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.stub_no_connection)).inflate();

            TypeAppCompatTextView noConnectionMessage = noConnectionLayout.findViewById(R.id.no_connection_message);
            noConnectionMessage.setText("No Connection");
            noConnectionLayout.findViewById(R.id.retry).setOnClickListener(v -> onRetryClick(v));
        }
        else
            noConnectionLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Shows all the presentation type data, flag 'showAll' tells if it should show all the presentation modules;
     * when it is false, only spell check and essential sections are shown, along with a 'Show More' button.
     *
     * @param feedbackType         presentation type
     * @param presentationFeedback presentation data with all the key/value
     * @param showAll              if show add all the modules
     */
    public void showPresentationFeedback(int feedbackType, HashMap<String, Presentation> presentationFeedback,
                                         boolean
                                                 showAll)
    {
        // Presentation mode hides both analytics panels, clears the old feedback and sets the
        // level indicator before any rows are built.
        relativeLayoutAnalytics.setVisibility(View.GONE);
        analyticsLinearLayout.setVisibility(View.GONE);
        clearContainer(feedbackLinearLayoutContainer);
        showTypeIndicator(feedbackType);

        // Values are sorted by ascending sort_index. If the first sorted entry has a non-empty
        // sort_key_name, the sorted list drives the rows. Otherwise rows follow the fixed
        // AppConstants.formatCriteria order, and only keys present in the map are shown.
        List<Presentation> presentationFeedbackValue = new ArrayList(presentationFeedback.values());
        Collections.sort(presentationFeedbackValue,
                (pres1, pres2) -> compareBySortIndex(pres1, pres2));

        if (presentationFeedbackValue.size() > 0 && presentationFeedbackValue.get(0).getSort_key_name() != null && !presentationFeedbackValue.get(0).getSort_key_name().equals(""))
        {
            for (int i = 0; i < presentationFeedbackValue.size(); i++)
            {
                LinearLayout packet;
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                // When showAll is false, only SpellCheck and EssentialSections pass this test;
                // every other entry is skipped, and a "View more" bar is shown at the end.
                if (showAll || (!showAll && (presentationFeedbackValue.get(i).getSort_key_name().equals("SpellCheck")
                        || presentationFeedbackValue.get(i).getSort_key_name().equals("EssentialSections"))))
                {
                    View view = layoutInflater.inflate(R.layout.item_system_presentation_feedback, null, false);
                    // The row's icon key is AppConstants.formatCriteria at the same index i as the
                    // sorted list, so formatCriteria must be at least as long as the list. Row ids
                    // are i+1.
                    packet = createPresentationRow((i + 1), AppConstants.formatCriteria[i], presentationFeedbackValue.get(i), view);
                    // The details depend on the key. SpellCheck gets keyword tallies,
                    // SectionSpecifics gets one block per section, PageMargin and NumberOfPages
                    // get only the header row, and every other key lists its pchecks.
                    if (presentationFeedbackValue.get(i).getSort_key_name().equals("PageMargin") || presentationFeedbackValue.get(i).getSort_key_name()
                            .equals("NumberOfPages") || presentationFeedbackValue.get(i).getSort_key_name().equals("SpellCheck"
                    ) || presentationFeedbackValue.get(i).getSort_key_name().equals("SectionSpecifics"))
                    {
                        if (presentationFeedbackValue.get(i).getSort_key_name().equals("SpellCheck"))
                            addSpellCheckFeedback(presentationFeedbackValue.get(i), view);
                        else if (presentationFeedbackValue.get(i).getSort_key_name().equals("SectionSpecifics"))
                        {
                            for (int z = 0; z < presentationFeedbackValue.get(i).getSectionSpecficList().size(); z++)
                            {
                                addSectionSpecifics(presentationFeedbackValue.get(i).getSectionSpecficList().get(z), view);
                            }
                        }
                    }
                    else
                    {
                        addPcheckTypes(presentationFeedbackValue.get(i).getPchecks(), view);
                    }
                    packet.addView(view);
                    feedbackLinearLayoutContainer.addView(packet);
                }
            }
        }
        else
        {
            for (int i = 0; i < AppConstants.formatCriteria.length; i++)
            {
                LinearLayout packet;
                // Row ids still follow the formatCriteria index, so skipped keys leave gaps in the
                // id sequence.
                if (!presentationFeedback.containsKey(AppConstants.formatCriteria[i]))
                    continue;
                LayoutInflater layoutInflater = LayoutInflater.from(this);
                if (!showAll)
                {
                    if (!AppConstants.formatCriteria[i].equals("SpellCheck") &&
                            !AppConstants.formatCriteria[i].equals("EssentialSections")) { continue; }
                }
                View view = layoutInflater.inflate(R.layout.item_system_presentation_feedback, null, false);
                packet = createPresentationRow((i + 1), AppConstants.formatCriteria[i], presentationFeedback.get(AppConstants.formatCriteria[i]), view);
                if (AppConstants.formatCriteria[i].equals("PageMargin") || AppConstants.formatCriteria[i].equals("NumberOfPages") || AppConstants.formatCriteria[i]
                        .equals("SpellCheck"
                        ) || AppConstants.formatCriteria[i].equals("SectionSpecifics"))
                {
                    if (AppConstants.formatCriteria[i].equals("SpellCheck"))
                        addSpellCheckFeedback(presentationFeedback.get(AppConstants.formatCriteria[i]), view);
                    else if (AppConstants.formatCriteria[i].equals("SectionSpecifics"))
                    {
                        for (int z = 0; z < presentationFeedback.get(AppConstants.formatCriteria[i]).getSectionSpecficList().size(); z++)
                        {
                            addSectionSpecifics(presentationFeedback.get(AppConstants.formatCriteria[i]).getSectionSpecficList().get(z), view);
                        }
                    }
                }
                else
                {
                    addPcheckTypes(presentationFeedback.get(AppConstants.formatCriteria[i]).getPchecks(), view);
                }
                packet.addView(view);
                feedbackLinearLayoutContainer.addView(packet);
            }
        }
        if (!showAll)
        {
            // The "View more" bar appears only in the reduced view. Its click opens a new instance
            // of this activity on the same option.
            view_more_relativelayout.setVisibility(View.VISIBLE);
            view_more.setOnClickListener(v -> onShowMoreClick(v));
        }
        scrollViewFeedback.fullScroll(View.FOCUS_UP);
    }


    /**
     * Show the impact module feedback data
     *
     * @param feedbackType impact type
     * @param impactData   impact feedback data
     */
    public void showImpactFeedbackData(int feedbackType, List<com.prilelia.resume.data.model.system.impact.Feedback> impactData)
    {
        showTypeIndicator(feedbackType);
        showImpactFeedback(impactData);
        scrollViewFeedback.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void setResumeHtml(String s)
    {
        // The HTML is cached first so that onPageFinished can inject it if the page is not ready.
        // In that case the asset page is loaded, and onPageFinished calls this method again with
        // the cached value.
        resumeHtml = s;
        if(webPageLoaded)
        {
            // Single quotes become &quot; before quoting. toScriptString then produces a JSON
            // string literal with % escaped, so the whole HTML reaches addResume as a single
            // argument.
            String resumeHtml2 = s.replace("'", "&quot;");
            webView.loadUrl("javascript:addResume(" + toScriptString(resumeHtml2) + ")");
            // After injection, the UI data is requested. The "alumni" benchmark adds the stored
            // alumni_function, and any other benchmark sends null; onStart and loadAnalytics make
            // the same choice.
            if(prefs.getString("BENCHMARK_NAME").equals("alumni"))
                presenter.loadResumeUi(prefs.getLong("resume_id",0),prefs.getString("access_token"), prefs.getString("alumni_function"));
            else
                presenter.loadResumeUi(prefs.getLong("resume_id",0),prefs.getString("access_token"), null);
        }
        else
            webView.loadUrl("file:///android_asset/index.html");

    }

    public void hideNoConnectionView()
    {
        if (noConnectionLayout != null) noConnectionLayout.setVisibility(View.GONE);
    }



    /**
     * shows the impact analytics data
     */

    @Override
    public void showImpactReport(ImpactAnalytics analytics)
    {
        showImpactAnalytics(analytics);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_system_feedback);
        ButterKnife.bind(this);
        px_to_scroll = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88, getResources().getDisplayMetrics());
        // slide transitions on newer API levels
        if (Build.VERSION.SDK_INT > 21)
        {
            // On API levels above 21, a single Slide object lasting 1000 ms serves as both the
            // enter and the exit transition.
            Slide slideUp = new Slide();
            slideUp.setSlideEdge(Gravity.START);
            slideUp.setDuration(1000);
            getWindow().setEnterTransition(slideUp);
            slideUp.setSlideEdge(Gravity.END);
            getWindow().setExitTransition(slideUp);
        }
        //for configuration change
        if (savedInstanceState != null)
        {
            // Saved state takes priority over the intent. After recreation, the index, name and
            // panel state are restored and the arrow's rotation is set to match. On a fresh start,
            // only the index is read from the intent, defaulting to the current -1.
            selectedIndex = savedInstanceState.getInt("systemdfeedbackcurrentitemclicked");
            selectedName = savedInstanceState.getString("SYSTEMFEEDBACKCURRENTITEMCLICKEDNAME");
            sliderExpanded = savedInstanceState.getBoolean("slider-state");
            if (sliderExpanded)
                slideupdown.setRotation(180);
            else
                slideupdown.setRotation(0);

        }
        else if (getIntent() != null)
            selectedIndex = getIntent().getIntExtra("systemdfeedbackcurrentitemclicked",
                    selectedIndex);
        // Preferences must exist before anything below reads them, including the access token used
        // to build the view model.
        prefs = new SharedPrefStore(getApplicationContext());
        isPremium = prefs.getBoolean("is_premium");

        // creates the receiver for changes in connectivity
        connectivityReceiver = new ConnectivityReceiver();
        // The receiver is registered for connectivity broadcasts here and unregistered in
        // onDestroy; the two calls must stay paired.
        connectivityReceiver.addListener(this);
        registerReceiver(connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        highlightAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.system_highlight_text);
        optionLayoutManager = new LinearLayoutManager(this);
        optionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mSystemFeedbackOptions.setLayoutManager(optionLayoutManager);
        // With no index from saved state or the intent, the first option is selected and its name
        // is set to "Action Oriented".
        if (selectedIndex == -1)
        {
            selectedIndex = 0;
            selectedName = "Action Oriented";
        }
        // The adapter receives the shared feedbackOptions list, the starting index and the
        // selection listener. The list is still empty at this point and is filled by
        // showFeedbackOptions.
        adapter =
                new SystemFeedbackAdapter(feedbackOptions, selectedIndex, optionSelectListener);
        mSystemFeedbackOptions.setAdapter(adapter);
        mFeedbackContainer.setFadeOnClickListener(v -> onCollapseClick(v));
        webView.setOnTouchListener((v, m) -> onWebTouch(v, m));
        // The banner listener is attached only once, here; showHighlightMessage only restarts the
        // animator.
        highlightAnimator.addListener(highlightListener);
        // set its animation target
        highlightAnimator.setTarget(text_selected);
        // The presenter comes from a ViewModel, so the same AnalysisView survives a configuration
        // change. The factory builds it with the API repository for the stored token and the
        // device info provider. It is attached in onStart and detached in onStop.
        viewModel = ViewModelProviders.of(this,
                new AnalysisViewModelFactory(ApiComponent.getInstance(ResumeApiRepository.getInstance(prefs.getString("access_token")),
                        DeviceInfoProvider.getInstance(getApplicationContext())))).get(AnalysisViewModel.class);
        presenter = viewModel.getAnalysisView();
        mFeedbackContainer.addPanelSlideListener(panelListener);
        load_analytics.setOnClickListener(v -> onLoadAnalyticsClick(v));

    }


    @Override protected void onDestroy()
    {

        // Unregistering matches the registerReceiver call in onCreate, and the activity is removed
        // as a listener as well.
        unregisterReceiver(connectivityReceiver);
        connectivityReceiver.removeListener(this);
        isChangingConfigurations();
        super.onDestroy();

    }

    @Override protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (navigationView != null)
            navigationView.setCheckedItem(R.id.system_feedback);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        ((Resume) getApplication()).sendScreenView("HTML Original Format Interactions: Original Format", false
        );

        // needsWebLoad stays true only until the page finishes or options arrive, so the WebView
        // is configured and the asset page loaded until then, not on every resume.
        if (needsWebLoad)
            setupWebView();

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        // Any open help dialog is dismissed before saving. The three keys written here are the
        // ones onCreate reads back.
        if (helpFragment != null)
        {
            helpFragment.dismiss();
        }
        savedInstanceState.putInt("systemdfeedbackcurrentitemclicked", selectedIndex);
        savedInstanceState.putString("SYSTEMFEEDBACKCURRENTITEMCLICKEDNAME", selectedName);
        savedInstanceState.putBoolean("slider-state", sliderExpanded);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Premium status is read again at each start and compared with the value from the previous
        // start or from onCreate. Coming back from payment with the flag newly set therefore hides
        // the upgrade options and reloads the UI.
        boolean oldIsPremium = isPremium;
        isPremium = prefs.getBoolean("is_premium");
        // The view is attached before any reload below is requested.
        presenter.attachView(this);
        // Is user now premium but wasn't before?
        if (oldIsPremium == false && isPremium == true) {
            // Hide the pay/invite options.
            upgradeLayout.setVisibility(View.GONE);
            // Reload with paid options.
            if(prefs.getString("BENCHMARK_NAME").equals("alumni"))
                presenter.loadResumeUi(prefs.getLong("resume_id",0),prefs.getString("access_token"), prefs.getString("alumni_function"));
            else
                presenter.loadResumeUi(prefs.getLong("resume_id",0),prefs.getString("access_token"), null);
        }

    }

    @Override
    protected void onStop()
    {
        presenter.detachView();
        super.onStop();
    }


    @Override
    public void showError(String errorMessage)
    {
        // Any failure stops the analytics spinner and brings back the load button, so the user can
        // try again.
        hideAnalyticsLoading();
        showLoadAnalyticsButton();
    }


    @Override
    public void showImpact(String impactKey, Impact impact)
    {
        showImpactFeedbackData(impact.getType(), impact.getmFeedback());
        ((Resume) getApplication()).sendEvent("HTML Original Format Interactions",
                "Core Parameters Click", impactKey);

        // The "nothing found" banner applies only to Overusage and Avoided Words with empty divs,
        // whether the divs are an empty array or an empty object. Every other case reports "<key>
        // highlighted", and the title becomes "Impact".
        if ((impactKey.equals("Overusage") || impactKey.equals("Avoided Words")) && ((impact.getDivs().isJsonArray() && impact.getDivs().getAsJsonArray().size() == 0) ||
                (impact.getDivs().isJsonObject() && impact.getDivs().getAsJsonObject().size() == 0)))
            if (impactKey.equals("Avoided Words"))
                showHighlightMessage("Impact", "No Avoided Word");

            else
                showHighlightMessage("Impact", "No Overused Word");
        else
            showHighlightMessage("Impact", impactKey + " highlighted");
        // The JavaScript call depends on the key. Action Oriented, POR and Extracurriculars send
        // the whole impact as JSON to actionOriented. Avoided Words and Specifics send only the
        // divs to aloneKeywordHighlighting, each with a different CSS class. Any other key sends
        // the whole impact to aloneOverusageKeywordHighlighting.
        if (impactKey.equals("Action Oriented") || impactKey.equals("POR") || impactKey.equals("Extracurriculars"))
        {
            impact.getmSuggestions();
            // The Gson output is parsed and serialized again by org.json, then passed as a quoted
            // string, so the page receives text that it must parse itself.
            String impactJson = new Gson().toJson(impact);
            try
            {
                JSONObject reader = new JSONObject(impactJson);
                webView.loadUrl("javascript:actionOriented(" + toScriptString(reader.toString()) + ")");
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
        else if (impactKey.equals("Avoided Words"))
        {
            webView.loadUrl("javascript:aloneKeywordHighlighting(" + toScriptString(String.valueOf(impact.getDivs())) + ",'keyworddanger')");
        }
        else if (impactKey.equals("Specifics"))
        {
            webView.loadUrl("javascript:aloneKeywordHighlighting(" + toScriptString(String.valueOf(impact.getDivs())) + ",'highlight')");
        }
        else
        {
            // overused keywords need the whole impact data
            String impactJson = new Gson().toJson(impact);
            try
            {
                JSONObject reader = new JSONObject(impactJson);
                webView.loadUrl("javascript:aloneOverusageKeywordHighlighting(" + toScriptString(reader.toString()) + ",'keyworddanger')");
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void loadAnalytics()
    {
        // The button is hidden and the spinner shown before the request is made. showError
        // reverses both steps, and the analytics render methods hide the spinner once data is
        // drawn.
        hideLoadAnalyticsButton();
        showAnalyticsLoading();
        if(prefs.getString("BENCHMARK_NAME").equals("alumni"))
            presenter.loadFeedbackDetails(prefs.getString("access_token"), prefs.getString("alumni_function"));
        else
            presenter.loadFeedbackDetails(prefs.getString("access_token"),null);
    }

    @Override
    public void showAuthError()
    {
        startSessionCheck();
    }

    @Override
    public void showMergedIds(List<Integer> mergedIds)
    {
        // mergedIds is inserted through List.toString, so ids 3 and 7 arrive as the string "[3,
        // 7]". Nothing is sent before the page has finished loading.
        if (webPageLoaded)
            webView.loadUrl("javascript:addMergedId('" + mergedIds + "')");
    }



    @Override
    public void showFeedbackOptions(HashMap<String, ScoreType> feedbackOptions, Ui resumeUiData, ResumeFramework framework)
    {
        hideLoading();
        // Both lists are cleared and refilled in place, keeping the same objects that the adapter
        // and the name lookups hold.
        this.feedbackOptions.clear();
        optionNames.clear();

        totalScore = resumeUiData.getScores().getTotal();

        // Options follow the order of AppConstants.resumeSkillKeys. Only keys present in the
        // response are kept, format criteria are skipped because presentation covers them, and
        // keys with no known criterion are dropped. Example: if the response has three skill keys
        // and one of them is a format criterion, two options are added.
        for (String key : AppConstants.resumeSkillKeys)
        {
            if (feedbackOptions.containsKey(key))
            {
                if (Arrays.asList(AppConstants.formatCriteria).indexOf(key) != -1)
                {
                    continue;
                }
                FeedbackKeywordInfo feedbackKeywordInfo = AppUtils.criterionForKey(key);
                if (feedbackKeywordInfo != null)
                {
                    FeedbackOption option = new FeedbackOption(feedbackKeywordInfo.getName(),
                            feedbackKeywordInfo.getKey(), feedbackOptions.get(key).getType(),
                            feedbackOptions.get(key).getScore());
                    this.feedbackOptions.add(option);
                    optionNames.add(feedbackKeywordInfo.getName());
                }
            }

        }

        if (framework != null) framework.index();

        // The overall card uses the total score out of 100, with a level computed against the
        // stored resume_cutoff. The impact card uses the impact score out of 40.
        ScoreCard sc1 = new ScoreCard(AppUtils.scoreLevel(totalScore, prefs.getInt("resume_cutoff")), totalScore, 100, 3);
        scoreItems.add(sc1);
        ScoreCard sc2 = new ScoreCard(resumeUiData.getScoreTypes().getImpactType(), resumeUiData.getScores().getImpact(), 40,
                2, "Impact");
        scoreItems.add(sc2);
        adapter.notifyDataSetChanged();
        mSystemFeedbackOptions.setVisibility(View.VISIBLE);
        mFeedbackContainer.setVisibility(View.VISIBLE);
        // The presenter is asked for the module at selectedIndex, so the list must hold at least
        // selectedIndex+1 options or get throws. The strip then scrolls to show that option.
        presenter.onModuleSelected(this.feedbackOptions.get(selectedIndex));
        mSystemFeedbackOptions.scrollToPosition(selectedIndex);
        // Clearing needsWebLoad here stops later onResume calls from reloading the page.
        needsWebLoad = false;
    }

    @Override
    public void showLoading()
    {
        // The first call inflates the stub and finds the shimmer view; later calls only make the
        // layout visible again. Either way, the shimmer is started and the no-connection view is
        // hidden.
        if (loadingLayout != null && shimmerLayout != null)

            loadingLayout.setVisibility(View.VISIBLE);

        else
        {
            loadingLayout = (LinearLayout) loadingLayoutViewStub.inflate();
            shimmerLayout = loadingLayout.findViewById(R.id.shimmer_view_container);
        }
        shimmerLayout.startShimmerAnimation();
        hideNoConnectionView();
    }

    @Override
    public void showSnackbar(String msg, int duration)
    {
        // The snackbar is anchored to the root relative layout, with a dark gray background and
        // white text found through the Material snackbar_text id.
        final Snackbar snackbar = Snackbar.make(system_feedback_relative_layout, msg, duration);
        final View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.DKGRAY);
        ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.
                WHITE);
        snackbar.show();
    }

    public void showHighlightMessage(String feedbackType, String highlighted)
    {
        text_selected.setText(highlighted);
        // Cancelling first restarts the animation from the beginning when a previous banner is
        // still running. The action bar title is then set to the feedback type.
        highlightAnimator.cancel();
        highlightAnimator.start();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) actionBar.setTitle(feedbackType);

    }

    @Override
    public void showAnalyticsLoading()
    {
        linear_loading_analytics.setVisibility(View.VISIBLE);
    }

    public void addPcheckTypes(JsonElement element, View view)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout linearLayout = view.findViewById(R.id.presentation_check_type_feedback);

        // Only an object of checks is handled; null or any other JSON kind adds nothing. Each
        // entry's value must be an object with display_name, text and type.
        if (element != null && element.isJsonObject())
        {
            // add the check name here
            JsonObject pchecks = element.getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : pchecks.entrySet()) {
                View view_pchecks = layoutInflater.inflate(R.layout.item_system_presentation_type_feedback, null, false);
                TypeAppCompatTextView pcheck_type_name = view_pchecks.findViewById(R.id.pcheck_type_name);
                pcheck_type_name.setText(entry.getValue().getAsJsonObject().get("display_name").getAsString());
                bindPcheckText(entry, view_pchecks);
                // Type 2 gets a green check, type 1 an amber on-track icon, and any other value a
                // red cross. Section checks and child rows use the same scheme.
                if (entry.getValue().getAsJsonObject().get("type").getAsInt() == 2) {
                    AppCompatImageView pcheck_pic = view_pchecks.findViewById(R.id.presentation_pcheck_icon);
                    pcheck_pic.setImageDrawable(loadTintedIcon("ic_check", R.color.green));
                } else if (entry.getValue().getAsJsonObject().get("type").getAsInt() == 1) {
                    AppCompatImageView pcheck_pic = view_pchecks.findViewById(R.id.presentation_pcheck_icon);
                    pcheck_pic.setImageDrawable(loadTintedIcon("ic_ontrack", R.color.amber));
                } else {
                    AppCompatImageView pcheck_pic = view_pchecks.findViewById(R.id.presentation_pcheck_icon);
                    pcheck_pic.setImageDrawable(loadTintedIcon("ic_close", R.color.red));
                }
                // here also write a for loop for the various types of sub checks
                if (entry.getValue().getAsJsonObject().has("subcheckStatus")) {
                    // subcheckStatus may be an object, whose values are copied in order into a new
                    // array, or an array, which is used directly. Each item needs a "name" array
                    // and a "type".
                    LinearLayout linearContainer = view_pchecks.findViewById(R.id.presentation_check_type_feedback_children);
                    JsonArray valueCopy = new JsonArray();
                    if (entry.getValue().getAsJsonObject().get("subcheckStatus") instanceof JsonObject) {

                        for (Map.Entry<String, JsonElement> entryValue : entry.getValue().getAsJsonObject().get("subcheckStatus").getAsJsonObject().entrySet()) {
                            valueCopy.add(entryValue.getValue());
                        }
                    } else {
                        valueCopy = entry.getValue().getAsJsonObject().getAsJsonArray("subcheckStatus");
                    }
                    for (int i = 0; i < valueCopy.size(); i++) {

                        View view_pchecks_children = layoutInflater.inflate(R.layout.item_system_presentation_type_feedback_children, null, false);
                        LinearLayout essential_section = view_pchecks_children.findViewById(R.id.presentation_essential_section_name);
                        // Every name in the item becomes its own text view inside the child row.
                        for (int nameIndex = 0; nameIndex < valueCopy.get(i).getAsJsonObject().get("name").getAsJsonArray().size(); nameIndex++) {
                            TypeAppCompatTextView textView = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_presentation_essential_text, null, false);
                            textView.setText(valueCopy.get(i).getAsJsonObject().get("name").getAsJsonArray().get(nameIndex).getAsString());
                            essential_section.addView(textView);
                        }
                        if (valueCopy.get(i).getAsJsonObject().get("type").getAsInt() == 2) {
                            AppCompatImageView pcheck_pic_children = view_pchecks_children.findViewById(R.id.presentation_pcheck_children_icon);
                            pcheck_pic_children.setImageDrawable(loadTintedIcon("ic_check", R.color.green));
                        } else if (valueCopy.get(i).getAsJsonObject().get("type").getAsInt() == 1) {
                            AppCompatImageView pcheck_pic_children = view_pchecks_children.findViewById(R.id.presentation_pcheck_children_icon);
                            pcheck_pic_children.setImageDrawable(loadTintedIcon("ic_ontrack", R.color.amber));
                        } else {

                            AppCompatImageView pcheck_pic_children = view_pchecks_children.findViewById(R.id.presentation_pcheck_children_icon);
                            pcheck_pic_children.setImageDrawable(loadTintedIcon("ic_close", R.color.red));
                        }
                        linearContainer.addView(view_pchecks_children);
                    }
                }
                linearLayout.addView(view_pchecks);
            }
        }
    }


    /**
     * shows the presentation data
     */

    @Override
    public void showPresentation(int presentationType, String presentationKey,
                                  HashMap<String, Presentation> presentationData)
    {

        // Native rows are built with showAll set to true. The stored resume HTML is then injected
        // again before the page's showPresentation runs, so resumeHtml must already be set.
        showPresentationFeedback(presentationType, presentationData, true);
        ((Resume) getApplication()).sendEvent("HTML Original Format Interactions", "Core Parameters Click", presentationKey);
        showHighlightMessage("Presentation", "Presentation highlighted");
        String presentationJson = new Gson().toJson(presentationData);
        String s2 = resumeHtml.replace("'","&quot;");
        webView.loadUrl("javascript:addResume(" + toScriptString(s2) + ")");
        presenter.showMergedList();
        try
        {
            JSONObject reader = new JSONObject(presentationJson);

            // The JSON object is passed as a bare object literal rather than a quoted string, so
            // only % needs escaping for the javascript: URL.
            webView.loadUrl("javascript:showPresentation(" + reader.toString().replace("%", "%25") + ")");
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Shows the individual presentation key/module data
     *
     * @param index    index for the module
     * @param key      key for the module
     * @param presData data for the module
     * @param view     inflate view for the module
     * @return util object of LinearLayout to which the inflate view is add
     */
    public LinearLayout createPresentationRow(int index, String key, Presentation presData, View view)
    {
        // The row id comes from index. The level sets the color of the check-type label and the
        // tint of an icon named after the key: key "SpellCheck" with type 1 loads the drawable
        // "ic_spellcheck" tinted amber.
        LinearLayout packet = createLayoutRow(index, LinearLayout.VERTICAL, null);
        Resources resources = getResources();

        if (presData.getType() == 2)
        {
            TypeAppCompatTextView textView = view.findViewById(R.id.presentation_check_type);
            textView.setTextColor(resources.getColor(R.color.green));
            AppCompatImageView pres_pic = view.findViewById(R.id.presentation_check_pic);
            pres_pic.setImageDrawable(loadTintedIcon("ic_" + key.toLowerCase(), R.color.green));

        }
        else if (presData.getType() == 1)
        {
            TypeAppCompatTextView textView = view.findViewById(R.id.presentation_check_type);
            textView.setTextColor(resources.getColor(R.color.amber));
            AppCompatImageView pres_pic = view.findViewById(R.id.presentation_check_pic);
            pres_pic.setImageDrawable(loadTintedIcon("ic_" + key.toLowerCase(), R.color.amber));
        }
        else
        {
            TypeAppCompatTextView textView = view.findViewById(R.id.presentation_check_type);
            textView.setTextColor(resources.getColor(R.color.red));
            AppCompatImageView pres_pic = view.findViewById(R.id.presentation_check_pic);
            pres_pic.setImageDrawable(loadTintedIcon("ic_" + key.toLowerCase(), R.color.red));
        }
        TypeAppCompatTextView textView = view.findViewById(R.id.presentation_check_name);
        textView.setText(presData.getDisplay_name());
        TypeAppCompatTextView textViewFeedback = view.findViewById(R.id.feedback);
        textViewFeedback.setText(presData.getText());
        TypeAppCompatTextView textViewFeedbackType = view.findViewById(R.id.presentation_check_type);
        // The label is feedbackLevels at the presentation type followed by "!", so the type must
        // be a valid index into that array.
        textViewFeedbackType.setText(AppConstants.feedbackLevels[presData.getType()] + "!");

        return packet;
    }

    public void addSectionSpecifics(SectionSpecfic sectionSpecficData, View view)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.presentation_check_type_feedback);
        JsonElement sectionSpecifics = sectionSpecficData.getPchecks();

        // One block is built per section: a header with the section name, then one child row per
        // check. The rows are built like those in addPcheckTypes but without subchecks, and a null
        // or non-object pchecks adds nothing.
        if (sectionSpecifics != null && sectionSpecifics.isJsonObject())
        {
            JsonObject pchecks = sectionSpecifics.getAsJsonObject();
            // add the check name here
            View view_pchecks = layoutInflater.inflate(R.layout.item_system_presentation_type_section_specifics, null, false);
            TypeAppCompatTextView sectionnametext = view_pchecks.findViewById(R.id.sectionname);
            sectionnametext.setText(sectionSpecficData.getSectionName());
            LinearLayout linearContainer = view_pchecks.findViewById(R.id.presentation_check_type_feedback_children);

            for (Map.Entry<String, JsonElement> entryValue : pchecks.entrySet())
            {

                View view_pchecks_child = layoutInflater.inflate(R.layout.item_system_presentation_type_feedback, null, false);
                TypeAppCompatTextView pcheck_type_name = view_pchecks_child.findViewById(R.id.pcheck_type_name);
                pcheck_type_name.setText(entryValue.getValue().getAsJsonObject().get("display_name").getAsString());
                bindPcheckText(entryValue, view_pchecks_child);
                if (entryValue.getValue().getAsJsonObject().get("type").getAsInt() == 2)
                {
                    AppCompatImageView pcheck_pic = view_pchecks_child.findViewById(R.id.presentation_pcheck_icon);
                    pcheck_pic.setImageDrawable(loadTintedIcon("ic_check", R.color.green));
                }
                else if (entryValue.getValue().getAsJsonObject().get("type").getAsInt() == 1)
                {
                    AppCompatImageView pcheck_pic = view_pchecks_child.findViewById(R.id.presentation_pcheck_icon);
                    pcheck_pic.setImageDrawable(loadTintedIcon("ic_ontrack", R.color.amber));
                }
                else
                {
                    AppCompatImageView pcheck_pic = view_pchecks_child.findViewById(R.id.presentation_pcheck_icon);
                    pcheck_pic.setImageDrawable(loadTintedIcon("ic_close", R.color.red));
                }

                linearContainer.addView(view_pchecks_child);

            }
            linearLayout.addView(view_pchecks);
        }
    }

    /**
     * Loads a vector drawable by name and tints it with the given color, to be added
     * in the views
     */
    private Drawable loadTintedIcon(String fileName, int colorId)
    {
        Drawable checkMark;
        // Convert the vector drawable into compatible {@code Drawable}
        Resources res = getResources();
        // The drawable is looked up by name at run time, and getIdentifier returns 0 when no
        // drawable has that name. When create returns null, this method returns null too.
        // getColor(int, Theme) exists from API 23 (M), and older versions use the single-argument
        // form.
        int id = res.getIdentifier(fileName, "drawable", getPackageName());
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(res, id, null);
        if (vectorDrawable != null)
        {
            checkMark = DrawableCompat.wrap(vectorDrawable);

            // color them using the color resource
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                DrawableCompat.setTint(checkMark, res.getColor(colorId, null));
            else
                DrawableCompat.setTint(checkMark, res.getColor(colorId));

            return checkMark;
        }
        else
            return null;
    }

    /**
     * Quotes a value as a JavaScript string literal for use inside a javascript: URL.
     */
    private static String toScriptString(String value)
    {
        // JSONObject.quote wraps the value in double quotes and escapes quotes, backslashes and
        // control characters, which gives a valid JavaScript string. The % escape is needed
        // because a javascript: URL is percent-decoded before it runs: "50%" is written as "50%25"
        // in the URL and reaches the script as "50%".
        return JSONObject.quote(value).replace("%", "%25");
    }

    private void clearContainer(View container)
    {
        // Only RelativeLayout and LinearLayout are cleared; any other view passes through
        // unchanged.
        if (container instanceof RelativeLayout)
            ((RelativeLayout) container).removeAllViews();
        else if (container instanceof LinearLayout)
            ((LinearLayout) container).removeAllViews();
    }

    /**
     * Connectivity changes are received but do nothing here; reloading after a lost connection
     * happens through the retry button.
     */
    @Override
    public void onConnectivityChanged() {

    }

    @Override
    public void onErrorCleared()
    {

    }
}
