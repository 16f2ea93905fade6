/*
 * Holds one uploaded resume's list entry, mapped by Gson from JSON, with its ResumeFeedback nested
 * inside. equals decides list identity from id, filename, status, module and upload time, and
 * ignores isExpired and the feedback. isParsed and isResumeProduct derive flags from status and
 * from whether an upload time is present.
 */
package com.prilelia.resume.resumehistory.data;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ResumeMetadata {
    @SerializedName("filename")
    private String filename;

    @SerializedName("status")
    private String status;

    @SerializedName("is_expired")
    private boolean isExpired;

    @SerializedName("id")
    private long id;

    @SerializedName("module")
    private String module;

    @SerializedName("resume_feedback")
    private ResumeFeedback resumeFeedback;

    @SerializedName("resume_last_uploaded_time")
    private String resumeLastUploadedTime;



    /**
     * For another ResumeMetadata, all five fields must match, so the same id with status "done"
     * against "pending" is unequal. Upload times are compared with Objects.equals, so two nulls
     * count as equal. Any other kind of object falls back to the inherited equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ResumeMetadata) {
            ResumeMetadata other = (ResumeMetadata) obj;
            return getId() == other.getId() &&
                    getFilename().equals(other.getFilename()) &&
                    getStatus().equals(other.getStatus()) &&
                    getModule().equals(other.getModule()) &&
                    Objects.equals(getResumeLastUploadedTime(), other.getResumeLastUploadedTime());
        }

        return super.equals(obj);
    }

    public String getFilename() {
        return filename;
    }

    public long getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public ResumeFeedback getResumeFeedback() {
        return resumeFeedback;
    }

    public String getResumeLastUploadedTime() {
        return resumeLastUploadedTime;
    }

    public String getStatus() {
        return status;
    }

    public boolean isExpired() {
        return isExpired;
    }

    /**
     * The match is exact and case-sensitive, so only the status "done" counts as parsed.
     */
    public boolean isParsed() {
        return status.equals("done");
    }

    /**
     * Any non-null upload time counts, including an empty string.
     */
    public boolean isResumeProduct() {
        return resumeLastUploadedTime != null;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
