package com.prilelia.resume.data.model.system.impact;

/**
 * Gson model (Impact); its fields are declared where the screens read them.
 */
public class Impact {
}
