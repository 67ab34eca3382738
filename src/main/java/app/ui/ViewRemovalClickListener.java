/*
 * Click handler with two removal actions, chosen by the int type, plus an extra object whose class
 * depends on that type. Type 0 takes an editing activity and a View. It removes the view from the
 * text container and drops the first text data entry whose tag equals the view's tag. Any other
 * type takes the creations adapter and a File, and reports the file's absolute path to the
 * adapter's listener if one is set.
 */
package app.ui;

import android.view.View;

import java.io.File;
import java.util.Objects;

import mws.photography.stylishnamemaker.resource.res.SelectTextData;
import mws.photography.stylishnamemaker.views.activites.ActEditing;
import app.editor.CreationAdapter;

public final class ViewRemovalClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;


    public final Object extra;

    public ViewRemovalClickListener(Object targetInstance, Object extra, int promptType) {
        this.type = promptType;
        this.target = targetInstance;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ActEditing activity = (ActEditing) this.target;
                View view = (View) this.extra;
                // Any exception in the removal is caught and printed, so a failure never leaves
                // this click handler.
                try {
                    activity.getBinding().textContainer.removeView(view);
                    // drop the text data that belongs to the removed view
                    SelectTextData data = null;
                    for (SelectTextData item : activity.textDataList) {
                        // Objects.equals compares the tags null-safely; two null tags count as a
                        // match.
                        if (Objects.equals(item.getTag(), view.getTag())) {
                            data = item;
                            break;
                        }
                    }
                    // If no tag matched, data stays null and remove is called with null.
                    activity.textDataList.remove(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                CreationAdapter adapter = (CreationAdapter) this.target;
                File imageFile = (File) this.extra;
                CreationAdapter.CreationActionListener listener = adapter.listener;
                if (listener != null) {
                    String absolutePath = imageFile.getAbsolutePath();
                    listener.onCreationDeleted(absolutePath);
                }
                return;
            }
        }
    }
}
