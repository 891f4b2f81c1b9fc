/*
 * Shows the login screen by loading an empty host layout and placing a new LoginFragment in it;
 * injectActivity lets a component inject this activity.
 */
package com.miralio.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.emlakbulans.R;
import com.miralio.fragments.LoginFragment;
import com.miralio.interfaces.ActivityComponent;

public class LoginActivity extends AveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_empty);
        // A fresh LoginFragment is created on every onCreate, registered under the tag
        // "loginFragment".
        setFragment(new LoginFragment(), "loginFragment");
    }

    @Override
    public AppCompatActivity injectActivity(ActivityComponent activityComponent) {
        activityComponent.inject(this);
        // Returns the same instance it was given, now injected, so callers can keep using it.
        return this;
    }
}
