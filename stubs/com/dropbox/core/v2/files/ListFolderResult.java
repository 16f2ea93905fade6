/* Stand-in for the Dropbox SDK's folder listing (see DbxClientV2): entries, cursor, more to come. */
package com.dropbox.core.v2.files;

import java.util.List;

public class ListFolderResult {
    final List<Metadata> entries;
    final String cursor;
    final boolean hasMore;

    ListFolderResult(List<Metadata> entries, String cursor, boolean hasMore) {
        this.entries = entries;
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    public List<Metadata> getEntries() {
        return entries;
    }

    public String getCursor() {
        return cursor;
    }

    public boolean getHasMore() {
        return hasMore;
    }
}
