package snm.app.editor.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import app.media.UriResolver;

/**
 * Storage permission and the files of HomeActivity's previews.
 */
public class ImageFileUtils {

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Context context) {
        ActivityCompat.requestPermissions((Activity) context, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * The preview folder in the app's cache.
     */
    public static String getImageFolderPath(Context context) {
        return new File(context.getCacheDir(), "preview").getAbsolutePath();
    }

    /**
     * A content Uri for the preview file of that name, or null when there is none. The time is
     * not needed for a FileProvider Uri.
     */
    public static Uri getImageContentUri(Context context, String imageName, long time) {
        File file = new File(getImageFolderPath(context), imageName);
        if (!file.exists()) {
            return null;
        }
        return UriResolver.INSTANCE.getShareableUri(context, context.getPackageName(), file);
    }

    /**
     * Deletes the previews.
     */
    public static void cleanUp(Context context) {
        File[] files = new File(getImageFolderPath(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Adds the saved image to the gallery and tells the user where it is.
     */
    public static void notifyImageSaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        Toast.makeText(context, "Image saved to " + path, Toast.LENGTH_LONG).show();
    }
}
