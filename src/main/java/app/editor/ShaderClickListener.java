/*
 * Handles a tap on a shader thumbnail. It selects the row and loads the row's file from the
 * imageshader asset folder. It decodes that file to a bitmap and hands the bitmap and the file
 * name to the adapter's listener.
 */
package app.editor;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public final class ShaderClickListener implements View.OnClickListener {
    public final ShaderAdapter owner;
    public final int position;

    public ShaderClickListener(ShaderAdapter shaderAdapter, int i) {
        this.owner = shaderAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ShaderAdapter shaderAdapter = this.owner;
        int i = this.position;
        shaderAdapter.selectedPosition = i;
        InputStream inputStream = null;
        try {
            AssetManager assets = shaderAdapter.context.getAssets();
            inputStream = assets.open("imageshader/" + shaderAdapter.images.get(i));
        } catch (IOException e) {
            // A failed open is only printed, so inputStream stays null and the method carries on
            // to decode and notify.
            e.printStackTrace();
        }
        ShaderAdapter.ShaderSelectListener shaderSelectListener = shaderAdapter.listener;
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
        // The stream is closed only after decoding, and closing is skipped when the open failed.
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The listener is called in every case, after any open or close error, with whatever
        // decodeStream returned.
        shaderSelectListener.onImageSelected(bitmap, shaderAdapter.images.get(i));
        shaderAdapter.notifyDataSetChanged();
    }
}
