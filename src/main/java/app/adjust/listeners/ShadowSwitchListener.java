package app.adjust.listeners;

import android.widget.CompoundButton;

import ab.ToolListener;
import mws.photography.stylishnamemaker.views.fragments.FragTextShadow;
import x4.Checks;

public final class ShadowSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final FragTextShadow fragment;

    public ShadowSwitchListener(FragTextShadow fragTextShadow) {
        this.fragment = fragTextShadow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        Checks.checkNotNullParameter(fragment, "this$0");
        // Stored before notifying, so the listener reads a fragment flag that already matches the
        // switch.
        fragment.checked = z;
        ToolListener toolListener = fragment.listener;
        // With no listener attached, only the flag changes.
        if (toolListener != null) {
            toolListener.onShadowChecked(z);
        }
    }
}
