/*
 * Gson model of a keyword-bearing feedback category whose getFeedback joins the keywords, in bold,
 * onto the end of the message text.
 */
package com.prilelia.resume.data.model.bullet.feedback;

import com.google.gson.annotations.SerializedName;

public class Overused {

    @SerializedName("type")
    int type;

    @SerializedName("keywords")
    String[] keywords;

    @SerializedName("feedback")
    String feedback;

    /**
     * Bolds each keyword and separates them with ", ". For example, feedback "Try: " with keywords
     * {"x"} yields "Try: <b>x</b>" with no trailing comma. Empty keywords leave the message as is;
     * null keywords or null feedback raise NullPointerException.
     */
    public String getFeedback() {
        String feedbackText = feedback;
        for (int i = 0; i < keywords.length; i++) {
            if (i == keywords.length - 1) {
                feedbackText = feedbackText.concat("<b>").concat(keywords[i]).concat("</b>");
            } else {
                feedbackText = feedbackText.concat("<b>").concat(keywords[i]).concat("</b>").concat(", ");
            }
        }
        return feedbackText;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public int getType() {
        return type;
    }
}
