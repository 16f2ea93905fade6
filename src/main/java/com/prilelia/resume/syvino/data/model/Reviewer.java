/*
 * A feedback request to one reviewer as the server lists it, with status and timestamps as strings
 * and is_coach also as a string. Equality and hash code depend only on reviewer_email. Sets and
 * list lookups therefore treat two objects with the same email as one reviewer, whatever their id
 * or status. mLatestFeedbackSummary and isStoredLocally are set by callers through the
 * constructors and setters.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

public class Reviewer {
    @SerializedName("id")
    private long id;
    @SerializedName("reviewer_email")
    private String reviewer_email;
    @SerializedName("reviewer_name")
    private String reviewer_name;
    @SerializedName("status")
    private String status;
    @SerializedName("name")
    private String name;
    @SerializedName("is_coach")
    private String is_coach;
    @SerializedName("resume_id")
    private String resume_id;
    @SerializedName("updated_at")
    private String updated_at;
    @SerializedName("created_at")
    private String created_at;
    @SerializedName("profile_pic_url")
    private String profile_pic_url;


    /**
     * Not annotated, so Gson maps these two by their field names if such keys appear.
     */
    private LatestFeedbackSummary mLatestFeedbackSummary;
    private boolean isStoredLocally = false;

    public Reviewer(String reviewer_name, String reviewer_email, long id, String resume_id, String updated_at, String created_at, String is_coach,String status,String name,String profile_pic_url) {
        this.reviewer_name = reviewer_name;
        this.reviewer_email = reviewer_email;
        this.id = id;
        this.resume_id = resume_id;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.is_coach = is_coach;
        this.status=status;
        this.name=name;
        this.profile_pic_url=profile_pic_url;
    }

    @Override
    public boolean equals(Object obj) {
        // Two Reviewers are equal when both emails are null or the emails match by String.equals.
        // For example, objects with ids 3 and 7 and the same email text compare equal.
        if (obj instanceof Reviewer){
            Reviewer reviewer = (Reviewer) obj;
            return this.reviewer_email == null ? reviewer.getReviewer_email() == null : this.reviewer_email.equals(reviewer.getReviewer_email());
        }
        // For any non-Reviewer argument, including null, this falls back to identity, which is
        // false here.
        return super.equals(obj);
    }

    /**
     * Sets only email, status and id; every other string stays null.
     */
    public Reviewer(String reviewer_email, String status, long id) {
        this.reviewer_email = reviewer_email;
        this.status = status;
        this.id = id;
    }

    /**
     * Sets only the summary and id. reviewer_email stays null, so all objects built this way are
     * equal to each other under equals.
     */
    public Reviewer(LatestFeedbackSummary latestFeedbackSummary, long id) {
        this.mLatestFeedbackSummary=latestFeedbackSummary;
        this.id=id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public long getId() {
        return id;
    }

    public String getIs_coach() {
        return is_coach;
    }

    public LatestFeedbackSummary getLatestFeedbackSummary() {
        return mLatestFeedbackSummary;
    }

    public String getName() {
        return name;
    }

    public String getProfile_pic_url() {
        return profile_pic_url;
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

    public String getStatus() {
        return status;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public boolean isStoredLocally() {
        return isStoredLocally;
    }

    public void setIs_coach(String is_coach) {
        this.is_coach = is_coach;
    }

    public void setLatestFeedbackSummary(LatestFeedbackSummary mLatestFeedbackSummary) {
        this.mLatestFeedbackSummary = mLatestFeedbackSummary;
    }

    public void setStoredLocally(boolean storedLocally) {
        isStoredLocally = storedLocally;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same email gives the same hash, and a null email hashes to 0.
        return this.reviewer_email == null ? 0 : this.reviewer_email.hashCode();
    }
}
