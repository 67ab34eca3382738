/*
 * Stores a target and a type when built, and switches on the type when clicked. Type 0 casts the
 * target to ActEditing, so callers must pass that activity; any other type does nothing.
 */
package app.ui;

import android.view.View;

import mws.photography.stylishnamemaker.views.activites.ActEditing;

/**
 * Second toolbar button: type 0 picks a gallery image for ActEditing's sticker canvas.
 */
public final class SecondToolbarClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public SecondToolbarClickListener(Object targetInstance, int promptType) {
        this.type = promptType;
        this.target = targetInstance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ActEditing activity = (ActEditing) this.target;
                activity.openImagePicker();
                return;
            }
        }
    }
}
