/*
 * A shared click handler for menu and tool buttons, dispatched on the int type set at
 * construction. The Object target is cast to the screen each branch expects. Some branches
 * navigate back or to another activity, or share to a fixed app package. Others hide the current
 * tool panel and swap a sub-tool fragment into container 2131362050, passing the fragment's
 * listener and text-edit callback along so the sub-tool can report back. The default branch
 * cancels the tools fragment.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import mws.photography.stylishnamemaker.myUtils.EditorExtensionsKt;
import mws.photography.stylishnamemaker.views.activites.ActEditing;
import mws.photography.stylishnamemaker.views.activites.ActHome;
import mws.photography.stylishnamemaker.views.activites.ActMyCreation;
import mws.photography.stylishnamemaker.views.activites.ActNameInput;
import mws.photography.stylishnamemaker.views.activites.ActShare;
import mws.photography.stylishnamemaker.views.fragments.FragAdjustTool;
import mws.photography.stylishnamemaker.views.fragments.FragTempText;
import mws.photography.stylishnamemaker.views.fragments.FragTextDraw;
import mws.photography.stylishnamemaker.views.fragments.FragTextDrawSize;
import mws.photography.stylishnamemaker.views.fragments.FragTools;
import mws.photography.stylishnamemaker.views.fragments.ImageToolCodes;
import mws.photography.stylishnamemaker.views.fragments.ToolFragType;
import callbacks.ToolListener;
import callbacks.ToolDoneListener;

public final class MenuClickListener  implements View.OnClickListener {
    public final int type;
    public final Object target;


    public MenuClickListener(Object targetInstance, int promptType) {
        this.type = promptType;
        this.target = targetInstance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ComponentActivity activity = (ActEditing) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                ActHome activity = (ActHome) this.target;
                // The home screen stays on the back stack because it is not finished here.
                activity.startActivity(new Intent(activity, ActNameInput.class));
                return;
            }
            case 2: {
                ComponentActivity activity = (ActMyCreation) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 3: {
                ActShare activity = (ActShare) this.target;
                activity.shareToPackage("com.facebook.katana");
                return;
            }
            case 4: {
                FragTempText fragment = (FragTempText) this.target;
                // The tool panel is hidden before the sub-tool replaces it in the container.
                fragment.setToolVisibility(false);
                String title = fragment.getResources().getString(2131820666);
                String textGradient = fragment.getSelectedText().getTextGradient();
                // The adjust tool opens in TGRADIENT mode seeded only with the title and the
                // current gradient; the other optional arguments are null.
                EditorExtensionsKt.replaceFragment(fragment,
                        FragAdjustTool.Factory.create(title, null, null, null, null, null, textGradient, null,
                                null, null, ToolFragType.TGRADIENT, true,
                                fragment.getListener(), fragment.getTextEditCallback()), 2131362050);
                return;
            }
            case 5: {
                FragTextDraw fragment = (FragTextDraw) this.target;
                fragment.setToolVisibility(false);
                // the title is looked up but not used by the size tool
                fragment.getResources().getString(2131820696);
                Integer textCurveSize = fragment.getSelectedText().getTextCurveSize();
                // With no curve size set, the size tool starts at 50, as the add-text path does.
                int curveSize = textCurveSize != null ? textCurveSize : 50;
                ToolListener listener = fragment.getListener();
                ToolDoneListener doneListener = fragment.getTextEditCallback();
                // The size fragment gets its progress and both listeners before the swap, so they
                // are set by the time it is shown.
                FragTextDrawSize size = new FragTextDrawSize();
                size.setProgress(curveSize);
                size.setListener(listener);
                size.setDoneListener(doneListener);
                EditorExtensionsKt.replaceFragment(fragment, size, 2131362050);
                return;
            }
            default: {
                FragTools fragment = (FragTools) this.target;
                // The sticker tool is highlighted and the open sub-fragment removed before
                // onCancel runs, so the listener sees the tools fragment already reset.
                fragment.highlightTool(ImageToolCodes.STICKER);
                fragment.removeCurrentFragment();
                FragTools.Listener listener = fragment.getListener();
                if (listener != null) {
                    listener.onCancel();
                }
                return;
            }
        }
    }
}
