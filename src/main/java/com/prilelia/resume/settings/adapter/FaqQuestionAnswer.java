/*
 * Draws a FAQ list in which the first entry is an intro answer and each later entry is a question
 * with its answer. getItemViewType gives type 0 to position 0 and type 1 to every other position.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder picks the bind
 * call by the holder's class.
 */
package com.prilelia.resume.settings.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.data.model.faq.FaqQuesAns;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.List;

public class FaqQuestionAnswer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FaqQuesAns> answers;

    public FaqQuestionAnswer(List<FaqQuesAns> answers) {
        this.answers = answers;
    }

    @Override public int getItemCount() {
        // A null list gives zero rows rather than failing.
        return answers == null ? 0 : answers.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than by view type. For example, with 4 entries,
        // position 0 shows only the answer text of entry 0, and positions 1 to 3 show both
        // question and answer.
        if (holder instanceof FaqQuestionAnswerViewHolder) {
            ((FaqQuestionAnswerViewHolder) holder).bind(answers.get(position));
        } else if (holder instanceof FaqFirstAnswerViewHolder) {
            ((FaqFirstAnswerViewHolder) holder).bindAnswer(answers.get(position).getAnswer());
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_faq_only_ans, parent,
                    false);
            return new FaqFirstAnswerViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_faq_ques_ans, parent,
                    false);
            return new FaqQuestionAnswerViewHolder(v);
        }
    }

    /**
     * The type depends only on position, so whatever entry comes first is shown as the intro, even
     * if it carries a question.
     */
    @Override public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    class FaqQuestionAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.question) TypeAppCompatTextView question;
        @BindView(R.id.answer) TypeAppCompatTextView answer;
        private FaqQuestionAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(FaqQuesAns faqQuesAns) {
            question.setText(faqQuesAns.getQuestion());
            answer.setText(faqQuesAns.getAnswer());
        }
    }

    /**
     * Holder for the intro row; it has no question view.
     */
    class FaqFirstAnswerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.answer) TypeAppCompatTextView answer;
        private FaqFirstAnswerViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindAnswer(String ans) {
            answer.setText(ans);
        }
    }

}
