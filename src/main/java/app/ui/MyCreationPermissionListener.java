package app.ui;

import android.content.DialogInterface;

import compat.PermissionCompat;
import mws.photography.stylishnamemaker.views.activites.ActMyCreation;
import permission.PermissionRequester;
import util.Checks;

/**
 * Dialog button that cancels the dialog, then loads the adapter or asks for storage read access.
 */
public final class MyCreationPermissionListener implements DialogInterface.OnClickListener {
    
    public final ActMyCreation activity;

    public MyCreationPermissionListener(ActMyCreation activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActMyCreation activity = this.activity;
        final int DEFAULT_POSITION = ActMyCreation.DEFAULT_POSITION;
        Checks.checkParameter(activity, "this$0");
        dialog.cancel();
        // A result of 0 means granted. Request code 5 marks this request in the permission result.
        if (PermissionCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") == 0) activity.initAdapter();
        else PermissionRequester.requestPermissions(activity, new String[]{
                "android.permission.READ_EXTERNAL_STORAGE"
        }, 5);
    }
}
