/*
 * Wraps a list of request-side NoteUpdate objects so that Gson writes them as an array under the
 * JSON key "data".
 */
package com.prilelia.resume.data.model.notes.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteUpdateData {

    @SerializedName("data")
    private List<NoteUpdate> noteUpdateList;

    public NoteUpdateData(List<NoteUpdate> noteUpdateList) {
        this.noteUpdateList = noteUpdateList;
    }
}
