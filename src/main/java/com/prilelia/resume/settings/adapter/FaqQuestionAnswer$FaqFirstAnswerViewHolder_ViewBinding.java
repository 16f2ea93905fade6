/*
 * Finds the answer text view in an intro row's view and assigns it to the
 * FaqFirstAnswerViewHolder. The lookup fails with a field-named error if the id is absent or the
 * view has another type, and unbind only clears the holder reference.
 */
package com.prilelia.resume.settings.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatTextView;

import butterknife.internal.Utils;

public class FaqQuestionAnswer$FaqFirstAnswerViewHolder_ViewBinding implements Unbinder {
    private FaqQuestionAnswer.FaqFirstAnswerViewHolder target;

    public FaqQuestionAnswer$FaqFirstAnswerViewHolder_ViewBinding(FaqQuestionAnswer.FaqFirstAnswerViewHolder target, View source) {
        this.target = target;

        target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TypeAppCompatTextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
