/*
 * Holds the notes provider's base content URI and a helper returning a URI's last path segment.
 */
package com.prilelia.resume.notes.data.local;

import android.net.Uri;

public class NoteUris {
    public static final  Uri CONTENT_URI= Uri.parse("content://com.prilelia.resume.notes.provider");

    static String lastPathSegment(final Uri uri){
        return uri.getLastPathSegment();
    }

}
