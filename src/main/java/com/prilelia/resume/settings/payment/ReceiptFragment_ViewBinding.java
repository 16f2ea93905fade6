/*
 * Binds four views of ReceiptFragment's layout for ButterKnife. The no-connection layout is not
 * bound here because the fragment inflates it from a ViewStub when needed.
 */
package com.prilelia.resume.settings.payment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilelia.resume.R;
import com.prilelia.resume.views.TypeAppCompatButton;

public class ReceiptFragment_ViewBinding implements Unbinder {
    private ReceiptFragment target;

    public ReceiptFragment_ViewBinding(ReceiptFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.receipts_list, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TypeAppCompatButton.class);
        // no_item is bound as a plain View because the fragment only toggles its visibility.
        target.noItemLayout = Utils.findRequiredView(source, R.id.no_item, "field 'noItemLayout'");
    }

    @Override
    public void unbind() {
        // Clears only the back-reference; the fragment's view fields stay set.
        target = null;
    }
}
