/*
 * Handles a tap on a pattern row by reporting its position and resource to the adapter's listener,
 * then moving the selection to that row. Unlike the sibling listeners, this one calls the listener
 * before selectedPosition changes, so during the callback the adapter still holds the previous
 * selection.
 */
package app.editor;

import android.view.View;

import callbacks.PatternSelectListener;
import mws.photography.stylishnamemaker.resource.WBRes;

public final class PatternItemClickListener implements View.OnClickListener {
    public final PatternAdapter owner;
    public final WBRes patternItem;
    public final int position;

    public PatternItemClickListener(PatternAdapter patternAdapter, WBRes wBRes, int i) {
        this.owner = patternAdapter;
        this.patternItem = wBRes;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        PatternAdapter patternAdapter = this.owner;
        WBRes wBRes = this.patternItem;
        int i = this.position;
        PatternSelectListener patternSelectListener = patternAdapter.listener;
        // A missing listener only skips the callback; the selection still moves and the list still
        // redraws.
        if (patternSelectListener != null) {
            patternSelectListener.onPatternSelected(i, wBRes);
        }
        patternAdapter.selectedPosition = i;
        patternAdapter.notifyDataSetChanged();
    }
}
