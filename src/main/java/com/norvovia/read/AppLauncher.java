/*
 * Entry activity that starts the login screen and then finishes itself, so it never stays on the
 * back stack behind login.
 */
package com.norvovia.read;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvovia.read.login.LoginActivity;

/**
 * Activity used only for launching the app.
 */

public class AppLauncher extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
