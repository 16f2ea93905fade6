/*
 * Gson model of feedback for one resume section: whether it is present, its display name, type,
 * sort index and text, plus included text divisions, suggestions with sample bullets, example
 * sections and the name of a mapped section. Absent boolean and int keys stay false and 0, and
 * absent objects stay null.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SectionFeedback {
    public boolean isSectionPresent() {
        return sectionPresent;
    }

    @SerializedName("section_present")
    private boolean sectionPresent;

    public String getDisplayName() {
        return displayName;
    }

    @SerializedName("display_name")
    private String displayName;
    @SerializedName("type")
    private int type;
    /**
     * Has no other meaning in the code shown than the value read through getSortIndex; it is 0
     * when the key is missing.
     */
    @SerializedName("sort_index")
    private int sortIndex;
    @SerializedName("text")
    private String text;
    /**
     * Each TextDiv pairs a text string with a list of integer div ids.
     */
    @SerializedName("included")
    private List<TextDiv> included;

    public List<TextDiv> getIncluded() {
        return included;
    }

    public List<ReviewSection> getExamples() {
        return examples;
    }

    @SerializedName("suggested")
    private List<SuggestedFeedback> suggested;
    @SerializedName("examples")
    private List<ReviewSection> examples;
    @SerializedName("mapped_section")
    private String mappedSection;

    public String getMappedSection() {
        return mappedSection;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public List<SuggestedFeedback> getSuggested() {
        return suggested;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

}
