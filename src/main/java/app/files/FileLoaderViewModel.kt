/*
 * loadFiles marks loading, clears the scanner's earlier results and starts a new scan. The scan's
 * callback ends loading and sets loaded to true. Only loaded is exposed to observers.
 */
package app.files

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.norralix.PdfScanner

/** Scans the device for PDFs (PdfScanner); "loaded" turns true when the scan is done. */
class FileLoaderViewModel : ViewModel() {
    private val loaded = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()

    fun getLoadedLiveData(): LiveData<Boolean> = loaded

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun loadFiles() {
        setLoading(true)
        PdfScanner.clearFiles()
        // The callback sets LiveData through value, which must run on the main thread, so
        // PdfScanner has to call back there.
        PdfScanner.loadFiles {
            setLoading(false)
            loaded.value = true
        }
    }
}
