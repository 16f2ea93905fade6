/*
 * Gson fills one entry of the UpdateResult "statuses" array, pairing a note id with a boolean
 * status. A missing "status" reads as false.
 */
package com.prilelia.resume.data.model.notes.response;

import com.google.gson.annotations.SerializedName;

public class NoteUpdate {
    @SerializedName("id")
    private long id;

    @SerializedName("status")
    private boolean status;

    public long getId() {
        return id;
    }

    public boolean getStatus() {
        return status;
    }
}
