/*
 * Wraps a single int under the JSON key "count"; ResumeData keeps an array of these as targeted
 * feedback counts.
 */
package com.prilelia.resume.data.model.resumelist;

import com.google.gson.annotations.SerializedName;

public class SectionCount {

    @SerializedName("count")
    private int count;

    public SectionCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
