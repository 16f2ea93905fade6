/*
 * Response holder whose JSON "ids" array Gson reads into NoteCreate id/uid pairs, returned as
 * stored by getIdList.
 */
package com.prilelia.resume.data.model.notes.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateResult {

    @SerializedName("ids")
    private List<NoteCreate> noteCreates;

    public List<NoteCreate> getIdList() {
        return noteCreates;
    }
}
