/*
 * Shows the launcher screen with two feature buttons plus share, rate and more-apps actions, and
 * counts launches to decide whether to show a rating popup. Both feature buttons store their
 * target activity in pendingIntent and then run a storage-permission request through Dexter. Its
 * result callback starts whatever pendingIntent holds once both permissions are granted. A denial
 * leads either to a retry dialog or to a dialog that opens this app's settings page. The activity
 * itself is the listener for clicks and for the rating popup's rate, feedback and rate-later
 * callbacks, and feedback opens an email chooser.
 */
package mws.photography.stylishnamemaker.activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import rating.AppRatingDialog;
import rating.FeedbackListener;
import rating.RateLaterListener;
import rating.RatingListener;

import java.util.List;

import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.activity.NA.Dashboard;
import mws.photography.stylishnamemaker.activity.SNM.HomeActivity;

public class EntryActivity extends AppCompatActivity implements View.OnClickListener, RatingListener, FeedbackListener, RateLaterListener {
    /**
     * Built in onCreate for the launch-count check; the Rate action builds its own separate dialog
     * instead of reusing this one.
     */
    public AppRatingDialog ratePopup;
    /**
     * Target screen chosen by the last feature-button press; it is never cleared, so a retry from
     * the permission dialog starts the same screen.
     */
    public Intent pendingIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        Button btnStylishNameMaker = (Button) findViewById(R.id.btnStylishNameMaker);
        Button btnFocusAndFilter = (Button) findViewById(R.id.btnFocusAndFilter);

