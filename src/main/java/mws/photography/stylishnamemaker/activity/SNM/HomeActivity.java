/*
 * Main editing screen for a name image: a background picture with a text sticker over it, a
 * horizontal tool bar and a banner ad. onCreate loads the first bundled background, builds the
 * tool list, sets the sticker view's icons and places a default "Your name" sticker. Static fields
 * hold the activity, art image, sticker view and sticker so other classes such as PreviewActivity
 * can reach them. saveAndPreview renders the sticker view to a timestamped JPEG and opens
 * PreviewActivity on it. Tapping the background area hides the keyboard, clears the selection and
 * closes the tool options panel.
 */
package mws.photography.stylishnamemaker.activity.SNM;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import snm.app.editor.adapter.FontAdapter;
import snm.app.editor.adapter.ToolsAdapter;
import snm.app.editor.model.IconItem;
import snm.app.editor.sticker.DeleteIconEvent;
import snm.app.editor.sticker.EditIconEvent;
import snm.app.editor.sticker.FlipIconEvent;
import snm.app.editor.sticker.Sticker;
import snm.app.editor.sticker.StickerIcon;
import snm.app.editor.sticker.TextSticker;
import snm.app.editor.util.ImageFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.sticker.StickerView;

public class HomeActivity extends AppCompatActivity {

    /**
     * Name of the file most recently written by saveAndPreview.
     */
    public static String imageName;

    public static RecyclerView toolsView;
    public ToolsAdapter toolsAdapter;
    public List<IconItem> tools = new ArrayList<>();

    public static Context context;
    public static ImageView artImage;
    public static StickerView stickerView;
    /**
     * The text sticker the text methods below style; addOrChangeSticker reassigns it to a new
     * sticker or to the selected one.
     */
    public static TextSticker sticker;
    public LinearLayout clearFocusLayout;

