package com.prilelia.resume.data.model.system.presentation;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The presentation checks of one section.
 */
public class SectionSpecfic {
    @SerializedName("pchecks")
    private JsonElement pchecks;
    @SerializedName("section_name")
    private String sectionName;

    public JsonElement getPchecks() {
        return pchecks;
    }

    public String getSectionName() {
        return sectionName;
    }
}
