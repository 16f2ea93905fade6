/*
 * Screen for updating a password: it inflates its layout, fills the annotated view fields through
 * ButterKnife, then installs the bound toolbar as the action bar and attaches a click listener to
 * the update button.
 */
package com.prilelia.resume.registration;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;

public class ForgotPassword extends AppCompatActivity {


    @BindView(R.id.updatePassword)
    AppCompatEditText updatePassword;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.updatePasswordButton)
    AppCompatButton updatePasswordButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout; until then the three fields are null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        String email = updatePassword.getText().toString().trim();
        updatePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
