package com.prilelia.resume.data.model.system.presentation;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One presentation check of a resume (e.g. SpellCheck): its type, its checks, display name, text,
 * order and, for section specifics, one entry per section.
 */
public class Presentation {
    @SerializedName("type")
    private Integer type;
    @SerializedName("pchecks")
    private JsonElement pchecks;
    @SerializedName("display_name")
    private String display_name;
    @SerializedName("text")
    private String text;
    @SerializedName("sort_index")
    private int sort_index;
    @SerializedName("sort_key_name")
    private String sort_key_name;
    @SerializedName("section_specifics")
    private List<SectionSpecfic> sectionSpecficList;

    public Integer getType() {
        return type;
    }

    public JsonElement getPchecks() {
        return pchecks;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getText() {
        return text;
    }

    public int getSort_index() {
        return sort_index;
    }

    public String getSort_key_name() {
        return sort_key_name;
    }

    public List<SectionSpecfic> getSectionSpecficList() {
        return sectionSpecficList;
    }
}
