package com.prilelia.resume.syvino.data.model;

/**
 * Gson model of the peer-feedback API (members as its screens need them).
 */
public class IndividualFeedbackDetails {
}
