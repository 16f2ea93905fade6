package com.prilelia.resume.data.model.updatedsystem;

/**
 * Gson model (Section); its fields are declared where the screens read them.
 */
public class Section {
}
