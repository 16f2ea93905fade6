package com.prilelia.resume.data.model.system.presentation;

/**
 * Gson model (Presentation); its fields are declared where the screens read them.
 */
public class Presentation {
}
