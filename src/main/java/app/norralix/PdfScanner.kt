/*
 * Finds every file whose name ends in ".pdf" under external storage and keeps them in one list
 * shared through the companion object. loadFiles starts on the main thread, runs the recursive
 * walk on the IO dispatcher, waits for it, then runs the callback on main so the caller can read
 * files. Writes to the list lock on the list itself. loadFiles does not clear earlier results, so
 * clearFiles has to run before a rescan to avoid duplicate entries.
 */
package app.norralix

import android.os.Environment
import app.model.PdfFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class PdfScanner {

    companion object ScanHelper {

        private val exceptionHandler =
            CoroutineExceptionHandler { context, exception ->
                exception.printStackTrace()
            }

        /**
         * This single list is shared by every caller; clearFiles and the scan lock on it, but
         * files and hasNoFiles read it without the lock.
         */
        private val pdfFiles = ArrayList<PdfFile>()

        fun getExceptionHandler() = exceptionHandler

        val files: ArrayList<PdfFile> get() = pdfFiles

        fun clearFiles() = synchronized(pdfFiles) { files.clear() }

        fun hasNoFiles() = files.isEmpty()

        // Walks subdirectories first, then adds this directory's PDFs, oldest first.
        private fun scanRecursively(dir: File) {
            try {
                val files = dir.listFiles()

                // listFiles returns null for an unreadable path or one that is not a directory, so
                // that branch is skipped.
                if (!files.isNullOrEmpty()) {
                    files.forEach {
                        if (it.isDirectory) {
                            scanRecursively(it)
                        }
                    }
                    // The sort is ascending by modification time, so within each directory older
                    // PDFs are added before newer ones.
                    files.sortBy { it.lastModified() }
                    files.forEach {
                        // The suffix check is case-sensitive, so "report.PDF" is not collected.
                        if (it.exists() && it.name.endsWith(".pdf")) {
                            // this.files is the companion property, not the local array of the
                            // same name.
                            synchronized(pdfFiles) { this.files.add(PdfFile(it)) }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Scans external storage in the background, then invokes the callback.
        fun loadFiles(callback: () -> Unit) {
            GlobalScope.launch(Dispatchers.Main + getExceptionHandler()) {

                // await suspends the main-thread coroutine without blocking it, so the callback
                // runs only after the whole walk has finished.
                async(Dispatchers.IO + getExceptionHandler()) {
                    scanRecursively(Environment.getExternalStorageDirectory())
                }.await()

                callback()
            }
        }
    }
}
