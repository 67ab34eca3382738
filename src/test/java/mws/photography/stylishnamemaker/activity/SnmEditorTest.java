/*
 * Robolectric tests that drive the name editor the way a user reaches it, then check what the
 * editor shows and produces. Before each test, the file-provider cache is cleared and storage
 * permissions are granted. HomeActivity is then built from the intent that the entry screen's
 * button really started. The tests read static state on HomeActivity (artImage, stickerView,
 * sticker) and on ToolsAdapter (optionsPanel, optionsView, optionsContainer), so each check sees
 * whatever the most recently built activity stored there. Tools are chosen by their position in
 * the tools list. Sticker icons are hit by tapping the corner coordinates that corners returns.
 */
package mws.photography.stylishnamemaker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.text.StaticLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import mws.photography.stylishnamemaker.FileProviderCacheKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.activity.SNM.HomeActivity;
import mws.photography.stylishnamemaker.activity.SNM.PreviewActivity;
import mws.photography.stylishnamemaker.activity.SNM.StickerActivity;
import mws.photography.stylishnamemaker.sticker.StickerView;
import snm.app.editor.adapter.FontAdapter;
import snm.app.editor.adapter.ToolsAdapter;
import snm.app.editor.sticker.Sticker;
import snm.app.editor.sticker.TextSticker;

