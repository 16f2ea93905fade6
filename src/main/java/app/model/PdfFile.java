/*
 * Wraps the File of one PDF, fixed at construction and never replaced.
 */
package app.model;

import java.io.File;

/**
 * A PDF found on the device by PdfScanner.
 */
public class PdfFile {
    private final File file;

    public PdfFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
