/*
 * Shows a list of notes, one row per note, rendering each note's parsed message as styled text.
 * onCreateViewHolder inflates a row and the holder binds its message view through ButterKnife.
 * onBindViewHolder then builds a SpannableStringBuilder from the message children and puts it into
 * that view. The adapter keeps the caller's list itself, so later changes to it appear on the next
 * bind or count.
 */
package com.prilelia.resume.syvino.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.syvino.data.model.IndividualNFNoteMessage;
import com.prilelia.resume.syvino.data.model.IndividualNFNoteMessageChildren;
import com.prilelia.resume.syvino.data.model.IndividualNote;
import com.prilelia.resume.views.TypeAppCompatTextView;

import listeners.NoteActionListener;

import java.util.List;

public class NotesSyviNoAdapter extends RecyclerView.Adapter<NotesSyviNoAdapter.NotesSyviNoAdapterViewHolder> {
    private Context context;
    private List<IndividualNote> notes;
    private final NoteActionListener listener;

    public NotesSyviNoAdapter(Context context, List<IndividualNote> notes, NoteActionListener listener) {
        this.context = context;
        this.notes = notes;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(NotesSyviNoAdapterViewHolder holder, int position) {
        // A null entry skips all view updates, so a reused holder keeps whatever it showed before.
        final IndividualNote note = notes.get(position);
        if (note != null) {

            // getParsedMessage() is used only when getMessage() is non-null. A note without a
            // message clears the text view.
            if (note.getMessage() != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                IndividualNFNoteMessage[] messages = note.getParsedMessage();
                // Every child of every parsed message becomes one line. For example, children "Hi"
                // (bold) and "there" give "Hi\nthere\n" with a bold span over offsets 0 to 2.
                // Whenever any child exists, the text ends with a newline.
                for (IndividualNFNoteMessage m : messages) {
                    for (IndividualNFNoteMessageChildren child : m.getChildren()) {

                        SpannableString ss = new SpannableString(child.getText());
                        if (child.isBold()) {
                            // Each span covers the child's whole text, and EXCLUSIVE_EXCLUSIVE
                            // keeps text inserted at either edge from taking the style. Bold and
                            // italic together add two StyleSpans, which render as bold italic.
                            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, child.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (child.isItalic()) {
                            ss.setSpan(new StyleSpan(Typeface.ITALIC), 0, child.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (child.isUnderline()) {
                            ss.setSpan(new UnderlineSpan(), 0, child.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Spans are set before appending so they are carried into the builder at
                        // the child's offset.
                        builder.append(ss).append("\n");
                    }
                }
                holder.message.setText(builder);
            } else {
                // Holders are reused, so without this a recycled row would show an earlier note's
                // text.
                holder.message.setText("");
            }
        }
    }

    @Override
    public NotesSyviNoAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.item_network_notes_feedback, parent, false);

        return new NotesSyviNoAdapterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public static class NotesSyviNoAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.message)
        TypeAppCompatTextView message;

        public NotesSyviNoAdapterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
