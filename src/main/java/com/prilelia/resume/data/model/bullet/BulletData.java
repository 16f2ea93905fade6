/*
 * Gson model of one resume bullet: its text, section, id, type, samples, an impact score and six
 * optional feedback categories. Three lazy getters fold those categories into six-slot arrays that
 * share a fixed order (active, specifics, passive, overused, buzzwords, density), so slot i in
 * each array describes the same category. Each array is built on its first call and cached. Later
 * calls return that same instance without rereading the category fields.
 */
package com.prilelia.resume.data.model.bullet;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.bullet.feedback.Active;
import com.prilelia.resume.data.model.bullet.feedback.Buzzwords;
import com.prilelia.resume.data.model.bullet.feedback.Density;
import com.prilelia.resume.data.model.bullet.feedback.Overused;
import com.prilelia.resume.data.model.bullet.feedback.Passive;
import com.prilelia.resume.data.model.bullet.feedback.Specifics;

public class BulletData {

    @SerializedName("type")
    private int type;

    @SerializedName("section")
    private String section;

    @SerializedName("id")
    private int id;

    @SerializedName("samples")
    private String[] samples;

    @SerializedName("text")
    private String text;

    @SerializedName("active")
    private Active active;

    @SerializedName("specifics")
    private Specifics specifics;

    @SerializedName("passive")
    private Passive passive;

    @SerializedName("overused")
    private Overused overused;

    /**
     * Impact score as a float; zero when the key is missing.
     */
    @SerializedName("impact")
    private float impact;

    @SerializedName("buzzwords")
    private Buzzwords buzzwords;

    @SerializedName("density")
    private Density density;

    /**
     * Lazily built caches for the derived arrays; null means the getter has not run yet.
     */
    private String[] feedback = null;
    private boolean[] status = null;
    private boolean[] propertyCount = null;


    public Active getActive() {
        return active;
    }

    public Buzzwords getBuzzwords() {
        return buzzwords;
    }

    public Density getDensity() {
        return density;
    }

    /**
     * Returns the six feedback strings in slot order, with an empty string where a category is
     * absent. The array is built once and the same instance is returned afterwards, so a caller
     * writing into it changes the cached copy.
     */
    public String[] getFeedback() {
        if (feedback == null) {
            feedback = new String[]{"", "", "", "", "", ""};
            if (active != null) {

                feedback[0] = active.getFeedback();
            }

            if (specifics != null) {
                feedback[1] = specifics.getFeedback();
            }

            if (passive != null) {
                feedback[2] = passive.getFeedback();
            }

            // Overused and buzzwords return their feedback with bolded keywords appended, so these
            // two slots carry HTML tags.
            if (overused != null) {
                feedback[3] = overused.getFeedback();
            }

            if (buzzwords != null) {
                feedback[4] = buzzwords.getFeedback();
            }

            if (density != null) {
                feedback[5] = density.getFeedback();
            }
        }

        return feedback;
    }

    public int getId() {
        return id;
    }

    public float getImpact() {
        return impact;
    }

    public Overused getOverused() {
        return overused;
    }

    public Passive getPassive() {
        return passive;
    }

    /**
     * Marks which of the six categories were present in the JSON, in the same slot order. For
     * example, if only active and density are present, the result is
     * {true,false,false,false,false,true}.
     */
    public boolean[] getPropertyCount() {
        if (propertyCount == null) {
            propertyCount = new boolean[6];
            propertyCount[0] = active != null;
            propertyCount[1] = specifics != null;
            propertyCount[2] = passive != null;
            propertyCount[3] = overused != null;
            propertyCount[4] = buzzwords != null;
            propertyCount[5] = density != null;
        }
        return propertyCount;
    }

    public String[] getSamples() {
        return samples;
    }

    public String getSection() {
        return section;
    }

    public Specifics getSpecifics() {
        return specifics;
    }

    /**
     * Flags each category whose type equals 1. An absent category stays false, just like a present
     * one with another type, so pair this with getPropertyCount to tell those cases apart.
     */
    public boolean[] getStatus() {
        if (status == null) {
            status = new boolean[6];
            if (active != null) {
                status[0] = active.getType() == 1;
            }

            if (specifics != null) {
                status[1] = specifics.getType() == 1;
            }

            if (passive != null) {
                status[2] = passive.getType() == 1;
            }

            if (overused != null) {
                status[3] = overused.getType() == 1;
            }

            if (buzzwords != null) {
                status[4] = buzzwords.getType() == 1;
            }

            if (density != null) {
                status[5] = density.getType() == 1;
            }

        }
        return status;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
