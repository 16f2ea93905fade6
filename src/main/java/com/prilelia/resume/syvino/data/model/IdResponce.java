package com.prilelia.resume.syvino.data.model;

/**
 * Gson model (IdResponce); its fields are declared where the screens read them.
 */
public class IdResponce {
}
