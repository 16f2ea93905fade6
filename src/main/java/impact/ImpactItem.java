/*
 * Gson-mapped stat row of an impact module, built either from JSON or through the constructor;
 * numeric and text values are both kept as strings.
 */
package impact;

import com.google.gson.annotations.SerializedName;

/**
 * One stat of an impact module of the analytics framework (table impact_analytics_stats).
 */
public class ImpactItem {
    @SerializedName("id") private int id;
    @SerializedName("impact_id") private String impactId;
    @SerializedName("category") private String category;
    /**
     * A string such as "70%", not a number, so it is shown as given without parsing.
     */
    @SerializedName("numeric_value") private String numericValue;
    /**
     * Also read through getKeywords as a comma-separated list.
     */
    @SerializedName("text_value") private String textValue;
    @SerializedName("content") private String content;

    public ImpactItem(int id, String impactId, String category, String numericValue, String textValue, String content) {
        this.id = id;
        this.impactId = impactId;
        this.category = category;
        this.numericValue = numericValue;
        this.textValue = textValue;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getNumericValue() {
        return numericValue;
    }

    public String getTextValue() {
        return textValue;
    }

    public String getContent() {
        return content;
    }

    /** The stat shown for the item, its numeric value (e.g. "70%"). */
    public String getStatText() {
        return numericValue;
    }

    /** Its keywords, comma-separated, kept as its text value. */
    public String getKeywords() {
        // Splitting on commas is left to the caller; the string is returned whole.
        return textValue;
    }
}
