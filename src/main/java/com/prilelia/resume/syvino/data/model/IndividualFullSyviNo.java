/*
 * Pairs an IndividualFeedbackDetails with an IndividualSyviNo so both travel as one value; the
 * constructor stores both references and the getters return them unchanged.
 */
package com.prilelia.resume.syvino.data.model;

public class IndividualFullSyviNo {
   private IndividualFeedbackDetails individualFeedbackDetails;
   private IndividualSyviNo individualSyviNo;

    public IndividualFullSyviNo(IndividualFeedbackDetails individualFeedbackDetails, IndividualSyviNo individualSyviNo) {
        this.individualFeedbackDetails = individualFeedbackDetails;
        this.individualSyviNo = individualSyviNo;
    }


    public IndividualFeedbackDetails getIndividualFeedbackDetails() {
        return individualFeedbackDetails;
    }

    public IndividualSyviNo getIndividualSyviNo() {
        return individualSyviNo;
    }
}
