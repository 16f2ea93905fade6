/*
 * Wraps a list of NotePost objects so that Gson writes them as an array under the JSON key "data".
 */
package com.prilelia.resume.data.model.notes.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotePostData {

    @SerializedName("data")
    private List<NotePost> notePostList;

    public NotePostData(List<NotePost> notePostList) {
        this.notePostList = notePostList;
    }
}
