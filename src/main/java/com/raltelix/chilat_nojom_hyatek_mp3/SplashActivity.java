/*
 * Entry screen that waits for a tap on the start button, then starts MainActivity and finishes
 * itself.
 */
package com.raltelix.chilat_nojom_hyatek_mp3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Launcher screen: shows the app's name; its start button opens the ringtone list.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        findViewById(R.id.bStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack once the list screen is
                // started.
                finish();
            }
        });
    }
}
