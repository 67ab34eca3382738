/*
 * Lets the user type a name and choose between random colours and a chosen text and background
 * colour, then opens EditRandomStyle. All choices go through the default SharedPreferences under
 * the keys "randomcolor", "textcolor", "bgcolor" and "text"; the intent carries no extras, so the
 * values travel only through those preferences. The random button toggles isRandomColor together
 * with its preference and swaps which colour buttons are usable. The two picker dialogs write a
 * colour only when OK is pressed. onCreate also loads a banner ad and asks for write-storage
 * permission, whose result is checked in onRequestPermissionsResult under request code 1.
 */
package mws.photography.stylishnamemaker.activity.NA;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;


import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.rengwuxian.materialedittext.MaterialEditText;

import mws.photography.stylishnamemaker.R;

public class Dashboard extends AppCompatActivity implements Animation.AnimationListener {

    /**
     * Default preferences: the single store read and written by every handler on this screen and
     * by the hand-off to the next one.
     */
    public SharedPreferences prefs;
    /**
     * Rows whose click listeners are attached in manual mode and removed in random mode.
     */
    public LinearLayout textColorLayout, bgColorLayout;

    public MaterialEditText inputText;
    public Button signatureButton;

    /**
     * Loaded in onCreate with this activity as its listener.
     */
    public Animation zoomIn;

    public ImageView textFab, bgFab, randomFab;
    /**
     * In-memory copy of the "randomcolor" preference; the random button flips both together so
     * they stay equal.
     */
    public boolean isRandomColor;


