/*
 * Handles a tap on a font row: records the row as selected, saves the font name under the
 * FontStyleName preference key, tells the adapter's listener and redraws the list.
 */
package app.editor;

import android.content.SharedPreferences;
import android.view.View;

import app.media.StylePrefs;

public final class FontSelectClickListener implements View.OnClickListener {
    public final int position;
    public final TextListAdapter owner;

    public FontSelectClickListener(TextListAdapter textListAdapter, int i) {
        this.owner = textListAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        TextListAdapter textListAdapter = this.owner;
        int i = this.position;
        textListAdapter.selectedPosition = i;
        StylePrefs prefs = StylePrefs.Companion.getInstance(textListAdapter.context);
        if (prefs != null) {
            String font = textListAdapter.fonts.get(i);
            SharedPreferences.Editor editor = prefs.editor;
            if (editor != null) {
                editor.putString("FontStyleName", font);
                // commit() writes synchronously, so the name is stored before the listener runs.
                // When no StylePrefs instance or editor is available, the font is still reported,
                // only not saved.
                editor.commit();
            }
        }
        TextListAdapter.TextSelectListener fontSelectListener = textListAdapter.listener;
        fontSelectListener.onFontSelected(textListAdapter.fonts.get(i));
        textListAdapter.notifyDataSetChanged();
    }
}
