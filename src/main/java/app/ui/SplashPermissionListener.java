/*
 * Closes the splash screen's dialog, then either goes straight to the activity's cache-clearing
 * and work-queueing step when the needed permission is already held, or requests that permission.
 * Which permission counts depends on the Android version the device runs.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mws.photography.stylishnamemaker.views.activites.ActSplash;

public final class SplashPermissionListener implements DialogInterface.OnClickListener {
    
    public final ActSplash activity;

    public SplashPermissionListener(ActSplash activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is closed on every path, before any check or request.
        dialog.cancel();
        // Below Android 10, the activity's own storage check decides, and both read and write
        // storage access are requested under code 5. From Android 10 on, only media-location
        // access is checked and requested, under code 3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (activity.hasStoragePermissions(activity)) activity.clearCertCacheAndEnqueueWork();
            else ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 5);
        } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_MEDIA_LOCATION) == PackageManager.PERMISSION_GRANTED) activity.clearCertCacheAndEnqueueWork();
        else ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_MEDIA_LOCATION
        }, 3);
    }
}
