/*
 * Response model holding only the id field of a successful share.
 */
package com.prilelia.resume.data.model.linkedin

class LinkedinPostShareSuccess(
    var id: String
)
