/*
 * Finds the question and answer text views in a question row and assigns them to the
 * FaqQuestionAnswerViewHolder, which needs both before its bind call. Either lookup fails with the
 * quoted field name if its id is missing or the view type does not match; unbind clears only the
 * holder reference.
 */
package com.prilelia.resume.settings.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class FaqQuestionAnswer$FaqQuestionAnswerViewHolder_ViewBinding implements Unbinder {
    private FaqQuestionAnswer.FaqQuestionAnswerViewHolder target;

    public FaqQuestionAnswer$FaqQuestionAnswerViewHolder_ViewBinding(FaqQuestionAnswer.FaqQuestionAnswerViewHolder target, View source) {
        this.target = target;

        target.question = Utils.findRequiredViewAsType(source, R.id.question, "field 'question'", TypeAppCompatTextView.class);
        target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
