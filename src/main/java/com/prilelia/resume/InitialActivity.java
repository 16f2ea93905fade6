/*
 * Launcher activity that sets its layout, starts SplashScreen at once and then finishes itself, so
 * it does not stay on the back stack.
 */
package com.prilelia.resume;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InitialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_initial);
        startActivity(new Intent(this, SplashScreen.class));
        finish();
    }
}
