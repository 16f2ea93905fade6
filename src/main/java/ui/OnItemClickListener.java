/*
 * Callback for a click on a list item, given its position and the clicked View.
 */
package ui;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(int pos, View v);
}
