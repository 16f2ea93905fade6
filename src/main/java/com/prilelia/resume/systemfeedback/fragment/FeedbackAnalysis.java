/*
 * Renders one of three kinds of resume feedback into a scrolling screen: impact feedback with
 * analytics, competency feedback with analytics, or presentation checks. Each public show method
 * stores its inputs in fields, nulls the fields of the other two kinds, and then builds views into
 * the bound containers, so at most one kind is replayed. onCreateView binds the views and then
 * replays whichever kind is stored, and setRetainInstance keeps those fields when the view is
 * rebuilt. Rows are inflated per JSON or model entry and placed in RelativeLayout or LinearLayout
 * containers, with keyword chips in FlexboxLayouts. The host activity must implement Encoder,
 * whose onLoadRequested is called when the load-analytics button is tapped.
 */
package com.prilelia.resume.systemfeedback.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.system.impact.Feedback;
import com.prilelia.resume.data.model.system.presentation.Presentation;
import com.prilelia.resume.systemfeedback.WebSystemFeedbackActivity;
import com.prilelia.resume.systemfeedbackinfragment.MobileResumeActivity;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.resume.model.Module;
import app.config.AppConstants;
import app.impact.ImpactAnalytics;
import definitions.FeedbackMode;
import app.prefs.SharedPrefStore;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activities that contain this fragment must implement the {@link Encoder}
 * interface to handle interaction events.
 */

public class FeedbackAnalysis extends Fragment {
    /**
     * Keyword to count map; addImpactFeedbacks replaces it with a fresh Gson result for each
     * feedback whose keywords are a JSON object.
     */
    private Map<String, Integer> keywordCounts = new HashMap<String, Integer>() {
    };
    /**
     * Resume level passed to applyResumeType; kept so onCreateView can replay the impact or
     * competency screen with the same level.
     */
    private int typeIndex;
    private FeedbackMode feedbackMode;
    private List<Feedback> feedbackList;

    /**
     * Stored competency inputs; non-null competencyFeedback makes onCreateView replay
     * showCompetencyFeedback, unless feedbackList is also set.
     */
    private com.prilelia.resume.data.model.system.competency.Feedback competencyFeedback;
    private ImpactAnalytics impactAnalytics;
    private Module competencyAnalytics;

    /**
     * Presentation results keyed by criteria name; showPresentations looks them up using the names
     * in AppConstants.formatCriteria.
     */
    private HashMap<String, Presentation> presentations;

    private int presentationType;

    /**
     * When false, showPresentations renders only the SpellCheck and EssentialSections criteria and
     * shows the view-more button.
     */
    private boolean showAllChecks;
    private boolean feedbackRendered = false;
    private boolean presentationRendered = false;
    private boolean competencyRendered = false;

    /**
     * All views below are bound by ButterKnife.bind in onCreateView, so the render methods can
     * only run after the view has been created.
     */
    @BindView(R.id.scrollview_feedback)
    ScrollView scrollViewFeedback;
    @BindView(R.id.feedback_linear_layout_container)
    LinearLayout feedbackLinearLayoutContainer;
    @BindView(R.id.relative_layout_analytics)
    RelativeLayout relativeLayoutAnalytics;
    @BindView(R.id.linear_layout_analytics)
    LinearLayout analyticsLinearLayout;
    @BindView(R.id.indicator)
    AppCompatImageView indicator;
    @BindView(R.id.resumetype)
    TypeAppCompatTextView resumetype;
    @BindView(R.id.view_more)
    AppCompatButton view_more;
    @BindView(R.id.view_more_relativelayout)
    RelativeLayout view_more_relativelayout;
    @BindView(R.id.load_analytics)
    AppCompatButton load_analytics;
    @BindView(R.id.linear_loading_analytics)
    LinearLayout linear_loading_analytics;

    /**
     * Taken from the Resume application object in onCreate.
     */
    private Tracker tracker;

    SharedPrefStore feedbackHelper;

    /**
     * Set in onAttach and cleared in onDetach; the load-analytics click forwards to it.
     */
    private Encoder listener;

    /**
     * Remembered spinner and load-button visibility, applied again in onCreateView when analytics
     * are missing; showPresentations sets both to false.
     */
    private Boolean loadingVisible = true;
    private Boolean loadButtonVisible = false;

    public FeedbackAnalysis() {
    }

    private void hideLoadButton() {
        load_analytics.setVisibility(View.GONE);
    }

