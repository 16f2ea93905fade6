/*
 * Gson model pairing a share's commentary with its media category string.
 */
package com.prilelia.resume.data.model.linkedin

class ComLinkedinUgcShareContent(
    var shareCommentary: ShareCommentary,
    var shareMediaCategory: String
)