    public AdView adView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snm_home);

        // Set first because the rest of onCreate reads the static context.
        context = this;

        adView = findViewById(R.id.banner_ad);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Each ID in the admob_test_devices array is registered as a test device before the banner
        // request is built.
        for (String testDevice : context.getResources().getStringArray(R.array.admob_test_devices)) {
            builder.addTestDevice(testDevice);
        }
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);


        toolsView = findViewById(R.id.recy_tools);
        artImage = findViewById(R.id.art_image);
        stickerView = findViewById(R.id.sticker_view);
        clearFocusLayout = findViewById(R.id.linear_clearFocus);

        sticker = new TextSticker(context);

        // Only asks for permission here; saving checks it again.
        if (!ImageFileUtils.hasStoragePermission(context)) {
            ImageFileUtils.requestStoragePermission(context);
        }

        // Load Default Art
        AssetManager assets = getAssets();
        Bitmap artBitmap = null;
        try {
            // Shows the first file listed under the backgrounds asset folder; an IOException while
            // opening or decoding is logged and the image view keeps its layout default.
            InputStream artStream = assets.open("backgrounds/" + assets.list("backgrounds")[0]);
            artBitmap = BitmapFactory.decodeStream(artStream);
            artStream.close();
            artImage.setImageBitmap(artBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Menu Items
        tools.add(new IconItem(R.drawable.ic_canvas, "Canvas"));
        tools.add(new IconItem(R.drawable.ic_gradient, "Gradient"));
        tools.add(new IconItem(R.drawable.ic_font, "Font"));
        tools.add(new IconItem(R.drawable.ic_sticker, "Sticker"));
        tools.add(new IconItem(R.drawable.ic_gallery, "Gallery"));
        tools.add(new IconItem(R.drawable.ic_save, "Preview"));

        // Icons for sticker view
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, 2131230878), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon editIcon = new StickerIcon(ContextCompat.getDrawable(this, 2131230900), 3);
        editIcon.iconEvent = new EditIconEvent();
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, 2131230880), 1);
        flipIcon.iconEvent = new FlipIconEvent();

        // Three icons act on the selected sticker: delete, edit and flip, with the behaviour
        // supplied by the attached event objects.
        stickerView.setIcons(Arrays.asList(deleteIcon, editIcon, flipIcon));

        // Needs sticker to exist, so it runs after the TextSticker is created above.
        setDefaultText();

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
            }
        });


        clearFocusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard only when the input method is active and a view holds focus,
                // since the window token comes from that view.
                if (imm != null && imm.isActive() && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                stickerView.clearSelection();
                // Slides the tool options view out and removes it from its container; any
                // exception here is ignored so the panel below is still hidden.
                try {
                    Animation animation = AnimationUtils.loadAnimation(ToolsAdapter.context, R.anim.slide_bottom);
                    ToolsAdapter.optionsView.setAnimation(animation);
                    ToolsAdapter.optionsContainer.removeView(ToolsAdapter.optionsView);
                } catch (Exception e) {
                }

                ToolsAdapter.optionsPanel.setVisibility(View.GONE);

            }
        });


        // The tool bar scrolls horizontally with one item per entry in tools, in the order they
        // were added.
        toolsView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        toolsView.setLayoutManager(layoutManager);
        toolsAdapter = new ToolsAdapter(context, tools);
        toolsView.setItemAnimator(new DefaultItemAnimator());
        toolsView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
        toolsView.setAdapter(toolsAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == R.id.menu_rotate_left) {
            // Rotates the current art bitmap 90 degrees counter-clockwise into a new bitmap, so an
            // 800x600 image becomes 600x800. It casts the image view's drawable to BitmapDrawable.
            Bitmap bitmap = ((BitmapDrawable) artImage.getDrawable()).getBitmap();
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            artImage.setImageBitmap(bitmap);
        }

        // Returns true for every item, handled or not.
        return true;
    }


    /**
     * Static so callers need no activity reference. It draws from the static stickerView, so
     * HomeActivity's onCreate must have run. Without storage permission it only requests it, and
     * the save has to be triggered again.
     */
    public static void saveAndPreview(Context context) {
        if (ImageFileUtils.hasStoragePermission(context)) {

            // Creating Image
            Calendar cal = Calendar.getInstance();
            // The name is IMG_SNM_ plus the current time in milliseconds plus .jpg, so saves in
            // different milliseconds get distinct names.
            imageName = "IMG_SNM_" + cal.getTimeInMillis() + ".jpg";
            File destFolder = new File(ImageFileUtils.getImageFolderPath(context));
            if (!destFolder.exists())
                destFolder.mkdirs();
            File destFile = new File(destFolder, imageName);

            // Saving Image
            stickerView.save(destFile);

            // Opening Image in Preview Activity
            Intent previewIntent = new Intent(context, PreviewActivity.class);
            previewIntent.putExtra("file_path", destFile.getAbsolutePath());
            context.startActivity(previewIntent);
        } else {
            ImageFileUtils.requestStoragePermission(context);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with RESULT_OK; other results leave the art unchanged. A
        // result without a Uri shows a toast, and a Uri that fails to load is logged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getData() == null) {
                    Toast.makeText(this, "Failed to load your photo", Toast.LENGTH_LONG).show();
                } else {
                    Uri selectedImage = data.getData();
                    Bitmap bitmap;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        artImage.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }


    /**
     * Restyles the shared sticker with the given text, black centred text and the selected font,
     * then replaces the current sticker in the view instead of adding another.
     */
    public void applyText(Context context, String text) {

        sticker.setDrawable(context.getResources().getDrawable(R.drawable.sticker_transparent_background));
        sticker.text = text;
        sticker.textPaint.setColor(Color.BLACK);
        sticker.alignment = Layout.Alignment.ALIGN_CENTER;
        sticker.resizeText();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + FontAdapter.selectedFont);
        sticker.textPaint.setTypeface(typeface);

        stickerView.replace(sticker);
        stickerView.invalidate();
    }

    /**
     * Same styling as applyText, but adds the sticker, giving the first text layer its placeholder
     * text.
     */
    public void setDefaultText() {
        sticker.setDrawable(context.getResources().getDrawable(R.drawable.sticker_transparent_background));
        sticker.text = "Your name";
        sticker.textPaint.setColor(Color.BLACK);
        sticker.alignment = Layout.Alignment.ALIGN_CENTER;
        sticker.resizeText();
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + FontAdapter.selectedFont);
        sticker.textPaint.setTypeface(typeface);

        stickerView.addSticker(sticker);
        stickerView.invalidate();
    }

    /**
     * With "add" a fresh TextSticker is created, and with "change" the selected sticker is taken
     * and must be a TextSticker. Any other value restyles whatever sticker the field already
     * holds. In every case the result is passed to addSticker.
     */
    public void addOrChangeSticker(Context context, String text, String whatTodo) {

        if (whatTodo.equals("add")) {
            sticker = new TextSticker(context);
        } else if (whatTodo.equals("change")) {
            sticker = (TextSticker) stickerView.getCurrentSticker();
        }
        sticker.setDrawable(context.getResources().getDrawable(R.drawable.sticker_transparent_background));
        sticker.text = text;
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + FontAdapter.selectedFont);
        sticker.textPaint.setTypeface(typeface);
        sticker.textPaint.setColor(Color.BLACK);
        sticker.alignment = Layout.Alignment.ALIGN_CENTER;
        sticker.resizeText();

        stickerView.addSticker(sticker);
    }
}
