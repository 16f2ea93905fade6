/*
 * Describes an OAuth request target: a URL plus a nested Params object holding client_id,
 * response_type, scope and state, each mapped by Gson from the JSON keys shown. Both classes set
 * their values in the constructor and offer only getters.
 */
package com.prilelia.resume.data.model.model;

import com.google.gson.annotations.SerializedName;

public class OAuth {

    @SerializedName("url")
    private String url;

    @SerializedName("params")
    private Params params;

    public OAuth(String url, Params params) {
        this.url = url;
        this.params = params;
    }

    public Params getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Because it is static, it can be created without an enclosing OAuth instance; the constructor
     * stores the values as given, nulls included.
     */
    public static class Params {
        @SerializedName("client_id")
        private String clientId;

        @SerializedName("response_type")
        private String responseType;

        @SerializedName("scope")
        private String scope;

        @SerializedName("state")
        private String state;

        public Params(String clientId, String responseType, String scope, String state) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.scope = scope;
            this.state = state;
        }

        public String getClientId() {
            return clientId;
        }

        public String getResponseType() {
            return responseType;
        }

        public String getScope() {
            return scope;
        }

        public String getState() {
            return state;
        }
    }
}
