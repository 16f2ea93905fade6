/*
 * Top-level UGC post body: author, lifecycle state, share content and visibility.
 */
package com.prilelia.resume.data.model.linkedin

class LinkedinPostRequest(
    var author: String,
    var lifecycleState: String,
    var specificContent: SpecificContent,
    var visibility: Visibility
)
