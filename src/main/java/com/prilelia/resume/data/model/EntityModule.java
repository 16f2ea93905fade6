/*
 * Gson wrapper that reads the PrileliaEntity found under the JSON key "Entity" and exposes it
 * read-only.
 */
package com.prilelia.resume.data.model;

import com.google.gson.annotations.SerializedName;
import com.prilelia.resume.data.model.system.PrileliaEntity;

public class EntityModule {

  @SerializedName("Entity")
  private PrileliaEntity prileliaEntity;

  public PrileliaEntity getPrileliaEntity() {
    return prileliaEntity;
  }

}
