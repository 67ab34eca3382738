package app.editor;

import android.util.Log;
import android.view.View;

import callbacks.StickerSelectListener;
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes;

public final class StickerClickListener implements View.OnClickListener {

    public final StickerImageRes sticker;
    public final StickerAdapter owner;

    public StickerClickListener(StickerImageRes stickerImageRes, StickerAdapter stickerAdapter) {
        sticker = stickerImageRes;
        owner = stickerAdapter;
    }

    @Override
    public final void onClick(View view) {
        StickerImageRes sticker = this.sticker;
        StickerAdapter owner = this.owner;
        // Each click flips the flag, so two clicks restore the original state.
        if (sticker != null) {
            sticker.setSelected(!sticker.getSelected());
        }
        Log.d("", "selected-onClick--- " + (sticker != null ? sticker.getSelected() : null));
        // The listener receives the sticker after toggling, so getSelected() already shows the new
        // state. A row with no sticker is not passed on.
        StickerSelectListener stickerSelectListener = owner.getListener();
        if (stickerSelectListener != null && sticker != null) {
            stickerSelectListener.onStickerSelected(sticker);
        }
        owner.notifyDataSetChanged();
    }
}
