/*
 * Runs a toolbar action chosen by type on the target it was made with; only type 2, sending the
 * share to Instagram from ActShare, does anything.
 */
package ui;

import android.view.View;

import mws.photography.stylishnamemaker.views.activites.ActShare;

/**
 * Toolbar click dispatcher; type 2 is ActShare's Instagram button.
 */
public final class ToolbarActionListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ToolbarActionListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Any other type does nothing.
        switch (this.type) {
            case 2: {
                // For type 2 the target must be an ActShare, or this cast throws
                // ClassCastException.
                ActShare activity = (ActShare) this.target;
                activity.shareToPackage("com.instagram.android");
                return;
            }
        }
    }
}
