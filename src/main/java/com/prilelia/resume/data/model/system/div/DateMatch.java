/*
 * Gson maps JSON keys onto these fields through SerializedName. Div.getDateMatch builds one of
 * these from the matches_date element whenever that element is not an array.
 */
package com.prilelia.resume.data.model.system.div;

import com.google.gson.annotations.SerializedName;

public class DateMatch {
    @SerializedName("end_month")
    String endMonth;
    @SerializedName("end_year")
    String endYear;
    @SerializedName("incomplete")
    int incomplete;
    @SerializedName("start_month")
    String startMonth;
    @SerializedName("start_year")
    String startYear;
    @SerializedName("text")
    String text;
    @SerializedName("type")
    int type;

}
