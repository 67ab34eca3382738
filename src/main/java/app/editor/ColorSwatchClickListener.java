/*
 * Selects the tapped swatch's row, reports its entry in colorList to the adapter's listener, then
 * redraws the list.
 */
package app.editor;

import android.view.View;

public final class ColorSwatchClickListener implements View.OnClickListener {
    public final int position;
    public final ColorAdapter owner;

    public ColorSwatchClickListener(ColorAdapter colorAdapter, int i) {
        this.owner = colorAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ColorAdapter colorAdapter = this.owner;
        int i = this.position;
        // selectedIndex is set before the redraw so the rebind highlights the new row.
        colorAdapter.selectedIndex = i;
        colorAdapter.listener.onColorSelected(colorAdapter.colorList.get(i));
        colorAdapter.notifyDataSetChanged();
    }
}
