/*
 * Holds a Gson-mapped text span with positions, length and value, used by Div's degree, location
 * and concentration match lists.
 */
package com.prilelia.resume.data.model.system.div;

import com.google.gson.annotations.SerializedName;

public class StringMatch {
    @SerializedName("end_pos")
    int endPos;
    @SerializedName("len")
    int len;
    @SerializedName("start_pos")
    int startPos;
    @SerializedName("value")
    String value;


}
