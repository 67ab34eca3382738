/*
 * Shows a saved name image and lets the user share it or save a copy to the public Pictures
 * folder. onCreate reads the path from the file_path extra and loads it into the image view with
 * Glide; the menu's save and share items call saveImage and shareImage. Both render again from
 * HomeActivity's static sticker view instead of reading the preview file. ImageFileUtils.cleanUp
 * runs when the activity is destroyed.
 */
package mws.photography.stylishnamemaker.activity.SNM;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import snm.app.editor.util.ImageFileUtils;

import java.io.File;
import java.util.Calendar;

import mws.photography.stylishnamemaker.R;

public class PreviewActivity extends AppCompatActivity {

    public ImageView previewImage;
    /**
     * Set from the file_path extra in onCreate; null if the extra is absent.
     */
    public String filePath = "";
    public Context context;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snm_preview);

        adView = findViewById(R.id.banner_ad);
        AdRequest.Builder builder = new AdRequest.Builder();
        for (String testDevice : getResources().getStringArray(R.array.admob_test_devices)) {
            builder.addTestDevice(testDevice);
        }
        AdRequest adRequest = builder.build();
        adView.loadAd(adRequest);

        Intent intent = getIntent();
        filePath = intent.getStringExtra("file_path");

        context = this;
        previewImage = findViewById(R.id.preview);
        Glide.with(context).load(filePath).into(previewImage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.mymenu, menu);
        return true;
    }


    public void shareImage() {
        Calendar cal = Calendar.getInstance();
        File shareFile = new File(filePath);
        // Looks up a content Uri for the previewed file by its name, since the share intent
        // carries a Uri rather than a path.
        Uri shareFileUri = ImageFileUtils.getImageContentUri(context, shareFile.getName(), cal.getTimeInMillis());

        // No content Uri found for the file: save the image again
        if (shareFileUri == null) {
            File destFolder = new File(ImageFileUtils.getImageFolderPath(context));
            if (!destFolder.exists())
                destFolder.mkdirs();
            String imageName = "IMG_SNM_" + cal.getTimeInMillis() + ".jpg";
            File destFile = new File(destFolder, imageName);

            // Saving Image
            HomeActivity.stickerView.save(destFile);

            shareFileUri = ImageFileUtils.getImageContentUri(context, imageName, cal.getTimeInMillis());
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        // Read permission on the Uri lets the receiving app open the image.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, shareFileUri);
        context.startActivity(Intent.createChooser(share, "Share Via.."));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImageFileUtils.cleanUp(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.save:
                saveImage();
                return true;
            case R.id.share:
                shareImage();
                return true;
        }

        // Other items, such as the up button, get the default handling.
        return super.onOptionsItemSelected(item);
    }


    public void saveImage() {
        if (ImageFileUtils.hasStoragePermission(context)) {

            // Creating Image
            Calendar cal = Calendar.getInstance();
            String imageName = "IMG_SNM_" + cal.getTimeInMillis() + ".jpg";

            // The target folder is the public Pictures directory plus the snm_image_folder string;
            // it is created below if missing.
            final File file = new File(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.snm_image_folder) + File.separator)));

            // Create the folder if it does not exist
            if (!file.exists()) {
                file.mkdirs();
            }

            File output = new File(file, imageName);

            // save image
            HomeActivity.stickerView.save(output);
            // Tells the system about the new file so gallery apps can list it.
            ImageFileUtils.notifyImageSaved(context, output.getAbsolutePath());
        } else {
            // Without permission nothing is saved; the user must tap save again once it is
            // granted.
            ImageFileUtils.requestStoragePermission(context);
        }
    }
}
