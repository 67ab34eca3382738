/*
 * Shows the splash layout for three seconds, then a Handler-posted task opens EntryActivity and
 * finishes this activity so that Back does not return to the splash.
 */
package mws.photography.stylishnamemaker.activity;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import mws.photography.stylishnamemaker.R;

public class SplashActivity extends AppCompatActivity {

    /**
     * Holds this activity so the Runnable can build the intent.
     */
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        /* context */
        context = this;
        // init Handler to move to EntryActivity after 3 seconds
        new Handler().postDelayed(new Runnable() {
            public void run() {
                /* Start EntryActivity */
                startActivity(new Intent(context,EntryActivity.class));
                /* Finish SplashActivity */
                finish();
            }
        }, 3000L);
    }
}
