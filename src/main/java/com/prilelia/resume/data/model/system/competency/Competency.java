/*
 * Gson fills an integer list from "divs", a nested Feedback object and a type value. Because type
 * is a boxed Integer rather than an int, a missing key gives null, and unboxing it without a check
 * throws.
 */
package com.prilelia.resume.data.model.system.competency;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Competency {

    @SerializedName("divs")
    private List<Integer> divs;

    @SerializedName("feedback")
    private Feedback feedback;

    @SerializedName("type")
    private Integer type;

    public List<Integer> getDivs() {
        return divs;
    }

    public Feedback getFeedback() {
        return feedback;
    }

    public Integer getType() {
        return type;
    }
}
