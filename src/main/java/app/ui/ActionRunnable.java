/*
 * Runs one of two actions on the activity passed in, chosen by the int type given at construction.
 * Type 0 redraws the sticker canvas of an editing activity if that canvas exists. Any other type
 * treats the target as the splash activity, opens the home screen and finishes the splash screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import mws.photography.stylishnamemaker.views.activites.ActEditing;
import mws.photography.stylishnamemaker.views.activites.ActHome;
import mws.photography.stylishnamemaker.views.activites.ActSplash;
import app.base.BaseBindingActivity;

public final class ActionRunnable  implements Runnable {
    public final int type;
    public final Object target;

    public ActionRunnable(BaseBindingActivity targetInstance, int promptType) {
        this.type = promptType;
        this.target = targetInstance;
    }


    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                // The cast throws ClassCastException if the type and the target's class do not
                // match.
                ActEditing activity = (ActEditing) this.target;
                View view = activity.stickerCanvas;
                if (view != null) {
                    view.invalidate();
                }
                return;
            }
            default: {
                ActSplash activity = (ActSplash) this.target;
                activity.startActivity(new Intent(activity, ActHome.class));
                activity.finish();
                return;
            }
        }
    }
}
