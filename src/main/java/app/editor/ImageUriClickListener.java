package app.editor;

import android.view.View;

import java.io.File;

import app.checks.Checks;

/**
 * Passes the file's absolute path to the adapter's listener. A click with no listener set does
 * nothing.
 */
public final class ImageUriClickListener implements View.OnClickListener {
    public final CreationAdapter owner;
    public final File imageUri;

    public ImageUriClickListener(CreationAdapter creationAdapter, File file) {
        this.owner = creationAdapter;
        this.imageUri = file;
    }

    @Override
    public final void onClick(View view) {
        CreationAdapter owner = this.owner;
        File file = this.imageUri;
        // The null checks run on every click, not in the constructor, so a null owner or file only
        // fails when clicked.
        Checks.checkNotNullParameter(owner, "this$0");
        Checks.checkNotNullParameter(file, "$imageUri");
        CreationAdapter.CreationActionListener creationActionListener = owner.listener;
        if (creationActionListener != null) {
            String absolutePath = file.getAbsolutePath();
            Checks.checkNotNullExpressionValue(absolutePath, "imageUri.absolutePath");
            creationActionListener.onCreationSelected(absolutePath);
        }
    }
}
