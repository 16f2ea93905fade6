package com.prilelia.resume.data.model.linkedin

/**
 * The text of a post; LinkedinShareFragment passes the trimmed text field.
 */
class ShareCommentary(
    var text: String
)
