/*
 * One click handler serves several screens: the int type chosen at construction picks a branch,
 * and the Object target is cast to the activity or fragment that branch expects. A mismatched pair
 * fails with ClassCastException on click. Each branch either navigates (back, home, finish with a
 * result) or forwards a close or cancel event to a listener the fragment exposes. A null listener
 * is skipped without error.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.activity.ComponentActivity;

import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes;
import mws.photography.stylishnamemaker.sticker.manager.StickerSwap;
import mws.photography.stylishnamemaker.views.activites.ActAboutUs;
import mws.photography.stylishnamemaker.views.activites.ActFeedBack;
import mws.photography.stylishnamemaker.views.activites.ActHome;
import mws.photography.stylishnamemaker.views.activites.ActShare;
import mws.photography.stylishnamemaker.views.activites.ActSticker;
import mws.photography.stylishnamemaker.views.fragments.FragTempText;
import mws.photography.stylishnamemaker.views.fragments.FragTextDraw;
import mws.photography.stylishnamemaker.views.fragments.FragThreeD;
import callbacks.ToolListener;
import callbacks.ToolDoneListener;

public final class ActivityClickListener  implements View.OnClickListener {
    public final int type;
    public final Object target;


    public ActivityClickListener(Object targetInstance, int promptType) {
        this.type = promptType;
        this.target = targetInstance;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0: {
                ComponentActivity activity = (ActAboutUs) this.target;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                ActFeedBack activity = (ActFeedBack) this.target;
                // The header view is marked as selected before updateSelection runs, so the
                // refresh sees the new choice.
                activity.setSelectedView(activity.getBinding().headerView);
                activity.updateSelection();
                return;
            }
            case 2: {
                ActShare activity = (ActShare) this.target;
                activity.startActivity(new Intent(activity, ActHome.class));
                // finishAffinity closes this activity and those below it in its task affinity, so
                // back from home does not return here.
                activity.finishAffinity();
                return;
            }
            case 3: {
                ActSticker activity = (ActSticker) this.target;
                // The stickers are unselected before they are handed over, so they arrive in the
                // caller unselected.
                for (StickerImageRes res : activity.getSelectedStickers()) {
                    res.setSelected(false);
                }
                // The result intent carries no extras; the chosen stickers pass only through the
                // static StickerSwap.StickerList field, under result code 4097.
                Intent intent = new Intent();
                StickerSwap.StickerList = activity.getSelectedStickers();
                activity.setResult(4097, intent);
                activity.finish();
                return;
            }
            case 4: {
                FragTempText fragment = (FragTempText) this.target;
                ToolListener listener = fragment.getListener();
                if (listener != null) {
                    listener.onToolClosed();
                }
                return;
            }
            case 5: {
                FragTextDraw fragment = (FragTextDraw) this.target;
                // The tool panel is shown again before the listener hears that text drawing
                // closed.
                fragment.setToolVisibility(true);
                ToolListener listener = fragment.getListener();
                if (listener != null) {
                    listener.onTextDrawClosed();
                }
                return;
            }
            // Any type other than 0 to 5, negative values included, ends here and must come with a
            // FragThreeD target.
            default: {
                FragThreeD fragment = (FragThreeD) this.target;
                ToolDoneListener doneListener = fragment.getDoneListener();
                if (doneListener != null) {
                    doneListener.onCancel();
                }
                return;
            }
        }
    }
}
