/*
 * Background resource whose icon and image are generated bitmaps filled with one stored color,
 * rather than loaded from assets or storage.
 */
package mws.photography.stylishnamemaker.resource.res;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.Keep;

@Keep
public class BgColorImageRes extends BgImageRes {
    public int color;

    public int getColor() {
        return this.color;
    }

    @Override
    public Bitmap getIconBitmap() {
        // Every pixel gets the same color, so a 10 by 10 swatch is enough; each call allocates a
        // new bitmap.
        Bitmap icon = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        new Canvas(icon).drawColor(this.color);
        return icon;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        new Canvas(image).drawColor(this.color);
        return image;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
