/*
 * One person to request feedback from, sent inside SyviNoRequest's reviewer_data list: a name, an
 * email and an int is_coach flag.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

public class RequestUser {
    @SerializedName("name")
    private String name;
    @SerializedName("is_coach")
    private int is_coach;
    @SerializedName("email")
    private String email;

    /**
     * It has no annotation, so Gson reads and writes it under its field name "profile_pic". It is
     * also the only field with a setter.
     */
    private String profile_pic;

    public String getEmail() {
        return email;
    }

    public int getIs_coach() {
        return is_coach;
    }

    public String getName() {
        return name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    /**
     * Leaves profile_pic null.
     */
    public RequestUser(String name, String email, int is_coach) {
        this.name = name;
        this.is_coach = is_coach;
        this.email = email;
    }

    public RequestUser(String name, String email, int is_coach, String profile_pic) {
        this.name = name;
        this.is_coach = is_coach;
        this.email = email;
        this.profile_pic = profile_pic;
    }
}
