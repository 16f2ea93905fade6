/*
 * Holds the member network visibility string, written by Gson under
 * "com.linkedin.ugc.MemberNetworkVisibility".
 */
package com.prilelia.resume.data.model.linkedin

import com.google.gson.annotations.SerializedName

class Visibility(
    @SerializedName("com.linkedin.ugc.MemberNetworkVisibility")
    var comLinkedinUgcMemberNetworkVisibility: String
)
