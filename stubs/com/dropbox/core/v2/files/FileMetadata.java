package com.dropbox.core.v2.files;

/** Stand-in for the Dropbox SDK's File entry (see DbxClientV2). */
public class FileMetadata extends Metadata {
}
