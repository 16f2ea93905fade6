/*
 * Gson model holding a single heading text string.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public class HeadingText {
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
