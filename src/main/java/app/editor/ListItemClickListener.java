/*
 * Handles a tap on a gradient row: selects it, passes its entry from the adapter's colors to
 * selectListener and redraws the list.
 */
package app.editor;

import android.view.View;

public final class ListItemClickListener implements View.OnClickListener {
    public final int position;
    public final GradientAdapter owner;

    public ListItemClickListener(GradientAdapter gradientAdapter, int i) {
        this.owner = gradientAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        GradientAdapter gradientAdapter = this.owner;
        int i = this.position;
        // selectedPosition is set before notifyDataSetChanged so the rebind highlights this row.
        gradientAdapter.selectedPosition = i;
        gradientAdapter.selectListener.onColorSelected(gradientAdapter.colors.get(i));
        gradientAdapter.notifyDataSetChanged();
    }
}
