package com.prilelia.resume.data.model.resumelist;

/**
 * Gson model (SummaryFeedback); its fields are declared where the screens read them.
 */
public class SummaryFeedback {
}
