/* Stand-in for Android-Image-Cropper's CropImageView types (the library is not served on Maven Central). */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public class CropImageView {
    /**
     * The library's enum also has OFF and ON_TOUCH; this stub keeps only ON.
     */
    public enum Guidelines { ON }

    public enum CropShape { OVAL }

    public static class CropResult {
        private final Uri uri;

        CropResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
