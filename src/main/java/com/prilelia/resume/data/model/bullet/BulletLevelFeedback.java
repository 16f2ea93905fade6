/*
 * Gson wrapper mapping string keys under "bullet_level_feedback" to BulletData entries; the map is
 * null if that key is absent.
 */
package com.prilelia.resume.data.model.bullet;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class BulletLevelFeedback {

    @SerializedName("bullet_level_feedback")
    private HashMap<String, BulletData> bulletDataMap ;

    public HashMap<String, BulletData> getBulletDataMap() {
        return bulletDataMap;
    }
}
