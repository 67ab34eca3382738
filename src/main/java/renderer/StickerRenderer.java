/*
 * Holds the placed stickers in drawing order together with a StickerSelector, and draws them with
 * the selected sticker's frame and delete mark. Any change sets needsRedraw, and draw clears it,
 * which is how StickerCanvasView knows to redraw after a touch. findSticker and isOnDeleteMark
 * give the hit tests that StickerSurface uses.
 */
package renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import mws.photography.stylishnamemaker.sticker.core.Sticker;

/**
 * Holds the canvas's stickers and draws them with the selected one's frame and delete mark.
 */
public class StickerRenderer {
    /**
     * Order is drawing order; the last sticker is top-most and is hit first.
     */
    public final List<PlacedSticker> stickers = new ArrayList<>();
    public final StickerSelector selector = new StickerSelector();
    // Set when the stickers changed and the canvas must be drawn again.
    public boolean needsRedraw;

    /**
     * Bitmap filtering smooths stickers that are scaled or turned by their matrix.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerRenderer() {
        framePaint.setColor(Color.WHITE);
        // Three raw pixels, not scaled by screen density.
        framePaint.setStrokeWidth(3);
    }

    public PlacedSticker addSticker(Sticker sticker, Matrix matrix, Matrix translateMatrix, Matrix scaleMatrix) {
        PlacedSticker placed = new PlacedSticker(sticker, matrix, translateMatrix, scaleMatrix);
        stickers.add(placed);
        // A new sticker becomes the selection with its frame shown.
        selector.selectSticker(placed);
        needsRedraw = true;
        return placed;
    }

    // The top-most sticker under the point, or null.
    public PlacedSticker findSticker(float x, float y) {
        // Scans from the top-most sticker down, matching what is seen on screen.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    public static float getMarkRadius(PlacedSticker placed) {
        // One thirtieth of the sticker's screen width, at least 20: 1080 gives 36, and 480 gives
        // 16, which is raised to 20.
        return Math.max(20f, placed.sticker.screenWidth / 30f);
    }

    // The delete mark sits on the selected sticker's top-left corner.
    public boolean isOnDeleteMark(float x, float y) {
        PlacedSticker selected = selector.selectedSticker;
        if (!selector.showSelection || selected == null) {
            return false;
        }
        float[] corners = selected.getCorners();
        // The touch area is 1.5 times the drawn radius, e.g. 54 px around a mark of radius 36, so
        // the mark is easier to hit.
        return Math.hypot(x - corners[0], y - corners[1]) <= getMarkRadius(selected) * 1.5f;
    }

    public void draw(Canvas canvas) {
        for (PlacedSticker placed : stickers) {
            Bitmap bitmap = placed.sticker.getBitmap();
            // Null and recycled bitmaps are skipped, since Canvas cannot draw a recycled bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, placed.matrix, bitmapPaint);
            }
        }
        PlacedSticker selected = selector.selectedSticker;
        // The contains check keeps the frame off a selection that is no longer in the list.
        if (selector.showSelection && selected != null && stickers.contains(selected)) {
            float[] c = selected.getCorners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            // One Paint serves outline, disc and cross, so its style and colour are switched each
            // time before use.
            framePaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(frame, framePaint);
            float r = getMarkRadius(selected);
            framePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(c[0], c[1], r, framePaint);
            // A red cross with arms of half the radius over the white disc; the colour goes back
            // to white so the next frame's outline is white.
            framePaint.setColor(Color.RED);
            canvas.drawLine(c[0] - r / 2, c[1] - r / 2, c[0] + r / 2, c[1] + r / 2, framePaint);
            canvas.drawLine(c[0] + r / 2, c[1] - r / 2, c[0] - r / 2, c[1] + r / 2, framePaint);
            framePaint.setColor(Color.WHITE);
        }
        // Cleared after every draw, so only later changes ask for another redraw.
        needsRedraw = false;
    }
}
