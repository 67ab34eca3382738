/*
 * Relays a compound button's checked state to the shadow fragment, storing it first and then
 * telling the fragment's tool listener.
 */
package app.adjust.listeners;

import android.widget.CompoundButton;

import callbacks.ToolListener;
import mws.photography.stylishnamemaker.views.fragments.FragTextShadow;

public final class ShadowSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final FragTextShadow fragment;

    public ShadowSwitchListener(FragTextShadow fragTextShadow) {
        this.fragment = fragTextShadow;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        fragment.setChecked(isChecked);
        ToolListener toolListener = fragment.getListener();
        // With no listener, the new state is still stored on the fragment but no toggle event is
        // sent.
        if (toolListener != null) {
            toolListener.onShadowToggled(isChecked);
        }
    }
}
