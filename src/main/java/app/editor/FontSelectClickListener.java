package app.editor;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import app.media.StylePrefs;

public final class FontSelectClickListener implements View.OnClickListener {
    public final int position;
    public final TextListAdapter owner;

    public FontSelectClickListener(TextListAdapter textListAdapter, int i) {
        this.owner = textListAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TextListAdapter textListAdapter = this.owner;
        int i = this.position;
        Intrinsics.checkNotNullParameter(textListAdapter, "this$0");
        textListAdapter.selectedPosition = i;
        // The font is saved under "FontStyleName" with commit(), which writes synchronously. Its
        // boolean result is ignored.
        StylePrefs companion = StylePrefs.Companion.getInstance(textListAdapter.context);
        // If there is no StylePrefs instance or editor, saving is skipped, but the listener below
        // is still called.
        if (companion != null) {
            ArrayList<String> arrayList = textListAdapter.fonts;
            Intrinsics.checkNotNull(arrayList);
            Object obj = arrayList.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "fontarray!![i]");
            String str = (String) obj;
            String str2 = "FontStyleName";
            SharedPreferences.Editor editor = companion.editor;
            if (editor != null) {
                editor.putString(str2, str);
                SharedPreferences.Editor editor2 = companion.editor;
                if (editor2 != null) {
                    editor2.commit();
                }
            }
        }
        // The listener is called without a null check, and fonts must be non-null with an entry at
        // the clicked position.
        TextListAdapter.TextSelectListener fontSelectListener = textListAdapter.listener;
        ArrayList<String> arrayList2 = textListAdapter.fonts;
        Intrinsics.checkNotNull(arrayList2);
        fontSelectListener.onFontSelected(arrayList2.get(i));
        textListAdapter.notifyDataSetChanged();
    }
}
