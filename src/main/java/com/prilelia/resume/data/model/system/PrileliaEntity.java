/*
 * Response wrapper that maps a JSON "sections" array to a list of Section objects from the
 * updatedsystem package; the list is null if the key is absent.
 */
package com.prilelia.resume.data.model.system;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.updatedsystem.Section;

import java.util.List;

public class PrileliaEntity {

    @SerializedName("sections")
    private List<Section> sectionsList;

    public List<Section> getSectionsList() {
        return sectionsList;
    }
}
