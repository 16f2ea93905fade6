/*
 * Response wrapper whose JSON "summary" array Gson reads into SummaryData objects; the getter
 * returns null if the key is missing.
 */
package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SummaryCover {

    @SerializedName("summary")
    private List<SummaryData> summaryDataList;

    public List<SummaryData> getSummaryDataList() {
        return summaryDataList;
    }
}
