/*
 * Shows a list of Div text blocks as RecyclerView rows: a div flagged as a section title becomes a
 * heading, and every other div becomes a card whose layout (group start, middle, end, or
 * start-and-end) follows from its neighbours' title flags and subsection ids. Rows display each
 * div's stored SpannableString, so the highlight methods work by rebuilding those strings with
 * background, color and click spans; the adapter makes no notify call itself, so callers rebind
 * rows after a pass. Each tap sends an analytics event through the Resume application object, then
 * calls SuggestionListener or, for div-type highlights, EssentialSectionListener.
 */
package com.prilelia.resume.systemfeedbackinfragment.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import spans.AlignedBackgroundSpan;
import spans.ColorPairSpan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prilelia.resume.R;
import com.prilelia.resume.Resume;
import com.prilelia.resume.data.model.system.competency.Competency;
import com.prilelia.resume.data.model.system.div.Div;
import com.prilelia.resume.data.model.system.impact.Impact;
import com.prilelia.resume.data.model.system.presentation.Presentation;
import com.prilelia.resume.views.FontTextView;

import app.config.AppConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScrollableDivAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of colors, strings, fonts and the Resume application object that every click handler
     * uses for analytics.
     */
    private Context context;
    /**
     * Row order is list order: each position handed to the RecyclerView indexes this list, and the
     * type, divider and margin rules read the items on either side, so editing one div can change
     * how its neighbours look.
     */
    public List<Div> divs;
    private Resources resources;
    /**
     * Set only by the first constructor; it receives taps from spelling, action, overusage,
     * avoided-word and essential-section heading spans.
     */
    private SuggestionListener suggestionListener;
    /**
     * Set only by the second constructor; applyDivTypeHighlights is its one caller, so that method
     * needs an adapter built with this listener.
     */
    private EssentialSectionListener sectionListener;
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Adapter for the suggestion-driven passes: impact, presentation and avoided-word highlights
     * report taps to this listener, and the essential-section listener stays null.
     */
    public ScrollableDivAdapter(Context context, List<Div> divs, SuggestionListener listener) {
        this.context = context;
        this.divs = divs;
        this.suggestionListener = listener;
        // onBindViewHolder gives every card its own LayoutParams instance, and both margins are
        // set before each use.
        this.layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Resources feed every dp-to-pixel conversion used for card margins and group padding.
        this.resources = context.getResources();
    }

    /**
     * Adapter whose div-type highlight taps go to the essential-section listener; the suggestion
     * listener stays null here, so only applyDivTypeHighlights has a listener to call.
     */
    public ScrollableDivAdapter(Context context, List<Div> divs, EssentialSectionListener listener) {
        this.context = context;
        this.divs = divs;
        this.sectionListener = listener;
        this.layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.resources = context.getResources();
    }

    /**
     * Null-safe equality for subsection ids: two nulls count as equal, so a date and a location
     * that both lack a subsection still pair up, while null against 4 is unequal and 4 against 4
     * compares by value, not by reference.
     */
    private boolean subSectionIdEquals(Integer a, Integer b) {
        return (a == null && b == null) || (a != null && b != null && a.equals(b));
    }

    /**
     * Type codes match onCreateViewHolder: 2 heading, 3 group start, 4 middle, 5 start and end at
     * once, 6 group end, -1 when no rule fits. Interior positions read position - 1 and position + 1, which is
     * why positions 0 and size - 1 are handled first.
     */
    private int resolveItemType(int position) {
        // In a one-item list position 0 is also the last position, and this branch is tested
        // first, so a lone card gets the start layout (3) rather than the end layout.
        if(position == 0) {
            if (divs.get(position).isSectionTitle())
                return 2;
            else
                return 3;
        }
        else if(position == (divs.size() - 1)) {
            // The final row closes whatever group is open, so any non-heading here gets the end
            // layout whatever its subsection id.
            if (divs.get(position).isSectionTitle())
                return 2;
            else
                return 6;
        } else {

            if (divs.get(position).isSectionTitle())
                return 2;
            else {
                // The previous row is a heading, so this card opens a group; it also closes it (5)
                // when the next row is a heading or has a different id, e.g. ids 7 then 8 give 5,
                // while 7 then 7, or null then null, give 3 and leave the group open.
                if (divs.get(position - 1).isSectionTitle()) {
                    if(divs.get(position + 1).isSectionTitle())
                        return 5;
                    if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).getSubSectionId() != null))
                        return 5;
                    else if ((divs.get(position).getSubSectionId() != null) &&
                            (divs.get(position + 1).getSubSectionId() == null))
                        return 5;
                    else if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).getSubSectionId() == null))
                        return 3;
                    else if ((divs.get(position).getSubSectionId() < divs.get(position + 1).getSubSectionId()))
                        return 5;
                    else if ((divs.get(position).getSubSectionId().equals(divs.get(position + 1).getSubSectionId())))
                        return 3;
                }
                else if ((divs.get(position - 1).getSubSectionId() == null)) {

                    // The previous card has no subsection id: a run of id-less cards stays in the
                    // middle (4), and the card before a heading or an id-bearing card ends the run
                    // (6); a card that brings an id opens a group of its own, e.g. ids 7 then 7
                    // give 3, and 7 then 8 or 7 then a heading give 5.
                    if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).isSectionTitle()))
                        return 6;
                    else if ((divs.get(position).getSubSectionId() != null) &&
                            (divs.get(position + 1).isSectionTitle()))
                        return 5;
                    else if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).getSubSectionId() == null))
                        return 4;
                    else if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).getSubSectionId() != null))
                        return 6;
                    else if ((divs.get(position).getSubSectionId() != null) &&
                            (divs.get(position + 1).getSubSectionId() == null))
                        return 5;
                    else if ((divs.get(position).getSubSectionId().equals(divs.get(position + 1).getSubSectionId())))
                        return 3;
                    else if ((divs.get(position).getSubSectionId() < divs.get(position + 1).getSubSectionId()))
                        return 5;
                }
                else if (divs.get(position - 1).getSubSectionId() != null) {

                    // The previous card has an id but this one has none, so it opens a separate
                    // group: the group stays open (3) only when the next card also lacks an id,
                    // and it closes at once (5) before a heading or an id-bearing card.
                    if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).isSectionTitle()))
                        return 5;
                    else if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).getSubSectionId() == null))
                        return 3;
                    else if ((divs.get(position).getSubSectionId() == null) &&
                            (divs.get(position + 1).getSubSectionId() != null))
                        return 5;
                    else if ((divs.get(position).getSubSectionId() != null) &&
                            (divs.get(position + 1).isSectionTitle())) {
                        // From here this card has an id: an id equal to the previous one continues
                        // that group and a larger one starts a new group; with a heading next, ids
                        // 3, 3 give 6 and ids 3, 4 give 5.
                        if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId()))
                            return 6;
                        else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId())
                            return 5;
                    }
                    else if ((divs.get(position).getSubSectionId() != null) &&
                            (divs.get(position + 1).getSubSectionId() == null)) {
                        // The next card has no id, so the group ends here exactly as it would
                        // before a heading: ids 3, 3, null give 6 and ids 3, 4, null give 5.
                        if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId()))
                            return 6;
                        else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId())
                            return 5;
                    }
                    else if ((divs.get(position).getSubSectionId().equals(divs.get(position + 1).getSubSectionId()))) {
                        // The same id on both sides is the inside of a group: ids 3, 3, 3 give 4,
                        // while ids 2, 3, 3 give 3 because the group begins at this card.
                        if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId()))
                            return 4;
                        else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId())
                            return 3;
                    }
                    else if ((divs.get(position).getSubSectionId() < divs.get(position + 1).getSubSectionId())) {
                        // The next id is larger, so the group ends at this card: ids 3, 3, 4 give
                        // 6 and ids 2, 3, 4 give 5.
                        if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId()))
                            return 6;
                        else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId())
                            return 5;
                    }
                }
            }
        }
        // Combinations that no rule above covers, such as ids 5, 3, 3 where a smaller id follows a
        // larger one, reach this return; onCreateViewHolder maps -1 to the middle layout.
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is recomputed from the neighbours on every call, so inserting, removing or
        // retitling one div can change the type, and with it the layout, of the rows on both
        // sides.
        return resolveItemType(position);
    }

    @Override
    public int getItemCount() {
        return divs.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each type code picks one layout and holder class; the four card holders all extend
        // BaseViewHolder, which onBindViewHolder relies on when it casts for the margin step.
        switch(viewType) {
            case 2:
                View v = inflater.inflate(R.layout.item_section_heading, parent, false);
                return new SectionViewHolder(v);
            case 3:
                v = inflater.inflate(R.layout.item_subsection_start, parent, false);
                return new SubsectionStartViewHolder(v);
            case 4:
                v = inflater.inflate(R.layout.item_subsection_middle, parent, false);
                return new SubsectionMiddleViewHolder(v);
            case 5:
                v = inflater.inflate(R.layout.item_subsection_start_end, parent, false);
                return new SubsectionStartEndViewHolder(v);
            case 6:
                v = inflater.inflate(R.layout.item_subsection_end, parent, false);
                return new SubsectionEndViewHolder(v);
            // Covers -1 from resolveItemType, so an unresolved card still gets a card layout, with
            // no padding change from its bind.
            default:
                v = inflater.inflate(R.layout.item_subsection_middle, parent, false);
                return new SubsectionMiddleViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // Heading rows only get their text; card rows get holder-specific setup, their bind, and
        // then the margin step below, which skips headings because SectionViewHolder has no
        // cardView.
        boolean isSection = vh instanceof SectionViewHolder;
        if(isSection)
            ((SectionViewHolder)vh).bind(divs.get(position));
        else if(vh instanceof SubsectionStartViewHolder) {
            // The divider line is hidden on the first row and directly under a heading and shown
            // otherwise, so it separates one card group from the group before it; middle and end
            // holders never change it here.
            if(position == 0)
                ((SubsectionStartViewHolder)vh).line.setVisibility(View.GONE);
            else {
                if (divs.get(position - 1).isSectionTitle())
                    ((SubsectionStartViewHolder) vh).line.setVisibility(View.GONE);
                else
                    ((SubsectionStartViewHolder) vh).line.setVisibility(View.VISIBLE);
            }
            ((SubsectionStartViewHolder)vh).bind(divs.get(position));
        }
        else if(vh instanceof SubsectionMiddleViewHolder)
            ((SubsectionMiddleViewHolder)vh).bind(divs.get(position));
        else if(vh instanceof SubsectionStartEndViewHolder) {
            // The start-and-end holder follows the same divider rule as the start holder, since it
            // also opens a group.
            if (position == 0)
                ((SubsectionStartEndViewHolder)vh).line.setVisibility(View.GONE);
            else {
                if (position > 0) {
                    if (divs.get(position - 1).isSectionTitle())
                        ((SubsectionStartEndViewHolder) vh).line.setVisibility(View.GONE);
                    else
                        ((SubsectionStartEndViewHolder) vh).line.setVisibility(View.VISIBLE);
                }
            }
            ((SubsectionStartEndViewHolder)vh).bind(divs.get(position));
        }
        else if(vh instanceof SubsectionEndViewHolder)
            ((SubsectionEndViewHolder)vh).bind(divs.get(position));

        if (!isSection) {
            //Card margin logic
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A date followed by a location with the same subsection id shares one row, the same
            // pairing test getPairType uses: for a date at 5 and a location at 6, the margins
            // where they meet become 0, their outer sides keep 4dp, and the location text aligns
            // to the end. This runs after bind, which resets gravity to START or CENTER, so the
            // END set here has to come later.
            if (position > 0 && divs.get(position - 1).isDate() && divs.get(position).isLocation()
                    && subSectionIdEquals(divs.get(position - 1).getSubSectionId(), divs.get(position).getSubSectionId())) {
                ((BaseViewHolder)vh).textView.setGravity(Gravity.END);
                layoutParams.setMarginStart(0);
            } else {
                // 4dp in pixels for this screen, truncated by the cast: at density 2.0 that is 8
                // px, at 2.625 it is 10 px (10.5 truncated).
                int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        resources.getDisplayMetrics());
                layoutParams.setMarginStart(marginSize);
            }
            // Mirrors the start check from the date's side; position < size - 1 keeps position + 1
            // inside the list, so the last row always gets the 4dp end margin.
            if (position < divs.size() - 1 && divs.get(position).isDate() && divs.get(position + 1).isLocation()
                    && subSectionIdEquals(divs.get(position).getSubSectionId(), divs.get(position + 1).getSubSectionId())) {
                layoutParams.setMarginEnd(0);
            } else {
                int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        resources.getDisplayMetrics());
                layoutParams.setMarginEnd(marginSize);
            }

            ((BaseViewHolder)vh).cardView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Replaces each div's styled text with an empty SpannableString, dropping every highlight;
     * rows bound afterwards show empty text until a highlight pass sets new strings.
     */
    public void clearSpannableStrings(){
        for(int i=0; i<divs.size(); i++){
            divs.get(i).setSpannableString(new SpannableString(""));
        }
    }

    /**
     * Heading row; the movement method lets click spans on the heading text, such as the
     * essential-sections ones, receive taps.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.section_heading) FontTextView textView;
        View sectionView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionView = itemView;
            ButterKnife.bind(this, itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        void bind(Div div) {
            textView.setText(div.getSpannableString());
        }
    }

    /**
     * Common card holder: ButterKnife fills the five views listed here, and bind sets font, size,
     * gravity, bullet and text from the div's flags each time, since a recycled holder otherwise
     * keeps the previous div's settings.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder  {
        @BindView(R.id.div) FontTextView textView;
        @BindView(R.id.div_card) CardView cardView;
        @BindView(R.id.bullet_symbol) FontTextView bulletSymbol;
        @BindView(R.id.layout) View layout;
        @BindView(R.id.line) View line;

        public BaseViewHolder (View itemView) {
            super(itemView);
            // ButterKnife.bind has to run before any field is used; the subclass constructors call
            // setMovementMethod on textView right after this returns.
            ButterKnife.bind(this, itemView);
        }

        public void bind(Div div) {
            // superSection must equal "personal information" exactly; a null or any other value
            // takes the start-aligned 14sp path.
            if (div.getSuperSection() != null &&
                    div.getSuperSection().equals("personal information")) {

                textView.setGravity(Gravity.CENTER);

                if (div.isName()) {
                    textView.applyFont(itemView.getContext(), Typeface.BOLD);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                } else {
                    textView.applyFont(itemView.getContext(), Typeface.NORMAL);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }

            } else {
                textView.setGravity(Gravity.START);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }

            // These rules override the ones above: only a personal-information name that is none
            // of college, degree, company or position keeps 22sp bold; college, degree, company
            // and position rows end at 14sp bold and every other row at 14sp normal.
            if (div.isCollege() || div.isDegree() || div.isCompany() || div.isPosition()) {
                textView.applyFont(context, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            } else if (div.getSuperSection() == null || !div.getSuperSection().equals("personal information") || !div.isName()) {
                textView.applyFont(context, Typeface.NORMAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }

            // The bullet view shows for list items and for texts that carry their own bullet
            // character; for the latter, the block below strips the leading character run so the
            // bullet comes from this view.
            if(div.isBullet() || div.hasRealBulletSymbol()) {
                bulletSymbol.setVisibility(View.VISIBLE);
            } else {
                bulletSymbol.setVisibility(View.GONE);
            }

            if (div.hasRealBulletSymbol()) {
                // text without bullet
                // Ex: "• Technical Skills:IOS Programming Language: C,Objective C,C++.
                // We need to match the first collection of consecutive special chars.
                // Then remove it from the div.
                Pattern p = Pattern.compile("\\B[^a-zA-Z0-9_$]+");
                // Offsets are found in the plain text and applied to the spannable string, so both
                // must hold the same leading characters; for "• Technical Skills" the run "• "
                // spans 0 to 2 and the row shows the text from index 2.
                Matcher m = p.matcher(div.getText());
                if (m.find()) {
                    if (m.start() == 0) {
                        try {
                            textView.setText(div.getSpannableString()
                                    .subSequence(m.end(), div.getSpannableString().length()));
                        } catch (IllegalStateException e) {
                            textView.setText(div.getSpannableString());
                        }
                    }
                } else {
                    // no chars found, text starts with a bullet char
                    CharSequence s = div.getSpannableString().subSequence(1, div.getSpannableString().length());
                    textView.setText(s);
                }

            } else {
                textView.setText(div.getSpannableString());
            }
        }
    }

    /**
     * Opens a group: 16dp top padding on the inner layout puts space above the first card of the
     * group.
     */
    public class SubsectionStartViewHolder extends BaseViewHolder {
        public SubsectionStartViewHolder(View itemView) {
            super(itemView);
            // Card texts are made tappable as well, because the impact and spelling passes put
            // click spans on keywords inside cards.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
            // 16dp in pixels, truncated by the cast: 48 px at density 3.0 and 42 px at 2.625.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    resources.getDisplayMetrics());
            layout.setPaddingRelative(0, padding, 0, 0);
        }
    }
    /**
     * Inside a group: bind adds nothing to the base bind, so the inner layout keeps the padding it
     * was inflated with.
     */
    public class SubsectionMiddleViewHolder extends BaseViewHolder {
        public SubsectionMiddleViewHolder(View itemView) {
            super(itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
        }
    }

    /**
     * A group of a single card: 16dp padding above and below, the top of the start holder and the
     * bottom of the end holder combined.
     */
    public class SubsectionStartEndViewHolder extends BaseViewHolder {
        public SubsectionStartEndViewHolder(View itemView) {
            super(itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    resources.getDisplayMetrics());
            layout.setPaddingRelative(0, padding, 0, padding);
        }
    }

    /**
     * Closes a group: 16dp bottom padding, mirroring the start holder's top padding.
     */
    public class SubsectionEndViewHolder extends BaseViewHolder {
        public SubsectionEndViewHolder(View itemView) {
            super(itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    resources.getDisplayMetrics());
            layout.setPaddingRelative(0, 0, 0, padding);
        }
    }

    /**
     * Returns 1 for either half of a date-location pair that shares a cell and 2 for any other
     * row, using the same pairing test as the margin step; e.g. a date at 5 and a location at 6
     * with subsection id 4 both give 1, but with ids 4 and 5 both give 2, and a location at
     * position 0 gives 2.
     */
    public int getPairType(int position) {
        if (divs.get(position).isDate()) {

            // A date followed by a location of the same subsection shares its cell
            if (position < (divs.size() - 1) && divs.get(position + 1).isLocation() &&
                    subSectionIdEquals(divs.get(position).getSubSectionId(), divs.get(position + 1).getSubSectionId()))
                return 1;

            return 2;

        } else if (divs.get(position).isLocation() &&
                (position > 0 && divs.get(position - 1).isDate()) &&
                subSectionIdEquals(divs.get(position - 1).getSubSectionId(), divs.get(position).getSubSectionId())) {

            return 1;
        } else {

            return 2;
        }
    }

    /**
     * Gives every div listed by the competency a highlight background with normal text color; each
     * merged id is found by indexOf on one reused probe Div with only that id set, so the lookup
     * depends on how Div.equals compares, and ids with no match are skipped.
     */
    public void highlightCompetency(Competency competency) {
        Div comparatorDiv = new Div();
        for(int i : competency.getDivs()) {
            comparatorDiv.setMergedId(i);
            int position = divs.indexOf(comparatorDiv);
            if (position == -1)
                continue;
            Div div = divs.get(position);
            // The string is rebuilt from plain text, so any earlier highlight on this div is
            // replaced, while divs outside the competency keep theirs.
            SpannableString spannableString = new SpannableString(div.getText());
            spannableString.setSpan(new AlignedBackgroundSpan(ContextCompat.getColor(context, R.color.highlightColor),
                            Gravity.START),
                    0, div.getText().length(), 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                            R.color.textColor)), 0, div.getText().length(), 0);
            div.setSpannableString(spannableString);
        }
    }

    public void applyImpactHighlights(Impact impact, String strCheck) {
        // impact.getDivs() is read as a JSON object keyed by merged id as text, e.g. "12", each
        // value possibly holding "type", "keywords" and "suggestions"; when it is a JSON array no
        // div is changed.
        Integer keywordCheck = null;
        for(Div div : divs) {
            // Defaults are reset for every div; a "type" of 0, 1 or 2 switches both the whole-div
            // and keyword colors to red, amber or green, and any other value keeps the defaults.
            int colorResId = R.color.highlightColor;
            int keywordColorResId = R.color.keywordHighlightColor;
            if(!impact.getDivs().isJsonArray() && impact.getDivs().getAsJsonObject().has(String.valueOf(div.getMergedId()))) {
                if (impact.getDivs().getAsJsonObject().getAsJsonObject(String.valueOf(div.getMergedId())).has("type")) {
                    // keywordCheck is set from this div's own "type" right before it is compared,
                    // so one div's status never decides another div's colors.
                    keywordCheck = impact.getDivs().getAsJsonObject().getAsJsonObject(String.valueOf(div.getMergedId())).get("type").getAsInt();
                    if (keywordCheck == 0) {
                        colorResId = R.color.redText;
                        keywordColorResId = R.color.redkeyword;
                    } else if (keywordCheck == 1) {
                        colorResId = R.color.amberText;
                        keywordColorResId = R.color.amberkeyword;
                    } else if (keywordCheck == 2) {
                        colorResId = R.color.greenText;
                        keywordColorResId = R.color.greenkeyword;
                    }
                }
                // Starts from plain text, dropping spans from any earlier pass on this div.
                SpannableString spannableString = new SpannableString(div.getText());
                // Only these three modes color the whole div; in other modes the rebuilt string
                // carries keyword spans alone. A status color puts white text on it, while the
                // default highlight uses the normal text color.
                if (strCheck.equals("action") || strCheck.equals("por") || strCheck.equals("extracurricular")) {

                    spannableString.setSpan(new AlignedBackgroundSpan(ContextCompat.getColor(context, colorResId),
                            Gravity.START), 0,
                            div.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    if(colorResId != R.color.highlightColor) {
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                R.color.white)), 0, div.getText().length(), 0);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,
                                R.color.textColor)), 0, div.getText().length(), 0);
                    }
                  }
                    // highlight keyword within div
                    if ((impact.getDivs().getAsJsonObject().get(String.valueOf(div.getMergedId())).getAsJsonObject().has("keywords"))) {
                        JsonArray keywords = impact.getDivs().getAsJsonObject().get(String.valueOf(div.getMergedId())).getAsJsonObject().get("keywords").getAsJsonArray();
                        if (impact.getmSuggestions() != null && impact.getmSuggestions().isJsonArray()) {
                            String suggestionlist = "";
                            for (int t = 0; t < impact.getmSuggestions().getAsJsonArray().size(); t++){
                                suggestionlist += impact.getmSuggestions().getAsJsonArray().get(t).getAsString() + " ";
                            }
                        }

                        // Each keyword is searched case-insensitively and quoted, so characters
                        // such as + or . match literally, and every occurrence gets its own color
                        // span and, depending on the mode, click span.
                        for (int j = 0; j < keywords.size(); j++) {
                            final String keyword = keywords.get(j).getAsString();
                            // adding word boundary check on the first and last character
                            // if they are special characters.
                            String firstChar, lastChar;
                            String initialCase, endCase;

                            firstChar = keyword.substring(0, 1);
                            initialCase = firstChar.matches("\\w") ? "\\b" : "\\B";
                            lastChar = keyword.substring(keyword.length() - 1, keyword.length());
                            endCase = lastChar.matches("\\w") ? "\\b" : "\\B";

                            Pattern p = Pattern.compile(initialCase
                                    + Pattern.quote(keyword)
                                    + endCase, Pattern.CASE_INSENSITIVE);
                            Matcher m = p.matcher(div.getText());
                            while (m.find()) {
                                // Spans cover keyword.length() characters from the match start
                                // held in end.
                                int end = m.start();
                                // Highlight the keyword
                                if(keywordColorResId != R.color.keywordHighlightColor) {
                                    // A status color from "type" draws the keyword in that color
                                    // with white text.
                                    spannableString.setSpan(new ColorPairSpan(ContextCompat.getColor(context, keywordColorResId),
                                            ContextCompat.getColor(context, R.color.white)),
                                            end, end + keyword.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    // Without a status the keyword uses the keyword highlight
                                    // color, or the plain highlight color in "specifics" mode,
                                    // with normal text color.
                                    int matchColorResId = keywordColorResId;
                                    if(strCheck.equals("specifics"))
                                        matchColorResId = R.color.highlightColor;

                                    spannableString.setSpan(new ColorPairSpan(ContextCompat.getColor(context, matchColorResId),
                                                    ContextCompat.getColor(context, R.color.textColor)),
                                            end, end + keyword.length(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                // If given keyword has unique suggestions.
                                if(impact.getDivs().getAsJsonObject().getAsJsonObject(String.valueOf(div.getMergedId())).has("suggestions")
                                        && impact.getDivs().getAsJsonObject().getAsJsonObject(String.valueOf(div.getMergedId())).get("suggestions").isJsonArray()
                                        && impact.getDivs().getAsJsonObject().getAsJsonObject(String.valueOf(div.getMergedId())).getAsJsonArray("suggestions").size() > 0){
                                    // Per-div suggestions win when they are a non-empty array;
                                    // otherwise the impact-wide suggestions are used, either as
                                    // one list shared by every keyword or as a JSON object of
                                    // lists.
                                    addSuggestionSpan(impact.getDivs().getAsJsonObject().getAsJsonObject(String.valueOf(div.getMergedId())).getAsJsonArray("suggestions"),
                                            strCheck, spannableString, end, keyword);

                                } else if(impact.getmSuggestions() != null) {//common suggestions for all keywords
                                    if(impact.getmSuggestions().isJsonArray()){
                                        addSuggestionSpan(impact.getmSuggestions().getAsJsonArray(),
                                                strCheck, spannableString, end, keyword);
                                    } else if(impact.getmSuggestions().isJsonObject()){
                                        // The object form is looked up by the keyword string as
                                        // listed in "keywords", not by the matched text, so the
                                        // keys must match the keyword spelling exactly.
                                        addSuggestionSpan(impact.getmSuggestions().getAsJsonObject().get(keyword).getAsJsonArray(),
                                                strCheck, spannableString, end, keyword);
                                    }
                                }

                            // Avoided-word mode attaches its own click span; addSuggestionSpan
                            // adds none in this mode because it handles only "action" and
                            // "overusage".
                            if(strCheck.equals("avoided")){
                                addAvoidedWordSpan(spannableString, end, keyword);
                            }
                            }
                        }
                    }
                // Divs absent from the impact object keep whatever string they had.
                div.setSpannableString(spannableString);
            }
        }
    }

    /**
     * pairs maps merged ids to status codes; each matching div gets its text plus two trailing
     * spaces, a status background over the original text only and a click span over all of it,
     * e.g. "Education" becomes 11 characters with the background on 0 to 9 and the click span on 0
     * to 11. Every pair scans the whole div list.
     */
    public void applyDivTypeHighlights(SparseIntArray pairs) {

        for(int j = 0; j < pairs.size(); j++) {
            for (final Div div : divs) {
                if (div.getMergedId() == pairs.keyAt(j)) {
                    // length is taken before the spaces are added, which is why the background
                    // stops at the last real character.
                    int length = div.getText().length();
                    String highlighted_text = div.getText() + "  ";
                    SpannableString spannableString = new SpannableString(highlighted_text);
                      int colorId = 0;
                    int num = pairs.get(div.getMergedId());
                    if (num == 0) {
                        colorId = R.color.redText;
                    } else if (num == 1) {
                        colorId = R.color.amberText;
                    } else if (num == 2) {
                        colorId = R.color.greenText;
                    }

                    // only statuses 0 to 2 get a background
                    if (colorId != 0) {
                        spannableString.setSpan(new AlignedBackgroundSpan(ContextCompat.getColor(context, colorId),
                                Gravity.START), 0,
                                length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // White text over the status background; a tap reports the div's merged id to
                    // the essential-section listener.
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View textView) {
                            // analytics
                            ((Resume) context.getApplicationContext()).sendEvent(
                                    "System Feedback Interactions",
                                    "Word Click", "Essential Sections");

                            sectionListener.onEssentialSectionClick(div.getMergedId());
                        }

                        @Override
                        public void updateDrawState(TextPaint textPaint) {
                            textPaint.setUnderlineText(false);
                            textPaint.setColor(ContextCompat.getColor(context, R.color.white));
                        }
                    };

                    spannableString.setSpan(clickableSpan, 0, highlighted_text.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    div.setSpannableString(spannableString);
                }
            }
        }
    }

    /**
     * Walks AppConstants.formatCriteria in order and handles only the "SpellCheck" and
     * "EssentialSections" entries present in the map; other criterion names are ignored.
     */
    public void applyPresentationSpans(HashMap<String, Presentation> presentationSections) {
        String section = "";
        String[] suggestions = null;

        for (int k = 0; k < AppConstants.formatCriteria.length; k++) {
            section = AppConstants.formatCriteria[k];
            if(presentationSections.containsKey(section)) {
                if(section.equals("SpellCheck")) {
                    // SPELL_CHECK.suggestion is read as an object keyed by merged id, whose value
                    // is either an object of word to {options} or an array of {keyword, type,
                    // feedback.suggestions}; when suggestion is an array nothing is highlighted.
                    JsonElement pChecks = presentationSections.get(section).getPchecks();
                    if (!pChecks.getAsJsonObject().get("SPELL_CHECK").getAsJsonObject().get("suggestion").isJsonArray()) {
                        JsonObject spellsugg = pChecks.getAsJsonObject().get("SPELL_CHECK").getAsJsonObject().get("suggestion").getAsJsonObject();
                        for (Map.Entry<String, JsonElement> details : spellsugg.entrySet()) {
                            // Keys must be numeric text, since Integer.valueOf throws
                            // NumberFormatException otherwise.
                            Integer key = Integer.valueOf(details.getKey());
                            for (final Div div : divs) {
                                if (key == div.getMergedId()) {
                                    // Rebuilt from plain text, so earlier highlights on this div
                                    // are dropped and only the spelling spans remain.
                                    SpannableString spannableString = new SpannableString(div.getText());
                                    if (details.getValue().isJsonObject()) {
                                        for (Map.Entry<String, JsonElement> wordDetails : details.getValue().getAsJsonObject().entrySet()) {
                                             final String word = wordDetails.getKey();
                                             // Missing or JSON-null options leave suggestions
                                             // null, and the listener receives that null on click.
                                             if(wordDetails.getValue().getAsJsonObject().has("options") && !wordDetails.getValue().getAsJsonObject().get("options").isJsonNull()) { // check for null case
                                                 suggestions = new String[wordDetails.getValue().getAsJsonObject().get("options").getAsJsonArray().size()];
                                                 for (int i = 0; i < wordDetails.getValue().getAsJsonObject().get("options").getAsJsonArray().size(); i++) {
                                                     suggestions[i] = wordDetails.getValue().getAsJsonObject().get("options").getAsJsonArray().get(i).getAsString();

                                                 }
                                             } else {
                                                 suggestions = null;
                                             }
                                             // Word boundaries on both sides, case-insensitive:
                                             // "teh" matches "Teh" in "Teh results" but not the
                                             // start of "tehran", where no boundary follows.
                                             Pattern p = Pattern.compile("\\b"
                                                     + Pattern.quote(word)
                                                     + "\\b", Pattern.CASE_INSENSITIVE);
                                             Matcher m = p.matcher(div.getText());
                                             while (m.find()) {
                                                 int end = m.start();
                                                 spannableString.setSpan(new ColorPairSpan(ContextCompat.getColor(context, R.color.keywordHighlightColor),
                                                                 ContextCompat.getColor(context, R.color.textColor)),
                                                         end, end + word.length(),
                                                         Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                 // suggestions is reassigned for each word, so the
                                                 // handler captures this final copy to keep the list
                                                 // of the word it was built for.
                                                 final String[] suggestionsCopy = suggestions;
                                                 // set clickable span for every keyword in div
                                                 ClickableSpan clickableSpan = new ClickableSpan() {
                                                     @Override
                                                     public void onClick(View textView) {
                                                         // analytics
                                                         ((Resume)context.getApplicationContext()).sendEvent(
                                                                 "System Feedback Interactions",
                                                                 "Word Click", "Presentation");

                                                         // The shown message is the consider-correcting text,
                                                         // a space, then the word with its first letter
                                                         // upper-cased, e.g. "teh" becomes "Teh".
                                                         String consider = context.getString(R.string.consider_correcting);
                                                         SpannableString ss = new SpannableString(consider
                                                                 + " "
                                                                 + String.valueOf(word.charAt(0)).toUpperCase()
                                                                 + word.substring(1));
                                                         // the word is bolded from a fixed offset of 29
                                                         ss.setSpan(new StyleSpan(Typeface.BOLD),
                                                                 29, word.length() + 29,
                                                                 0);
                                                         suggestionListener.onSuggestionClick(suggestionsCopy, ss);
                                                     }

                                                     @Override
                                                     public void updateDrawState(TextPaint textPaint) {
                                                         textPaint.setUnderlineText(false);
                                                         textPaint.setColor(ContextCompat.getColor(context, R.color.textColor));
                                                     }
                                                 };
                                                 spannableString.setSpan(clickableSpan,
                                                         end, end + word.length(),
                                                         Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                             }
                                           }
                                    } else if(details.getValue().isJsonArray()) {

                                        // Array form: each element names a keyword, a type and
                                        // feedback.suggestions, and the suggestions are copied
                                        // into a final array for the click handler.
                                        for(int j=0; j<details.getValue().getAsJsonArray().size(); j++) {
                                            JsonObject wordDetails = details.getValue().getAsJsonArray().get(j).getAsJsonObject();
                                            final String word = wordDetails.get("keyword").getAsString();
                                            int type = wordDetails.get("type").getAsInt();

                                            final String[] suggestionsCopy;
                                            JsonArray fb_sugg = wordDetails.get("feedback").getAsJsonObject().get("suggestions").getAsJsonArray();
                                            suggestionsCopy = new String[fb_sugg.size()];
                                            for(int i=0; i<fb_sugg.size(); i++) {
                                                suggestionsCopy[i] = fb_sugg.get(i).getAsString();
                                            }
                                            Pattern p = Pattern.compile("\\b"
                                                    + Pattern.quote(word)
                                                    + "\\b", Pattern.CASE_INSENSITIVE);
                                            Matcher m = p.matcher(div.getText());
                                            while (m.find()) {
                                                int end = m.start();
                                                int appliedColor = R.color.textColor;
                                                if(type == 0) {// type 0 gets the keyword highlight color
                                                    appliedColor = R.color.keywordHighlightColor;
                                                    spannableString.setSpan(new ColorPairSpan(ContextCompat.getColor(context, appliedColor),
                                                                    ContextCompat.getColor(context, R.color.textColor)),
                                                            end, end + word.length(),
                                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                } else{// set color to yellow
                                                    appliedColor = R.color.keywordYellowHighlightColor;
                                                    spannableString.setSpan(new ColorPairSpan(ContextCompat.getColor(context, appliedColor),
                                                                    ContextCompat.getColor(context, R.color.textColor)),
                                                            end, end + word.length(),
                                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                }

                                                // set clickable span for every keyword in div
                                                ClickableSpan clickableSpan = new ClickableSpan() {
                                                    @Override
                                                    public void onClick(View textView) {
                                                        // analytics
                                                        ((Resume)context.getApplicationContext()).sendEvent(
                                                                "System Feedback Interactions",
                                                                "Word Click", "Presentation");

                                                        String consider = context.getString(R.string.consider_correcting);
                                                        SpannableString ss = new SpannableString(consider
                                                                + " "
                                                                + String.valueOf(word.charAt(0)).toUpperCase()
                                                                + word.substring(1));
                                                        // the word is bolded from a fixed offset of 29
                                                        ss.setSpan(new StyleSpan(Typeface.BOLD),
                                                                29, word.length() + 29,
                                                                0);
                                                        suggestionListener.onSuggestionClick(suggestionsCopy, ss);
                                                    }

                                                    @Override
                                                    public void updateDrawState(TextPaint textPaint) {
                                                        textPaint.setUnderlineText(false);
                                                        textPaint.setColor(ContextCompat.getColor(context, R.color.textColor));
                                                    }
                                                };
                                                spannableString.setSpan(clickableSpan,
                                                        end, end + word.length(),
                                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                            }
                                        }
                                    }
                                    div.setSpannableString(spannableString);
                                }
                            }
                        }
                    }
                } else if(section.equals("EssentialSections")){

                    // Each entry of the pchecks object is reduced to one result, and all
                    // section-title divs are rewritten with it, so the entry processed last
                    // decides what stays.
                    JsonElement pChecks =  presentationSections.get(section).getPchecks();
                    for (Map.Entry<String, JsonElement> details : pChecks.getAsJsonObject().entrySet()) {
                        // 1 while every essential section is present
                        int result = 1;
                        // Starts empty, so an entry without subcheckStatus keeps result 1.
                        JsonArray subcheckStatusList = new JsonArray();
                        if(details.getValue().getAsJsonObject().has("subcheckStatus")) {
                            // subcheckStatus may be an object of statuses or an array; object
                            // values are gathered into an array so one loop handles both shapes.
                            if(details.getValue().getAsJsonObject().get("subcheckStatus") instanceof JsonObject) {
                                for(Map.Entry<String, JsonElement> subcheck : details.getValue().getAsJsonObject().get("subcheckStatus").getAsJsonObject().entrySet()) {
                                    subcheckStatusList.add(subcheck.getValue());
                                }
                            } else {
                                subcheckStatusList = details.getValue().getAsJsonObject().getAsJsonArray("subcheckStatus");
                            }
                        }

                        // Holds up to 20 missing names; unused slots stay null and are passed to
                        // the listener as they are.
                        String[] statusResults = new String[20];
                        int count = 0;

                        // A status of type 0 marks missing sections: its name list is appended to
                        // statusResults and result drops to 0; e.g. two missing names fill slots 0
                        // and 1 and leave the other 18 null.
                        for(int r=0; subcheckStatusList != null && r < subcheckStatusList.size(); r++){
                                if(subcheckStatusList.get(r).getAsJsonObject().get("type").getAsInt() == 0){
                                        for(int z=0; z<subcheckStatusList.get(r).getAsJsonObject().get("name").getAsJsonArray().size(); z++){
                                        statusResults[count] = subcheckStatusList.get(r).getAsJsonObject().get("name").getAsJsonArray().get(z).getAsString();
                                        count++;
                                        }
                                        result = 0;
                                }else {
                                        subcheckStatusList.get(r).getAsJsonObject().get("type").getAsInt();
                                }
                        }

                        // Every section-title div gets a green background when nothing is missing
                        // and the keyword highlight color otherwise, plus white text and a click
                        // span over the whole title.
                        for (final Div div : divs) {
                            if (div.isSectionTitle()) {
                                final String message;
                                final String[] sectionArray;
                                SpannableString spannableString = new SpannableString(div.getText());
                                if (result == 1) {
                                        spannableString.setSpan(new AlignedBackgroundSpan(ContextCompat.getColor(context, R.color.green), Gravity.CENTER), 0, div.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    message = "You have included all the necessary sections.";
                                    sectionArray = null;
                                } else {
                                    spannableString.setSpan(new AlignedBackgroundSpan(ContextCompat.getColor(context, R.color.keywordHighlightColor), Gravity.CENTER), 0, div.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    message = "You have not included all the necessary sections. Please include the following sections:";
                                    sectionArray = statusResults;
                                }
                                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white)), 0, div.getText().length(), 0);

                                div.setSpannableString(spannableString);
                                ClickableSpan clickableSpan = new ClickableSpan() {
                                    @Override
                                    public void onClick(View textView) {
                                           // analytics
                                            ((Resume)context.getApplicationContext()).sendEvent(
                                                    "System Feedback Interactions",
                                                    "Word Click", "Presentation");

                                            // The click hands over the message and, when sections
                                            // are missing, the names array; with nothing missing
                                            // it passes null.
                                            SpannableString ss = new SpannableString(message);
                                            suggestionListener.onSuggestionClick(sectionArray, ss);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint textPaint) {
                                        textPaint.setUnderlineText(false);
                                        textPaint.setColor(ContextCompat.getColor(context, R.color.textColor));
                                    }
                                };
                                spannableString.setSpan(clickableSpan, 0, div.getText().length(),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the JSON suggestions into a final array for the click handler, then adds a click span
     * over the keyword only in "action" and "overusage" modes; any other mode leaves the keyword
     * without one.
     */
    private void addSuggestionSpan(JsonArray suggestionArray, String strCheck, SpannableString spannableString, int end, final String keyword) {
        String spanString;
        final String[] suggestionListener_;
        suggestionListener_ = new String[suggestionArray.size()];
        for (int k = 0; k < suggestionArray.size(); k++) {
            spanString = suggestionArray.get(k).getAsString();
            suggestionListener_[k] = spanString;
        }

        if (strCheck.equals("action")) {
            // set clickable span for every keyword in div
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // analytics
                    ((Resume) context.getApplicationContext()).sendEvent(
                            "System Feedback Interactions",
                            "Word Click", "Action Oriented");

                    // The message is the keyword with its first letter upper-cased, a space, then
                    // the weak-verb text, with the keyword part bolded, e.g. "managed" is bold
                    // from 0 to 7.
                    String consider = context.getString(R.string.considered_weak_verb);

                    SpannableString ss = new SpannableString(String.valueOf(keyword.charAt(0)).toUpperCase()
                            + keyword.substring(1)
                            + " " + consider);
                    ss.setSpan(new StyleSpan(Typeface.BOLD),
                            0, keyword.length(),
                            0);

                    suggestionListener.onSuggestionClick(suggestionListener_, ss);

                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.textColor));
                }
            };
            spannableString.setSpan(clickableSpan, end, end + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (strCheck.equals("overusage")) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // analytics
                    ((Resume)context.getApplicationContext()).sendEvent(
                            "System Feedback Interactions",
                            "Word Click", "Overusage");

                    // Overusage shows one fixed message alongside the suggestion list.
                    SpannableString ss = new SpannableString(context.getString(R.string.consider_rewriting));
                    suggestionListener.onSuggestionClick(suggestionListener_, ss);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                    textPaint.setColor(ContextCompat.getColor(context, R.color.textColor));
                }
            };
            spannableString.setSpan(clickableSpan, end, end + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
    }

    /**
     * Avoided words carry no alternatives, so the listener gets null suggestions and a fixed
     * message.
     */
    private void addAvoidedWordSpan(SpannableString spannableString, int end, String keyword) {
        // set clickable span for every keyword in div
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // analytics
                ((Resume)context.getApplicationContext()).sendEvent(
                        "System Feedback Interactions",
                        "Word Click", "Avoided Words");

                String consider = context.getString(R.string.consider_avoid_highlighted);
                SpannableString ss = new SpannableString(consider);
                suggestionListener.onSuggestionClick(null, ss);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(ContextCompat.getColor(context, R.color.textColor));
            }
        };
        spannableString.setSpan(clickableSpan, end, end + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Receives the suggestion list, which may be null, and the message to show with it.
     */
    public interface SuggestionListener {
        void onSuggestionClick(String[] suggestions, SpannableString message);
    }

    /**
     * Receives the merged id of the div tapped in a div-type highlight.
     */
    public interface EssentialSectionListener {
        void onEssentialSectionClick(int div_id);
    }
}