        LinearLayout shareLayout = (LinearLayout) findViewById(R.id.share);
        LinearLayout rateLayout = (LinearLayout) findViewById(R.id.rate);
        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.more);

        btnStylishNameMaker.setOnClickListener(this);
        btnFocusAndFilter.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);

        ratePopup = new AppRatingDialog(this, getString(R.string.email));
        // The isFinishing check keeps the dialog from being built and shown on an activity that is
        // already closing.
        if (ratePopup != null && !this.isFinishing()) {
            ratePopup.setMessage(getString(R.string.rate_popup));
            ratePopup.setTitle("Rate App");
            ratePopup.setCancelable(false);
            ratePopup.setProgressColor(Color.parseColor("#D60ABB"));
            ratePopup.setMinStars(5);
            ratePopup.setRatingListener(this);
            ratePopup.setFeedbackListener(this);
            ratePopup.setRateLaterListener(this);
            Log.e("Rate", "RateAvailable called 0");
            ratePopup.build();

            // Count app launches; the popup is offered from the fifth one on
            SharedPreferences.Editor editor = ratePopup.getPreferences().edit();
            // The stored count plus one, starting from 0 when the key is absent: the first launch
            // stores 1 and the fourth stores 4, both going to the rate-later branch, while the
            // fifth stores 5 and reaches the popup check, as does every later launch.
            int accessCount = ratePopup.getPreferences().getInt("numOfAccess", 0) + 1;
            editor.putInt("numOfAccess", accessCount);
            // apply writes in the background, and the check below uses the local accessCount, so
            // the decision does not wait for the write.
            editor.apply();
            if (accessCount >= 5) {
                Log.e("Rate", "RateAvailable called 00");
                // The popup is skipped only when the stored "disabled" flag is true and
                // the never button is enabled. With either one false it shows from the fifth launch
                // on.
                if (!ratePopup.getPreferences().getBoolean("disabled", false) || !ratePopup.getNeverAskVisible()) {
                    ratePopup.build();
                    ratePopup.getDialog().show();
                } else if (ratePopup.getRateLaterListener() != null) {
                    Log.e("Rate", "RateAvailable called 2");
                    // When the popup is suppressed, the rate-later callback still fires through
                    // the listener registered above.
                    ratePopup.getRateLaterListener().onRateLater();
                }
            } else {
                Log.e("Rate", "RateAvailable called 1");
                if (ratePopup.getRateLaterListener() != null) {
                    Log.e("Rate", "RateAvailable called 2");
                    ratePopup.getRateLaterListener().onRateLater();
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Every clickable view routes here, and the switch on the view id picks the action; an id
        // not listed does nothing.
        switch (v.getId()) {

            case R.id.share:

                FirebaseCrashlytics.getInstance().log("share");

                String shareText = "Hey friend, Download this awesome " + getString(R.string.app_name)
                        + " app to generate your stylish name  : https://play.google.com/store/apps/details?id="
                        + getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "create your stylish name");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // createChooser makes the user pick the sharing app each time instead of using a
                // saved default.
                startActivity(Intent.createChooser(shareIntent, "Share using"));

                break;

            case R.id.rate:
                // A fresh dialog is built on each click, and unlike ratePopup it gets no
                // rate-later listener.
                AppRatingDialog popup = new AppRatingDialog(this, getString(R.string.email));
                popup.setMessage(getString(R.string.rate_popup));
                popup.setTitle("Rate App");
                popup.setCancelable(false);
                popup.setProgressColor(Color.parseColor("#D60ABB"));
                popup.setMinStars(5);
                popup.setRatingListener(this);
                popup.setFeedbackListener(this);
                popup.build();
                popup.getDialog().show();
                // The never-ask button is hidden after show(); INVISIBLE keeps its space in the
                // layout rather than collapsing it.
                popup.getBinding().neverButton.setVisibility(View.INVISIBLE);
                break;

            case R.id.more:

                FirebaseCrashlytics.getInstance().log("more_apps");

                try {
                    // The market: scheme opens the store app's publisher search. When no app
                    // handles it, ActivityNotFoundException falls through to the same search over
                    // http in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.pub_name))));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:" + getString(R.string.pub_name))));
                }
                break;

            case R.id.btnStylishNameMaker:

                i = new Intent(EntryActivity.this, HomeActivity.class);

                // The target is stored, not started: requestPermissions starts it only after both
                // storage permissions are granted.
                pendingIntent = i;

                requestPermissions();

                break;

            case R.id.btnFocusAndFilter:

                i = new Intent(EntryActivity.this, Dashboard.class);

                pendingIntent = i;

                requestPermissions();

                break;

        }
    }

    /**
     * Offered after an ordinary denial; Give Permission calls requestPermissions again, so the
     * user can go round request and dialog until they grant or cancel.
     */
    public final void showPermissionDialog() {

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Need Permissions");
        b.setMessage("This app needs permission to use this feature. Please give permission.");
        b.setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                requestPermissions();
            }
        });
        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        b.show();

    }

    /**
     * Offered after a permanent denial, when the system no longer shows its own prompt, so the
     * only way left to grant is the app's settings page.
     */
    public final void showSettingsDialog() {

        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Need Permissions");
        b.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        b.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        b.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        b.show();

    }

    /**
     * Asks for read and write external storage together, and Dexter reports both in one
     * MultiplePermissionsReport.
     */
    public final void requestPermissions() {

        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    // The null check covers a call made before any feature button has set a
                    // target.
                    if(pendingIntent != null)
                        startActivity(pendingIntent);
                }

                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // show alert dialog navigating to Settings
                    showSettingsDialog();
                } else if (!report.areAllPermissionsGranted()) {
                    // Reached only when at least one permission is denied but none is denied
                    // permanently; an all-granted report skips both dialogs.
                    showPermissionDialog();
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continuing without a rationale lets the system prompt appear again straight
                // away.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();

    }

    @Override
    public void onRated(int rating) {

    }


    /**
     * Opens an email chooser addressed to the app's address, with the app name in the subject; the
     * rating value is not used, and any failure, such as having no email app, is caught and only
     * printed.
     */
    @Override
    public void onFeedback(int rating) {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{getString(R.string.email)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Feedback : " + getString(R.string.app_name) + " v3.2");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            // The message/rfc822 type narrows the chooser to apps that handle email.
            emailIntent.setType("message/rfc822");
            startActivity(Intent.createChooser(emailIntent, "Select email sending app :"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRateLater() {

    }

    /**
     * A package URI built from this app's own package name makes the settings screen open on this
     * app's details page; request code 101 tags the result.
     */
    public final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }


}
