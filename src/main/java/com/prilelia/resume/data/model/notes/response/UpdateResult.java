/*
 * Response holder: Gson reads the JSON "statuses" array into a list of response-side NoteUpdate
 * entries, which stays null if the key is absent.
 */
package com.prilelia.resume.data.model.notes.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateResult {

    @SerializedName("statuses")
    private List<NoteUpdate> noteUpdates;

    public List<NoteUpdate> getNoteUpdates() {
        return noteUpdates;
    }
}
