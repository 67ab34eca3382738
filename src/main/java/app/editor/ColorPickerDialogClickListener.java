package app.editor;

import android.view.View;

import androidx.appcompat.app.AlertController;

import com.skydoves.colorpickerview.ColorPickerView;

import app.checks.Checks;
import app.colorpicker.ColorPickerConfirmListener;
import app.colorpicker.ColorPickerDialogBuilder;

public final class ColorPickerDialogClickListener implements View.OnClickListener {
    public final int position;
    public final ColorAdapter owner;

    public ColorPickerDialogClickListener(ColorAdapter colorAdapter, int i) {
        this.owner = colorAdapter;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ColorAdapter colorAdapter = this.owner;
        int i = this.position;
        Checks.checkNotNullParameter(colorAdapter, "this$0");
        // The selection is set when the dialog opens, not on confirm, so cancelling still leaves
        // this position selected.
        colorAdapter.selectedIndex = i;
        ColorPickerDialogBuilder builder = new ColorPickerDialogBuilder(colorAdapter.context);
        // dialog title
        builder.params.d = "ColorPicker Dialog";
        ColorPickerView colorPickerView = builder.colorPickerView;
        if (colorPickerView != null) {
            // Every swatch uses the same fixed name, so all dialogs opened here share it.
            colorPickerView.setPreferenceName("MyColorPickerDialog");
        }
        // positive button text and listener
        String confirmText = colorAdapter.context.getString(2131820636);
        // The confirmed colour reaches the adapter through ColorSelectionBridge.
        ColorPickerConfirmListener confirmListener = new ColorPickerConfirmListener(builder, new ColorSelectionBridge(colorAdapter));
        AlertController.b_2 params = builder.params;
        params.g = confirmText;
        params.h = confirmListener;
        // negative button text and listener
        String cancelText = colorAdapter.context.getString(2131820583);
        params.i = cancelText;
        // The negative button only dismisses the dialog.
        params.j = DismissClickListener.INSTANCE;
        builder.alphaSlideBarEnabled = true;
        builder.brightnessSlideBarEnabled = true;
        builder.bottomSpace = com.google.gson.internal.a_2.o(params.a, 12);
        builder.show();
        // show() does not wait for a choice, so the list redraws while the dialog is still open.
        colorAdapter.dataObservable.notifyChanged();
    }
}
