/*
 * Holds per-user feature settings sent as JSON, where most switches arrive as integers and the
 * boolean getters treat any non-zero value as on. It also carries an upload count, a score
 * threshold for feedback requests, two app version numbers and two texts. The second constructor
 * copies another instance and replaces only the survey switch. setNfFeedbackText is the only
 * method that changes an existing instance.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class UserCustomization {
    /**
     * Stored as an int; its getter maps 0 to false and any other value, such as 1 or 2, to true.
     */
    @SerializedName("mobile_is_resume_enabled") private int mobileIsResumeEnabled;
    /**
     * Read through isSyviNoDisabled and mapped from the network_feedback_disabled key.
     */
    @SerializedName("network_feedback_disabled") private int syviNoDisabled;
    @SerializedName("threshold_score_to_request_feedback") private int thresholdScoreToRequestFeedback;
    @SerializedName("number_of_uploads") private int numberOfUploads;
    @SerializedName("android_resume_version") private int androidResumeVersion;
    @SerializedName("android_resume_minimum_version") private int androidResumeMinimumVersion;
    @SerializedName("is_jobs_enabled") private int isJobsEnabled;
    @SerializedName("are_user_details_required") private int areUserDetailsRequired;
    @SerializedName("is_resume_called_cv") private int isResumeCalledCv;
    @SerializedName("request_feedback_other_coaches_off") private int request_feedback_other_coaches_off;
    @SerializedName("request_feedback_external_off") private int request_feedback_external_off;
    @SerializedName("nf_feedback_text") private String nfFeedbackText;
    @SerializedName("is_resume_survey_enabled") private int isResumeSurveyEnabled;
    @SerializedName("resume_zero_state_message") private String resumeZeroStateMessage;

    /**
     * The parameter order differs from the field order, so callers must match arguments to this
     * list; for example, numberOfUploads comes first and mobileIsResumeEnabled ninth.
     */
    public UserCustomization(
        int numberOfUploads, int syviNoDisabled, int request_feedback_other_coaches_off,
        int request_feedback_external_off, int isResumeCalledCv, int areUserDetailsRequired,
        int isJobsEnabled, int thresholdScoreToRequestFeedback, int mobileIsResumeEnabled,
        int androidResumeVersion, int androidResumeMinimumVersion, String nfFeedbackText,
        int isResumeSurveyEnabled, String resumeZeroStateMessage
    ) {
        this.numberOfUploads = numberOfUploads;
        this.syviNoDisabled = syviNoDisabled;
        this.request_feedback_other_coaches_off = request_feedback_other_coaches_off;
        this.request_feedback_external_off = request_feedback_external_off;
        this.isResumeCalledCv = isResumeCalledCv;
        this.areUserDetailsRequired = areUserDetailsRequired;
        this.isJobsEnabled = isJobsEnabled;
        this.thresholdScoreToRequestFeedback = thresholdScoreToRequestFeedback;
        this.mobileIsResumeEnabled = mobileIsResumeEnabled;
        this.androidResumeVersion = androidResumeVersion;
        this.androidResumeMinimumVersion = androidResumeMinimumVersion;
        this.nfFeedbackText = nfFeedbackText;
        this.isResumeSurveyEnabled = isResumeSurveyEnabled;
        // When the argument is null the field stays null, and getResumeZeroStateMessage later
        // returns an empty string in its place.
        if (resumeZeroStateMessage != null) {this.resumeZeroStateMessage = resumeZeroStateMessage;}
    }

    /**
     * Copies every setting from other except the survey switch, which takes the new value; for
     * example, passing 1 turns the survey on. Strings are shared rather than duplicated, which is
     * fine because Java strings cannot change.
     */
    public UserCustomization(UserCustomization other, int isResumeSurveyEnabled) {
        this.numberOfUploads = other.numberOfUploads;
        this.syviNoDisabled = other.syviNoDisabled;
        this.request_feedback_other_coaches_off = other.request_feedback_other_coaches_off;
        this.request_feedback_external_off = other.request_feedback_external_off;
        this.isResumeCalledCv = other.isResumeCalledCv;
        this.areUserDetailsRequired = other.areUserDetailsRequired;
        this.isJobsEnabled = other.isJobsEnabled;
        this.thresholdScoreToRequestFeedback = other.thresholdScoreToRequestFeedback;
        this.mobileIsResumeEnabled = other.mobileIsResumeEnabled;
        this.androidResumeVersion = other.androidResumeVersion;
        this.androidResumeMinimumVersion = other.androidResumeMinimumVersion;
        this.nfFeedbackText = other.nfFeedbackText;
        this.isResumeSurveyEnabled = isResumeSurveyEnabled;
        if (other.resumeZeroStateMessage != null) {this.resumeZeroStateMessage = other.resumeZeroStateMessage;}
    }

    /**
     * Every boolean getter uses the same test: 0 is false and any other integer, including a
     * negative one, is true.
     */
    public boolean areUserDetailsRequired() {
        return areUserDetailsRequired != 0;
    }

    public int getAndroidResumeMinimumVersion() {
        return androidResumeMinimumVersion;
    }

    public int getAndroidResumeVersion() {
        return androidResumeVersion;
    }

    public String getNfFeedbackText() {
        return nfFeedbackText;
    }

    public int getNumberOfUploads() {
        return numberOfUploads;
    }

    /**
     * Never returns null; a missing message gives an empty string, so callers can use the result
     * directly.
     */
    public String getResumeZeroStateMessage() {
        return (resumeZeroStateMessage != null) ? resumeZeroStateMessage : "";
    }

    public int getThresholdScoreToRequestFeedback() {
        return thresholdScoreToRequestFeedback;
    }

    public boolean isJobsEnabled() {
        return isJobsEnabled != 0;
    }

    public boolean isSyviNoDisabled() {
        return syviNoDisabled != 0;
    }

    public boolean isRequest_feedback_external_off() {
        return request_feedback_external_off != 0;
    }

    public boolean isRequest_feedback_other_coaches_off() {
        return request_feedback_other_coaches_off != 0;
    }

    public boolean isResumeCalledCv() {
        return isResumeCalledCv != 0;
    }

    public boolean isResumeSurveyEnabled() {
        return isResumeSurveyEnabled != 0;
    }

    public boolean mobileIsResumeEnabled() {
        return mobileIsResumeEnabled != 0;
    }

    /**
     * Changes only this instance, so copies made earlier with the copy constructor keep the old
     * text.
     */
    public void setNfFeedbackText(String nfFeedbackText) {
        this.nfFeedbackText = nfFeedbackText;
    }

}
