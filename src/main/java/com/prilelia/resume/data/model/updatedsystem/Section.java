package com.prilelia.resume.data.model.updatedsystem;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.system.div.Div;

import java.util.List;

/**
 * One section of a resume's Entity: its title div and its subsections, each a list of divs.
 */
public class Section {
    @SerializedName("section_title")
    private Div sectionTitle;
    @SerializedName("subsections")
    private List<List<Div>> subsectionList;

    public Div getSectionTitle() {
        return sectionTitle;
    }

    public List<List<Div>> getSubsectionList() {
        return subsectionList;
    }
}
