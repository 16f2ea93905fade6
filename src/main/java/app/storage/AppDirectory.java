/*
 * Returns the app's internal files directory and creates it if it is missing. ensureDirectory
 * returns the directory, or null after logging a warning when creation fails or an error when it
 * is given null.
 */
package app.storage;

import android.content.Context;

import java.io.File;

import app.twitter.AppLogger;

public class AppDirectory {

	private final Context context;

	/**
	 * Rejects a null context up front so getDirectory can use it without checks.
	 */
	public AppDirectory(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("Context must not be null");
		}
		this.context = context;
	}

	public File getDirectory() {
		final File directory = context.getFilesDir();
		return ensureDirectory(directory);
	}

    File ensureDirectory(File directory) {
        if (directory != null) {
            // exists short-circuits, so mkdirs runs only when the directory is absent.
            if (directory.exists() || directory.mkdirs()) {
                return directory;
            } else {
                AppLogger.getInstance().warn("Twitter", "Couldn't create file");
            }
        } else {
            AppLogger.getInstance().error("Twitter", "Null File");
        }
        return null;
    }
}
