/*
 * Gson-mapped captcha payload with a numeric id, a token and an image string, all as public
 * fields.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class Captcha {
    @SerializedName("id") public int id;
    @SerializedName("token") public String token;
    @SerializedName("image") public String image;
}
