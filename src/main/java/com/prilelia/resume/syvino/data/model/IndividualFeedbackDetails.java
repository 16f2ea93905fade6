/*
 * Holds the details of one feedback request as Gson reads them, with a getter and setter per field
 * and no checks or conversions. ViewFullFeedback shows the name, email, title and message in its
 * header.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The details of one feedback request: who was asked, about which resume, and its status.
 */
public class IndividualFeedbackDetails {
    /**
     * Shown in the request_message view of ViewFullFeedback.
     */
    @SerializedName("message")
    private String message;
    @SerializedName("email")
    private String email;
    /**
     * has_read, is_coach and is_reminded are kept as the strings the server sends; nothing here
     * turns them into booleans.
     */
    @SerializedName("has_read")
    private String has_read;
    @SerializedName("is_coach")
    private String is_coach;
    @SerializedName("is_reminded")
    private String is_reminded;
    @SerializedName("name")
    private String name;
    /**
     * A string as well; ViewFullFeedback takes the resume id from its intent extra rather than
     * from this field.
     */
    @SerializedName("resume_id")
    private String resume_id;
    /**
     * Kept as the raw string the server sends; no set of allowed values is enforced here.
     */
    @SerializedName("status")
    private String status;
    /**
     * Shown in the title view of ViewFullFeedback's header.
     */
    @SerializedName("title")
    private String title;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHas_read() {
        return has_read;
    }

    public void setHas_read(String has_read) {
        this.has_read = has_read;
    }

    public String getIs_coach() {
        return is_coach;
    }

    public void setIs_coach(String is_coach) {
        this.is_coach = is_coach;
    }

    public String getIs_reminded() {
        return is_reminded;
    }

    public void setIs_reminded(String is_reminded) {
        this.is_reminded = is_reminded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResume_id() {
        return resume_id;
    }

    public void setResume_id(String resume_id) {
        this.resume_id = resume_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
