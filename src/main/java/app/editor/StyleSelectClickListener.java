/*
 * Handles a tap on an option row: selects it, reports that row's title, subtitle and icon to the
 * adapter's listener, then redraws the list.
 */
package app.editor;

import android.view.View;

public final class StyleSelectClickListener implements View.OnClickListener {
    public final int position;
    public final OptionListAdapter owner;

    public StyleSelectClickListener(OptionListAdapter optionListAdapter, int i) {
        this.owner = optionListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        OptionListAdapter optionListAdapter = this.owner;
        int i = this.position;
        optionListAdapter.selectedIndex = i;
        OptionListAdapter.OptionSelectListener optionSelectListener = optionListAdapter.listener;
        // titles, subtitles and icons are read at the same index, so each must have more than
        // position entries or get throws.
        String title = optionListAdapter.titles.get(i);
        String subtitle = optionListAdapter.subtitles.get(i);
        optionSelectListener.onTextsChanged(title, subtitle, optionListAdapter.icons.get(i));
        optionListAdapter.notifyDataSetChanged();
    }
}
