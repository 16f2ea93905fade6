/*
 * Gson wrapper that reads the Ui object found under the JSON key "Ui".
 */
package com.prilelia.resume.data.model;

import com.google.gson.annotations.SerializedName;

public class UiModule {

  @SerializedName("Ui")
  Ui ui;

  public Ui getUi() {
    return ui;
  }
}