    private void hideLoading() {
        linear_loading_analytics.setVisibility(View.GONE);
    }

    /**
     * Empties either container type and leaves any other view type untouched; every render method
     * calls it first so that repeated show calls replace the rows instead of stacking them.
     */
    private void clearLayout(View layout) {
        if (layout instanceof RelativeLayout) {
            ((RelativeLayout) layout).removeAllViews();
        } else if (layout instanceof LinearLayout) {
            ((LinearLayout) layout).removeAllViews();
        }
    }

    /**
     * Resolves the drawable id from its name at run time, for example "ic_check", then wraps the
     * drawable so the tint can be applied on every API level.
     */
    private Drawable getTintedDrawable(String iconName, int colorId) {
        Resources resources = getContext().getResources();
        Drawable drawable = VectorDrawableCompat.create(resources, resources.getIdentifier(iconName, "drawable", getContext().getPackageName()), null);
        // VectorDrawableCompat.create can return null, in which case the null is returned
        // untinted.
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            // getColor(int, Theme) exists only from API 23; older devices use the single-argument
            // overload.
            if (Build.VERSION.SDK_INT >= 23) {
                DrawableCompat.setTint(drawable, resources.getColor(colorId, null));
            } else {
                DrawableCompat.setTint(drawable, resources.getColor(colorId));
            }
        }
        return drawable;
    }

    private void setLoadButtonVisible(boolean loadButtonVisible) {
        this.loadButtonVisible = loadButtonVisible;
    }

    private void setLoadingVisible(boolean loadingVisible) {
        this.loadingVisible = loadingVisible;
    }

    /**
     * Level 0 gives red with a cross, 1 amber with a bang, and 2 green with a tick; any other
     * value keeps the previous colour and icon.
     */
    private void applyResumeType(int type) {
        if (type == 0) {
            resumetype.setTextColor(getActivity().getResources().getColor(R.color.red));
            indicator.setImageResource(R.drawable.ic_cross);
        } else if (type == 1) {
            resumetype.setTextColor(getActivity().getResources().getColor(R.color.amber));
            indicator.setImageResource(R.drawable.ic_bang);
        } else if (type == 2) {
            resumetype.setTextColor(getActivity().getResources().getColor(R.color.green));
            indicator.setImageResource(R.drawable.ic_tick);
        }
        // The level indexes feedbackLevels directly, so it must lie inside that array or an
        // ArrayIndexOutOfBoundsException is thrown.
        resumetype.setText(AppConstants.feedbackLevels[type]);
    }

    /**
     * Builds one row per competency stat and stacks the rows in relativeLayoutAnalytics by
     * chaining each row's BELOW rule to the previous row's id.
     */
    private void addCompetencyAnalytics(Module module) {
        clearLayout(relativeLayoutAnalytics);
        for (int i = 0; i < module.getStats().size(); i++) {

            // A new attribute list for each row, so the first row carries no rule and sits at the
            // top.
            SparseIntArray relativeLayoutAttributeList = new SparseIntArray();

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            // Inflated with no parent, so the XML root's layout params are dropped; placement
            // comes from the wrapper row made by createRowLayout.
            View viewForRowItem = layoutInflater.inflate(R.layout.item_system_competency_analytics, null, false);

            // Row i gets id i+1 and is placed below id i; for example, the third stat (i=2) gets
            // id 3 below row 2.
            if (i != 0) relativeLayoutAttributeList.put(RelativeLayout.BELOW, i);
            LinearLayout linearRowLayout = createRowLayout(i + 1, LinearLayout.VERTICAL, relativeLayoutAttributeList);

            ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.skill_name)).setText(module.getStats().get(i).getSkill().getName());

            ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.content)).setText(module.getStats().get(i).getValue() + "% " + module.getStats().get(i).getContent());

            ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.exampletext)).setText(R.string.example_bullet);

            ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.example)).setText(module.getStats().get(i).getBullet());

            ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.score)).setText(module.getStats().get(i).getValue() + "%");

            FlexboxLayout skillNameFlexbox = viewForRowItem.findViewById(R.id.skill_example);
            // The stat's comma-separated keywords become one cleaned chip each.
            addKeywordChips(skillNameFlexbox, layoutInflater, splitText(module.getStats().get(i).getKeywords(), ","));

            linearRowLayout.addView(viewForRowItem);
            relativeLayoutAnalytics.addView(linearRowLayout);
        }

    }


    /**
     * Shows the competency feedback text as a single text view with zero margins in place of any
     * earlier content.
     */
    private void addCompetencyFeedback(com.prilelia.resume.data.model.system.competency.Feedback feedback) {
        clearLayout(feedbackLinearLayoutContainer);
        feedbackLinearLayoutContainer.addView(createFeedbackText(feedback.getText(), R.style.GeneralTextApprearance, 0, 0, 0, 0));
    }

    /**
     * Stacks one row per impact stat in relativeLayoutAnalytics, then adds a final row holding the
     * incorrect and correct example.
     */
    private void addImpactAnalytics(ImpactAnalytics analytics) {
        clearLayout(relativeLayoutAnalytics);
        SparseIntArray relativeLayoutAttributeList;
        int i = 0;

        // One list shared by all rows; put replaces the BELOW value each time, so each row still
        // carries only a single rule, pointing at the row before it.
        relativeLayoutAttributeList = new SparseIntArray();

        for (i = 0; i < analytics.getStats().size(); i++) {
            if (i != 0) relativeLayoutAttributeList.put(RelativeLayout.BELOW, i);
            LinearLayout linearRowLayout = createRowLayout(i + 1, LinearLayout.VERTICAL, relativeLayoutAttributeList);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());

            View viewForRowItem;

            // A stat with an empty keyword string uses the stat-text layout; any other stat uses
            // the layout that shows its keywords as chips.
            if (analytics.getStats().get(i).getKeywords().equals("")) {

                viewForRowItem = layoutInflater.inflate(R.layout.item_system_impact_analytics_1, null, false);

                ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.stats)).setText(analytics.getStats().get(i).getStatText());
                ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.content)).setText(analytics.getStats().get(i).getContent());
            } else {

                viewForRowItem = layoutInflater.inflate(R.layout.item_system_impact_analytics_2, null, false);

                ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.content)).setText(analytics.getStats().get(i).getContent());

                FlexboxLayout skillNameFlexbox = viewForRowItem.findViewById(R.id.skill_example);
                addKeywordChips(skillNameFlexbox, layoutInflater, splitText(analytics.getStats().get(i).getKeywords(), ","));
            }
            linearRowLayout.addView(viewForRowItem);

            relativeLayoutAnalytics.addView(linearRowLayout);

        }

        // After the loop i equals the stat count, so with 3 stats the example row gets id 4 and
        // sits below row 3; with no stats it gets id 1 and no rule, so it sits at the top.
        if (i != 0) relativeLayoutAttributeList.put(RelativeLayout.BELOW, i);


        LinearLayout linearRowLayout = createRowLayout(i + 1, LinearLayout.VERTICAL, relativeLayoutAttributeList);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        // The example texts are set after the row is added; the view is the same object, so the
        // order makes no difference.
        View viewForRowItem = layoutInflater.inflate(R.layout.example_ques_ans, null, false);
        linearRowLayout.addView(viewForRowItem);

        relativeLayoutAnalytics.addView(linearRowLayout);

        ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.incorrect)).setText(analytics.getIncorrectExample());
        ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.correct)).setText(analytics.getCorrectExample());
    }

    /**
     * Adds one vertical row per feedback item to the linear container, so no RelativeLayout rules
     * are passed.
     */
    private void addImpactFeedbacks(List<Feedback> feedbacks) {
        clearLayout(feedbackLinearLayoutContainer);
        for (int i = 0; i < feedbacks.size(); i++) {

            LinearLayout linearRowLayout = createRowLayout(i + 1, LinearLayout.VERTICAL, null);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View viewForRowItem = layoutInflater.inflate(R.layout.impact_feedback, null, false);
            ((TypeAppCompatTextView) viewForRowItem.findViewById(R.id.feedback)).setText(feedbacks.get(i).getText());

            FlexboxLayout contentFeedbackFlexbox = viewForRowItem.findViewById(R.id.content_feedback);
            // Sections, when present, take priority: each string in the JSON array becomes one
            // chip and the keywords are not read.
            if (feedbacks.get(i).getSections() != null) {
                for (int n = 0; n < feedbacks.get(i).getSections().getAsJsonArray().size(); n++) {
                    TextView chip = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_feedback_keywords, null);
                    chip.setText(feedbacks.get(i).getSections().getAsJsonArray().get(n).getAsString());
                    contentFeedbackFlexbox.addView(chip);
                }
            } else {

                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures the generic HashMap<String, Integer>
                // type so that Gson can build the typed map.
                Type typeKeywords = new TypeToken<HashMap<String, Integer>>() {
                }.getType();
                // Only a keywords JSON object adds chips, each as "word (count)"; for example
                // {"led":2} gives "led (2)". A keywords array adds none, and chip order follows
                // HashMap iteration, not the JSON order.
                if (!feedbacks.get(i).getKeywords().isJsonArray()) {
                    keywordCounts = gson.fromJson(feedbacks.get(i).getKeywords().getAsJsonObject(), typeKeywords);
                    for (Map.Entry element : keywordCounts.entrySet()) {
                        String keywordFound = "";
                        keywordFound = element.getKey() + " (" + element.getValue() + ")";

                        TextView chip = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_feedback_keywords, null);
                        chip.setText(keywordFound);
                        contentFeedbackFlexbox.addView(chip);
                    }
                }
            }

            linearRowLayout.addView(viewForRowItem);

            feedbackLinearLayoutContainer.addView(linearRowLayout);
        }
    }

    private void showLoadButton() {
        load_analytics.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        linear_loading_analytics.setVisibility(View.VISIBLE);
    }

    /**
     * Strips every character that is not a letter, digit or whitespace, so " \"Java\"]" becomes "
     * Java"; a token made only of punctuation still adds an empty chip.
     */
    private void addKeywordChips(FlexboxLayout skillNameFlexbox, LayoutInflater layoutInflater, String[] skillAnalytics) {
        for (int n = 0; n < skillAnalytics.length; n++) {
            TextView chip = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
            chip.setText(skillAnalytics[n].replaceAll("[^A-Za-z0-9\\s]+", ""));
            skillNameFlexbox.addView(chip);
        }
    }

    /**
     * String.split treats the delimiter as a regular expression and drops trailing empty strings;
     * an empty input still returns one empty element, which gives one empty chip.
     */
    private String[] splitText(String data, String delemetr) {
        return data.split(delemetr);
    }

    /**
     * Builds a wrap-content text view in the given style with the given margins.
     */
    private TypeAppCompatTextView createFeedbackText(String feedback, int style, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        TypeAppCompatTextView generalFeedback = new TypeAppCompatTextView(getActivity());
        generalFeedback.setText(feedback);

        generalFeedback.setTextAppearance(getActivity(), style);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
        generalFeedback.setLayoutParams(layoutParams);

        // The margins are set after setLayoutParams, but they still apply because the view holds
        // the same params object.
        layoutParams.setMargins(marginLeft, marginTop, marginRight, marginBottom);

        return generalFeedback;
    }

    /**
     * The id lets later rows use this row as an anchor; each key in the attribute list is a
     * RelativeLayout rule verb and its value is the anchor id, and a null list adds no rules.
     */
    private LinearLayout createRowLayout(int id, int orientation, SparseIntArray relativeLayoutAttributeList) {
        LinearLayout linearRowLayout = new LinearLayout(getActivity());
        linearRowLayout.setOrientation(orientation);
        linearRowLayout.setId(id);
        RelativeLayout.LayoutParams layoutParamsSecond =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

        if (relativeLayoutAttributeList != null) {
            for (int i = 0; i < relativeLayoutAttributeList.size(); i++) {
                layoutParamsSecond.addRule(relativeLayoutAttributeList.keyAt(i), relativeLayoutAttributeList.valueAt(i));
            }
        }

        linearRowLayout.setLayoutParams(layoutParamsSecond);
        return linearRowLayout;
    }

    /**
     * Adds one row per entry of the pchecks JSON object into the presentation_check_type_feedback
     * container inside rootView. Each entry needs display_name, text and an integer type.
     */
    public void addPresentationChecks(Presentation presentation, View rootView) {

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        LinearLayout parentContainerForChecks = rootView.findViewById(R.id.presentation_check_type_feedback);

        for (Map.Entry<String, JsonElement> element : presentation.getPchecks().getAsJsonObject().entrySet()) {

            View viewRowForChecks = layoutInflater.inflate(R.layout.item_system_presentation_type_feedback, null, false);
            ((TypeAppCompatTextView) viewRowForChecks.findViewById(R.id.pcheck_type_name)).setText(element.getValue().getAsJsonObject().get("display_name").getAsString());
            ((TypeAppCompatTextView) viewRowForChecks.findViewById(R.id.pcheck_type_name_feedback)).setText(element.getValue().getAsJsonObject().get("text").getAsString());
            // Type 2 gives a green check, type 1 an amber on-track icon, and any other value a red
            // close icon; the same mapping is used for sub-checks below.
            if (element.getValue().getAsJsonObject().get("type").getAsInt() == 2) {
                ((AppCompatImageView) viewRowForChecks.findViewById(R.id.presentation_pcheck_icon)).setImageDrawable(getTintedDrawable("ic_check", R.color.green));
            } else if (element.getValue().getAsJsonObject().get("type").getAsInt() == 1) {
                ((AppCompatImageView) viewRowForChecks.findViewById(R.id.presentation_pcheck_icon)).setImageDrawable(getTintedDrawable("ic_ontrack", R.color.amber));
            } else {
                ((AppCompatImageView) viewRowForChecks.findViewById(R.id.presentation_pcheck_icon)).setImageDrawable(getTintedDrawable("ic_close", R.color.red));
            }

            // subcheckStatus is optional; each sub-check has a name array, shown as one text view
            // per name, and its own type for the icon.
            if (element.getValue().getAsJsonObject().has("subcheckStatus")) {
                LinearLayout childchecks = viewRowForChecks.findViewById(R.id.presentation_check_type_feedback_children);
                final JsonArray childCheckList = element.getValue().getAsJsonObject().getAsJsonArray("subcheckStatus");

                for (int i = 0; i < childCheckList.size(); i++) {
                    View viewRowForChildChecks = layoutInflater.inflate(R.layout.item_system_presentation_type_feedback_children, null, false);

                    LinearLayout sectionnames = viewRowForChildChecks.findViewById(R.id.presentation_essential_section_name);

                    for (int c = 0; c < childCheckList.get(i).getAsJsonObject().get("name").getAsJsonArray().size(); c++) {
                        TextView tv = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_presentation_essential_text, null, false);
                        tv.setText(childCheckList.get(i).getAsJsonObject().get("name").getAsJsonArray().get(c).getAsString());
                        sectionnames.addView(tv);
                    }

                    if (childCheckList.get(i).getAsJsonObject().get("type").getAsInt() == 2) {
                        ((AppCompatImageView) viewRowForChildChecks.findViewById(R.id.presentation_pcheck_children_icon)).setImageDrawable(getTintedDrawable("ic_check", R.color.green));
                    } else if (childCheckList.get(i).getAsJsonObject().get("type").getAsInt() == 1) {
                        ((AppCompatImageView) viewRowForChildChecks.findViewById(R.id.presentation_pcheck_children_icon)).setImageDrawable(getTintedDrawable("ic_ontrack", R.color.amber));
                    } else {
                        ((AppCompatImageView) viewRowForChildChecks.findViewById(R.id.presentation_pcheck_children_icon)).setImageDrawable(getTintedDrawable("ic_close", R.color.red));
                    }
                    childchecks.addView(viewRowForChildChecks);
                }
            }
            parentContainerForChecks.addView(viewRowForChecks);
        }
    }


    /**
     * Fills the header views inside rootView for one criterion and returns an empty vertical row
     * with the given id, which the caller then fills with rootView.
     */
    public LinearLayout createPresentationCheck(int id, String criteria, Presentation presentation, View rootView) {
        LinearLayout linearRowLayout = createRowLayout(id, LinearLayout.VERTICAL, null);
        Resources resources = getContext().getResources();

        // Only type 2 counts as a pass (green); every other type is shown in red. The icon name is
        // "ic_" plus the lowercased criterion, so "SpellCheck" resolves to "ic_spellcheck".
        if (presentation.getType() == 2) {
            ((TypeAppCompatTextView) rootView.findViewById(R.id.presentation_check_type)).setTextColor(resources.getColor(R.color.green));
            ((AppCompatImageView) rootView.findViewById(R.id.presentation_check_pic)).setImageDrawable(getTintedDrawable("ic_" + criteria.toLowerCase(), R.color.green));
        } else {
            ((TypeAppCompatTextView) rootView.findViewById(R.id.presentation_check_type)).setTextColor(resources.getColor(R.color.red));
            ((AppCompatImageView) rootView.findViewById(R.id.presentation_check_pic)).setImageDrawable(getTintedDrawable("ic_" + criteria.toLowerCase(), R.color.red));
        }

        ((TypeAppCompatTextView) rootView.findViewById(R.id.presentation_check_name)).setText(presentation.getDisplay_name());
        ((TypeAppCompatTextView) rootView.findViewById(R.id.feedback)).setText(presentation.getText());
        ((TypeAppCompatTextView) rootView.findViewById(R.id.presentation_check_type)).setText(AppConstants.feedbackLevels[presentation.getType()] + "!");
        return linearRowLayout;
    }

    /**
     * Reads pchecks.SPELL_CHECK.suggestion; when that value is a JSON array, nothing is added.
     * When it is an object, each entry holds either an array of words to count or an object whose
     * keys are shown directly.
     */
    public void addSpellCheckKeywords(Presentation presentation, View rootView) {
        LinearLayout layoutSuggestions = rootView.findViewById(R.id.presentation_check_type_feedback);
        if (!presentation.getPchecks().getAsJsonObject().get("SPELL_CHECK").getAsJsonObject().get("suggestion").isJsonArray()) {
            final JsonObject suggestions = presentation.getPchecks().getAsJsonObject().get("SPELL_CHECK").getAsJsonObject().get("suggestion").getAsJsonObject();
            boolean haveSuggesstionInList = false;
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            // Both flexboxes come from the same layout. correctWordsAppearance also receives the
            // upper-cased keys from object entries, so in list mode it can hold those chips before
            // the counted correct words.
            FlexboxLayout incorrectWordsAppearance = (FlexboxLayout) layoutInflater.inflate(R.layout.item_presentation_spell_check, null, false);
            FlexboxLayout correctWordsAppearance = (FlexboxLayout) layoutInflater.inflate(R.layout.item_presentation_spell_check, null, false);

            // Create a Map to keep track of the count of Only incorrect and correct words
            Map<String, Integer> incorrectWordsCount = new HashMap<>();
            Map<String, Integer> correctWordsCount = new HashMap<>();

            // Iterate through the suggestion entries
            for (Map.Entry<String, JsonElement> element : suggestions.entrySet()) {

                // An array entry turns list mode on and an object entry turns it off, so the final
                // mode follows whichever kind of entry is iterated last.
                if (element.getValue().isJsonArray()) {
                    haveSuggesstionInList = true;
                    // Iterate through words one by one and add each word to the map for its type
                    for (int i = 0; i < element.getValue().getAsJsonArray().size(); i++) {
                        JsonObject wordObj = element.getValue().getAsJsonArray().get(i).getAsJsonObject();
                        String word = wordObj.get("keyword").getAsString();
                        // Words of type 1 are counted as incorrect and words of type 0 as correct;
                        // other types are skipped.
                        int type = wordObj.get("type").getAsInt();

                        // Increase count if word already exists in incorrectWordsCount Map
                        // Else add it to incorrectWordsCount map
                        if (type == 1) {
                            // Counts repeats, so "teh" appearing twice ends as incorrectWordsCount
                            // {"teh":2} and is shown as "teh (2)".
                            if (incorrectWordsCount.containsKey(word)) {
                                int count = incorrectWordsCount.get(word);
                                incorrectWordsCount.put(word, count + 1);
                            } else {
                                incorrectWordsCount.put(word, 1);
                            }
                        }

                        // Increase count if word already exists in correctWordsCount Map
                        // Else add it to correctWordsCount map
                        else if (type == 0) {
                            if (correctWordsCount.containsKey(word)) {
                                int count = correctWordsCount.get(word);
                                correctWordsCount.put(word, count + 1);
                            } else {
                                correctWordsCount.put(word, 1);
                            }
                        }

                    }
                } else if (element.getValue().isJsonObject()) {
                    haveSuggesstionInList = false;
                    for (Map.Entry<String, JsonElement> child : element.getValue().getAsJsonObject().entrySet()) {
                        String keywordFound = "";
                        keywordFound = child.getKey().toUpperCase();
                        TextView chip = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
                        chip.setText(keywordFound);
                        correctWordsAppearance.addView(chip);
                    }
                }
            }

            // Without list mode, only the upper-cased key chips are shown.
            if (!haveSuggesstionInList) {
                layoutSuggestions.addView(correctWordsAppearance);
            } else {
                // The message header appears only when there are words to follow it, but the
                // incorrect flexbox is added even when it is empty.
                if (incorrectWordsCount.size() > 0) {
                    TypeAppCompatTextView incorrectMessageTxt = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_one_message, null);
                    layoutSuggestions.addView(incorrectMessageTxt);
                }
                // Iterate through incorrect words and add them to layout along with their count
                for (Map.Entry incorrectElement : incorrectWordsCount.entrySet()) {
                    String keywordFound = "";
                    keywordFound = incorrectElement.getKey().toString() + " (" + incorrectElement.getValue().toString() + ")";
                    TextView chip = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
                    chip.setText(keywordFound);
                    incorrectWordsAppearance.addView(chip);
                }
                layoutSuggestions.addView(incorrectWordsAppearance);

                if (correctWordsCount.size() > 0) {
                    TypeAppCompatTextView correctMessageTxt = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_zero_message, null);
                    layoutSuggestions.addView(correctMessageTxt);
                }
                // Iterate through correct words and add them to layout along with their count
                for (Map.Entry correctElement : correctWordsCount.entrySet()) {
                    String keywordFound = "";
                    keywordFound = correctElement.getKey().toString() + " (" + correctElement.getValue().toString() + ")";
                    TextView chip = (TypeAppCompatTextView) layoutInflater.inflate(R.layout.item_analytics, null);
                    chip.setText(keywordFound);
                    correctWordsAppearance.addView(chip);
                }
                layoutSuggestions.addView(correctWordsAppearance);

            }

        }
    }

    /**
     * This function is used to show the competency based feedback on the screen.
     */
    public void showCompetencyFeedback(int typeIndex, FeedbackMode mode, com.prilelia.resume.data.model.system.competency.Feedback feedback, Module module) {
        // The inputs are stored so that onCreateView can rebuild this screen, and the other kinds
        // are nulled so that the replay chooses competency.
        this.typeIndex = typeIndex;
        this.feedbackMode = mode;
        this.competencyFeedback = feedback;
        this.competencyAnalytics = module;
        this.feedbackList = null;
        this.presentations = null;
        this.applyResumeType(typeIndex);

        this.addCompetencyFeedback(feedback);

        // A null module means the analytics are not available yet: the spinner shows and both
        // analytics sections stay hidden until this method is called again with a module.
        if (module != null) {
            hideLoading();
            relativeLayoutAnalytics.setVisibility(View.VISIBLE);
            analyticsLinearLayout.setVisibility(View.VISIBLE);
            addCompetencyAnalytics(module);
        } else {
            showLoading();
            analyticsLinearLayout.setVisibility(View.GONE);
            relativeLayoutAnalytics.setVisibility(View.GONE);
        }
        // Scrolls back to the top so the newly rendered content starts in view.
        scrollViewFeedback.fullScroll(ScrollView.FOCUS_UP);
        competencyRendered = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement Encoder, because the load button calls the
        // listener without a null check.
        if (context instanceof Encoder) {
            listener = (Encoder) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object must be the Resume class for this cast to succeed.
        tracker = ((Resume) getActivity().getApplication()).getTracker();
        feedbackHelper = new SharedPrefStore(getContext());

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_system_analytics, container, false);
        // Binding must come before the replay below, because every render method writes to the
        // bound views.
        ButterKnife.bind(this, view);
        // Retaining the instance keeps the stored fields across configuration changes, so the
        // replay below rebuilds the same content on the new view.
        setRetainInstance(true);

        // Only one kind is replayed, checked in the order impact, competency, presentation; each
        // show method nulls the fields of the other kinds, so the latest call wins.
        if (feedbackList != null) {
            showImpactFeedback(typeIndex, feedbackMode, feedbackList, impactAnalytics);
        } else if (competencyFeedback != null) {
            showCompetencyFeedback(typeIndex, feedbackMode, competencyFeedback, competencyAnalytics);
        } else if (presentations != null) {
            showPresentations(presentationType, presentations, showAllChecks);
        }
        load_analytics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLoadRequested();
            }
        });
        // This runs after the replay, so the remembered flags set the final spinner and button
        // state. The condition is false only when both impact and competency analytics are
        // non-null.
        if (impactAnalytics == null || competencyAnalytics == null) {
            if (loadingVisible) {
                showLoading();
            } else {
                hideLoading();
            }
            if (loadButtonVisible) {
                showLoadButton();
            } else {
                hideLoadButton();
            }
        }

        // Presentation screens never show the spinner or load button; the flags are cleared as
        // well so later view recreations agree.
        if (presentations != null) {
            loadingVisible = false;
            loadButtonVisible = false;
            hideLoadButton();
            hideLoading();
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This function is used to show the presentation based feedback on the screen for grammar spell check and other.
     */
    public void showPresentations(int type, HashMap<String, Presentation> presentations, boolean showAllChecks) {
        // The inputs are stored so that onCreateView can replay them, and the impact and
        // competency inputs are nulled so that the replay chooses presentations.
        this.presentationType = type;
        this.presentations = presentations;
        this.showAllChecks = showAllChecks;
        this.feedbackList = null;
        this.competencyFeedback = null;
        hideLoadButton();
        hideLoading();

        // Persisted as well as applied, because onCreateView reapplies these flags after its
        // replay.
        setLoadButtonVisible(false);
        setLoadingVisible(false);

        relativeLayoutAnalytics.setVisibility(View.GONE);
        analyticsLinearLayout.setVisibility(View.GONE);

        clearLayout(feedbackLinearLayoutContainer);
        applyResumeType(type);

        // Display order follows AppConstants.formatCriteria, not map order, and criteria missing
        // from the map are skipped.
        for (int i = 0; i < AppConstants.formatCriteria.length; i++) {
            if ((presentations.containsKey(AppConstants.formatCriteria[i]))) {
                LayoutInflater layoutInflater = LayoutInflater.from(getContext());

                if (showAllChecks || (!showAllChecks && (AppConstants.formatCriteria[i].equals("SpellCheck") || AppConstants.formatCriteria[i].equals("EssentialSections")))) {
                    View viewRow = layoutInflater.inflate(R.layout.item_system_presentation_feedback, null, false);
                    // Each criterion row gets id i+1, from its position in formatCriteria.
                    LinearLayout parentContainerForPresentation = createPresentationCheck(i + 1, AppConstants.formatCriteria[i], presentations.get(AppConstants.formatCriteria[i]), viewRow);

                    // PageMargin and NumberOfPages show only the header, SpellCheck adds word
                    // chips, and every other criterion adds its per-check rows.
                    if (AppConstants.formatCriteria[i].equals("PageMargin") || AppConstants.formatCriteria[i].equals("NumberOfPages") || AppConstants.formatCriteria[i].equals("SpellCheck")) {
                        if (AppConstants.formatCriteria[i].equals("SpellCheck"))
                            addSpellCheckKeywords(presentations.get(AppConstants.formatCriteria[i]), viewRow);
                    } else {
                        addPresentationChecks(presentations.get(AppConstants.formatCriteria[i]), viewRow);
                    }
                    parentContainerForPresentation.addView(viewRow);
                    feedbackLinearLayoutContainer.addView(parentContainerForPresentation);
                }
            }
        }

        // The click handler casts the host to MobileResumeActivity to read selectedItem, so the
        // limited view is meant for that host only.
        if (!showAllChecks) {
            view_more_relativelayout.setVisibility(View.VISIBLE);
            view_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Resume) getActivity().getApplication()).sendEvent("System Feedback Interactions", "Slider Presentation Click", "Show More");
                    Intent intent = new Intent(getActivity(), WebSystemFeedbackActivity.class);
                    intent.putExtra("systemdfeedbackcurrentitemclicked", ((MobileResumeActivity) getActivity()).selectedItem);
                    startActivity(intent);
                }
            });
        }


        scrollViewFeedback.fullScroll(ScrollView.FOCUS_UP);
        presentationRendered = true;
    }

    /**
     * This function is used to show the impact based feedback and analytics
     */

    public void showImpactFeedback(int typeIndex, FeedbackMode mode, List<Feedback> feedbacks, ImpactAnalytics analytics) {
        // The inputs are stored so that onCreateView can replay them, and the competency and
        // presentation inputs are nulled so that the replay chooses impact.
        this.typeIndex = typeIndex;
        this.feedbackMode = mode;
        this.feedbackList = feedbacks;
        this.impactAnalytics = analytics;
        this.competencyFeedback = null;
        this.presentations = null;

        applyResumeType(typeIndex);

        addImpactFeedbacks(feedbacks);

        // Null analytics keep the spinner visible and hide both analytics sections until analytics
        // arrive in a later call.
        if (analytics != null) {
            hideLoading();
            relativeLayoutAnalytics.setVisibility(View.VISIBLE);
            analyticsLinearLayout.setVisibility(View.VISIBLE);
            addImpactAnalytics(analytics);
        } else {
            showLoading();
            analyticsLinearLayout.setVisibility(View.GONE);
            relativeLayoutAnalytics.setVisibility(View.GONE);
        }
        scrollViewFeedback.fullScroll(ScrollView.FOCUS_UP);
        feedbackRendered = true;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface Encoder {
        /**
         * Called from the load-analytics button's click listener set up in onCreateView.
         */
        void onLoadRequested();
    }
}
