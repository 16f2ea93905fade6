/*
 * Gson model of one survey question read from JSON; deserialization fills all fields, and they are
 * exposed through getters only.
 */
package survey.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One survey question: type (function, industry or exp_level), answer key, texts, the most answers
 * allowed, and for exp_level its options' labels and ids.
 */
public class ResumeListItem {
    @SerializedName("type") private String type;
    @SerializedName("key") private String key;
    @SerializedName("title") private String title;
    @SerializedName("placeholder") private String placeholder;
    /**
     * The most answers the question accepts; if the JSON has no limit, it stays 0.
     */
    @SerializedName("limit") private int limit;
    /**
     * If the JSON has no such list, as for questions without options, these stay null.
     */
    @SerializedName("option_labels") private List<String> optionLabels;
    @SerializedName("option_ids") private List<String> optionIds;

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public int getLimit() {
        return limit;
    }

    public List<String> getOptionLabels() {
        return optionLabels;
    }

    public List<String> getOptionIds() {
        return optionIds;
    }
}
