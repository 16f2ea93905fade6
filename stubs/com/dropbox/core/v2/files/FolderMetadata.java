/* Stand-in for the Dropbox SDK's Folder entry (see DbxClientV2). */
package com.dropbox.core.v2.files;

public class FolderMetadata extends Metadata {
}
