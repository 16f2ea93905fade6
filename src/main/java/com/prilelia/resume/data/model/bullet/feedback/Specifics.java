/*
 * Gson model of a feedback category holding a type code, where 1 is flagged by
 * BulletData.getStatus, and a feedback string.
 */
package com.prilelia.resume.data.model.bullet.feedback;

import com.google.gson.annotations.SerializedName;

public class Specifics {

    @SerializedName("type")
    int type;

    @SerializedName("feedback")
    String feedback;

    public String getFeedback() {
        return feedback;
    }

    public int getType() {
        return type;
    }
}
