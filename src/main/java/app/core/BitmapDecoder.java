/*
 * Decodes a BinaryResponse's bytes into a bitmap through the supplied ByteDecoder. It sets the
 * source density and uses RGB_565 unless ARGB_8888 was requested. When the downsample flag is on,
 * a bounds-only first pass picks a power-of-two sample size.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder implements ValueMapper {

    @Override
    public final Object apply(Object argument) {
        BinaryResponse response = (BinaryResponse) argument;
        ByteDecoder byteDecoder = decoder;
        byte[] bytes = response.bytes;
        double scale = density;
        boolean keepArgb8888 = argb8888;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Density is scaled from the 160 dpi baseline, so a density of 2.0 gives inDensity 320.
        options.inDensity = (int) (scale * 160.0);
        if (!keepArgb8888) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        if (AdsRuntime.instance.flagReader.read(Flags.DOWNSAMPLE_IMAGES).booleanValue()) {
            // First pass only reads the bounds so a power-of-two sample size can be picked.
            options.inJustDecodeBounds = true;
            byteDecoder.decode(bytes, options);
            options.inJustDecodeBounds = false;
            int pixelCount = options.outWidth * options.outHeight;
            if (pixelCount > 0) {
                pixelCount--;
                // Computes s = 1 << ((33 - nlz(q)) / 2), where q = (pixels - 1) / target. For a
                // 2000x2000 image and a target of 1,000,000: q = 3, nlz(3) = 30, so s = 2, giving
                // 1000x1000. When q = 0, s = 1. The decrement keeps an image of exactly 4x the
                // target at s = 2 instead of 4.
                options.inSampleSize = 1 << (33 - Integer.numberOfLeadingZeros(pixelCount / AdsRuntime.instance.flagReader.read(Flags.DOWNSAMPLE_TARGET_PIXELS).intValue())) / 2;
            }
        }
        return byteDecoder.decode(bytes, options);
    }

    public final ByteDecoder decoder;

    public final double density;

    public final boolean argb8888;

    public BitmapDecoder(ByteDecoder decoder, double density, boolean argb8888) {
        this.decoder = decoder;
        this.density = density;
        this.argb8888 = argb8888;
    }
}
