/*
 * Shows the launcher layout and, when the view with id daftar is clicked, starts ListActivity with
 * an Intent that carries no extras.
 */
package com.quavevex.liverymodd.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quavevex.liverymodd.R;

/**
 * The launcher: one button that opens the mod list.
 */
public class MenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // Inside the lambda, this is the activity, not the listener, so MenuActivity is the
        // Intent's context.
        findViewById(R.id.daftar).setOnClickListener(v -> startActivity(new Intent(this, ListActivity.class)));
    }
}
