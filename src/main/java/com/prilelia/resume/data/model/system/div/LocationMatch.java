/*
 * Holds a Gson-mapped span of text with start and end positions, length and matched value. The
 * fields are package-private and have no accessors.
 */
package com.prilelia.resume.data.model.system.div;

import com.google.gson.annotations.SerializedName;

public class LocationMatch {
    @SerializedName("end_pos")
    int endPos;
    @SerializedName("len")
    int len;
    @SerializedName("start_pos")
    int startPos;
    @SerializedName("value")
    String value;
}
