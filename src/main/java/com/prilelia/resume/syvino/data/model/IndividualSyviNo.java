/*
 * Complete feedback for one request as Gson reads it: a "bullets" list of
 * IndividualBulletFeedback, one IndividualNote under "notes" and one IndividualOverall under
 * "overall". The constructor and getters store and return these references without copying, so the
 * list can be changed through getIndividualBulletFeedbackList.
 */
package com.prilelia.resume.syvino.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndividualSyviNo {

    @SerializedName("bullets")
    List<IndividualBulletFeedback> individualBulletFeedbackList;
    @SerializedName("notes")
    IndividualNote individualNote;
    @SerializedName("overall")
    IndividualOverall individualOverall;

    public IndividualSyviNo(List<IndividualBulletFeedback> individualBulletFeedbackList, IndividualNote individualNote, IndividualOverall individualOverall) {
        this.individualBulletFeedbackList = individualBulletFeedbackList;
        this.individualNote = individualNote;
        this.individualOverall = individualOverall;
    }

    public List<IndividualBulletFeedback> getIndividualBulletFeedbackList() {
        return individualBulletFeedbackList;
    }

    public IndividualNote getIndividualNote() {
        return individualNote;
    }

    public IndividualOverall getIndividualOverall() {
        return individualOverall;
    }
}
