/*
 * Wraps share content so Gson writes it under the "com.linkedin.ugc.ShareContent" key.
 */
package com.prilelia.resume.data.model.linkedin

import com.google.gson.annotations.SerializedName

class SpecificContent(
    @SerializedName("com.linkedin.ugc.ShareContent")
    var comLinkedinUgcShareContent: ComLinkedinUgcShareContent
)
