package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import model.BackgroundSettings;
import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.myUtils.EditorExtensionsKt;
import mws.photography.stylishnamemaker.views.activites.ActFeedBack;
import mws.photography.stylishnamemaker.views.activites.ActHome;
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
import kotlin.jvm.internal.Intrinsics;

/**
 * Dispatches clicks for several screens; action picks the branch, and target must be the type that
 * branch casts to. Any action outside 0 to 4 falls to the FragTextShadow branch.
 */
public final class ViewClickListener implements View.OnClickListener {
    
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
                final int DEFAULT_STATE = ActFeedBack.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                // ActHome's share, and ActSettings' share app (ui.OptionClickListener 1).
                final Activity activity3 = (Activity) target;
                int DEFAULT_STATE3 = ActHome.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity3, "this$0");

                // The package name is passed as the format argument of share_text.
                String string = activity3.getString(R.string.share_text, new Object[] {
                        activity3.getPackageName()
                });
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.share_text, packageName)");
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.SUBJECT", "Become pro instagrammer");
                intent.putExtra("android.intent.extra.TEXT", string);
                intent.addFlags(268435456);
                activity3.startActivity(Intent.createChooser(intent, activity3.getString(2131820825)));
                return;
            case 2:
                final ActSettings activity2 = (ActSettings) target;
                int DEFAULT_POSITION = ActSettings.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.startActivity(new Intent(activity2, ActFeedBack.class));
                return;
            case 3:
                final FragBackgroundTool backgroundTool2 = (FragBackgroundTool) target;
                final FragBackgroundTool.Companion companion2 = FragBackgroundTool.Companion;
                Intrinsics.checkNotNullParameter(backgroundTool2, "this$0");

                // The background panel is hidden before the gradient tool is shown.
                backgroundTool2.setPanelVisible(false);

                final FragAdjustTool.Factory adjustCompanion = FragAdjustTool.Factory;
                String gradientTitle = backgroundTool2.getResources().getString(R.string.lbl_bg_gradient);
                Intrinsics.checkNotNullExpressionValue(gradientTitle, "resources.getString(R.string.lbl_bg_gradient)");
                BackgroundSettings store = backgroundTool2.getStore();
                // With no store, the tool opens with no current gradient.
                ColorItem gradient = store == null ? null : store.getBgGradient();
                Object toolListener = backgroundTool2.getListener();
                Intrinsics.checkNotNull(toolListener);
                // The gradient goes in the third slot; the other slots stay null for this tool
                // type.
                FragAdjustTool frag = adjustCompanion.create(
                        gradientTitle,
                        null,
                        gradient,
                        null, null, null, null, null, null, null,
                        ToolFragType.GRADIENT,
                        true,
                        (ToolListener) toolListener,
                        backgroundTool2.getDoneListener());
                backgroundTool2.showChildFragment(frag);
                break;
            case 4:
                final FragTempText fragTempText = (FragTempText) target;
                final FragTempText.Companion companion6 = FragTempText.Companion;
                Intrinsics.checkNotNullParameter(fragTempText, "this$0");
                // One shared fallback for rotation and opacity when the selected text has none.
                Integer zero = 0;
                fragTempText.setToolVisibility(false);

                Intrinsics.checkNotNullExpressionValue(fragTempText.getResources().getString(R.string.lbl_threed),
                        "resources.getString(R.string.lbl_threed)");
                // Rotation and opacity are read before the text tool is replaced, so the 3D tool
                // starts from the current values.
                Integer rotationX = fragTempText.getSelectedText().getRotationX();
                Integer rotationY = fragTempText.getSelectedText().getRotationY();
                Integer viewOpacity = fragTempText.getSelectedText().getViewOpacity();
                Object listener = fragTempText.getListener();
                Intrinsics.checkNotNull(listener);
                ToolListener threeDListener = (ToolListener) listener;
                ToolDoneListener doneListener = fragTempText.getTextEditCallback();
                Intrinsics.checkNotNullParameter(doneListener, "listenerOnDone");
                // Missing text values fall back to 0
                FragThreeD threeD = new FragThreeD();
                threeD.setTxProgress(rotationX == null ? zero : rotationX);
                threeD.setTyProgress(rotationY == null ? zero : rotationY);
                threeD.setOpacityProgress(viewOpacity != null ? viewOpacity : zero);
                threeD.setListener(threeDListener);
                threeD.setSecondListener(doneListener);
                // The 3D tool replaces the current content of that container, not a child of the
                // text tool.
                EditorExtensionsKt.replaceFragment(fragTempText, threeD, 2131362050);
                return;
            default:
                final FragTextShadow fragTextShadow = (FragTextShadow) target;
                final FragTextShadow.Companion companion10 = FragTextShadow.Companion;
                Intrinsics.checkNotNullParameter(fragTextShadow, "this$0");
                // With no listener set, this click does nothing; the NavClickListener branch for
                // FragTextShadow sends onCancel instead.
                ToolDoneListener toolDoneListener = fragTextShadow.getSecondListener();
                if (toolDoneListener != null) {
                    toolDoneListener.onDone();
                }
                return;
        }
    }
}
