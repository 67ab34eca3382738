package app.editor;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ColorSwatchClickListener implements View.OnClickListener {
    public final int position;
    public final ColorAdapter owner;

    public ColorSwatchClickListener(ColorAdapter colorAdapter, int i) {
        this.owner = colorAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorAdapter colorAdapter = this.owner;
        int i = this.position;
        Intrinsics.checkNotNullParameter(colorAdapter, "this$0");
        // selectedIndex is updated before the listener runs. colorList entries must be Numbers,
        // and a position outside the list throws from get().
        colorAdapter.selectedIndex = i;
        Object obj = colorAdapter.colorList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "colorList[pos]");
        colorAdapter.listener.onColorSelected(((Number) obj).intValue());
        colorAdapter.notifyDataSetChanged();
    }
}
