/*
 * Feeds a single-choice list with ResumeName entries and marks one row as selected. getView reuses
 * rows through a ViewHolder kept as each row's tag, shows each filename without a trailing ".pdf",
 * and shows the check icon only on the row at selectedPosition. The list and the selected index
 * are fixed at construction, and getItemId returns each entry's own id.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatImageView;

import com.prilelia.resume.R;
import com.prilelia.resume.data.model.notes.ResumeName;
import com.prilelia.resume.views.TypeAppCompatTextView;

import java.util.List;

public class NoteNameAdapter extends BaseAdapter {
    private List<ResumeName> items;
    /**
     * Row whose check icon is visible; a value outside 0..count-1 leaves every row unchecked.
     */
    private int selectedPosition;

    public NoteNameAdapter(Context context, List<ResumeName> items,int selectedPosition) {
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public ResumeName getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_single_select, parent, false);
            holder = new ViewHolder();
            holder.title = (TypeAppCompatTextView) convertView.findViewById(R.id.text);
            holder.checkIcon = (AppCompatImageView) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder from its first inflation, so the
            // findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        String filename = getItem(position).getFilename();
        // The match is case-sensitive: "cv.pdf" is shown as "cv" (length minus 4 drops the
        // suffix), while "cv.PDF" is shown unchanged.
        filename = filename.endsWith(".pdf") ? filename.substring(0, filename.length() - 4) : filename;

        holder.title.setText(filename);
        // INVISIBLE rather than GONE keeps the icon's space, so titles line up on checked and
        // unchecked rows.
        holder.checkIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    static class ViewHolder {
        TypeAppCompatTextView title;
        AppCompatImageView checkIcon;
    }
}
