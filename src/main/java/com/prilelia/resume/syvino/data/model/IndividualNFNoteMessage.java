/*
 * One block of a rich-text note as Gson reads it: a block type plus its "children" runs, each a
 * text span with style flags.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndividualNFNoteMessage {
    @SerializedName("type")
    String type;
    @SerializedName("children")
    List<IndividualNFNoteMessageChildren> childrens;


    public IndividualNFNoteMessage(String type, List<IndividualNFNoteMessageChildren> childrens) {
        this.type = type;
        this.childrens = childrens;
    }

    /**
     * Returns the held list itself, so changes made to it through this getter affect this object.
     */
    public List<IndividualNFNoteMessageChildren> getChildren() {
        return childrens;
    }

    public String getType() {
        return type;
    }

}
