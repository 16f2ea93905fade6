/*
 * Request body that Gson serializes into a single JSON "ids" array of long values; the setter
 * replaces the whole array.
 */
package com.prilelia.resume.data.model.notes.requests;

import com.google.gson.annotations.SerializedName;

public class NoteDelete {
    @SerializedName("ids")
    long[] ids;

    public NoteDelete(long[] ids) {
        this.ids = ids;
    }

    public void setIds(long[] ids) {
        this.ids = ids;
    }
}
