/*
 * Gson model of payment fields read from JSON. It has only getters, so every value comes from
 * deserialization alone, and keys missing from the JSON leave the strings null and the amount
 * zero.
 */
package com.prilelia.resume.data.model;

import com.google.gson.annotations.SerializedName;

public class PaymentData {

  /**
   * Held as a float, so fractional amounts are subject to binary rounding.
   */
  @SerializedName("amount")
  private float amount;

  @SerializedName("currency")
  private String currency;

  @SerializedName("domain")
  private String domain;

  @SerializedName("merchant_id")
  private String merchantId;

  @SerializedName("encrypted")
  private String encrypted;

  @SerializedName("provider")
  private String provider;

  public float getAmount() {
    return amount;
  }

  public String getCurrency() {
    return currency;
  }

  public String getDomain() {
    return domain;
  }

  public String getEncrypted() {
    return encrypted;
  }

  public String getMerchantId() {
    return merchantId;
  }

  public String getProvider() {
    return provider;
  }
  
}
