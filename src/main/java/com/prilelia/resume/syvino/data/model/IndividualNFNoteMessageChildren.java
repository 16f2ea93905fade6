/*
 * A styled text run inside a note block: the text plus underline, italic, bold and normal flags
 * mapped from JSON keys of those names. Absent keys leave a flag false and the text null, because
 * Gson skips fields whose keys are missing.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

public class IndividualNFNoteMessageChildren {
    @SerializedName("underline")
    boolean isUnderline;
    @SerializedName("italic")
    boolean isItalic;
    @SerializedName("bold")
    boolean isBold;
    /**
     * The flags are independent booleans, so normal can be true alongside bold or italic; callers
     * decide how to combine them.
     */
    @SerializedName("normal")
    boolean isNormal;
    @SerializedName("text")
    String text;

    public String getText() {
        return text;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isItalic() {
        return isItalic;
    }

    public boolean isNormal() {
        return isNormal;
    }

    public boolean isUnderline() {
        return isUnderline;
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setNormal(boolean normal) {
        isNormal = normal;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUnderline(boolean underline) {
        isUnderline = underline;
    }
}
