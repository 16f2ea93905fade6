/*
 * Gson writes a list of TagPost objects under the JSON key "data"; the Java field's name plays no
 * part in the output.
 */
package com.prilelia.resume.data.model.notes.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagPostData {

    @SerializedName("data")
    private List<TagPost> notePostList;

    public TagPostData(List<TagPost> notePostList) {
        this.notePostList = notePostList;
    }
}
