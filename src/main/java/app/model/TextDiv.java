/*
 * Gson model pairing a text string with the integer div ids read from the divs key.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TextDiv {
    public List<Integer> getDivs() {
        return divs;
    }

    @SerializedName("text")
    private String text;
    @SerializedName("divs")
    private List<Integer> divs;

    public String getText() {
        return text;
    }

}