/**
 * HomeActivity's editor, its tools, StickerActivity and PreviewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SnmEditorTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private HomeActivity home;

    @Before
    public void openHomeFromEntry() {
        // Runs before any activity is built, so every activity below starts with the cache empty.
        FileProviderCacheKt.clearFileProviderCache();
        // Granted up front so that neither HomeActivity nor the screens it opens stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        entry.findViewById(R.id.btnStylishNameMaker).performClick();
        // Building HomeActivity from the recorded intent gives it the same extras that the entry
        // button supplies.
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
    }

    /**
     * The cast assumes the background view holds a BitmapDrawable and throws if it holds any other
     * drawable type.
     */
    private Bitmap art() {
        return ((BitmapDrawable) HomeActivity.artImage.getDrawable()).getBitmap();
    }

    /**
     * Scrolling first and then idling the looper lets the RecyclerView lay out the row, because
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out.
     */
    private void tool(int position) {
        RecyclerView tools = home.findViewById(R.id.recy_tools);
        tools.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        tools.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Both events share downTime t and the same point, and the up event comes 50 ms later, so the
     * view sees a short tap rather than a drag or a long press.
     */
    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        HomeActivity.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        HomeActivity.stickerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void homeShowsTheNameOverTheFirstBackground() {
        assertEquals(96, art().getWidth());
        StickerView view = HomeActivity.stickerView;
        assertEquals(1, view.stickers.size());
        TextSticker text = (TextSticker) view.stickers.get(0);
        assertEquals("Your name", text.text);
        assertSame(text, view.getCurrentSticker());
        assertNotNull(text.textPaint.getTypeface());
        // corners returns x,y pairs: left-top is 0,1, right-top is 2,3 and right-bottom is 6,7, as
        // the taps in the flip test use them. This check therefore means the sticker lies
        // horizontally inside the view.
        float[] c = view.corners(text);
        assertTrue(c[0] > 0 && c[6] < view.getWidth());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theNameFitsItsFrameOnOneLineInEveryFont() throws Exception {
        assertFitsOnOneLine(HomeActivity.sticker);
        // Each font file under assets/fonts is selected in turn and the text is applied again, so
        // every shipped font is checked, not only the default one.
        for (String font : app.getAssets().list("fonts")) {
            FontAdapter.selectedFont = font;
            home.applyText(home, "Your name");
            assertFitsOnOneLine(HomeActivity.sticker);
        }
    }

    private static void assertFitsOnOneLine(TextSticker s) {
        // The sticker is drawn once first, so the check sees the paint and size as they stand
        // after drawing.
        s.draw(new Canvas(Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888)));
        // The layout is built from the sticker's own text, paint, width and alignment, with
        // multiplier 1 and no extra spacing or padding. It therefore wraps exactly as the
        // sticker's frame would.
        StaticLayout layout = new StaticLayout(s.text, s.textPaint, s.getWidth(), s.alignment, 1f, 0f, false);
        assertEquals(1, layout.getLineCount());
        assertTrue(layout.getHeight() <= s.getHeight());
    }

    @Test
    public void stickerIconsFlipEditAndDeleteTheSelectedSticker() {
        StickerView view = HomeActivity.stickerView;
        TextSticker text = HomeActivity.sticker;
        float[] c = view.corners(text);
        tap(c[2], c[3]);  // flip, right-top
        // The corners are read again after the flip because mirroring swaps the x positions, and
        // the next taps need the new locations.
        c = view.corners(text);
        assertTrue(c[0] > c[2]);

        tap(c[6], c[7]);  // edit, right-bottom
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's input is found by walking its view tree, not by an id.
        EditText input = findEditText(edit.getWindow().getDecorView());
        assertEquals("Your name", input.getText().toString());
        input.setText("Mira");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets work posted by the OK button run before the sticker's text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Mira", ((TextSticker) view.getCurrentSticker()).text);
        // Editing changes the existing sticker in place rather than adding a second one.
        assertEquals(1, view.stickers.size());

        c = view.corners(text);
        tap(c[0], c[1]);  // delete, left-top
        assertEquals(0, view.stickers.size());
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null when the
     * tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void clearFocusAreaHidesSelectionAndOptions() {
        tool(0);
        assertEquals(View.VISIBLE, ToolsAdapter.optionsPanel.getVisibility());
        home.findViewById(R.id.linear_clearFocus).performClick();
        assertNull(HomeActivity.stickerView.getCurrentSticker());
        assertEquals(View.GONE, ToolsAdapter.optionsPanel.getVisibility());
        // Clearing focus deselects the sticker, hides the panel and also empties the container of
        // options.
        assertEquals(0, ToolsAdapter.optionsContainer.getChildCount());
    }

    @Test
    public void rotateLeftTurnsThePicture() {
        shadowOf(home).clickMenuItem(R.id.menu_rotate_left);
        // Rotating left swaps the dimensions: the 96-wide starting picture becomes 64 wide and 96
        // high.
        assertEquals(64, art().getWidth());
        assertEquals(96, art().getHeight());
    }

    @Test
    public void canvasAndGradientToolsChangeThePicture() {
        tool(0);
        LinearLayout row = (LinearLayout) ((HorizontalScrollView) ToolsAdapter.optionsView).getChildAt(0);
        // Tool 0 offers three choices in one horizontal row. Picking the third one must display a
        // bitmap different from the first choice's thumbnail.
        assertEquals(3, row.getChildCount());
        row.getChildAt(2).performClick();
        Bitmap third = art();
        assertNotSame(third, ((BitmapDrawable) ((android.widget.ImageView) row.getChildAt(0)).getDrawable()).getBitmap());

        tool(1);
        row = (LinearLayout) ((HorizontalScrollView) ToolsAdapter.optionsView).getChildAt(0);
        // Tool 1 shows one entry per string in array_custom_gradients. Picking the first entry
        // produces a 512-pixel-wide picture.
        assertEquals(home.getResources().getStringArray(R.array.array_custom_gradients).length, row.getChildCount());
        row.getChildAt(0).performClick();
        assertEquals(512, art().getWidth());
    }

    @Test
    public void fontToolRestylesTheText() {
        tool(2);
        RecyclerView fonts = (RecyclerView) ToolsAdapter.optionsView;
        // Idling binds the font list so that position 0 has a view holder to click.
        ShadowLooper.idleMainLooper();
        Object before = HomeActivity.sticker.textPaint.getTypeface();
        fonts.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a font records it as the selected font and gives the text a new typeface, while
        // the text sticker stays selected.
        assertEquals(((FontAdapter) fonts.getAdapter()).fonts.get(0), FontAdapter.selectedFont);
        assertNotSame(before, HomeActivity.sticker.textPaint.getTypeface());
        assertSame(HomeActivity.sticker, HomeActivity.stickerView.getCurrentSticker());
    }

    @Test
    public void stickerGalleryAndPreviewToolsOpenTheirScreens() {
        tool(3);
        assertEquals(StickerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tool(4);
        // Tool 4 starts a gallery pick with request code 0. Robolectric records that start in the
        // plain started-activities list too, so it is removed there next, leaving tool 5's intent
        // as the next one.
        ShadowActivity.IntentForResult forResult = shadowOf(home).getNextStartedActivityForResult();
        Intent pick = forResult.intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(0, forResult.requestCode);
        shadowOf(home).getNextStartedActivity();

        Bitmap before = art();
        // Returns a media URI as if the gallery had answered. The background must change to a new
        // bitmap.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertNotSame(before, art());

        tool(5);
        Intent preview = shadowOf(home).getNextStartedActivity();
        File saved = new File(preview.getStringExtra("file_path"));
        // Tool 5 saves the picture and passes its path to the preview. The file name must match
        // IMG_SNM_ followed by digits and .jpg, and the file must not be empty.
        assertTrue(saved.getName().matches("IMG_SNM_\\d+\\.jpg") && saved.length() > 0);
    }

    @Test
    public void stickerScreenPutsAPickedStickerOnTheCanvas() {
        // The sticker screen is built on its own, yet a picked sticker still lands on the sticker
        // view stored by the HomeActivity from setup.
        StickerActivity stickers = Robolectric.buildActivity(StickerActivity.class).setup().get();
        RecyclerView grid = stickers.findViewById(R.id.recy_stickers);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        RecyclerView categories = stickers.findViewById(R.id.recy_item_sticker);
        assertEquals(14, categories.getAdapter().getItemCount());
        RecyclerView.Adapter boo = grid.getAdapter();
        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Tapping a category installs a new adapter on the grid instead of refilling the old one.
        assertNotSame(boo, grid.getAdapter());
        ShadowLooper.idleMainLooper();

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picked sticker is added next to the text sticker (two in all), becomes the selected
        // sticker, and the sticker screen finishes.
        assertEquals(2, HomeActivity.stickerView.stickers.size());
        Sticker picked = HomeActivity.stickerView.getCurrentSticker();
        assertNotSame(HomeActivity.sticker, picked);
        assertTrue(stickers.isFinishing());

        StickerActivity again = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // android.R.id.home is the toolbar's up arrow, which also finishes the screen.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }

    @Test
    public void previewShowsTheSavedFileAndSavesAndSharesIt() {
        HomeActivity.saveAndPreview(home);
        Intent open = shadowOf(home).getNextStartedActivity();
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, open).setup().get();
        assertEquals(open.getStringExtra("file_path"), preview.filePath);
        // The preview loads its image asynchronously, so the test runs up to 50 rounds of 100 ms
        // of looper time plus 20 ms of real sleep until a drawable appears.
        for (int i = 0; i < 50 && preview.previewImage.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        assertNotNull(preview.previewImage.getDrawable());

        shadowOf(preview).clickMenuItem(R.id.save);
        // Save copies the file into the public Pictures folder named by snm_image_folder. Exactly
        // one file is expected there, and the toast must name it.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + preview.getString(R.string.snm_image_folder));
        assertEquals(1, folder.listFiles().length);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(folder.listFiles()[0].getName()));

        shadowOf(preview).clickMenuItem(R.id.share);
        // Share starts a chooser that wraps the real send intent, whose stream is a content URI
        // ending in the saved file's name.
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(new File(preview.filePath).getName(), stream.getLastPathSegment());
    }
}
