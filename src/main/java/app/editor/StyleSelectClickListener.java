package app.editor;

import android.view.View;

import java.util.ArrayList;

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
        // titles, subtitles and icons are parallel lists read at the same position. Each must be
        // non-null and long enough, or the click throws.
        optionListAdapter.selectedIndex = i;
        // The listener is called without a null check, so it must be set before any click.
        OptionListAdapter.OptionSelectListener optionSelectListener = optionListAdapter.listener;
        ArrayList<String> arrayList = optionListAdapter.titles;
        String str = arrayList.get(i);
        ArrayList<String> arrayList2 = optionListAdapter.subtitles;
        String str2 = arrayList2.get(i);
        ArrayList<String> arrayList3 = optionListAdapter.icons;
        optionSelectListener.onTextsChanged(str, str2, arrayList3.get(i));
        optionListAdapter.notifyDataSetChanged();
    }
}
