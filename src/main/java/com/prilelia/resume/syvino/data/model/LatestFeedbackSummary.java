/*
 * Summary of the latest feedback from one reviewer on one resume: reviewer name and email, resume
 * id, per-section tallies as Bullet and Note arrays, and one Overall. It has no setters, so its
 * values come only from Gson. Reviewer can hold one through its constructor or setter.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

public class LatestFeedbackSummary {
    @SerializedName("id")
    private long id;
    @SerializedName("reviewer_email")
    private String reviewer_email;
    @SerializedName("reviewer_name")
    private String reviewer_name;
    @SerializedName("name")
    private String name;
    @SerializedName("bullets")
    private Bullet[] bullets;
    @SerializedName("overall")
    private Overall overall;
    @SerializedName("notes")
    private Note[] notes;
    @SerializedName("resume_id")
    private String resume_id;



    public Bullet[] getBullets() {
        return bullets;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Note[] getNotes() {
        return notes;
    }

    public Overall getOverall() {
        return overall;
    }

    public String getResume_id() {
        return resume_id;
    }

    public String getReviewer_email() {
        return reviewer_email;
    }

    public String getReviewer_name() {
        return reviewer_name;
    }
}
