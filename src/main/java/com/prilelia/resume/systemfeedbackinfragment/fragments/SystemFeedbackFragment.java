/*
 * Shows the automated feedback screen for one resume: a horizontal strip of feedback options, a
 * sliding panel with the selected option's feedback and analytics, and a two-column grid of the
 * resume's text blocks (divs) with highlights. A loader supplies the presenter, and onLoadFinished
 * asks it for the analysis; results arrive through the SystemFeedbackView overrides.
 * onAnalysisLoaded fills the option strip and score cards, and each selection ends in
 * onCompetencySelected, onImpactSelected or onPresentationSelected, which redraw the panel and
 * re-highlight the grid. selectedIndex, feedbackOptions, optionNames and divs are shared with the
 * adapters and callbacks, so onCreateView must build the adapters and highlightAnimator before any
 * presenter callback runs. A staged showcase tutorial walks through the screen and can resume
 * after a configuration change.
 */
package com.prilelia.resume.systemfeedbackinfragment.fragments;

import app.resume.model.Module;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.EntityModule;
import com.prilelia.resume.data.model.Ui;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.competency.Feedback;
import com.prilelia.resume.data.model.system.div.Div;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;
import com.prilelia.resume.data.model.updatedsystem.Section;
import com.prilelia.resume.resumehistory.ResumeListActivity;
import com.prilelia.resume.settings.invite.InviteActivity;
import com.prilelia.resume.settings.payment.PaymentActivity;
import com.prilelia.resume.systemfeedback.WebSystemFeedbackActivity;
import com.prilelia.resume.systemfeedback.adapter.SystemFeedbackAdapter;
import com.prilelia.resume.systemfeedbackinfragment.MobileResumeActivity;
import com.prilelia.resume.systemfeedbackinfragment.adapters.ScrollableDivAdapter;
import com.prilelia.resume.viewgroup.SlidingUpPanelLayout;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.config.AppConstants;
import app.config.AppUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.res.SessionFragmentBase;
import app.res.DataLoaderCompat;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;
import app.mvp.Presenter;
import api.ApiComponent;
import app.data.remote.ResumeApiRepository;
import device.DeviceInfoProvider;

import feedbackscreen.SystemFeedbackPresenter;
import app.review.ReviewPresenter;
import feedbackscreen.SystemFeedbackView;
import feedbackscreen.SuggestionDialog;

import app.impact.ImpactAnalytics;
import listener.FeedbackOptionListener;
import app.model3.ResumeFramework;
import options.FeedbackKeywordInfo;
import app.feedback.model.FeedbackOption;
import options.ScoreCard;
import app.feedback.model.ScoreType;
import showcase.RadiusShowcaseDrawer;
import showcase.RectangleShowcaseDrawer;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * The host activity must implement FeedbackListener, because onAttach casts the context to it. The
 * presenter is created by the loader below, so it survives in the LoaderManager while this view is
 * rebuilt.
 */
