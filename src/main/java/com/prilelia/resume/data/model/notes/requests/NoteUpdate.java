/*
 * Request body for changing one note. It has the same snake_case fields as NotePost plus a numeric
 * "id", and all of them are fixed by the constructor because there are no setters. NoteUpdateData
 * wraps lists of these under "data". A class with the same simple name sits in the response
 * package, so code that uses both must qualify one of them.
 */
package com.prilelia.resume.data.model.notes.requests;

import com.google.gson.annotations.SerializedName;

public class NoteUpdate {

    @SerializedName("uid")
    private String uid;

    /**
     * The numeric id is sent alongside the string uid, so both must be supplied.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("title")
    private String title;

    @SerializedName("type")
    private String type;

    @SerializedName("content")
    private String content;

    @SerializedName("remind_at")
    private String remindAt;

    @SerializedName("made_at")
    private String madeAt;

    @SerializedName("resume_id")
    private long resume_id;

    @SerializedName("tag_ids")
    private long[] tag_ids;

    @SerializedName("task_ids")
    private long[] task_ids;

    public NoteUpdate(String uid, long id, String title, String type, String content, String remindAt, String madeAt,
                      long resume_id, long[] tag_ids, long[] task_ids) {
        this.uid = uid;
        this.id = id;
        this.title = title;
        this.type = type;
        this.content = content;
        this.remindAt = remindAt;
        this.madeAt = madeAt;
        this.resume_id = resume_id;
        this.tag_ids = tag_ids;
        this.task_ids = task_ids;
    }
}
