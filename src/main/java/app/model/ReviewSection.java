/*
 * Gson model of an example section with a title, heading fragments, body text and bullet strings.
 * Each is read from the key of the same name and stays null when that key is absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewSection {
    public String getTitle() {
        return title;
    }

    @SerializedName("heading")
    private List<HeadingText> heading;
    @SerializedName("text")
    private String text;
    @SerializedName("bullets")
    private List<String> bullets;
    @SerializedName("title")
    private String title;

    public List<HeadingText> getHeading() {
        return heading;
    }

    public List<String> getBullets() {
        return bullets;
    }

    public String getText() {
        return text;
    }
}
