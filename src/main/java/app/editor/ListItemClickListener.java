package app.editor;

import android.view.View;

public final class ListItemClickListener implements View.OnClickListener {
    public final int position;
    public final ColorAdapter2 owner;

    public ListItemClickListener(ColorAdapter2 colorAdapter2, int i) {
        this.owner = colorAdapter2;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ColorAdapter2 colorAdapter2 = this.owner;
        int i = this.position;
        // selectedPosition changes before the listener runs. The listener and colors must be
        // non-null, and colors must have an entry at the position.
        colorAdapter2.selectedPosition = i;
        colorAdapter2.selectListener.onColorSelected(colorAdapter2.colors.get(i));
        colorAdapter2.notifyDataSetChanged();
    }
}
