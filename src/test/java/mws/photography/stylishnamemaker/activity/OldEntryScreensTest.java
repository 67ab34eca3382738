/*
 * Robolectric tests of the older entry path: the splash delay, EntryActivity's feature buttons
 * behind the Dexter storage prompt, its share, more-apps, feedback, rate and launch popups, and
 * Dashboard opening EditRandomStyle. Each test builds fresh activities, and the storage permission
 * is granted, denied or left ungranted per test to choose the path. answerDexter plays the Dexter
 * screen that a feature button starts, and pickColour answers the colour picker dialog.
 */
package mws.photography.stylishnamemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.karumi.dexter.DexterActivity;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.activity.NA.Dashboard;
import mws.photography.stylishnamemaker.activity.NA.EditRandomStyle;
import mws.photography.stylishnamemaker.activity.NA.ZoomTextView;
import mws.photography.stylishnamemaker.activity.SNM.HomeActivity;

/**
 * Splash -> Entry, Entry's buttons and popups, Dashboard -> EditRandomStyle.
 */
@RunWith(RobolectricTestRunner.class)
public class OldEntryScreensTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Both storage permissions, used for granting and as the list answered to the prompt.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private EntryActivity entry() {
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /** Runs the Dexter screen the entry started and answers the system prompt with the given result. */
    private void answerDexter(EntryActivity entry, int result) {
        // The feature button must have started Dexter's screen; this checks that before playing
        // it.
        Intent dexter = shadowOf(entry).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        DexterActivity prompt = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // A granted request is answered by Dexter itself when its screen starts
        if (result == PackageManager.PERMISSION_DENIED) {
            // Takes the system prompt's intent off the queue so only the entry's own next intent
            // is left for the test.
            shadowOf(prompt).getNextStartedActivity();  // the system prompt
            // Both permissions are answered with the same result, so a denial covers both.
            prompt.onRequestPermissionsResult(42, STORAGE, new int[]{result, result});
        }
        // Runs the queued callbacks, so the entry's dialog or started screen exists when the
        // caller checks.
        ShadowLooper.idleMainLooper();
    }

