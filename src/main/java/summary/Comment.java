/*
 * Gson model of one summary comment: an integer improvement code, a title and a description, each
 * read from the JSON key of the same name. It is read-only once constructed.
 */
package summary;

import com.google.gson.annotations.SerializedName;

/**
 * One summary comment of a resume (table summary_entry): area of improvement, title, description.
 */
public class Comment {
    @SerializedName("improvement") private int improvement;
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;

    public Comment(int improvement, String title, String description) {
        this.improvement = improvement;
        this.title = title;
        this.description = description;
    }

    public int getImprovement() {
        return improvement;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
