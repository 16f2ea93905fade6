/*
 * Callback implemented by the host of the image picker dialog; it receives the tapped row index.
 */
package app.account2;

public interface ImagePickerListener {
	void onImageOptionSelected(int which);
}
