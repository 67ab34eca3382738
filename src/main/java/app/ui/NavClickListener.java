/*
 * Routes a click to one behaviour chosen by an integer action code fixed at construction, casting
 * the stored target to the type that code expects. Codes 0 and 1 start activities from the home
 * and settings screens, and code 2 opens a pattern editor inside the background tool. Code 3 and
 * every other value forward the click to a done or cancel callback held by a text fragment. A code
 * that does not match the target's type fails with ClassCastException only when clicked.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import model.BackgroundSettings;
import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.resource.res.BgImageRes;
import mws.photography.stylishnamemaker.views.activites.ActAboutUs;
import mws.photography.stylishnamemaker.views.activites.ActHome;
import mws.photography.stylishnamemaker.views.activites.ActSettings;
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool;
import mws.photography.stylishnamemaker.views.fragments.FragBackgroundTool;
import mws.photography.stylishnamemaker.views.fragments.FragTextBorder;
import mws.photography.stylishnamemaker.views.fragments.FragTextShadow;
import mws.photography.stylishnamemaker.views.fragments.ToolFragType;
import callbacks.ToolDoneListener;

public final class NavClickListener implements View.OnClickListener {
    
    /**
     * Codes 0 to 3 have their own branches, and any other value, negatives included, takes the
     * text-shadow cancel path.
     */
    public final int action;
    /**
     * Held as Object so one listener class can serve both activities and fragments.
     */
    public final Object target;

    public NavClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                final ActHome activity = (ActHome) target;
                // Any exception from starting the view intent, such as nothing on the device being
                // able to open the link, is printed and swallowed, so the click does nothing.
                try {
                    String developerID = "Example+Studio";
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + developerID)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                final ActSettings settings = (ActSettings) target;
                settings.startActivity(new Intent(settings, ActAboutUs.class));
            return;
            case 2:
                final FragBackgroundTool backgroundTool = (FragBackgroundTool) target;
                // The background tool's own panel is hidden before the adjust tool appears as its
                // child fragment.
                backgroundTool.setPanelVisible(false);

                String patternTitle = backgroundTool.getResources().getString(R.string.lbl_bg_pattern);
                BackgroundSettings store = backgroundTool.getStore();
                // With no settings store, the adjust tool starts with a null pattern instead of
                // failing.
                BgImageRes pattern = store == null ? null : store.getBgPattern();
                // Only the title, the pattern slot and the PATTERN type carry values, and both
                // listeners are the background tool's own, so edits and completion report back to
                // it.
                FragAdjustTool frag = FragAdjustTool.Factory.create(
                        patternTitle,
                        null,
                        null,
                        pattern,
                        null, null, null, null, null, null,
                        ToolFragType.PATTERN,
                        true,
                        backgroundTool.getListener(),
                        backgroundTool.getDoneListener());
                backgroundTool.showChildFragment(frag);
                return;
            case 3:
                final FragTextBorder fragTextBorder = (FragTextBorder) target;
                ToolDoneListener toolDoneListener = fragTextBorder.getColorCallback();
                // The callback is optional, and a null one makes the click a no-op.
                if (toolDoneListener != null) {
                    toolDoneListener.onDone();
                }
                return;
            default:
                final FragTextShadow fragTextShadow = (FragTextShadow) target;
                ToolDoneListener shadowDoneListener = fragTextShadow.getDoneListener();
                if (shadowDoneListener != null) {
                    // Unlike action 3, which reports done, this branch reports cancel.
                    shadowDoneListener.onCancel();
                }
                return;
        }
    }
}
