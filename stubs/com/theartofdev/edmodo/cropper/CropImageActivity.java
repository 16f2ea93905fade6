/* Stand-in for Android-Image-Cropper's crop screen: it returns the image it was given, uncropped. */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The library hands its result back in an intent extra. This stub instead returns the
        // given uri as the intent's data.
        setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
        finish();
    }
}
