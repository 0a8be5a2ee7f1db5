/*
 * Shows the notices screen: sets the layout and title and has no logic of its own.
 */
package com.qualato.central;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CentralAvisosActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_central_avisos);
        setTitle(R.string.outras_central_avisos);
    }
}
