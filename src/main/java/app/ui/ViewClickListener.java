/*
 * Dispatches a click by an integer action code fixed at construction, casting the stored target to
 * the type each code expects. Codes 0 to 2 act on activities: going back, sharing the app through
 * a chooser, and opening feedback. Code 3 opens a gradient editor in the background tool. Code 4
 * swaps in a 3D rotation and opacity tool for the selected text. Every other value reports done to
 * a text shadow fragment's callback.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import model.BackgroundSettings;
import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.myUtils.EditorExtensionsKt;
import mws.photography.stylishnamemaker.views.activites.ActFeedBack;
import mws.photography.stylishnamemaker.views.activites.ActSettings;
import mws.photography.stylishnamemaker.views.fragments.ColorItem;
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool;
import mws.photography.stylishnamemaker.views.fragments.FragBackgroundTool;
import mws.photography.stylishnamemaker.views.fragments.FragTempText;
import mws.photography.stylishnamemaker.views.fragments.FragTextShadow;
import mws.photography.stylishnamemaker.views.fragments.FragThreeD;
import mws.photography.stylishnamemaker.views.fragments.ToolFragType;
import callbacks.ToolDoneListener;
import callbacks.ToolListener;

public final class ViewClickListener implements View.OnClickListener {
    
    /**
     * Any value outside 0 to 4, including negatives, falls to the default branch.
     */
    public final int action;
    public final Object target;

    public ViewClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                final ActFeedBack activity = (ActFeedBack) target;
                // Going through the dispatcher lets registered back callbacks handle the press
                // before the default back behaviour.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                // ActHome's share, and ActSettings' share app (ui.OptionClickListener 1).
                final Activity sharingActivity = (Activity) target;

                // The package name fills the format argument of the share text, so the shared
                // message carries this app's own package.
                String shareText = sharingActivity.getString(R.string.share_text, sharingActivity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Become pro instagrammer");
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The chooser title comes from a string resource looked up by its numeric id.
                sharingActivity.startActivity(Intent.createChooser(intent, sharingActivity.getString(2131820825)));
                return;
            case 2:
                final ActSettings settings = (ActSettings) target;
                settings.startActivity(new Intent(settings, ActFeedBack.class));
                return;
            case 3:
                final FragBackgroundTool backgroundTool = (FragBackgroundTool) target;

                // The panel is hidden before the child fragment is shown, in the same order as the
                // pattern path.
                backgroundTool.setPanelVisible(false);

                String gradientTitle = backgroundTool.getResources().getString(R.string.lbl_bg_gradient);
                BackgroundSettings store = backgroundTool.getStore();
                // A missing settings store leaves the gradient slot null rather than throwing.
                ColorItem gradient = store == null ? null : store.getBgGradient();
                // Only the title, the gradient slot and the GRADIENT type carry values, and the
                // listeners are the background tool's own, so changes and completion go back to
                // it.
                FragAdjustTool frag = FragAdjustTool.Factory.create(
                        gradientTitle,
                        null,
                        gradient,
                        null, null, null, null, null, null, null,
                        ToolFragType.GRADIENT,
                        true,
                        backgroundTool.getListener(),
                        backgroundTool.getDoneListener());
                backgroundTool.showChildFragment(frag);
                // Break has the same effect as return here, since nothing follows the switch.
                break;
            case 4:
                final FragTempText fragTempText = (FragTempText) target;
                fragTempText.setToolVisibility(false);

                // getSelectedText() is called once per value and must return non-null, or these
                // lines throw.
                Integer rotationX = fragTempText.getSelectedText().getRotationX();
                Integer rotationY = fragTempText.getSelectedText().getRotationY();
                Integer viewOpacity = fragTempText.getSelectedText().getViewOpacity();
                ToolListener threeDListener = fragTempText.getListener();
                ToolDoneListener doneListener = fragTempText.getTextEditCallback();
                // Missing text values fall back to 0
                FragThreeD threeD = new FragThreeD();
                threeD.setTxProgress(rotationX == null ? 0 : rotationX);
                threeD.setTyProgress(rotationY == null ? 0 : rotationY);
                threeD.setOpacityProgress(viewOpacity != null ? viewOpacity : 0);
                threeD.setListener(threeDListener);
                threeD.setDoneListener(doneListener);
                // The 3D tool replaces whatever the text fragment shows in the container with this
                // numeric view id.
                EditorExtensionsKt.replaceFragment(fragTempText, threeD, 2131362050);
                return;
            default:
                final FragTextShadow fragTextShadow = (FragTextShadow) target;
                ToolDoneListener toolDoneListener = fragTextShadow.getDoneListener();
                // A null done callback makes the click a no-op.
                if (toolDoneListener != null) {
                    toolDoneListener.onDone();
                }
                return;
        }
    }
}
