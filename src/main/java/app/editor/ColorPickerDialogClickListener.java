/*
 * Opens a color picker dialog for a tapped swatch row. The tap first records the row as the
 * adapter's selectedIndex. It then builds a dialog with alpha and brightness slide bars, a confirm
 * button wired to ColorSelectionBridge over the same adapter, and a cancel button that only closes
 * the dialog. The chosen color reaches the app later through that bridge, not through this method.
 */
package app.editor;

import android.view.View;

import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;

public final class ColorPickerDialogClickListener implements View.OnClickListener {
    public final int position;
    public final ColorAdapter owner;

    public ColorPickerDialogClickListener(ColorAdapter colorAdapter, int i) {
        this.owner = colorAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ColorAdapter colorAdapter = this.owner;
        int i = this.position;
        colorAdapter.selectedIndex = i;
        // The builder needs the adapter's context. notifyDataSetChanged runs after show() returns,
        // so the list redraws its highlight before any color is confirmed.
        ColorPickerDialog.Builder builder = new ColorPickerDialog.Builder(colorAdapter.context);
        // dialog title
        builder.setTitle("ColorPicker Dialog");
        ColorPickerView colorPickerView = builder.getColorPickerView();
        // The preference name is set only when the builder exposes a picker view; a null view is
        // left unnamed.
        if (colorPickerView != null) {
            colorPickerView.setPreferenceName("MyColorPickerDialog");
        }
        // positive button text and listener
        String confirmText = colorAdapter.context.getString(2131820636);
        ColorEnvelopeListener confirmListener = new ColorSelectionBridge(colorAdapter);
        builder.setPositiveButton(confirmText, confirmListener);
        // negative button text and listener
        String cancelText = colorAdapter.context.getString(2131820583);
        builder.setNegativeButton(cancelText, DismissClickListener.INSTANCE);
        builder.attachAlphaSlideBar(true);
        builder.attachBrightnessSlideBar(true);
        // 12 dp between the slide bars and the buttons.
        builder.setBottomSpace(12);
        builder.show();
        colorAdapter.notifyDataSetChanged();
    }
}
