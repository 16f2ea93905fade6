/*
 * Callback for a tap on a section, carrying the section and its list position.
 */
package app.ui.adapters;

import app.model.SectionInfo;

public interface ItemClickListener {
    void onItemClick(SectionInfo sectionInfo, int position);
}
