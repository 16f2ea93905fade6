package com.prilelia.resume.syvino.data.model;

/**
 * Gson model (IndividualFeedbackDetails); its fields are declared where the screens read them.
 */
public class IndividualFeedbackDetails {
}
