/*
 * Gson fills one entry of the CreateResult "ids" array, pairing a numeric id with a string uid. If
 * "id" is absent, the id stays at 0.
 */
package com.prilelia.resume.data.model.notes.response;

import com.google.gson.annotations.SerializedName;

public class NoteCreate {
    @SerializedName("id")
    private long id;

    @SerializedName("uid")
    private String uid;

    public long getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }
}
