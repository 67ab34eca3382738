/*
 * Forwards a tap on a saved creation to the adapter's action listener as the file's absolute path.
 */
package app.editor;

import android.view.View;

import java.io.File;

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
        // The listener is read at click time, so one set after this object was built still gets
        // taps; with none set, the tap is dropped.
        CreationAdapter.CreationActionListener creationActionListener = owner.listener;
        if (creationActionListener != null) {
            String absolutePath = file.getAbsolutePath();
            creationActionListener.onCreationSelected(absolutePath);
        }
    }
}
