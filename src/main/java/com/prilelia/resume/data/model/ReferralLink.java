/*
 * Gson model holding a link and two integers, count and threshold. It has only getters, and
 * missing keys leave the integers at zero and the link null.
 */
package com.prilelia.resume.data.model;

import com.google.gson.annotations.SerializedName;

public class ReferralLink {

  @SerializedName("count")
  private int count;

  @SerializedName("link")
  private String link;

  @SerializedName("threshold")
  private int threshold;

  public int getCount() {
    return count;
  }

  public String getLink() {
    return link;
  }

  public int getThreshold() {
    return threshold;
  }

}