    public AdView bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_na_dashboard);

        /* Admob Banner Ad*/
        bannerAd = (AdView) findViewById(R.id.banner_ad);
        AdRequest.Builder adRequest = new AdRequest.Builder();
        // Each id in the admob_test_devices array is registered so that device receives test ads;
        // an empty array adds none.
        String testDevices[] = getResources().getStringArray(R.array.admob_test_devices);
        for (String testDevice : testDevices) {
            adRequest.addTestDevice(testDevice);
        }
        bannerAd.loadAd(adRequest.build());


        SharedPreferences.Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(Dashboard.this);


        zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        zoomIn.setAnimationListener(this);

        // CHECK PERMISSION
        checkStoragePermission();


        textFab = findViewById(R.id.fab_textcolor);
        bgFab = findViewById(R.id.fab_backgraund);
        randomFab = findViewById(R.id.fab_randomcolor);

        prefs = PreferenceManager.getDefaultSharedPreferences(Dashboard.this);
        inputText = findViewById(R.id.enterhere);
        signatureButton = findViewById(R.id.btnSignature);
        textColorLayout = findViewById(R.id.lay_textcolor);
        bgColorLayout = findViewById(R.id.lay_bgcolor);

        // This starts true on every creation, and "randomcolor" is stored true below with the
        // default colours. So the branch below always takes the random path at start-up.
        isRandomColor = true;

        // Default is Random
        editor = prefs.edit();
        editor.putBoolean("randomcolor", true);
        // Both colours are overwritten on every creation, so a colour picked earlier does not
        // survive reopening this screen: text returns to deep teal and the background to black.
        editor.putInt("textcolor", getResources().getColor(R.color.material_deep_teal_200));
        editor.commit();

        // The same editor is reused after its first commit, and this second commit writes the
        // bgcolor value.
        editor.putInt("bgcolor", getResources().getColor(R.color.black));
        editor.commit();

        if (isRandomColor) {
            // In random mode both colour buttons get the translucent dark tint and disabled icons
            // and are disabled, and their rows lose their listeners, while the random button takes
            // the accent tint.
            bgFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#70000000")));
            textFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#70000000")));
            bgFab.setImageResource(R.drawable.dis_bg_color);
            textFab.setImageResource(R.drawable.dis_text_color);
            textFab.setEnabled(false);
            bgFab.setEnabled(false);
            textColorLayout.setOnClickListener(null);
            bgColorLayout.setOnClickListener(null);
            randomFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));

        } else {
            randomFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#70000000")));
            textFab.setBackgroundTintList(ColorStateList.valueOf(prefs.getInt("textcolor", getResources().getColor(R.color.disable))));
            bgFab.setBackgroundTintList(ColorStateList.valueOf(prefs.getInt("bgcolor", getResources().getColor(R.color.disable))));
            textColorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTextColorPicker();
                }
            });
            bgColorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBgColorPicker();
                }
            });
        }

        // Toggles between random and manual colouring; each branch commits the new flag before
        // changing the views, so the stored value matches what is shown.
        randomFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor;
                if (isRandomColor) {
                    editor = prefs.edit();
                    editor.putBoolean("randomcolor", false);
                    editor.commit();
                    isRandomColor = false;
                    textFab.setEnabled(true);
                    bgFab.setEnabled(true);
                    bgFab.setImageResource(R.drawable.bg_color);
                    textFab.setImageResource(R.drawable.text_color);
                    randomFab.setImageResource(R.drawable.dis_random_color);
                    // Manual mode restores each button's tint from the stored colour, falling back
                    // to colorAccent if the key is missing; after onCreate these are deep teal and
                    // black.
                    textFab.setBackgroundTintList(ColorStateList.valueOf(prefs.getInt("textcolor", getResources().getColor(R.color.colorAccent))));
                    bgFab.setBackgroundTintList(ColorStateList.valueOf(prefs.getInt("bgcolor", getResources().getColor(R.color.colorAccent))));
                    randomFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#70000000")));
                    textColorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTextColorPicker();
                        }
                    });
                    bgColorLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBgColorPicker();
                        }
                    });
                } else {
                    editor = prefs.edit();
                    editor.putBoolean("randomcolor", true);
                    editor.commit();
                    isRandomColor = true;
                    textFab.setEnabled(false);
                    bgFab.setEnabled(false);
                    bgFab.setImageResource(R.drawable.dis_bg_color);
                    textFab.setImageResource(R.drawable.dis_text_color);
                    randomFab.setImageResource(R.drawable.random_color);
                    randomFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
                    bgFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#70000000")));
                    textFab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#70000000")));
                    textColorLayout.setOnClickListener(null);
                    bgColorLayout.setOnClickListener(null);

                }
            }
        });

        // These listeners stay attached in both modes; in random mode the buttons are disabled, so
        // clicks do not reach them.
        textFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextColorPicker();
            }
        });
        bgFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBgColorPicker();
            }
        });

        signatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty: "   " trims to length 0 and shows the
                // error instead of opening the next screen; otherwise the untrimmed text is
                // stored.
                if (inputText.getText().toString().trim().length() == 0) {
                    inputText.setError(getResources().getString(R.string.no_text_error));
                } else {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("text", inputText.getText().toString());
                    editor.commit();
                    Intent intent = new Intent(Dashboard.this, EditRandomStyle.class);
                    startActivity(intent);
                }

            }
        });

    }

    /**
     * Returns true when write storage is already granted or the device is below Android 6.0, where
     * permissions are granted at install. Otherwise it starts a runtime request with code 1 and
     * returns false before the user answers.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(Dashboard.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(Dashboard.this, new String[]{
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , 1);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // Only request code 1 is handled; the result is read again from checkSelfPermission rather
        // than from grantResults, and a denial only shows a toast.
        switch (requestCode) {
            case 1: {
                if (ContextCompat.checkSelfPermission(Dashboard.this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this.getApplicationContext(),
                            "Enable Permission for Storage in Settings.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Opens the colour picker seeded with the stored text colour, defaulting to colorAccent; the
     * old and new centre colours are set to the same value, so the picker starts with no
     * difference shown.
     */
    public void showTextColorPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.color_pick_dialog, null);
        builder.setView(dialogView);
        final ColorPicker colorPicker = (ColorPicker) dialogView.findViewById(R.id.picker);
        SVBar svBar = (SVBar) dialogView.findViewById(R.id.svbar);

        int color = prefs.getInt("textcolor", getResources().getColor(R.color.colorAccent));
        colorPicker.setOldCenterColor(color);
        colorPicker.setNewCenterColor(color);
        colorPicker.setColor(color);
        Button okButton = (Button) dialogView.findViewById(R.id.button1);
        // show() runs before the OK listener is attached because the listener needs the returned
        // dialog in order to dismiss it.
        final AlertDialog dialog = builder.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                // Only OK saves: the colour is committed and the text button is retinted with it;
                // closing the dialog any other way keeps the stored colour.
                editor.putInt("textcolor", colorPicker.getColor());
                editor.commit();
                textFab.setBackgroundTintList(ColorStateList.valueOf(colorPicker.getColor()));
                dialog.dismiss();
            }
        });
        // Linking the SV bar lets it adjust the saturation and value of the picker's colour.
        colorPicker.addSVBar(svBar);
        // The change listener is empty, so moving the picker stores nothing until OK is pressed.
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }
        });

    }

    /**
     * Same flow as the text picker but for bgcolor, whose fallback here is white; since onCreate
     * stores black, the fallback applies only if the key is missing.
     */
    public void showBgColorPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Dashboard.this);
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.color_pick_dialog, null);
        builder.setView(dialogView);
        final ColorPicker colorPicker = (ColorPicker) dialogView.findViewById(R.id.picker);
        SVBar svBar = (SVBar) dialogView.findViewById(R.id.svbar);

        int color = prefs.getInt("bgcolor", Color.WHITE);
        colorPicker.setOldCenterColor(color);
        colorPicker.setNewCenterColor(color);
        colorPicker.setColor(color);
        Button okButton = (Button) dialogView.findViewById(R.id.button1);
        final AlertDialog dialog = builder.show();
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("bgcolor", colorPicker.getColor());
                editor.commit();
                bgFab.setBackgroundTintList(ColorStateList.valueOf(colorPicker.getColor()));
                dialog.dismiss();
            }
        });
        colorPicker.addSVBar(svBar);
        colorPicker.setOnColorChangedListener(new ColorPicker.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {

            }
        });

    }

    /**
     * The animation callbacks have no body, so zoomIn's listener has no effect on this screen.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
