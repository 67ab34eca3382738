/*
 * Handles a dialog button on the creations screen by closing the dialog, then loading the
 * activity's adapter at once if read access to external storage is already granted, or else asking
 * the system for that permission.
 */
package app.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import mws.photography.stylishnamemaker.views.activites.ActMyCreation;

public final class MyCreationPermissionListener implements DialogInterface.OnClickListener {
    
    public final ActMyCreation activity;

    public MyCreationPermissionListener(ActMyCreation activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Cancelling first means the dialog is already gone when any system permission prompt
        // appears.
        dialog.cancel();
        // Request code 5 marks this request in the permission result.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) activity.initAdapter();
        else ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 5);
    }
}