    private AlertDialog latestAlert() {
        // Cast to AlertDialog because the callers read its buttons or views.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void splashOpensEntryAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2.9 s then 0.2 s more: the entry starts after 2.9 s but by 3.1 s, and the splash
        // finishes.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(EntryActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void featureButtonsOpenTheirScreensWhenStorageIsGranted() {
        // Granted beforehand, so the taps go straight to their screens.
        shadowOf(app).grantPermissions(STORAGE);
        EntryActivity entry = entry();
        entry.findViewById(R.id.btnStylishNameMaker).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        entry.findViewById(R.id.btnFocusAndFilter).performClick();
        assertEquals(Dashboard.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void denialShowsPermissionDialogWhoseButtonAsksAgainAndAGrantOpensTheScreen() {
        PackageManager pm = app.getPackageManager();
        // With the rationale set, a denial counts as one that can be asked again, which leads to
        // the permission dialog.
        for (String p : STORAGE) shadowOf(pm).setShouldShowRequestPermissionRationale(p, true);
        EntryActivity entry = entry();
        entry.findViewById(R.id.btnFocusAndFilter).performClick();
        answerDexter(entry, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = latestAlert();
        assertTrue(dialog.isShowing());
        // Nothing opens while permission is denied.
        assertNull(shadowOf(entry).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Granted before answering, so Dexter's screen answers the renewed request itself and the
        // entry opens Dashboard.
        shadowOf(app).grantPermissions(STORAGE);
        answerDexter(entry, PackageManager.PERMISSION_GRANTED);
        assertEquals(Dashboard.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permanentDenialShowsSettingsDialogThatOpensAppDetails() {
        // No rationale and no grant: the denial counts as permanent, so the dialog's button opens
        // app settings.
        EntryActivity entry = entry();
        entry.findViewById(R.id.btnStylishNameMaker).performClick();
        answerDexter(entry, PackageManager.PERMISSION_DENIED);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(entry).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this package's own details.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    @Test
    public void shareMoreAppsAndFeedbackSendTheirIntents() {
        EntryActivity entry = entry();
        entry.findViewById(R.id.share).performClick();
        // The started intent wraps the share intent in EXTRA_INTENT; its text must end with this
        // package's id.
        Intent share = shadowOf(entry).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));

        entry.findViewById(R.id.more).performClick();
        assertEquals("market://search?q=pub:" + entry.getString(R.string.pub_name),
                shadowOf(entry).getNextStartedActivity().getData().toString());

        // Wrapped as well; the inner intent is an email of type message/rfc822 to the app's
        // R.string.email address.
        entry.onFeedback(2);
        Intent mail = shadowOf(entry).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(entry.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void rateShowsThePopupWithItsNeverButtonHidden() {
        EntryActivity entry = entry();
        // From the rate button the popup's never button is hidden, not just disabled.
        entry.findViewById(R.id.rate).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.neverButton).getVisibility());
    }

    @Test
    public void launchPopupShowsFromTheFifthLaunch() {
        // Four launches show no dialog, the fifth shows it, and numOfAccess then reads 5.
        for (int launch = 1; launch <= 4; launch++) entry();
        assertNull(ShadowDialog.getLatestDialog());
        entry();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(5, app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getInt("numOfAccess", 0));
    }

    @Test
    public void dashboardRejectsBlankTextAndOpensEditRandomStyleInChosenColours() {
        shadowOf(app).grantPermissions(STORAGE);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        MaterialEditText input = dashboard.findViewById(R.id.enterhere);
        input.setText("   ");
        // Whitespace-only text is rejected with the no_text_error message and nothing is opened.
        dashboard.findViewById(R.id.btnSignature).performClick();
        assertEquals(dashboard.getString(R.string.no_text_error), input.getError().toString());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Random off: the colour rows open the picker; OK stores the colour and tints the button
        assertFalse(dashboard.textFab.isEnabled());
        // Toggling random off is what enables the colour button.
        dashboard.findViewById(R.id.fab_randomcolor).performClick();
        assertTrue(dashboard.textFab.isEnabled());
        dashboard.findViewById(R.id.lay_textcolor).performClick();
        pickColour(Color.RED);
        // The picked colour becomes the text button's tint.
        assertEquals(Color.RED, dashboard.textFab.getBackgroundTintList().getDefaultColor());
        dashboard.findViewById(R.id.lay_bgcolor).performClick();
        pickColour(Color.BLUE);

        input.setText("Anna");
        dashboard.findViewById(R.id.btnSignature).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EditRandomStyle.class.getName(), open.getComponent().getClassName());
        // EditRandomStyle is built from the dashboard's own intent, so text and both colours come
        // from what the dashboard passed.
        ZoomTextView text = Robolectric.buildActivity(EditRandomStyle.class, open).setup().get().textView;
        assertEquals("Anna", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertEquals(Color.BLUE, ((android.graphics.drawable.ColorDrawable) text.getBackground()).getColor());
    }

    private void pickColour(int colour) {
        AlertDialog dialog = latestAlert();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setColor(colour);
        dialog.findViewById(R.id.button1).performClick();
        // Button1 must close the picker after taking the colour.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dashboardsDefaultRandomModeShowsTheTextInRandomColours() {
        shadowOf(app).grantPermissions(STORAGE);
        // an earlier visit turned random off
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("text", "Bo").putBoolean("randomcolor", false).commit();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        // Random is on despite the saved false.
        assertTrue(dashboard.isRandomColor);
        // Built without an intent, EditRandomStyle still shows the saved text "Bo".
        ZoomTextView text = Robolectric.buildActivity(EditRandomStyle.class).setup().get().textView;
        assertEquals("Bo", text.getText().toString());
        // In random mode the text colour is expected to differ from the material_deep_teal_200
        // colour.
        assertNotEquals(app.getColor(R.color.material_deep_teal_200), text.getCurrentTextColor());
    }
}
