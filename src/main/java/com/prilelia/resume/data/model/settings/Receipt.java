package com.prilelia.resume.data.model.settings;

/**
 * Gson model (Receipt); its fields are declared where the screens read them.
 */
public class Receipt {
}
