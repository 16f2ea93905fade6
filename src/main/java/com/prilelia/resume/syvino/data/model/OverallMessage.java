package com.prilelia.resume.syvino.data.model;

/**
 * Gson model (OverallMessage); its fields are declared where the screens read them.
 */
public class OverallMessage {
}
