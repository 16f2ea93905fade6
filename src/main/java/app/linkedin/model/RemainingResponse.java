/*
 * Gson model reading an integer "remaining" field from a JSON response.
 */
package app.linkedin.model;

import com.google.gson.annotations.SerializedName;

public class RemainingResponse {
  @SerializedName("remaining")
  private int remaining;

  public int getRemaining() {
    return remaining;
  }
}
