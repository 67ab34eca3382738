/*
 * On each viewport change, moves the host client to the new bounds' left and top, passing false as
 * setPosition's third argument. getClient must return a HostClientImpl, or the cast throws.
 */
package app.core;

import android.graphics.Rect;

public final class OverlayPositioner implements ViewportListener {

    @Override
    public final void onViewportChanged(ViewportEvent event) {
        HostClient client = this.owner.getClient();
        Rect rect = event.bounds;
        int left = rect.left;
        int top = rect.top;
        ((HostClientImpl) client).setPosition(left, top, false);
    }

    public final OverlayHost owner;

    public OverlayPositioner(OverlayHost owner) {
        this.owner = owner;
    }
}
