/*
 * Gson model holding the "message" field of a JSON response.
 */
package app.linkedin.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {

  @SerializedName("message")
  String message;

  public String getMessage() {
    return message;
  }
}
