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
import callbacks.ToolListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Same dispatch scheme as ViewClickListener, but the branches differ; action 2, for example, opens
 * the pattern tool, not the gradient tool.
 */
public final class NavClickListener implements View.OnClickListener {
    
    public final int action;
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
                final int DEFAULT_STATE = ActHome.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // startActivity throws when no app can handle the VIEW intent. The exception is
                // only printed, so the click then does nothing.
                try {
                    String developerID = "Example+Studio";
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=" + developerID)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case 1:
                final ActSettings activity2 = (ActSettings) target;
                final int DEFAULT_POSITION = ActSettings.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                activity2.startActivity(new Intent(activity2, ActAboutUs.class));
            return;
            case 2:
                final FragBackgroundTool backgroundTool2 = (FragBackgroundTool) target;
                final FragBackgroundTool.Companion companion2 = FragBackgroundTool.Companion;
                Intrinsics.checkNotNullParameter(backgroundTool2, "this$0");
                // The background panel is hidden before the pattern tool is shown.
                backgroundTool2.setPanelVisible(false);

                final FragAdjustTool.Factory adjustCompanion = FragAdjustTool.Factory;
                String patternTitle = backgroundTool2.getResources().getString(R.string.lbl_bg_pattern);
                Intrinsics.checkNotNullExpressionValue(patternTitle, "resources.getString(R.string.lbl_bg_pattern)");
                BackgroundSettings store = backgroundTool2.getStore();
                // With no store, the tool opens with no current pattern.
                BgImageRes pattern = store == null ? null : store.getBgPattern();
                Object toolListener = backgroundTool2.getListener();
                Intrinsics.checkNotNull(toolListener);
                // The pattern goes in the fourth slot; unlike the gradient tool, the third slot is
                // null.
                FragAdjustTool frag = adjustCompanion.create(
                        patternTitle,
                        null,
                        null,
                        pattern,
                        null, null, null, null, null, null,
                        ToolFragType.PATTERN,
                        true,
                        (ToolListener) toolListener,
                        backgroundTool2.getDoneListener());
                backgroundTool2.showChildFragment(frag);
                return;
            case 3:
                final FragTextBorder fragTextBorder = (FragTextBorder) target;
                final FragTextBorder.Companion companion7 = FragTextBorder.Companion;
                Intrinsics.checkNotNullParameter(fragTextBorder, "this$0");
                ToolDoneListener toolDoneListener = fragTextBorder.getColorCallback();
                // With no colour callback set, this click does nothing.
                if (toolDoneListener != null) {
                    toolDoneListener.onDone();
                }
                return;
            default:
                final FragTextShadow fragTextShadow = (FragTextShadow) target;
                final FragTextShadow.Companion companion11 = FragTextShadow.Companion;
                Intrinsics.checkNotNullParameter(fragTextShadow, "this$0");
                // Cancel counterpart to the onDone call for FragTextShadow in ViewClickListener.
                ToolDoneListener toolDoneListener2 = fragTextShadow.getSecondListener();
                if (toolDoneListener2 != null) {
                    toolDoneListener2.onCancel();
                }
                return;
        }
    }
}
