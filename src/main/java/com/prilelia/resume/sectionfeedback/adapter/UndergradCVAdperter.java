/*
 * Shows a list of Div items in a RecyclerView as section headings and bordered cards grouped by
 * subsection. getItemViewType compares each div with its neighbours (section-title flag,
 * subsection id) and returns a code from 2 to 6. onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder sets the connector line, text, fonts and card margins. highlightMatches
 * rewrites the spannable text of divs whose merged id is listed, then asks for a full rebind. The
 * inner holders are non-static and read context and resources from the adapter, so they render
 * from the same divs list the adapter positions index.
 */
package com.prilelia.resume.sectionfeedback.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.data.model.system.div.Div;
import com.prilelia.resume.views.FontTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UndergradCVAdperter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rebuilt for every non-heading card in onBindViewHolder, so each card receives its own
     * margins object.
     */
    private LinearLayout.LayoutParams cardParams;
    Resources resources;
    private Context context;
    /**
     * Read by position in getItemViewType and onBindViewHolder; after callers change it, a notify
     * call is needed, or positions and view types go out of step.
     */
    public List<Div> divs;


    /**
     * onBindViewHolder gives each card its own LayoutParams instance and sets both margins before
     * each assignment, so no margin carries over from an earlier position.
     */
    public UndergradCVAdperter(Context context, List<Div> divs) {
        this.context = context;
        this.divs = divs;
        cardParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        resources = context.getResources();
    }

    /**
     * Null-safe equality where two null ids count as the same subsection: (3, 3) gives true,
     * (null, null) true, (null, 3) false. equals avoids comparing Integer references.
     */
    private boolean sameSubSection(Integer i1, Integer i2) {
        return (i1 == null && i2 == null) || (i1 != null && i2 != null && i1.equals(i2));
    }

    private static final int LOCATION = 1;
    private static final int DATE = 2;

    // LOCATION for a date directly followed by a location of the same subsection, and for that location; else DATE
    public int getCardStyle(int position) {
        if (divs.get(position).isDate()) {
            // The size check keeps get(position + 1) inside the list; for [date sub 2, location
            // sub 2] both positions return LOCATION, while a last-position date returns DATE.
            return position < divs.size() - 1 && divs.get(position + 1).isLocation() && sameSubSection(divs.get(position).getSubSectionId(),
                    divs.get(position + 1).getSubSectionId()) ? LOCATION : DATE;
        } else {
            return divs.get(position).isLocation() && position > 0 && divs.get(position - 1).isDate() && sameSubSection(divs.get(position - 1).getSubSectionId(), divs.get(position).getSubSectionId()) ? LOCATION : DATE;
        }
    }

    /**
     * Clears every span first, so a div not listed this time loses its earlier highlight. The
     * outer loop runs over ids and the inner over every div, so a repeated id only rebuilds the
     * same span again.
     */
    public void highlightMatches(List<Integer> feedbackDivIdsLinkedToSubSection, int tagColor) {
        clearSpans();
        for (int n = 0; n < feedbackDivIdsLinkedToSubSection.size(); n++) {
            for (Div div : divs) {
                if (div.getMergedId() == feedbackDivIdsLinkedToSubSection.get(n)) {
                    int length = div.getText().length();
                    // two trailing spaces; the tag span covers only the original text
                    final String string = div.getText() + "  ";
                    SpannableString s = new SpannableString(string);
                    s.setSpan(new spans.TagSpan(tagColor, Gravity.START), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // clickable span over the whole text, drawn white without underline
                    s.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setUnderlineText(false);
                            ds.setColor(ContextCompat.getColor(context, R.color.white));
                        }
                    }, 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Stored on the div itself, so the text is read back in bind and bindTitle on
                    // the next rebind.
                    div.setSpannableString(s);
                }
            }
        }
        // Rebinds every visible row so the new spannable strings reach the text views.
        notifyDataSetChanged();
    }

    /**
     * bind() always shows getSpannableString(), so a cleared div shows its plain text until
     * highlightMatches sets a span on it.
     */
    public void clearSpans() {
        // Does not notify the adapter; highlightMatches calls it first and notifies only after
        // setting new spans.
        for (int i = 0; i < divs.size(); i++) {
            divs.get(i).setSpannableString(new SpannableString(""));
        }
    }

    @Override
    public int getItemCount() {
        return divs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 has no predecessor, so only its own title flag is checked.
        if (position == 0) {
            if (divs.get(position).isSectionTitle()) {
                return 2; // SectionViewHolder
            }
            return 3; // UndergradCVAdperter.StartViewHolder
        } else if (position == divs.size() - 1) {
            if (divs.get(position).isSectionTitle()) {
                return 2;
            }
            return 6; // EndViewHolder
        } else {
            if (divs.get(position).isSectionTitle()) {
                return 2;
            }
            // if after section title
            if (divs.get(position - 1).isSectionTitle()) {
                // next is section title
                if (divs.get(position + 1).isSectionTitle()) {
                    return 5; // UndergradCVAdperter.StartEndViewHolder
                }
                // starting new subsection
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).getSubSectionId() != null) {
                    return 5;
                }
                // starting new subsection
                if (divs.get(position).getSubSectionId() != null &&
                        divs.get(position + 1).getSubSectionId() == null) {
                    return 5;
                }
                // starting other div section
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).getSubSectionId() == null) {
                    return 3;
                }
                // next div belongs to a later subsection; use UndergradCVAdperter.StartEndViewHolder layout
                if (divs.get(position).getSubSectionId() < divs.get(position + 1).getSubSectionId()) {
                    return 5;
                }
                // next div in the same subsection; use UndergradCVAdperter.StartViewHolder layout
                else if (divs.get(position).getSubSectionId().equals(divs.get(position + 1).getSubSectionId())) {
                    return 3;
                }
            } else if (divs.get(position - 1).getSubSectionId() == null) {
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).isSectionTitle()) {
                    return 6;
                }
                if (divs.get(position).getSubSectionId() != null &&
                        divs.get(position + 1).isSectionTitle()) {
                    return 5;
                }
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).getSubSectionId() == null) {
                    return 4; // UndergradCVAdperter.MiddleViewHolder
                }
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).getSubSectionId() != null) {
                    return 6;
                }
                // A subsection beginning right after null cards opens a new group; if the next div
                // is outside it, the group is a single card (5).
                if (divs.get(position).getSubSectionId() != null &&
                        divs.get(position + 1).getSubSectionId() == null) {
                    return 5;
                }
                if (divs.get(position).getSubSectionId().equals(divs.get(position + 1).getSubSectionId())) {
                    return 3; // UndergradCVAdperter.StartViewHolder
                } else if (divs.get(position).getSubSectionId() < divs.get(position + 1).getSubSectionId()) {
                    return 5;
                }
            } else if (divs.get(position - 1).getSubSectionId() != null) {
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).isSectionTitle()) {
                    return 5;
                }
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).getSubSectionId() == null) {
                    return 3;
                }
                if (divs.get(position).getSubSectionId() == null &&
                        divs.get(position + 1).getSubSectionId() != null) {
                    return 5;
                }
                if (divs.get(position).getSubSectionId() != null &&
                        divs.get(position + 1).isSectionTitle()) {
                    // Before a heading: prev 4 and current 4 ends the group (6); prev 3 and
                    // current 4 makes a single-card group (5).
                    if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId())) {
                        return 6;
                    } else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId()) {
                        return 5;
                    }
                } else if (divs.get(position).getSubSectionId() != null && divs.get(position + 1).getSubSectionId() == null) {
                    if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId())) {
                        return 6;
                    } else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId()) {
                        return 5;
                    }
                } else if (divs.get(position).getSubSectionId().equals(divs.get(position + 1).getSubSectionId())) {
                    // Example: prev 2, current 2, next 2 gives a middle card (4); prev 1, current
                    // 2, next 2 starts a new group (3).
                    if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId())) {
                        return 4; // UndergradCVAdperter.MiddleViewHolder
                    } else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId()) {
                        return 3; // UndergradCVAdperter.StartViewHolder
                    }
                } else if (divs.get(position).getSubSectionId() < divs.get(position + 1).getSubSectionId()) {
                    if (divs.get(position - 1).getSubSectionId().equals(divs.get(position).getSubSectionId())) {
                        return 6; // EndViewHolder
                    } else if (divs.get(position - 1).getSubSectionId() < divs.get(position).getSubSectionId()) {
                        return 5; // UndergradCVAdperter.StartEndViewHolder
                    }
                }
            }
        }
        // Reached when no rule matches, for example a descending subsection id; onCreateViewHolder
        // maps this to a middle card.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        boolean sectionTitle = false;
        if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bindTitle(divs.get(position));
            sectionTitle = true;
        } else if (holder instanceof StartViewHolder) {
            // The connector line is hidden at the top of the list and directly after a heading,
            // where no card lies above to connect to; a recycled holder gets it shown again
            // elsewhere.
            if (position == 0) {
                ((StartViewHolder) holder).line.setVisibility(View.GONE);
            } else if (divs.get(position - 1).isSectionTitle()) {
                ((StartViewHolder) holder).line.setVisibility(View.GONE);
            } else {
                ((StartViewHolder) holder).line.setVisibility(View.VISIBLE);
            }
            ((StartViewHolder) holder).bind(divs.get(position));
        } else if (holder instanceof MiddleViewHolder) {
            ((MiddleViewHolder) holder).bind(divs.get(position));
        } else if (holder instanceof StartEndViewHolder) {
            if (position == 0) {
                ((StartEndViewHolder) holder).line.setVisibility(View.GONE);
            } else if (position > 0 && divs.get(position - 1).isSectionTitle()) {
                ((StartEndViewHolder) holder).line.setVisibility(View.GONE);
            } else {
                ((StartEndViewHolder) holder).line.setVisibility(View.VISIBLE);
            }
            ((StartEndViewHolder) holder).bind(divs.get(position));
        } else if (holder instanceof EndViewHolder) {
            ((EndViewHolder) holder).bind(divs.get(position));
        }

        // Runs after bind, which resets gravity on every call, so the END gravity set below for a
        // location is not overwritten.
        if (!sectionTitle) {
            // A new object per card, so margins set for one position never reach another card that
            // shares the field.
            cardParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int pxMargin;
            // start margin
            if (position > 0 && divs.get(position - 1).isDate() &&
                    divs.get(position).isLocation() && sameSubSection(divs.get(position - 1).getSubSectionId(),
                    divs.get(position).getSubSectionId())) {
                ((UndergradCVAdperter.BaseViewHolder) holder).textView.setGravity(Gravity.END);
                cardParams.setMarginStart(0);
            } else {
                // Converts 4dp to pixels and truncates: density 2.0 gives 8px, and density 2.625
                // gives 10.5, stored as 10.
                pxMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
                cardParams.setMarginStart(pxMargin);
            }
            // end margin
            if (position < divs.size() - 1 && divs.get(position).isDate() &&
                    divs.get(position + 1).isLocation() && sameSubSection(divs.get(position).getSubSectionId(),
                    divs.get(position + 1).getSubSectionId())) {
                cardParams.setMarginEnd(0);
            } else {
                pxMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics());
                cardParams.setMarginEnd(pxMargin);
            }
            ((UndergradCVAdperter.BaseViewHolder) holder).cardView.setLayoutParams(cardParams);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        // Cases follow the codes from getItemViewType; default also catches its -1.
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.item_undergrad_section_heading, parent, false);
                holder = new SectionViewHolder(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.item_subsection_start, parent, false);
                holder = new StartViewHolder(view);
                break;
            case 4:
                view = inflater.inflate(R.layout.item_subsection_middle, parent, false);
                holder = new MiddleViewHolder(view);
                break;
            case 5:
                view = inflater.inflate(R.layout.item_subsection_start_end, parent, false);
                holder = new StartEndViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.item_subsection_end, parent, false);
                holder = new EndViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.item_subsection_middle, parent, false);
                holder = new MiddleViewHolder(view);
                break;
        }
        return holder;
    }


    /**
     * Holds the heading row; bindTitle writes the div's spannable string, not its plain text.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder {
        View rootView;

        @BindView(R.id.section_heading)
        FontTextView textView;

        public SectionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
            // LinkMovementMethod lets the ClickableSpan from highlightMatches receive touches on
            // this view.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        void bindTitle(Div div) {
            textView.setText(div.getSpannableString());
        }
    }


    /**
     * Shared card holder; bind sets font, size, gravity, bullet visibility and text, and
     * subclasses add padding after calling it.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout)
        View layout;

        @BindView(R.id.div)
        FontTextView textView;

        @BindView(R.id.bullet_symbol)
        FontTextView bulletSymbol;

        @Nullable
        @BindView(R.id.line)
        View line;

        @BindView(R.id.div_card)
        CardView cardView;

        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Div div) {
            // Personal-information divs are centered, with the name bold at 22sp and other entries
            // at 16sp; other sections are start-aligned at 14sp.
            if (div.getSuperSection().equals("personal information")) {
                textView.setGravity(Gravity.CENTER);
                if (div.isName()) {
                    textView.applyFont(itemView.getContext(), Typeface.BOLD);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                } else {
                    textView.applyFont(itemView.getContext(), Typeface.NORMAL);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                textView.setGravity(Gravity.START);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // Runs after the block above and can override it: a personal-information div that is
            // not a name passes through the else branch and ends at normal 14sp, so only the name
            // keeps its larger size.
            if (div.isCollege() || div.isDegree() || div.isCompany() || div.isPosition()) {
                textView.applyFont(context, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (div.getSuperSection().equals("personal information") && div.isName()) {
                // do nothing
            } else {
                textView.applyFont(context, Typeface.NORMAL);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            // The bullet view shows for either flag, while leading text is stripped below only for
            // a real bullet symbol.
            if (div.isBullet() || div.hasRealBulletSymbol()) {
                bulletSymbol.setVisibility(View.VISIBLE);
            } else {
                bulletSymbol.setVisibility(View.GONE);
            }
            // Strips the leading bullet from the shown text. The space index is found in getText
            // but applied to the spannable string, which works because highlightMatches keeps the
            // same prefix and only adds trailing spaces.
            if (div.hasRealBulletSymbol()) {
                Matcher m = Pattern.compile(" ").matcher(div.getText());

                // Example: "• Led team" has its first space at index 1, so m.end() is 2 and "Led
                // team" is shown.
                if (m.find()) {
                    try {
                        textView.setText(div.getSpannableString().subSequence(m.end(), div.getSpannableString().length()));
                    } catch (IllegalStateException e) {
                        textView.setText(div.getSpannableString());
                    }
                } else {
                    // With no space, only the first character is dropped: "•Item" shows "Item".
                    textView.setText(div.getSpannableString().subSequence(1, div.getSpannableString().length()));
                }
            } else {
                textView.setText(div.getSpannableString());
            }
        }
    }

    /**
     * First card of a group: 16dp top padding and no bottom padding on the inner layout.
     */
    public class StartViewHolder extends BaseViewHolder {

        public StartViewHolder(@NonNull View itemView) {
            super(itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
            // Recomputed on each bind from the current display metrics; density 3.0 gives 48px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            layout.setPaddingRelative(0, padding, 0, 0);
        }

    }


    /**
     * Inner card of a group; bind adds no padding, so the inflated layout's own padding stays.
     */
    public class MiddleViewHolder extends BaseViewHolder {

        public MiddleViewHolder(@NonNull View itemView) {
            super(itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
        }
    }

    /**
     * Single-card group, so the card is padded at both top and bottom.
     */
    public class StartEndViewHolder extends BaseViewHolder {

        public StartEndViewHolder(@NonNull View itemView) {
            super(itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
            int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            layout.setPaddingRelative(0, paddingPx, 0, paddingPx);
        }
    }

    /**
     * Last card of a group: 16dp bottom padding only, closing the group opened by a start card.
     */
    public class EndViewHolder extends BaseViewHolder {

        public EndViewHolder(@NonNull View itemView) {
            super(itemView);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        @Override
        public void bind(Div div) {
            super.bind(div);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, resources.getDisplayMetrics());
            layout.setPaddingRelative(0, 0, 0, padding);
        }
    }

}
