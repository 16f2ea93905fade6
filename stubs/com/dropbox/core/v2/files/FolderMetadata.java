package com.dropbox.core.v2.files;

/** Stand-in for the Dropbox SDK's Folder entry (see DbxClientV2). */
public class FolderMetadata extends Metadata {
}
