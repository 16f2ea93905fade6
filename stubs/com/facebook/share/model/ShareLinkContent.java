/*
 * Stand-in for the Facebook SDK's ShareLinkContent (Facebook sharing cannot run here, so the link
 * is not kept).
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    public static final class Builder {
        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
