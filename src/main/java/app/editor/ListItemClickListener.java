package app.editor;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ListItemClickListener implements View.OnClickListener {
    public final int position;
    public final ColorAdapter2 owner;

    public ListItemClickListener(ColorAdapter2 colorAdapter2, int i) {
        this.owner = colorAdapter2;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorAdapter2 colorAdapter2 = this.owner;
        int i = this.position;
        Intrinsics.checkNotNullParameter(colorAdapter2, "this$0");
        // selectedPosition changes before the listener runs. The listener and colors must be
        // non-null, and colors must have an entry at the position.
        colorAdapter2.selectedPosition = i;
        colorAdapter2.selectListener.onColorSelected(colorAdapter2.colors.get(i));
        colorAdapter2.notifyDataSetChanged();
    }
}
