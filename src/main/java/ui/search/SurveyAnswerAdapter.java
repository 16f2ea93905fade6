/*
 * RecyclerView adapter that shows each string as a padded TextView ending in a cross mark, and
 * reports a tap to the listener with that string. The list is held as passed, not copied, so its
 * owner edits it and must notify the adapter.
 */
package ui.search;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The answers chosen for one survey question, in a row; tapping one hands it to the listener
 * (the survey then takes it off).
 */
public class SurveyAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AnswerListener {
        void onAnswerClicked(String answer);
    }

    private final Context context;
    private final ArrayList<String> answers;
    private AnswerListener listener;

    public SurveyAnswerAdapter(Context context, ArrayList<String> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView chip = new TextView(context);
        chip.setPadding(16, 8, 16, 8);
        // An empty anonymous subclass, because ViewHolder is abstract and nothing extra is needed.
        return new RecyclerView.ViewHolder(chip) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String answer = answers.get(position);
        ((TextView) holder.itemView).setText(answer + " \u2715");
        holder.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing. The listener is read at tap time, so one set
            // later still applies.
            if (listener != null) listener.onAnswerClicked(answer);
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }
}
