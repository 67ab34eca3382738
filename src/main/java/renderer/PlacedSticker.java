package renderer;

import android.graphics.Matrix;
import android.graphics.PointF;

import mws.photography.stylishnamemaker.sticker.core.Sticker;

/**
 * A sticker on the canvas with the matrix that places, scales and turns it.
 */
public class PlacedSticker {
    public final Sticker sticker;
    public final Matrix matrix = new Matrix();

    public PlacedSticker(Sticker sticker, Matrix matrix, Matrix translateMatrix, Matrix scaleMatrix) {
        this.sticker = sticker;
        // scaled first, then moved to its place, then the base matrix
        this.matrix.set(scaleMatrix);
        this.matrix.postConcat(translateMatrix);
        this.matrix.postConcat(matrix);
    }

    // The sticker's corners on the canvas: top-left, top-right, bottom-right, bottom-left.
    public float[] getCorners() {
        float w = sticker.getWidth(), h = sticker.getHeight();
        float[] pts = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(pts);
        return pts;
    }

    public PointF getCenter() {
        float[] pts = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        matrix.mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] pts = {x, y};
        inverse.mapPoints(pts);
        return pts[0] >= 0 && pts[1] >= 0 && pts[0] <= sticker.getWidth() && pts[1] <= sticker.getHeight();
    }
}
