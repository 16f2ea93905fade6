/* Stand-in for the Dropbox SDK's File entry (see DbxClientV2). */
package com.dropbox.core.v2.files;

public class FileMetadata extends Metadata {
}
