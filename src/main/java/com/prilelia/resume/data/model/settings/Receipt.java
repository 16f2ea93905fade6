package com.prilelia.resume.data.model.settings;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model (Receipt): one paid order of payments/orders; timeAgo is the seconds since payment.
 */
public class Receipt {
    @SerializedName("id") private long id;
    @SerializedName("currency") private String currency;
    @SerializedName("amount") private float amount;
    @SerializedName("created_at") private String createdAt;
    @SerializedName("time_ago") private long timeAgo;
    @SerializedName("gateway") private String gateway;
    @SerializedName("name") private String name;
    @SerializedName("address") private String address;
    @SerializedName("city") private String city;
    @SerializedName("state") private String state;
    @SerializedName("country") private String country;
    @SerializedName("zip") private String zip;
    @SerializedName("phone") private String phone;

    public long getId() {
        return id;
    }

    public String getCurrency() {
        return currency;
    }

    public float getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public long getTimeAgo() {
        return timeAgo;
    }

    public String getGateway() {
        return gateway;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZip() {
        return zip;
    }

    public String getPhone() {
        return phone;
    }
}
