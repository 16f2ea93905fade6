/*
 * Shows a toolbar with up navigation and hosts InviteFragment in fragment_container. The fragment
 * is added under the tag "invite" only when none is found with that tag. Authorization results,
 * LinkedIn share submissions and activity results all go to whatever fragment is in the container.
 * Each forward except the activity result casts it to InviteFragment. Every onCreate also logs the
 * hashes of the app's signing certificates.
 */
package com.prilelia.resume.settings.invite;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prilelia.resume.R;
import com.prilelia.resume.data.model.linkedin.LinkedinPostRequest;
import com.prilelia.resume.registration.fragment.AuthorizationFragment;
import com.prilelia.resume.settings.invite.fragment.InviteFragment;
import com.prilelia.resume.settings.invite.fragment.LinkedinShareFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class InviteActivity extends AppCompatActivity implements AuthorizationFragment.AuthorizationListener, LinkedinShareFragment.ShareCallback {

    /**
     * Gives the toolbar's navigation button the same effect as the system back action.
     */
    private void onBackClicked(View view) {
        onBackPressed();
    }

    public void printKeyHash(){
        // Logs the hash of each signing certificate
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(),PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signature's bytes get their own "SHA" digest, and Base64.DEFAULT adds a
                // trailing newline to each logged value.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Both failures are only logged at debug level and swallowed, so onCreate goes on
            // normally.
            Log.d("TAG", e.getMessage(), e);
        } catch (NoSuchAlgorithmException e) {
            Log.d("TAG", e.getMessage(), e);
        }

    }

    @Override
    public void onAuthError(String errorMessage) {
        // The cast assumes the container holds an InviteFragment; any other fragment there throws
        // ClassCastException.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment != null) {
            ((InviteFragment) fragment).onAuthError(errorMessage);
        }
    }

    @Override
    public void onSubmit(LinkedinPostRequest postRequest) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment != null) {
            ((InviteFragment) fragment).onSubmit(postRequest);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the container fragment whatever its request code, after the base
        // class has done its own dispatch.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the tagged fragment, and adding another
        // would stack a second copy in the container.
        Fragment fragment = fragmentManager.findFragmentByTag("invite");
        if (fragment == null) {
            fragment = new InviteFragment();
            FragmentTransaction fragmentTransaction =
                    fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container,
                    fragment, "invite").commit();
        }

        printKeyHash();
    }


    @Override
    public void onAuthSuccess(String name, String email, String socialId, String access_token) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if(fragment != null) {
            ((InviteFragment) fragment).onAuthSuccess(name, email, socialId, access_token);
        }
    }
}
