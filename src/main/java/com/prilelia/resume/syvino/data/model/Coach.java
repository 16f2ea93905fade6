package com.prilelia.resume.syvino.data.model;

/**
 * Gson model (Coach); its fields are declared where the screens read them.
 */
public class Coach {
}
