/*
 * Shows a list of Tag values as multiple-choice rows, each CheckedTextView checked exactly when
 * its tag reports being attached.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.prilelia.resume.R;
import com.prilelia.resume.data.model.notes.Tag;

import java.util.List;

public class TagAdapter extends ArrayAdapter<Tag> {

    /**
     * The same list handed to the ArrayAdapter superclass; getView reads positions from it
     * directly.
     */
    private List<Tag> tags;

    public TagAdapter(Context context, List<Tag> tags){
        super(context, android.R.layout.simple_list_item_multiple_choice, tags);
        this.tags = tags;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of item_multi_select is cast to CheckedTextView below, so that layout's
            // root must be one.
            convertView = ((LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_multi_select,
                    null);
        }

        Tag tag = tags.get(position);

        // A null entry leaves a recycled row with its previous text and check state.
        if (tag != null) {
            CheckedTextView tv = (CheckedTextView) convertView;

            tv.setText(tag.getValue());

            if (tags.get(position).isAttached()) {
                tv.setChecked(true);
            } else {
                tv.setChecked(false);
            }

        }

        return convertView;
    }

}
