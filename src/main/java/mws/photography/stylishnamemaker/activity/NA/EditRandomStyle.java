package mws.photography.stylishnamemaker.activity.NA;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import mws.photography.stylishnamemaker.R;

/**
 * Shows the text Dashboard stored, in its stored text and background colours, or in random ones
 * while "randomcolor" is on (Dashboard's default). The text zooms with a pinch.
 */
public class EditRandomStyle extends AppCompatActivity {

    public ZoomTextView textView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na_edit_random_style);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        textView = findViewById(R.id.styled_text);
        textView.setText(prefs.getString("text", ""));
        if (prefs.getBoolean("randomcolor", true)) {
            Random random = new Random();
            textView.setTextColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
            textView.setBackgroundColor(Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)));
        } else {
            textView.setTextColor(prefs.getInt("textcolor", Color.BLACK));
            textView.setBackgroundColor(prefs.getInt("bgcolor", Color.WHITE));
        }
    }
}