public class SystemFeedbackFragment extends SessionFragmentBase
      implements SystemFeedbackView,LoaderManager.LoaderCallbacks<Presenter>{
  /**
   * Inflated on demand from the no-connection ViewStub the first time showNoConnection runs before
   * any analysis has loaded. It stays null until then, which is why hideNoConnection checks it
   * first.
   */
  private RelativeLayout retryLayout;
  /**
   * tutorialShown and tutorialStep are saved in onSaveInstanceState, so a tutorial cut off by a
   * rotation resumes at the same stage. Steps 2 to 5 match the cases in showNextShowcase, and 0
   * means no tutorial is running.
   */
  public boolean tutorialShown = false;
  public int tutorialStep = 0;
  /**
   * Position in feedbackOptions and optionNames of the current option. -1 means nothing has been
   * restored, and onCreateView then replaces it with 0.
   */
  public int selectedIndex = -1;
  /**
   * Name of the current option, sent with the analytics event when the sliding panel is expanded.
   */
  private String selectedName = "";
  /**
   * Read once in onCreate. It decides whether the tutorial skips the slide and mobile-resume steps
   * when the upgrade layout is showing.
   */
  private boolean isPremium;
  LinearLayoutManager optionLayoutManager;
  private ScrollableDivAdapter divAdapter;
  private SystemFeedbackAdapter feedbackAdapter;
  /**
   * Horizontal distance, in pixels, that the option strip scrolls when an edge item is tapped.
   * onCreate converts 88dp, so a density of 2.0 gives 176 px.
   */
  float scrollStep;
  /**
   * The views below are bound by ButterKnife in onCreateView and cannot be used before it runs.
   */
  @BindView(R.id.text_selected) TypeAppCompatTextView text_selected;
  @BindView(R.id.score_details_list) RecyclerView optionRecyclerView;
  @BindView(R.id.scroll_view_feedback) ScrollView scrollViewFeedback;
  @BindView(R.id.more_feedback_type) TypeAppCompatTextView more_feedback_type;
  @BindView(R.id.resume_type) TypeAppCompatTextView resumeType;
  @BindView(R.id.analytics_relative_layout) LinearLayout analyticsLinearLayout;
  @BindView(R.id.view_more) AppCompatButton view_more;
  @BindView(R.id.indicator) AppCompatImageView indicator;
  @BindView(R.id.upgrade) AppCompatButton upgradeButton;
  @BindView(R.id.invite) AppCompatButton inviteButton;
  @BindView(R.id.load_analytics) AppCompatButton load_analytics;
  @BindView(R.id.upgrade_or_button) TypeAppCompatTextView upgradeOrButton;
  @BindView(R.id.upgrade_layout) View upgradeLayout;
  @BindView(R.id.feedback_linear_layout_parent) LinearLayout feedbackLinearLayoutContainer;
  @BindView(R.id.analytics) LinearLayout relativeLayoutAnalytics;
  @BindView(R.id.slideupdown) AppCompatImageView slideUpDown;
  @BindView(R.id.linear_loading_analytics) LinearLayout linear_loading_analytics;
  @BindView(R.id.sliding_layout) SlidingUpPanelLayout mFeedbackContainer;
  @BindView(R.id.view_more_desc) RelativeLayout viewMoreRelativeLayout;
  @BindView(R.id.presentation_parent) RecyclerView recyclerView;
  @BindView(R.id.system_feedback_activity_relative_layout) RelativeLayout system_feedback_relative_layout;
  @BindView(R.id.draggable) LinearLayout draggable;
  @BindView(R.id.loadingLayout) ViewStub loadingLayoutViewStub;
  /**
   * Null until onLoadFinished and again after onLoaderReset. Click handlers and showcase touches
   * call it directly, so they depend on the loader having delivered it.
   */
  SystemFeedbackPresenter presenter;
  PrefStore prefs;
  private Tracker tracker;
  private LinearLayout loadingLayout;
  private ShimmerFrameLayout shimmerLayout;
  List<FeedbackOption> optionList;
  /**
   * The same list object is handed to ScrollableDivAdapter, so it is refilled in place and
   * followed by notifyDataSetChanged rather than reassigned.
   */
  List<Div> divs;
  String accessToken;
  /**
   * Section tree from the last entity load. sortSubsections reorders it and rebuildDivs flattens
   * it into divs.
   */
  List<Section> sections;
  long resumeId;
  /**
   * Host activity callback. It is set in onAttach and cleared in onDestroy, so callers check it
   * for null.
   */
  FeedbackListener listener;
  /**
   * Shared by reference with SystemFeedbackAdapter. onAnalysisLoaded clears and refills this list,
   * then notifies the adapter.
   */
  private List<FeedbackOption> feedbackOptions = new ArrayList<>();
  /**
   * Score cards in display order: total, then each category header followed by its criteria. The
   * list is rebuilt on every analysis and passed to the listener.
   */
  private ArrayList<ScoreCard> scoreCards = new ArrayList<>();
  private boolean sliderExpanded = false;
  /**
   * Becomes true after the first successful analysis. From then on, showNoConnection shows a brief
   * snackbar instead of the full retry screen.
   */
  private boolean analysisLoaded = false;
  /**
   * Parallel to feedbackOptions, holding the display name at the same index. Name lookups here
   * turn a tapped option back into selectedIndex.
   */
  private ArrayList<String> optionNames = new ArrayList<>();

  /**
   * Handles taps in the option strip: it logs, informs the host and presenter, then nudges the
   * strip so the neighbouring option becomes visible.
   */
  FeedbackOptionListener optionListener = new FeedbackOptionListener() {
    @Override
    public void onOptionSelected(int index, FeedbackOption option) {
      // The event is logged only while the panel is open, because that is when the tap shows
      // slider feedback.
      if (sliderExpanded) {
        ((Resume) requireActivity().getApplication()).sendEvent("System Feedback Interactions", "View Slider Feedback", option.getName());
      }

      // The index is found by name in optionNames, not taken from the adapter position, and a name
      // missing from the list yields -1.
      selectedIndex = optionNames.indexOf(option.getName());
      if (null != listener) {
        listener.onFeedbackSelected(selectedIndex, option.getName());
      }

      selectedName = option.getName();
      presenter.onOptionSelected(option);
      // If the tapped option is the last visible one and not the final item, the strip scrolls
      // right one step. For example, with 6 options and index 3 last visible, it moves by
      // scrollStep, such as 176 px.
      if ((optionLayoutManager.findLastCompletelyVisibleItemPosition() == index
            || optionLayoutManager.findLastVisibleItemPosition() == index)
            && index < feedbackOptions.size() - 1) {
        optionRecyclerView.smoothScrollBy((int) scrollStep, 0);
      }
      // Mirror of the step above. Tapping the first visible option, other than index 0, scrolls
      // one step left to reveal the previous option.
      if ((optionLayoutManager.findFirstCompletelyVisibleItemPosition() == index
            || optionLayoutManager.findFirstVisibleItemPosition() == index)
            && index > 0) {
        optionRecyclerView.smoothScrollBy(-(int) scrollStep, 0);
      }
    }
  };

  /**
   * Keeps the highlight label visible only while highlightAnimator runs. A cancel also reaches
   * onAnimationEnd and hides it.
   */
  Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
    @Override
    public void onAnimationStart(Animator animator) {
      text_selected.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
      text_selected.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  };
  /**
   * Rotates the arrow with the panel, from 0 degrees collapsed to 180 degrees expanded. A
   * slideOffset of 0.5 gives 90 degrees. It also tracks whether the panel is open.
   */
  private SlidingUpPanelLayout.PanelSlideListener panelListener =
        new SlidingUpPanelLayout.PanelSlideListener() {

          @Override
          public void onPanelSlide(View panel, float slideOffset) {
            slideUpDown.setRotation(slideOffset * 180f);
          }

          @Override
          public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                          SlidingUpPanelLayout.PanelState newState) {
            // States are compared by their string names. Only EXPANDED and COLLAPSED change
            // sliderExpanded; states in between leave it as it was.
            if (newState.toString().equals(SlidingUpPanelLayout.PanelState.EXPANDED.toString())) {
              sliderExpanded = true;
              ((Resume) requireActivity().getApplication()).sendEvent("System Feedback Interactions", "View Slider Feedback", selectedName);
            } else if (newState.toString().equals(SlidingUpPanelLayout.PanelState.COLLAPSED.toString())) {
              sliderExpanded = false;
            }
          }
        };

  /**
   * Removes the children of RelativeLayout or LinearLayout containers only. Any other kind of view
   * passed in is left untouched.
   */
  private void clearViews(View parent) {
    if (parent instanceof RelativeLayout) {
      RelativeLayout relativeLayout = (RelativeLayout) parent;
      relativeLayout.removeAllViews();
    } else if (parent instanceof LinearLayout) {
      LinearLayout linearLayout = (LinearLayout) parent;
      linearLayout.removeAllViews();
    }
  }

  /**
   * Used to replace the showcase end button. Because it is disabled and gone, a showcase can only
   * advance through its touch listener or the skip label.
   */
  private Button createHiddenButton() {
    Button button = new Button(requireContext());
    button.setText("");
    button.setEnabled(false);
    button.setVisibility(View.GONE);
    return button;
  }

  /**
   * Looks up a vector drawable by resource name at runtime and tints it with a color resource. It
   * returns null when VectorDrawableCompat.create yields nothing, for example when the name
   * matches no drawable.
   */
  private Drawable loadTintedDrawable(String drawableName, int colorId) {
    Resources res = requireContext().getResources();
    int resId = res.getIdentifier(drawableName, "drawable", requireContext().getPackageName());
    VectorDrawableCompat drawable = VectorDrawableCompat.create(res, resId, null);
    if (null != drawable) {
      // The drawable is wrapped before tinting so DrawableCompat can apply the tint on API levels
      // that lack native drawable tinting.
      Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
      // From API 23, getColor takes a theme argument. Earlier versions only have the
      // single-argument form.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        DrawableCompat.setTint(wrappedDrawable, res.getColor(colorId, null));
      } else {
        DrawableCompat.setTint(wrappedDrawable, res.getColor(colorId));
      }
      return wrappedDrawable;
    }
    return null;
  }

  /**
   * Maps a level of 0, 1 or 2 to red cross, amber bang or green tick. Any other value leaves the
   * color and icon unchanged but still indexes feedbackLevels, so it must lie within that array.
   */
  private void updateResumeType(int type) {
    if (type == 0) {
      resumeType.setTextColor(requireActivity().getResources().getColor(R.color.red));
      indicator.setImageResource(R.drawable.ic_cross);
    } else if (type == 1) {
      resumeType.setTextColor(requireActivity().getResources().getColor(R.color.amber));
      indicator.setImageResource(R.drawable.ic_bang);
    } else if (type == 2) {
      resumeType.setTextColor(requireActivity().getResources().getColor(R.color.green));
      indicator.setImageResource(R.drawable.ic_tick);
    }

    resumeType.setText(AppConstants.feedbackLevels[type]);
  }

  /**
   * Replaces the analytics area with one card per competency stat, showing skill name, percentage,
   * example bullet and keyword chips. A null module only clears the area and hides the "view more"
   * line.
   */
  private void renderModuleAnalytics(Module module) {
    viewMoreRelativeLayout.setVisibility(View.GONE);
    clearViews(relativeLayoutAnalytics);
    if (module != null) {

      hideAnalyticsLoading();
      relativeLayoutAnalytics.setVisibility(View.VISIBLE);
      analyticsLinearLayout.setVisibility(View.VISIBLE);
      for (int i = 0; i < module.getStats().size(); i++) {
        SparseIntArray sparseIntArray = new SparseIntArray();
        LayoutInflater mInflater = LayoutInflater.from(requireContext());
        // Inflated without a parent, so the card's root layout parameters are not applied until
        // addView gives it default ones.
        View analyticsLayout = mInflater.inflate(R.layout.item_system_competency_analytics, null, false);
        if (i != 0) {
          sparseIntArray.put(RelativeLayout.BELOW, i);
        }

        ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.skill_name)).setText(module.getStats().get(i).getSkill().getName());
        ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.content)).setText(module.getStats().get(i).getValue() + "% " + module.getStats().get(i).getContent());
        ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.exampletext)).setText("Example Bullet");
        ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.example)).setText(module.getStats().get(i).getBullet());
        ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.score)).setText(module.getStats().get(i).getValue() + "%");
        FlexboxLayout skillsContainer = analyticsLayout.findViewById(R.id.skill_example);
        // The keywords string is comma separated, and each piece becomes a chip through
        // addSkillChips.
        String[] skills = splitCsv(module.getStats().get(i).getKeywords());
        addSkillChips(skillsContainer, mInflater, skills);
        relativeLayoutAnalytics.addView(analyticsLayout);
      }
      // Content was just rebuilt, so the feedback scroll view is reset to the top for the new
      // selection.
      scrollViewFeedback.fullScroll(View.FOCUS_UP);

    }
  }

  /**
   * Shows a competency's feedback as a single text view, replacing whatever the container held
   * before.
   */
  private void showFeedback(Feedback competencyFeedback) {
    clearViews(feedbackLinearLayoutContainer);
    feedbackLinearLayoutContainer.addView(createFeedbackText(competencyFeedback.getText()));
  }

  /**
   * Rebuilds the analytics area for an impact option. A stat with both keywords and content empty
   * is skipped. A stat without keywords uses the first layout with stat text and content;
   * otherwise the second layout shows content and keyword chips. One incorrect/correct example
   * card is appended at the end, and a null argument hides the whole area.
   */
  private void renderImpactAnalytics(ImpactAnalytics analytics) {
    clearViews(relativeLayoutAnalytics);
    viewMoreRelativeLayout.setVisibility(View.GONE);

    if (analytics != null) {
      hideAnalyticsLoading();
      hideLoadAnalytics();
      relativeLayoutAnalytics.setVisibility(View.VISIBLE);
      analyticsLinearLayout.setVisibility(View.VISIBLE);
      LayoutInflater mInflater = LayoutInflater.from(requireContext());
      for (int i = 0; i < analytics.getStats().size(); i++) {
        // Both fields are compared with equals, so each stat must have non-null keywords and
        // content.
        if (analytics.getStats().get(i).getKeywords().equals("") && analytics.getStats().get(i).getContent().equals("")) {
          continue;
        }
        View analyticsLayout;
        if (analytics.getStats().get(i).getKeywords().equals("")) {
          analyticsLayout = mInflater.inflate(R.layout.item_system_impact_analytics_1, relativeLayoutAnalytics, false);
          ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.stats)).setText(analytics.getStats().get(i).getStatText());
          ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.content)).setText(analytics.getStats().get(i).getContent());
        } else {
          analyticsLayout = mInflater.inflate(R.layout.item_system_impact_analytics_2, relativeLayoutAnalytics, false);
          ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.content)).setText(analytics.getStats().get(i).getContent());
          FlexboxLayout skillsContainer = analyticsLayout.findViewById(R.id.skill_example);
          String[] skills = splitCsv(analytics.getStats().get(i).getKeywords());
          addSkillChips(skillsContainer, mInflater, skills);
        }
        relativeLayoutAnalytics.addView(analyticsLayout);
      }
      // Added once after the loop, whatever the number of stats, including zero.
      View analyticsLayout = mInflater.inflate(R.layout.example_ques_ans, relativeLayoutAnalytics, false);
      relativeLayoutAnalytics.addView(analyticsLayout);
      ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.incorrect)).setText(analytics.getIncorrectExample());
      ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.correct)).setText(analytics.getCorrectExample());
      scrollViewFeedback.fullScroll(View.FOCUS_UP);
    } else {
      analyticsLinearLayout.setVisibility(View.GONE);
      relativeLayoutAnalytics.setVisibility(View.GONE);
    }
  }


  /**
   * Builds one vertical row per impact feedback item, with ids starting at 1. If the item has a
   * sections array, each entry becomes a plain chip. Otherwise a keywords object mapping word to
   * count becomes chips such as "word (3)", and a keywords array adds no chips.
   */
  private void showImpactFeedback(List<com.prilelia.resume.data.model.system.impact.Feedback> feedbacks) {
    clearViews(feedbackLinearLayoutContainer);
    for (int i = 0; i < feedbacks.size(); i++) {
      LinearLayout linearLayout = createRowLayout(i + 1);
      View analyticsLayout;
      LayoutInflater mInflater = LayoutInflater.from(requireContext());
      analyticsLayout = mInflater.inflate(R.layout.impact_feedback, linearLayout, false);
      ((TypeAppCompatTextView) analyticsLayout.findViewById(R.id.feedback)).setText(feedbacks.get(i).getText());

      FlexboxLayout container = analyticsLayout.findViewById(R.id.content_feedback);
      if(feedbacks.get(i).getSections() != null){
        for(int j=0; j< feedbacks.get(i).getSections().getAsJsonArray().size(); j++){
          TypeAppCompatTextView textView = (TypeAppCompatTextView) mInflater.inflate(R.layout.item_feedback_keywords, container, false);
          textView.setText(feedbacks.get(i).getSections().getAsJsonArray().get(j).getAsString());
          container.addView(textView);
        }
      }
      else {
        Gson gson = new Gson();

        // The TypeToken keeps the generic HashMap<String, Integer> type so Gson can convert the
        // JSON values to Integer.
        Type gsonType = new TypeToken<HashMap<String, Integer>>() {
        }.getType();
        // Only an object form of keywords is rendered. The array form produces a row with feedback
        // text and no chips.
        if(!feedbacks.get(i).getKeywords().isJsonArray()) {
          Map<String, Integer> keywordsMap = gson.fromJson(feedbacks.get(i).getKeywords().getAsJsonObject(), gsonType);
          for (Map.Entry<String, Integer> entry : keywordsMap.entrySet()) {
            // For example, the entry {"managed": 3} is shown as "managed (3)".
            String text = entry.getKey() + " (" + entry.getValue() + ")";
            TypeAppCompatTextView textView = (TypeAppCompatTextView) mInflater.inflate(R.layout.item_feedback_keywords, container, false);
            textView.setText(text);
            container.addView(textView);
          }
        }

      }
      linearLayout.addView(analyticsLayout);
      feedbackLinearLayoutContainer.addView(linearLayout);
    }
  }

  /**
   * Shows the button that lets the user request analytics again after a failure.
   */
  private void showLoadAnalytics() {
    load_analytics.setVisibility(View.VISIBLE);
  }

  private void showNoConnectionSnackbar() {
    Snackbar snackbar = Snackbar.make(system_feedback_relative_layout, R.string.no_connection,
          Snackbar.LENGTH_SHORT);
    snackbar.show();
  }

  /**
   * Arguments are set to an empty Bundle. The fragment reads its resume id and token from prefs
   * instead.
   */
  public static SystemFeedbackFragment newInstance() {

    Bundle args = new Bundle();

    SystemFeedbackFragment fragment = new SystemFeedbackFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Resumes the tutorial at the saved stage: 2 options strip, 3 slide arrow, 4 mobile resume, 5
   * score. Any other step value does nothing.
   */
  private void showNextShowcase() {
    switch (tutorialStep) {
      case 2:
        showFeedbackShowcase();
        break;
      case 3:
        showSlideUpDownShowcase();
        break;
      case 4:
        showMobileResumeShowcase();
        break;
      case 5:
        showScoreShowcase();
        break;
    }
  }

  /**
   * The "can_pay" preference decides whether the upgrade button and its "or" separator appear. The
   * invite button is wired either way, and both handlers reset the presenter's result before
   * leaving the screen.
   */
  @Override
  public void showUpgradeOptions() {
    boolean isPaymentPossible = prefs.getBoolean("can_pay");
    upgradeLayout.setVisibility(View.VISIBLE);

    if (isPaymentPossible) {
      upgradeButton.setVisibility(View.VISIBLE);
      upgradeOrButton.setVisibility(View.VISIBLE);
    } else {
      upgradeButton.setVisibility(View.GONE);
      upgradeOrButton.setVisibility(View.GONE);
    }

    upgradeButton.setOnClickListener(this::onUpgradeClicked);
    inviteButton.setOnClickListener(this::onInviteClicked);
  }

  /**
   * The loading layout exists only after showProgress has inflated its stub. Before that there is
   * nothing to hide.
   */
  @Override
  public void hideProgress() {
    if (loadingLayout != null && shimmerLayout != null) {
      loadingLayout.setVisibility(View.GONE);
    }
  }

  /**
   * The DataLoaderCompat supplier builds the presenter lazily with the stored access token.
   * onLoadFinished casts the result to SystemFeedbackPresenter, so the ReviewPresenter made here
   * must be one.
   */
  @Override
  public Loader<Presenter> onCreateLoader(int id,
                                          Bundle args) {
    return new DataLoaderCompat<>(requireActivity(),
          () -> new ReviewPresenter(ApiComponent.getInstance(ResumeApiRepository.getInstance(prefs.getString("access_token")), DeviceInfoProvider.getInstance(requireActivity()))));
  }

  /**
   * Attaches this view, passes the premium flag, hides the upgrade layout, then requests the
   * analysis. With the "alumni" benchmark the stored alumni function is passed; otherwise null is
   * passed.
   */
  @Override
  public void onLoadFinished(Loader<Presenter> loader,
                             Presenter data) {
    presenter = (SystemFeedbackPresenter) data;
    presenter.attachView(this);

    presenter.setPremium(prefs.getBoolean("is_premium"));

    Log.d("TAG", "onLoadFinished: ");
    upgradeLayout.setVisibility(View.GONE);
    String benchmarkName = prefs.getString("BENCHMARK_NAME");
    if (benchmarkName.equals("alumni")) {
      presenter.loadAnalysis(accessToken, resumeId, prefs.getString("alumni_function"));
    } else {
      presenter.loadAnalysis(accessToken, resumeId, null);
    }
  }

  @Override
  public void showModule(Module module) {
    renderModuleAnalytics(module);
  }

  /**
   * Scrolls the grid so the div with the given merged id sits 80 px below the top. An id not found
   * in divs scrolls to position 0 instead.
   */
  void scrollToDivIndex(int mergedId) {
    int index = findDivIndex(mergedId);
    int offset = 80;
    if (index == -1) {
      ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).scrollToPositionWithOffset(0, offset);
    } else {
      ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).scrollToPositionWithOffset(index, offset);
    }
  }

  /**
   * The presenter is destroyed, then detached, then dropped. Code running after a reset must not
   * reach the presenter field.
   */
  @Override
  public void onLoaderReset(Loader<Presenter> loader) {
    presenter.destroy();
    presenter.detachView();
    presenter = null;
  }

  /**
   * Built and targeted at text_selected in onCreateView. Its listener shows the label during the
   * animation and hides it afterwards.
   */
  private AnimatorSet highlightAnimator;

  public void setHighlightText(String text){
    text_selected.setText(text);
    // cancel() notifies onAnimationEnd, which hides the label, and start() then shows it again.
    // Calling this again mid-animation therefore restarts the highlight from the beginning.
    // highlightAnimator is only built in onCreateView, so this must not run earlier.
    highlightAnimator.cancel();
    highlightAnimator.start();
  }

  /**
   * Adds one row per entry in the presentation's pchecks object, showing display_name, text, and
   * an icon for type 2 check/green, type 1 on-track/amber, or any other type close/red. Each
   * entry's subcheckStatus may be an object or an array, and every item in it adds a child row
   * listing its names.
   */
  public void addPresentationChecks(Presentation presentation, View viewFeedback) {
    LayoutInflater mInflater = LayoutInflater.from(requireContext());
    LinearLayout presentationTypeFeedback = (LinearLayout) viewFeedback.findViewById(R.id.presentation_check_type_feedback);
    for(Map.Entry<String, JsonElement> entry:presentation.getPchecks().getAsJsonObject().entrySet()){
      View presentationTypeFeedbackText = mInflater.inflate(R.layout.item_system_presentation_type_feedback, presentationTypeFeedback, false);
      ((TypeAppCompatTextView)presentationTypeFeedbackText.findViewById(R.id.pcheck_type_name)).setText(entry.getValue().getAsJsonObject().get("display_name").getAsString());
      ((TypeAppCompatTextView)presentationTypeFeedbackText.findViewById(R.id.pcheck_type_name_feedback)).setText(entry.getValue().getAsJsonObject().get("text").getAsString());

      if(entry.getValue().getAsJsonObject().get("type").getAsInt() == 2){
        ((AppCompatImageView)presentationTypeFeedbackText.findViewById(R.id.presentation_pcheck_icon)).setImageDrawable(loadTintedDrawable("ic_check",R.color.green));
      }else if(entry.getValue().getAsJsonObject().get("type").getAsInt() == 1){
        ((AppCompatImageView)presentationTypeFeedbackText.findViewById(R.id.presentation_pcheck_icon)).setImageDrawable(loadTintedDrawable("ic_ontrack",R.color.amber));
      }else{
        ((AppCompatImageView)presentationTypeFeedbackText.findViewById(R.id.presentation_pcheck_icon)).setImageDrawable(loadTintedDrawable("ic_close",R.color.red));
      }
      if(entry.getValue().getAsJsonObject().has("subcheckStatus")){
        LinearLayout childPresentationFeedback = presentationTypeFeedbackText.findViewById(R.id.presentation_check_type_feedback_children);
        JsonArray jsonArray = new JsonArray();
        // An object-shaped subcheckStatus is reduced to an array of its values, in iteration
        // order, so both shapes share the loop below.
        if(entry.getValue().getAsJsonObject().get("subcheckStatus") instanceof JsonObject) {
          for(Map.Entry<String, JsonElement> entries:entry.getValue().getAsJsonObject().get("subcheckStatus").getAsJsonObject().entrySet()){
            jsonArray.add(entries.getValue());
          }
        }else{
          jsonArray = entry.getValue().getAsJsonObject().getAsJsonArray("subcheckStatus");
        }

        for (int i = 0; i < jsonArray.size(); i++) {
          View childView = mInflater.inflate(R.layout.item_system_presentation_type_feedback_children, null, false);
          LinearLayout presentation_essential_section_name = childView.findViewById(R.id.presentation_essential_section_name);
            // Each subcheck's "name" must be a JSON array of strings. Each string becomes its own
            // text view in the child row.
            for(int j =0;j<jsonArray.get(i).getAsJsonObject().get("name").getAsJsonArray().size(); j++){
              TypeAppCompatTextView name = (TypeAppCompatTextView) mInflater.inflate(R.layout.item_presentation_essential_text, null, false);
              name.setText(jsonArray.get(i).getAsJsonObject().get("name").getAsJsonArray().get(j).getAsString());
              presentation_essential_section_name.addView(name);
            }

          if(jsonArray.get(i).getAsJsonObject().get("type").getAsInt() == 2){
          ((AppCompatImageView)childView.findViewById(R.id.presentation_pcheck_children_icon)).setImageDrawable(loadTintedDrawable("ic_check",R.color.green));
        }else if(jsonArray.get(i).getAsJsonObject().get("type").getAsInt() == 1){
          ((AppCompatImageView)childView.findViewById(R.id.presentation_pcheck_children_icon)).setImageDrawable(loadTintedDrawable("ic_ontrack",R.color.amber));
        }else{
          ((AppCompatImageView)childView.findViewById(R.id.presentation_pcheck_children_icon)).setImageDrawable(loadTintedDrawable("ic_close",R.color.red));
        }
        childPresentationFeedback.addView(childView);

      }
      }
      presentationTypeFeedback.addView(presentationTypeFeedbackText);

    }
  }

  /**
   * Shows the competency's level and feedback, logs the click, sets the highlight label, and
   * re-highlights the grid. For example, key "Teamwork" with no divs shows "No Teamwork bullets".
   */
  @Override
  public void onCompetencySelected(String key, Competency feedback) {
    showCompetencyFeedback(feedback.getType(), feedback.getFeedback());
    ((Resume) requireActivity().getApplication()).sendEvent("System Feedback Interactions", "Core Parameters Click", key);
    if (feedback.getDivs().size()==0){
      setHighlightText("No "+key+" bullets");
    }else {
      setHighlightText(key+" bullets highlighted");
    }

    //Scrolling Indexes
    divAdapter.clearSpannableStrings();
    // The grid scrolls only when at least one div is referenced, and then to the first one in the
    // list.
    if (!feedback.getDivs().isEmpty()) {
      scrollToDivIndex(feedback.getDivs().get(0));
    }
    // Old spans are cleared first so highlights from the previous option do not remain. The notify
    // then redraws the grid with the new ones.
    divAdapter.highlightCompetency(feedback);
    divAdapter.notifyDataSetChanged();
  }


  /**
   * Colors the check header and its icon by presentation type: 2 green, 1 amber, anything else
   * red. The icon is resolved by name from the key, so "SpellCheck" loads "ic_spellcheck". It
   * fills viewFeedback but returns an empty row with the given id, and the caller adds
   * viewFeedback to it.
   */
  public LinearLayout createPresentationRow(int viewId, String key, Presentation presentation, View viewFeedback) {
    LinearLayout presentationRowLayout = createRowLayout(viewId);
    Resources res = requireContext().getResources();
    if (presentation.getType() == 2) {
      ((TypeAppCompatTextView) viewFeedback.findViewById(R.id.presentation_check_type)).setTextColor(res.getColor(R.color.green));
      ((AppCompatImageView) viewFeedback.findViewById(R.id.presentation_check_pic)).setImageDrawable(loadTintedDrawable("ic_" + key.toLowerCase(), R.color.green));
    } else if (presentation.getType() == 1) {
      ((TypeAppCompatTextView) viewFeedback.findViewById(R.id.presentation_check_type)).setTextColor(res.getColor(R.color.amber));
      ((AppCompatImageView) viewFeedback.findViewById(R.id.presentation_check_pic)).setImageDrawable(loadTintedDrawable("ic_" + key.toLowerCase(), R.color.amber));
    } else {
      ((TypeAppCompatTextView) viewFeedback.findViewById(R.id.presentation_check_type)).setTextColor(res.getColor(R.color.red));
      ((AppCompatImageView) viewFeedback.findViewById(R.id.presentation_check_pic)).setImageDrawable(loadTintedDrawable("ic_" + key.toLowerCase(), R.color.red));
    }
    ((TypeAppCompatTextView) viewFeedback.findViewById(R.id.presentation_check_name)).setText(presentation.getDisplay_name());
    ((TypeAppCompatTextView) viewFeedback.findViewById(R.id.feedback)).setText(presentation.getText());
    ((TypeAppCompatTextView) viewFeedback.findViewById(R.id.presentation_check_type)).setText(AppConstants.feedbackLevels[presentation.getType()] + "!");


    return presentationRowLayout;
  }

  /**
   * index() runs on the framework before any find call. The selected option's name is mapped to a
   * key, which chooses impact analytics, competency analytics, or, for other keys, just hiding the
   * loading indicators. selectedIndex must be a valid position in feedbackOptions.
   */
  @Override
  public void onFrameworkReady(ResumeFramework framework) {
    if (framework != null) {
      framework.index();
      String key = AppUtils.keyForName(feedbackOptions.get(selectedIndex).getName());

      if (Arrays.asList(AppConstants.impactAnalyticsKeys).indexOf(key) != -1) {
        renderImpactAnalytics(framework.findImpact(key));

      } else if (Arrays.asList(AppConstants.competencyAnalyticsKeys).indexOf(key) != -1) {

        renderModuleAnalytics(framework.findCompetency(key));
      } else {
        hideLoadAnalytics();
        hideAnalyticsLoading();
      }
    }
  }

  /**
   * Renders SPELL_CHECK suggestions. If suggestion is an array, nothing is added. Otherwise each
   * array-valued entry counts keywords by type 1 ("once") or type 0 ("zero"), and each
   * object-valued entry puts its keys, upper-cased, straight into the zero group. For example, two
   * items {"keyword":"teh","type":1} give the chip "teh (2)".
   */
  public void addSpellCheck(Presentation presentation, View viewWithSpellCheck) {
    LayoutInflater mInflater = LayoutInflater.from(requireContext());
    LinearLayout presentationTypeFeedback = (LinearLayout) viewWithSpellCheck.findViewById(R.id.presentation_check_type_feedback);
    if(!presentation.getPchecks().getAsJsonObject().get("SPELL_CHECK").getAsJsonObject().get("suggestion").isJsonArray()) {
        JsonObject spellCheckObject = presentation.getPchecks().getAsJsonObject().get("SPELL_CHECK").getAsJsonObject().get("suggestion").getAsJsonObject();

    ViewGroup viewOnce = (FlexboxLayout) mInflater.inflate(R.layout.item_presentation_spell_check, null, false);
    ViewGroup viewZero = (FlexboxLayout) mInflater.inflate(R.layout.item_presentation_spell_check, null, false);
    // Keyword counts per type. Items with a type other than 0 or 1 are not counted.
    Map<String, Integer> wordCountOnce = new HashMap<>();
    Map<String, Integer> wordCountZero = new HashMap<>();
    // set by array entries, cleared again by a later object entry
    boolean countFlag = false;
    for (Map.Entry<String, JsonElement> entry : spellCheckObject.entrySet()) {
      if (entry.getValue().isJsonArray()) {
        countFlag = true;
        for (int i = 0; i < entry.getValue().getAsJsonArray().size(); i++) {
          JsonObject mainObject = entry.getValue().getAsJsonArray().get(i).getAsJsonObject();
          String keyWord = mainObject.get("keyword").getAsString();
          int wordType = mainObject.get("type").getAsInt();
          if (wordType == 1) {
            if (wordCountOnce.containsKey(keyWord)) {
              // The count goes up each time a keyword repeats in any array entry, so duplicates
              // merge into one chip.
              wordCountOnce.put(keyWord, wordCountOnce.get(keyWord) + 1);
            } else {
              wordCountOnce.put(keyWord, 1);
            }
          } else if (wordType == 0) {
            if (wordCountZero.containsKey(keyWord)) {
              wordCountZero.put(keyWord, wordCountZero.get(keyWord) + 1);
            } else {
              wordCountZero.put(keyWord, 1);
            }
          }
        }
      }
      else if(entry.getValue().isJsonObject()){
        for (Map.Entry<String, JsonElement> entries : entry.getValue().getAsJsonObject().entrySet()) {
          String keyWord = entries.getKey();
          keyWord = keyWord.toUpperCase();
          TypeAppCompatTextView spellCheckWord = (TypeAppCompatTextView) mInflater.inflate(R.layout.item_analytics, null);
          spellCheckWord.setText(keyWord);
          viewZero.addView(spellCheckWord);
        }
        countFlag = false;
      }
    }
    // When the last entry was an array, both counted groups are shown, each with its header only
    // if it has words. Otherwise only viewZero is added, holding the upper-cased object keys.
    if (countFlag) {
      if (wordCountOnce.size() > 0) {
        View msgOnce = mInflater.inflate(R.layout.item_one_message, null);
        presentationTypeFeedback.addView((TypeAppCompatTextView) msgOnce);

      }
      for (Map.Entry<String, Integer> entry : wordCountOnce.entrySet()) {
        String keyWord = entry.getKey();
        int occurances = entry.getValue();
          TypeAppCompatTextView spellCheckWord = (TypeAppCompatTextView) mInflater.inflate(R.layout.item_analytics, null);
          spellCheckWord.setText(keyWord + " (" + occurances + ")");
          viewOnce.addView(spellCheckWord);
      }
      // viewOnce is added even when it has no chips, and so is viewZero below.
      presentationTypeFeedback.addView(viewOnce);
      if (wordCountZero.size() > 0) {
        View msgZero = mInflater.inflate(R.layout.item_zero_message, null);
        presentationTypeFeedback.addView((TypeAppCompatTextView) msgZero);
      }


      for (Map.Entry<String, Integer> entry : wordCountZero.entrySet()) {
        String keyWord = entry.getKey();
        int occurances = entry.getValue();
          TypeAppCompatTextView spellCheckWord = (TypeAppCompatTextView) mInflater.inflate(R.layout.item_analytics, null);
          spellCheckWord.setText(keyWord + " (" + occurances + ")");
          viewZero.addView(spellCheckWord);

      }
      presentationTypeFeedback.addView(viewZero);

    } else {
      presentationTypeFeedback.addView(viewZero);
    }
  }
  }
  /**
   * Hides the analytics spinner and shows the load button, which calls requestAnalysis through
   * onLoadAnalyticsClicked.
   */
  @Override
  public void onAnalyticsError(String error) {
    hideAnalyticsLoading();
    showLoadAnalytics();
  }

  /**
   * Replaces the section tree, sorts each subsection, flattens it into divs, and refreshes the
   * grid. Sorting must come before rebuildDivs so the flat list follows the sorted order.
   */
  @Override
  public void onEntityLoaded(EntityModule entityModule) {
    sections = entityModule.getPrileliaEntity().getSectionsList();
    divs.clear();
    sortSubsections();
    rebuildDivs();
    divAdapter.notifyDataSetChanged();
  }

  /**
   * divs for an impact option may come as a JSON array or object. For "Overusage" and "Avoided
   * Words", an empty one shows a "No ..." label instead of the usual "<key> highlighted".
   */
  @Override
  public void onImpactSelected(String key, Impact impactFeedback) {
    showImpactFeedbackType(impactFeedback.getType(), impactFeedback.getmFeedback());
    ((Resume) requireActivity().getApplication()).sendEvent("System Feedback Interactions", "Core Parameters Click", key);
    if ((key.equals("Overusage") || key.equals("Avoided Words")) && (
          (impactFeedback.getDivs().isJsonArray() && impactFeedback.getDivs().getAsJsonArray().size() == 0) ||
                (impactFeedback.getDivs().isJsonObject() && impactFeedback.getDivs().getAsJsonObject().size() == 0))) {

      if (key.equals("Avoided Words")) {
        setHighlightText("No Avoided Word");
      } else {
        setHighlightText("No Overused Word");
      }
    } else {
      setHighlightText(key + " highlighted");
    }

    //Scrolling Index
    divAdapter.clearSpannableStrings();
    // For an object, the first key is read as a merged id. For example, {"12": ...} scrolls to the
    // div whose merged id is 12. Arrays and empty objects scroll to the top, and a non-numeric key
    // makes Integer.valueOf throw NumberFormatException.
    int index = -1;
    if (impactFeedback.getDivs().isJsonObject()) {
      Iterator<Map.Entry<String, JsonElement>> it = impactFeedback.getDivs().getAsJsonObject().entrySet().iterator();
      if (it.hasNext()) {
        Map.Entry<String, JsonElement> element = it.next();
        index = Integer.valueOf(element.getKey());
      }
      if (index != -1) {
        scrollToDivIndex(index);
      } else {
        scrollToDivIndex(0);
      }
    } else {
      scrollToDivIndex(0);
    }
    // Maps the option key to the highlight category the adapter uses. Keys not listed here only
    // get their old highlights cleared.
    switch (key) {
      case "Overusage":
        divAdapter.applyImpactHighlights(impactFeedback, "overusage");
        break;
      case "Action Oriented":
        divAdapter.applyImpactHighlights(impactFeedback, "action");
        break;
      case "Specifics":
        divAdapter.applyImpactHighlights(impactFeedback, "specifics");
        break;
      case "Avoided Words":
        divAdapter.applyImpactHighlights(impactFeedback, "avoided");
        break;
      case "POR":
        divAdapter.applyImpactHighlights(impactFeedback, "por");
        break;
      case "Extracurriculars":
        divAdapter.applyImpactHighlights(impactFeedback, "extracurricular");
        break;
      default:
        break;
    }
    divAdapter.notifyDataSetChanged();
  }

  @Override
  public void showAnalyticsLoading() {
    linear_loading_analytics.setVisibility(View.VISIBLE);
  }

  @Override
  public void showImpactAnalytics(ImpactAnalytics analytics) {
    renderImpactAnalytics(analytics);
  }

  /**
   * Offers to reprocess the resume. OK opens ResumeListActivity with the id and CLEAR_TOP.
   * Pressing OK also dismisses the dialog, and any dismissal finishes the host activity.
   */
  @Override
  public void onReprocessRequested(long resumeId) {
    new AlertDialog.Builder(requireActivity()).setMessage(R.string.parser_reprocess_text)
          .setPositiveButton("OK", (dialog, which) -> onReprocessConfirmed(resumeId, dialog, which))
          .setOnDismissListener(this::onReprocessDismissed)
          .create()
          .show();
  }

  /**
   * Presentation feedback is shown in its short form (showAll false). The grid scrolls to the top
   * because presentation checks are not tied to a single div.
   */
  @Override
  public void onPresentationSelected(int type, String key, HashMap<String, Presentation> presentationHashMap) {

    showPresentationFeedback(type, presentationHashMap, false);
    ((Resume) requireActivity().getApplication()).sendEvent("System Feedback Interactions", "Core Parameters Click", key);
    setHighlightText(key + " highlighted");

    //Scrolling Index
    divAdapter.clearSpannableStrings();
    scrollToDivIndex(0);
    divAdapter.applyPresentationSpans(presentationHashMap);
    divAdapter.notifyDataSetChanged();
  }

  /**
   * type is passed as the Snackbar duration, so callers must supply one of the Snackbar length
   * values. The text is forced to white on dark gray.
   */
  @Override
  public void showMessage(String text, int type) {
    Snackbar snackbar = Snackbar.make(system_feedback_relative_layout, text,
          type);

    View sbView = snackbar.getView();
    sbView.setBackgroundColor(Color.DKGRAY);

    TextView textView = (sbView.findViewById(R.id.snackbar_text));
    textView.setTextColor(Color.WHITE);
    snackbar.show();
  }

  /**
   * Before any analysis has loaded, it shows the full retry screen, inflating it on first use and
   * later just making it visible. After that, it shows only a short snackbar.
   */
  @Override
  public void showNoConnection() {
    if(!analysisLoaded) {
      if (null == retryLayout) {
        retryLayout = (RelativeLayout) ((ViewStub) system_feedback_relative_layout.findViewById(R.id.stub_no_connection)).inflate();

        AppCompatButton retry = (AppCompatButton) retryLayout.findViewById(R.id.retry);
        retry.setOnClickListener(this::onRetryClicked);
      } else {
        retryLayout.setVisibility(View.VISIBLE);
      }
    }else{
      showNoConnectionSnackbar();
    }
  }

  /**
   * Reads prefs and premium status once. It also converts the option-strip scroll step from 88dp
   * to pixels for the current display.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tracker = ((Resume) requireActivity().getApplication()).getTracker();
    prefs = new SharedPrefStore(requireActivity());
    isPremium = prefs.getBoolean("is_premium");
    scrollStep = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
          88, requireActivity().getResources().getDisplayMetrics());

  }

  /**
   * Binds the views, restores the saved selection, panel and tutorial state, then wires the panel,
   * the highlight animator, and both adapters. Without saved state it starts on index 0, "Action
   * Oriented".
   */
  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_mobile_system_feedback, container, false);
    ButterKnife.bind(this, rootView);

    if (null != savedInstanceState) {
      tutorialShown = savedInstanceState.getBoolean("isTutShown");
      tutorialStep = savedInstanceState.getInt("tutNumber");
      selectedIndex = savedInstanceState.getInt("systemdfeedbackcurrentitemclicked");
      selectedName = savedInstanceState.getString("SYSTEMFEEDBACKCURRENTITEMCLICKEDNAME");
      sliderExpanded = savedInstanceState.getBoolean("slider-state");
      // Matches the arrow to the restored panel state: 180 degrees when expanded, 0 degrees when
      // collapsed.
      slideUpDown.setRotation((sliderExpanded ? 1 : 0) * 180);
    }
    if (selectedIndex == -1) {
      selectedIndex = 0;
      selectedName = "Action Oriented";
    }
    // create can return null, so the drawable is started only when it exists.
    AnimatedVectorDrawableCompat avd = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.avd_drawer_arrow);
    slideUpDown.setImageDrawable(avd);
    if (avd != null) {
      avd.start();
    }
    accessToken = prefs.getString("access_token");
    resumeId = prefs.getLong("resume_id", 0);
    sections = new ArrayList<>();
    divs = new ArrayList<>();
    optionList = new ArrayList<>();
    mFeedbackContainer.addPanelSlideListener(panelListener);
    mFeedbackContainer.setFadeOnClickListener(this::collapsePanel);


    // The animator must be built here. setHighlightText uses it without a null check.
    highlightAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(requireActivity(),
          R.animator.system_highlight_text);
    highlightAnimator.addListener(animatorListener);
    highlightAnimator.setTarget(text_selected);


    recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

    // Two-column grid. getPairType supplies each div's span size, so a result of 2 fills the row
    // and 1 takes half.
    final GridLayoutManager layoutManager = new GridLayoutManager(requireActivity(), 2);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        return divAdapter.getPairType(position);
      }
    });
    recyclerView.setLayoutManager(layoutManager);
    optionLayoutManager = new LinearLayoutManager(requireActivity());
    optionLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    optionRecyclerView.setLayoutManager(optionLayoutManager);
    // The adapter gets the shared divs list by reference, and showSuggestionDialog runs when it
    // reports suggestions for a span of text.
    divAdapter = new ScrollableDivAdapter(requireActivity(), divs, this::showSuggestionDialog);
    // The adapter is given the starting selectedIndex so the right option is marked before any
    // tap.
    feedbackAdapter = new SystemFeedbackAdapter(feedbackOptions, selectedIndex, optionListener);
    recyclerView.setAdapter(divAdapter);
    optionRecyclerView.setAdapter(feedbackAdapter);
    load_analytics.setOnClickListener(this::onLoadAnalyticsClicked);
    return rootView;
  }

  /**
   * Opens the suggestion dialog on the activity's fragment manager with the tag "suggestion".
   */
  private void showSuggestionDialog(String[] suggestions, SpannableString text) {
    SuggestionDialog suggestionDialog = SuggestionDialog.newInstance(suggestions, text);
    suggestionDialog.show(requireActivity().getSupportFragmentManager(), "suggestion");
  }

  /**
   * initLoader reuses an existing loader with id 378 if there is one, so a recreated view gets the
   * retained presenter instead of a new one.
   */
  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getLoaderManager().initLoader(378, null, this);
  }

  /**
   * Throws ClassCastException if the host activity does not implement FeedbackListener.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    listener = (FeedbackListener) context;
  }

  @Override
  public void onDetach() {

    super.onDetach();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The listener is dropped here, not in onDetach, so it stays set until the fragment is
    // destroyed.
    listener = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    ((Resume) requireActivity().getApplication()).sendScreenView("System Feedback Interactions: System Feedback", false);
  }

  /**
   * These keys must match the ones read back in onCreateView.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    outState.putInt("systemdfeedbackcurrentitemclicked", selectedIndex);
    outState.putString("SYSTEMFEEDBACKCURRENTITEMCLICKEDNAME", selectedName);
    outState.putBoolean("slider-state", sliderExpanded);
    outState.putBoolean("isTutShown", tutorialShown);
    outState.putInt("tutNumber", tutorialStep);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  /**
   * Moves the grid to its first div before starting the tutorial at its first stage.
   */
  public void startFeedbackTutorial() {
    recyclerView.scrollToPosition(0);
    showFeedbackShowcase();
  }

  /**
   * Rebuilds the options and score cards from the score map, reports them to the host, shows the
   * panel and strip, then either resumes or starts the tutorial or shows the selected option.
   * selectedIndex must be a valid position in the rebuilt feedbackOptions, because it is read by
   * get below.
   */
  @Override
  public void onAnalysisLoaded(HashMap<String, ScoreType> map, Ui ui, ResumeFramework framework) {
    hideProgress();

    feedbackOptions.clear();
    optionNames.clear();
    scoreCards.clear();
    int totalScore = ui.getScores().getTotal();

    if(listener != null){
      listener.onLoadingChanged(true);
    }

    for (String key : AppConstants.resumeSkillKeys) {
      // Options come from resumeSkillKeys in that order. Format criteria are left out of the
      // strip, and so are keys missing from the map or without criterion info.
      if (map.containsKey(key)  && Arrays.asList(AppConstants.formatCriteria).indexOf(key) == -1) {
        FeedbackKeywordInfo info = AppUtils.criterionForKey(key);
        if (info != null) {
          String displayName = info.getName();
          String benchmark = info.getKey();
          int score = map.get(key).getScore();
          int type = map.get(key).getType();
          FeedbackOption option = new FeedbackOption(displayName, benchmark, type, score);
          feedbackOptions.add(option);
          optionNames.add(info.getName());
        }
      }
    }

    if(framework != null){
      framework.index();
    }

    // The total card's level comes from scoreLevel using the stored resume cutoff, and its maximum
    // is 100.
    ScoreCard totalScoreCard = new ScoreCard(AppUtils.scoreLevel(totalScore, prefs.getInt("resume_cutoff")), totalScore, 100, 3);
    scoreCards.add(totalScoreCard);
    int impactScore = ui.getScores().getImpact();
    // Category header maximums are impact 40, presentation 20 and competencies 40, adding up to
    // the total of 100.
    ScoreCard impactScoreCard = new ScoreCard(ui.getScoreTypes().getImpactType(), impactScore, 40,2,"Impact");
    scoreCards.add(impactScoreCard);

    for(String key: AppConstants.impactAnalyticsKeys){
      if(map.containsKey(key)) {
        FeedbackKeywordInfo info = AppUtils.criterionForKey(key);
        if (info != null){
          // A criterion score of -1 adds no card, but its category header is still added.
          if(map.get(key).getScore() != -1) {
            String displayName = info.getName();
            String benchmark = info.getKey();
            int score = map.get(key).getScore();
            ScoreCard card = new ScoreCard(displayName, benchmark, score,1,"impact");
            scoreCards.add(card);
          }
        }
      }
    }

    int presentationScore = ui.getScores().getPresentation();
    ScoreCard presentationScoreCard = new ScoreCard(ui.getScoreTypes().getPresentationType(), presentationScore, 20, 2,"Presentation");
    scoreCards.add(presentationScoreCard);

    for(String key: AppConstants.formatCriteria){
      if(map.containsKey(key)) {
        FeedbackKeywordInfo info = AppUtils.criterionForKey(key);
        if (info != null){
          if(map.get(key).getScore() != -1) {
            String displayName = info.getName();
            String benchmark = info.getKey();
            int score = map.get(key).getScore();
            ScoreCard card = new ScoreCard(displayName, benchmark, score,1,"presentation");
            scoreCards.add(card);
          }
        }
      }
    }

    int competencyScore = ui.getScores().getCompetencies();
    ScoreCard competencyScoreCard = new ScoreCard(ui.getScoreTypes().getCompetencyType(), competencyScore, 40,2,"Competencies");
    scoreCards.add(competencyScoreCard);

    for(String key: AppConstants.competencyAnalyticsKeys){
      if(map.containsKey(key)) {
        FeedbackKeywordInfo info = AppUtils.criterionForKey(key);
        if (info != null){
          if(map.get(key).getScore() != -1) {
            String displayName = info.getName();
            String benchmark = info.getKey();
            int score = map.get(key).getScore();
            ScoreCard card = new ScoreCard(displayName, benchmark, score,1,"competencies");
            scoreCards.add(card);
          }
        }
      }
    }

    if(listener != null){
      listener.onScoreCardsChanged(ui.getScores().getTotal(), scoreCards);
    }
    // The adapter holds feedbackOptions by reference, so this notify shows the refilled list.
    feedbackAdapter.notifyDataSetChanged();

    mFeedbackContainer.setVisibility(View.VISIBLE);
    optionRecyclerView.scrollToPosition(this.selectedIndex);
    optionRecyclerView.setVisibility(View.VISIBLE);
    // From here on, showNoConnection shows a snackbar instead of the retry screen.
    analysisLoaded = true;
    if(this.listener != null) {
      this.listener.onFeedbackSelected(this.selectedIndex, this.feedbackOptions.get(this.selectedIndex).getName());
    }

    // An interrupted tutorial resumes after 700 ms so the strip has time to lay out. Without one,
    // the tutorial starts when "show_system_tut" is unset; otherwise the presenter is asked to
    // show the selected option.
    if (tutorialShown && tutorialStep > 0) {
      new Handler().postDelayed(this::resumeShowcase, 700);
    } else {
      if (!prefs.getBoolean("show_system_tut")) {
        startFeedbackTutorial();
      } else {
        presenter.onOptionSelected(feedbackOptions.get(selectedIndex));
      }
    }

  }

  /**
   * The first call inflates the stub and finds the shimmer view. Later calls just show it again.
   * Both paths start the shimmer and hide the retry screen.
   */
  @Override
  public void showProgress() {
    if (loadingLayout != null && shimmerLayout != null) {
      loadingLayout.setVisibility(View.VISIBLE);
    } else {
      loadingLayout = (LinearLayout) loadingLayoutViewStub.inflate();
      shimmerLayout = loadingLayout.findViewById(R.id.shimmer_view_container);
    }
    shimmerLayout.startShimmerAnimation();

    hideNoConnection();
  }

  /**
   * Collapses the panel and spotlights the first fully visible option in the strip. If that item
   * has no view yet, it retries after one second.
   */
  @SuppressLint("ClickableViewAccessibility")
  void showFeedbackShowcase() {
    tutorialStep = 2;
    tutorialShown = true;
    if (!mFeedbackContainer.getPanelState().toString().equals(SlidingUpPanelLayout.PanelState.COLLAPSED.toString())) {
      mFeedbackContainer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    LinearLayoutManager layoutManager = (LinearLayoutManager) optionRecyclerView.getLayoutManager();
    int pos = ((LinearLayoutManager) Objects.requireNonNull(optionRecyclerView.getLayoutManager())).findFirstCompletelyVisibleItemPosition();
    View v = null;
    if (layoutManager != null) {
      v = layoutManager.findViewByPosition(pos);
    }
    if (v != null) {
      ViewTarget target = new ViewTarget(v);
      // Radii are stored as integer resources in dp and multiplied by density. For example, 40 at
      // density 3.0 becomes 120 px.
      int radius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.core_parameter_showcase_radius))).intValue();
      int outerRadius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.core_parameter_showcase_outer_radius))).intValue();
      int innerRadius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.core_parameter_showcase_inner_radius))).intValue();
      ShowcaseView showcaseView =
            new ShowcaseView.Builder(requireActivity())
                  .setTarget(target)
                  .setShowcaseDrawer(new RadiusShowcaseDrawer(getResources(),
                        requireActivity().getApplicationContext().getTheme(),
                        radius,
                        outerRadius,
                        innerRadius))
                  .setStyle(R.style.CustomShowcaseTheme2)
                  .setContentText(R.string.feedback_desc)
                  .setContentTitle(R.string.feedback_title)
                  .blockAllTouches()
                  .replaceEndButton(createHiddenButton())
                  .build();
      showcaseView.setOnTouchListener((view, motionEvent) -> onFeedbackShowcaseTouch(showcaseView, view, motionEvent));
      addShowcaseSkip(showcaseView);
    } else {
      new Handler().postDelayed(this::retryFeedbackShowcase, 1000);
    }

  }

  /**
   * The delayed retry may fire after the fragment has left its activity, so it does nothing then.
   */
  private void retryFeedbackShowcase() {
    if (getActivity() != null) {
      showFeedbackShowcase();
    }
  }

  /**
   * Sorts each non-empty subsection in place by the super section of its first div: education and
   * experience each have their own order, and other subsections keep theirs.
   */
  private void sortSubsections() {
    for (int i = 0, sizeI = sections.size(); i < sizeI; i++) {
      List<List<Div>> tempSubsection = sections.get(i).getSubsectionList();
      for (int j = 0, sizeJ = tempSubsection.size(); j < sizeJ; j++) {
        List<Div> objectList = tempSubsection.get(j);
        if (!objectList.isEmpty()) {
          if (objectList.get(0).getSuperSection() != null && objectList.get(0).getSuperSection().equals("education")) {
            Collections.sort(objectList, (o1, o2) -> compareEducation(o1, o2));
          } else if (objectList.get(0).getSuperSection() != null && objectList.get(0).getSuperSection().equals("experience")) {
            Collections.sort(objectList, (o1, o2) -> compareExperience(o1, o2));
          }
        }
      }
    }
  }

  /**
   * Spotlights the activity's content area with a rectangle the width of the screen and 40 percent
   * of the grid's height. A 1000 px tall grid gives 400 px.
   */
  @SuppressLint("ClickableViewAccessibility")
  void showMobileResumeShowcase() {
    tutorialStep = 4;
    ViewTarget target = new ViewTarget(R.id.content, requireActivity());
    DisplayMetrics metrics = new DisplayMetrics();
    requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = metrics.widthPixels;
    int height = (int) (recyclerView.getHeight() * 0.4);

    ShowcaseView showcaseView =
          new ShowcaseView.Builder(requireActivity())
                .setTarget(target)
                .setShowcaseDrawer(new RectangleShowcaseDrawer(getResources(),
                      width,
                      height))
                .setStyle(R.style.CustomShowcaseTheme4)
                .setContentText(R.string.mobile_resume_desc)
                .setContentTitle(R.string.mobile_resume)
                .blockAllTouches()
                .replaceEndButton(createHiddenButton())
                .build();
    showcaseView.setOnTouchListener((view, motionEvent) -> onMobileResumeTouch(showcaseView, view, motionEvent));
    addShowcaseSkip(showcaseView);
  }

  /**
   * Adds a skip label to the showcase. Tapping it ends the whole tutorial through
   * onTutorialDismissed.
   */
  private void addShowcaseSkip(ShowcaseView showcaseView) {
    // skip button in the top start corner of the showcase
    TextView textView = (AppCompatTextView) LayoutInflater.from(requireActivity()).inflate(R.layout.view_custom, showcaseView, false);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
    int dp = (int) getResources().getDimension(R.dimen.skip_top_margin);
    layoutParams.setMargins((int) getResources().getDimension(R.dimen.button_margin), dp, 0, 0);
    textView.setOnClickListener(v -> onTutorialDismissed(showcaseView, v));
    showcaseView.addView(textView, layoutParams);
  }

  /**
   * Shared by competency selection: sets the level, replaces the feedback text, and scrolls the
   * panel to the top.
   */
  public void showCompetencyFeedback(int type, Feedback feedback) {
    updateResumeType(type);
    showFeedback(feedback);
    scrollViewFeedback.fullScroll(View.FOCUS_UP);
  }

  /**
   * Impact counterpart of showCompetencyFeedback, which renders a list of feedback items instead
   * of one text.
   */
  public void showImpactFeedbackType(int type, List<com.prilelia.resume.data.model.system.impact.Feedback> impactFeedback) {
    updateResumeType(type);
    showImpactFeedback(impactFeedback);
    scrollViewFeedback.fullScroll(View.FOCUS_UP);
  }

  /**
   * Linear search of divs for the first div with a matching merged id. Returns -1 when none
   * matches.
   */
  int findDivIndex(int mergedId) {
    for (int i = 0; i < divs.size(); i++) {
      if (divs.get(i).getMergedId() == mergedId) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Last tutorial stage. Touching its showcase marks the tutorial as seen and shows the selected
   * option.
   */
  @SuppressLint("ClickableViewAccessibility")
  public void showScoreShowcase() {
    tutorialStep = 5;
    int radius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.score_showcase_radius))).intValue();
    int outerRadius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.score_showcase_outer_radius))).intValue();
    int innerRadius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.score_showcase_inner_radius))).intValue();
    ShowcaseView showcaseView =
          new ShowcaseView.Builder(requireActivity())
                .setTarget(new ViewTarget(R.id.score, requireActivity()))
                .setShowcaseDrawer(new RadiusShowcaseDrawer(getResources(),
                      requireActivity().getApplicationContext().getTheme(),
                      radius,
                      outerRadius,
                      innerRadius))
                .setStyle(R.style.CustomShowcaseTheme5)
                .setContentText(R.string.see_score_desc)
                .setContentTitle(R.string.see_score_title)
                .blockAllTouches()
                .replaceEndButton(createHiddenButton())
                .build();

    showcaseView.setOnTouchListener((view, motionEvent) -> onScoreShowcaseTouch(showcaseView, view, motionEvent));
    addShowcaseSkip(showcaseView);
  }

  /**
   * Flattens the section tree into divs: each section title, when present, followed by every div
   * of every subsection in order.
   */
  private void rebuildDivs() {
    divs.clear();
    for (int i = 0, sizeI = sections.size(); i < sizeI; i++) {
      Section tempSection = sections.get(i);
      Div tempSectionTitle = tempSection.getSectionTitle();
      if (tempSectionTitle != null) {
        divs.add(tempSectionTitle);
      }
      List<List<Div>> tempSubsection = tempSection.getSubsectionList();
      for (int j = 0, sizeJ = tempSubsection.size(); j < sizeJ; j++) {
        List<Div> objectList = tempSubsection.get(j);
        divs.addAll(objectList);
      }
    }
  }

  /**
   * Asks for analytics again after onAnalyticsError, with a spinner in place of the load button.
   * Unlike loadAnalysis, fetchAnalysis is not given a resume id.
   */
  public void requestAnalysis() {
    hideLoadAnalytics();
    showAnalyticsLoading();

    String benchmarkName = prefs.getString("BENCHMARK_NAME");
    if (benchmarkName.equals("alumni")) {
      presenter.fetchAnalysis(prefs.getString("access_token"), prefs.getString("alumni_function"));
    } else {
      presenter.fetchAnalysis(prefs.getString("access_token"), null);
    }
  }

  /**
   * Third tutorial stage, which spotlights the panel's slide arrow. A touch moves on to the mobile
   * resume stage.
   */
  @SuppressLint("ClickableViewAccessibility")
  void showSlideUpDownShowcase() {
    tutorialStep = 3;
    int radius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.slideupdown_showcase_radius))).intValue();
    int outerRadius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.slideupdown_showcase_outer_radius))).intValue();
    int innerRadius = Float.valueOf(getResources().getDisplayMetrics().density * (float) (getResources().getInteger(R.integer.slideupdown_showcase_inner_radius))).intValue();
    ShowcaseView showcaseView =
          new ShowcaseView.Builder(requireActivity())
                .setTarget(new ViewTarget(R.id.slideupdown, requireActivity()))
                .setShowcaseDrawer(new RadiusShowcaseDrawer(getResources(),
                      requireActivity().getApplicationContext().getTheme(),
                      radius,
                      outerRadius,
                      innerRadius))
                .setStyle(R.style.CustomShowcaseTheme3)
                .setContentText(R.string.slide_down_desc)
                .setContentTitle(R.string.slide_down_title)
                .blockAllTouches()
                .replaceEndButton(createHiddenButton())
                .build();
    showcaseView.setOnTouchListener((view, motionEvent) -> onSlideUpShowcaseTouch(showcaseView, view, motionEvent));
    addShowcaseSkip(showcaseView);
  }

  private void onLoadAnalyticsClicked(View v) {
    requestAnalysis();
  }

  /**
   * Runs from the delayed handler, so it checks that the fragment is still attached before showing
   * a showcase.
   */
  private void resumeShowcase() {
    if (getActivity() != null) {
      showNextShowcase();
    }
  }

  /**
   * Runs after every dismissal, including the one that follows pressing OK.
   */
  private void onReprocessDismissed(DialogInterface dialog) {
    requireActivity().finish();
  }

  private void onReprocessConfirmed(long resumeId, DialogInterface dialog, int which) {
    Intent intent = new Intent(requireActivity(), ResumeListActivity.class);
    intent.putExtra("reprocess_resume_id", resumeId);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  /**
   * Skipping ends the tutorial for good: state is reset, "show_system_tut" is stored, and the
   * selected option's content is requested.
   */
  private void onTutorialDismissed(ShowcaseView showcaseView, View v) {
    tutorialShown = false;
    tutorialStep = 0;
    prefs.putBoolean("show_system_tut", true);
    showcaseView.hide();
    presenter.onOptionSelected(feedbackOptions.get(selectedIndex));
  }

  /**
   * Requests the analysis again with the same benchmark rule as onLoadFinished.
   */
  private void onRetryClicked(View v) {
    String benchmarkName = prefs.getString("BENCHMARK_NAME");
    if(benchmarkName.equals("alumni")){
      presenter.loadAnalysis(accessToken, resumeId, prefs.getString("alumni_function"));
    }else {
      presenter.loadAnalysis(accessToken, resumeId, null);
    }
  }

  /**
   * The host must be a MobileResumeActivity, because the selected item is read from it for the web
   * feedback screen.
   */
  private void openWebFeedback(View view) {
    ((Resume) requireActivity().getApplication()).sendEvent("System Feedback Interactions", "Slider Presentation Click", "Show More");
    Intent intent = new Intent(requireActivity(), WebSystemFeedbackActivity.class);
    intent.putExtra("systemdfeedbackcurrentitemclicked", ((MobileResumeActivity) requireActivity()).selectedItem);
    startActivity(intent);
  }

  private void collapsePanel(View v) {
    mFeedbackContainer.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
  }

  /**
   * The presenter's stored result is reset before opening the invite screen.
   */
  private void onInviteClicked(View v) {
    presenter.resetUiResult();
    Intent intent = new Intent(requireActivity(), InviteActivity.class);
    startActivity(intent);
  }

  /**
   * The presenter's stored result is reset before opening payment, the same as for invite.
   */
  private void onUpgradeClicked(View view) {
    presenter.resetUiResult();
    Intent intent = new Intent(requireActivity(), PaymentActivity.class);
    startActivity(intent);
  }

  /**
   * Touch handlers return true so the showcase consumes every event, and they act only on
   * ACTION_DOWN.
   */
  private boolean onScoreShowcaseTouch(ShowcaseView showcaseView, View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      showcaseView.hide();
      presenter.onOptionSelected(feedbackOptions.get(selectedIndex));
      prefs.putBoolean("show_system_tut", true);
      tutorialShown = false;
      tutorialStep = 0;
    }

    return true;
  }

  /**
   * Moves from the mobile resume stage to the score stage.
   */
  private boolean onMobileResumeTouch(ShowcaseView showcaseView, View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      showcaseView.hide();
      showScoreShowcase();
    }
    return true;
  }

  private boolean onSlideUpShowcaseTouch(ShowcaseView showcaseView, View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      showcaseView.hide();
      showMobileResumeShowcase();
    }
    return true;
  }

  /**
   * Non-premium users who see the upgrade layout go straight from the options stage to the score
   * stage, skipping the slide and mobile resume stages.
   */
  private boolean onFeedbackShowcaseTouch(ShowcaseView showcaseView, View view, MotionEvent motionEvent) {
    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
      showcaseView.hide();
      if (!isPremium && upgradeLayout.getVisibility() == View.VISIBLE) {
        showScoreShowcase();
      } else {
        showSlideUpDownShowcase();
      }
    }
    return true;
  }

  /**
   * Orders experience divs by kind: company, company description, position, position description,
   * date, location, then anything else. Equal kinds return 0, and Collections.sort is stable, so
   * two positions keep their original relative order.
   */
  private static int compareExperience(Div o1, Div o2) {
    if (o1.isCompany() && o2.isCompany()) {
      return 0;
    }
    if (o1.isCompany()) {
      return -1;
    }
    if (o1.isCompanyDescription() && o2.isCompany()) {
      return 1;
    }
    if (o1.isCompanyDescription() && o2.isCompanyDescription()) {
      return 0;
    }
    if (o1.isCompanyDescription()) {
      return -1;
    }
    if (o1.isPosition() && (o2.isCompany() || o2.isCompanyDescription())) {
      return 1;
    }
    if (o1.isPosition() && o2.isPosition()) {
      return 0;
    }
    if (o1.isPosition()) {
      return -1;
    }
    if (o1.isPositionDescription() && (o2.isCompany() || o2.isCompanyDescription() || o2.isPosition())) {
      return 1;
    }
    if (o1.isPositionDescription() && o2.isPositionDescription()) {
      return 0;
    }
    if (o1.isPositionDescription()) {
      return -1;
    }
    if (o1.isDate() && (o2.isPositionDescription() || o2.isCompany() || o2.isCompanyDescription() || o2.isPosition())) {
      return 1;
    }
    if (o1.isDate() && o2.isDate()) {
      return 0;
    }
    if (o1.isDate()) {
      return -1;
    }
    if (o1.isLocation() && (o2.isDate() || o2.isPositionDescription() || o2.isCompany() || o2.isCompanyDescription() || o2.isPosition())) {
      return 1;
    }
    if (o1.isLocation() && o2.isLocation()) {
      return 0;
    }
    if (o1.isLocation()) {
      return -1;
    }
    return 0;
  }

  /**
   * Orders education divs by kind: college, degree, concentration, GPA, date, location, then
   * others. Equal kinds compare as 0.
   */
  private static int compareEducation(Div o1, Div o2) {
    if (o1.isCollege() && o2.isCollege()) {
      return 0;
    }
    if (o1.isCollege()) {
      return -1;
    }
    if (o1.isDegree() && o2.isCollege()) {
      return 1;
    }
    if (o1.isDegree() && o2.isDegree()) {
      return 0;
    }
    if (o1.isDegree()) {
      return -1;
    }
    if (o1.isConcentration() && (o2.isCollege() || o2.isDegree())) {
      return 1;
    }
    if (o1.isConcentration() && o2.isConcentration()) {
      return 0;
    }
    if (o1.isConcentration()) {
      return -1;
    }
    if (o1.isGpa() && (o2.isCollege() || o2.isDegree() || o2.isConcentration())) {
      return 1;
    }
    if (o1.isGpa() && o2.isGpa()) {
      return 0;
    }
    if (o1.isGpa()) {
      return -1;
    }
    if (o1.isDate() && (o2.isGpa() || o2.isCollege() || o2.isDegree() || o2.isConcentration())) {
      return 1;
    }
    if (o1.isDate() && o2.isDate()) {
      return 0;
    }
    if (o1.isDate()) {
      return -1;
    }
    if (o1.isLocation() && (o2.isDate() || o2.isGpa() || o2.isCollege() || o2.isDegree() || o2.isConcentration())) {
      return 1;
    }
    if (o1.isLocation() && o2.isLocation()) {
      return 0;
    }
    if (o1.isLocation()) {
      return -1;
    }
    return 0;
  }

  /**
   * Each keyword becomes a chip with every character except letters, digits and whitespace
   * removed. For example, " C++" becomes " C", keeping the leading space.
   */
  private void addSkillChips(FlexboxLayout container, LayoutInflater mInflater, String[] keywords) {
    for (String keyword : keywords) {
      TypeAppCompatTextView skillExample = (TypeAppCompatTextView) mInflater.inflate(R.layout.item_analytics, null);
      skillExample.setText(keyword.replaceAll("[^A-Za-z0-9\\s]+", ""));
      container.addView(skillExample);
    }
  }

  /**
   * Plain String.split on commas. "a,,b" gives three items including an empty one, and an empty
   * input gives one empty string, so one empty chip.
   */
  private String[] splitCsv(String str) {
    return str.split(",");
  }

  /**
   * The params object is changed after setLayoutParams, which still takes effect because the view
   * holds that same instance.
   */
  private TypeAppCompatTextView createFeedbackText(String text) {
    TypeAppCompatTextView tv = new TypeAppCompatTextView(requireActivity());
    tv.setText(text);
    tv.setTextAppearance(requireActivity(), R.style.GeneralTextApprearance);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tv.setLayoutParams(params);
    params.setMargins(0, 0, 0, 0);
    return tv;
  }

  /**
   * Vertical full-width row whose id is the given number. Callers pass 1-based indexes.
   */
  private LinearLayout createRowLayout(int viewId) {
    LinearLayout row = new LinearLayout(requireActivity());
    row.setOrientation(LinearLayout.VERTICAL);
    row.setId(viewId);
    row.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    return row;
  }

  /**
   * Hides the analytics area and rebuilds the feedback container from formatCriteria in array
   * order. With showAll false, every present criterion not rendered inline is named in the "view
   * more" line, which opens the web feedback screen.
   */
  public void showPresentationFeedback(int type, HashMap<String, Presentation> presentationHashMap, boolean showAll) {

    relativeLayoutAnalytics.setVisibility(View.GONE);
    analyticsLinearLayout.setVisibility(View.GONE);
    clearViews(feedbackLinearLayoutContainer);
    updateResumeType(type);
    for (int i = 0; i < AppConstants.formatCriteria.length; i++) {
      if (presentationHashMap.containsKey(AppConstants.formatCriteria[i])) {
        View viewFeedback;
        LayoutInflater mInflater = LayoutInflater.from(requireContext());
        // With showAll false, only SpellCheck and EssentialSections are rendered inline; the rest is
        // listed in the "view more" line below.
        if ((showAll) || (!showAll && (AppConstants.formatCriteria[i].equals("SpellCheck") || AppConstants.formatCriteria[i].equals("EssentialSections")))) {
          viewFeedback = mInflater.inflate(R.layout.item_system_presentation_feedback, null, false);
          LinearLayout presentationRowLayout = createPresentationRow(i + 1, AppConstants.formatCriteria[i], presentationHashMap.get(AppConstants.formatCriteria[i]), viewFeedback);
          // Page margins and page count get only their header row, spell check gets its suggestion
          // chips, and every other criterion gets its pcheck list.
          if (AppConstants.formatCriteria[i].equals("PageMargin") || AppConstants.formatCriteria[i].equals("NumberOfPages") || AppConstants.formatCriteria[i].equals("SpellCheck")) {
            if (AppConstants.formatCriteria[i].equals("SpellCheck"))
              addSpellCheck(presentationHashMap.get(AppConstants.formatCriteria[i]), viewFeedback);
          } else {
            addPresentationChecks(presentationHashMap.get(AppConstants.formatCriteria[i]), viewFeedback);
          }
          presentationRowLayout.addView(viewFeedback);
          feedbackLinearLayoutContainer.addView(presentationRowLayout);
        }
      }
    }

    if (!showAll) {
      viewMoreRelativeLayout.setVisibility(View.VISIBLE);
      // Builds a list such as "(Page margins | Number of pages)". The last three characters " | "
      // are cut and ")" is added. If none of the four keys is present, the text stays "(" and the
      // label keeps its previous text.
      String moreText = "(";
      if (presentationHashMap.containsKey("PageMargin")) {
        moreText += "Page margins | ";
      }
      if (presentationHashMap.containsKey("NumberOfPages")) {
        moreText += "Number of pages | ";
      }
      if (presentationHashMap.containsKey("FormatStandards")) {
        moreText += presentationHashMap.get("FormatStandards").getDisplay_name() + " | ";
      }
      if (presentationHashMap.containsKey("SectionSpecifics")) {
        moreText += "Section specific | ";
      }
      if (moreText.length() > 3) {
        moreText = moreText.substring(0, moreText.length() - 3).concat(")");
        more_feedback_type.setText(moreText);
      }
      viewMoreRelativeLayout.setVisibility(View.VISIBLE);
      view_more.setOnClickListener(this::openWebFeedback);
    }
    scrollViewFeedback.fullScroll(View.FOCUS_UP);
  }


  /**
   * Hides the retry screen if showNoConnection has ever inflated it.
   */
  public void hideNoConnection() {
    if (null != retryLayout) {
      retryLayout.setVisibility(View.GONE);
    }
  }


  private void hideLoadAnalytics() {
    load_analytics.setVisibility(View.GONE);
  }

  private void hideAnalyticsLoading() {
    linear_loading_analytics.setVisibility(View.GONE);
  }


  /**
   * Implemented by the host activity. onLoadingChanged(true) is sent as an analysis arrives, then
   * onScoreCardsChanged, then onFeedbackSelected with the restored selection. onFeedbackSelected
   * is also sent on every option tap.
   */
  public interface FeedbackListener {
    void onScoreCardsChanged(int score, ArrayList<ScoreCard> scoreCards);
    void onFeedbackSelected(int index, String name);
    void onLoadingChanged(boolean finished);
  }
}
