/*
 * Draws a stack of stickers over the FrameLayout's children, each placed by its own matrix, and
 * tracks one selected sticker in currentSticker. dispatchDraw paints the children, then every
 * sticker in list order, then a border and the icons at the selected sticker's corners.
 * onTouchEvent passes every event to the scale detector first. On ACTION_DOWN it tries the
 * selected sticker's icons and then the stickers from top to bottom, and later events move the
 * selection or click the icon. addSticker, replace, remove and clearSelection change the list or
 * the selection and redraw, and save renders everything except the selection marks into a JPEG.
 */
package mws.photography.stylishnamemaker.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import snm.app.editor.sticker.Sticker;
import snm.app.editor.sticker.StickerIcon;

/**
 * Draws its child views (the picture) and the stickers over them. A tap selects a sticker and shows
 * its frame and icons; one finger moves it, two fingers scale it. Taps that hit no sticker pass on
 * to the parent.
 */
public class StickerView extends FrameLayout {

    public interface OnStickerOperationListener {
        void onStickerAdded(Sticker sticker);
    }

    /**
     * List order is drawing order, so the last sticker is top-most; findSticker scans from the end
     * for that reason.
     */
    public List<Sticker> stickers = new ArrayList<>();
    /**
     * Each icon's gravity indexes the eight-entry corner array from corners(), so it must be 0 to
     * 3: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom.
     */
    public List<StickerIcon> icons = new ArrayList<>();
    /**
     * Null means nothing is selected, which hides the border and icons and makes scale and move
     * gestures do nothing.
     */
    public Sticker currentSticker;
    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP; while it is set, finger moves do not drag the
     * sticker.
     */
    public StickerIcon touchedIcon;
    public OnStickerOperationListener listener;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ScaleGestureDetector scaleDetector;
    /**
     * Pointer position of the previous handled event; each move translates by the difference from
     * it.
     */
    public float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setColor(Color.WHITE);
        // Two density-independent pixels in real pixels, e.g. 6 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        // getScaleFactor is the ratio of the current finger span to the previous one, so scaling
        // builds up event by event: fingers going from 200 to 220 px apart give 1.1.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (currentSticker != null) {
                    // Scaling about the focus point, the midpoint between the fingers in view
                    // coordinates, keeps that point of the sticker under the fingers.
                    currentSticker.matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    invalidate();
                }
                // Returning true tells the detector the event was used, so the next factor is
                // measured from this span and not from the gesture's start.
                return true;
            }
        });
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons = icons;
        invalidate();
    }

    public void setOnStickerOperationListener(OnStickerOperationListener listener) {
        this.listener = listener;
    }

    public Sticker getCurrentSticker() {
        return currentSticker;
    }

    /**
     * Puts the sticker in the middle, fitted to half the view, and selects it. A sticker that is
     * already on the view keeps its place and is only selected again.
     */
    public void addSticker(final Sticker sticker) {
        // A sticker already in the list skips placement and the listener, so adding it again only
        // selects it.
        if (!stickers.contains(sticker)) {
            stickers.add(sticker);
            // Before layout the width is 0, and place would compute a scale of 0 and shrink the
            // sticker to a point, so placement is posted to run later on the UI thread.
            if (getWidth() > 0) {
                place(sticker);
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        place(sticker);
                    }
                });
            }
            // The listener runs before currentSticker is set, so getCurrentSticker inside it still
            // returns the previous selection.
            if (listener != null) {
                listener.onStickerAdded(sticker);
            }
        }
        currentSticker = sticker;
        invalidate();
    }

    public void place(Sticker sticker) {
        // The smaller of the two ratios fits the sticker inside half the view in both directions
        // and keeps its aspect: a 400x200 sticker in a 1000x800 view gets min(1.25, 2) = 1.25, so
        // it becomes 500x250.
        float scale = Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight());
        // Reset drops any earlier move, scale or turn, so placing a sticker again always gives the
        // same result.
        sticker.matrix.reset();
        sticker.matrix.postScale(scale, scale);
        // Centres the scaled sticker: for the example above, the offset is ((1000 - 500) / 2, (800
        // - 250) / 2) = (250, 275).
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f,
                (getHeight() - sticker.getHeight() * scale) / 2f);
        invalidate();
    }

    /**
     * Puts the sticker in the selected one's place; false when none is selected.
     */
    public boolean replace(Sticker sticker) {
        if (currentSticker == null) {
            return false;
        }
        if (sticker != currentSticker) {
            // The new sticker takes over the old matrix, which is in sticker units, so a sticker
            // of a different size covers a different area: the old one 100 px wide at scale 2
            // covered 200 px, and a new one 50 px wide covers 100 px.
            sticker.matrix.set(currentSticker.matrix);
            // Writing at the old index keeps the stack position, so the replacement is drawn at
            // the same depth.
            stickers.set(stickers.indexOf(currentSticker), sticker);
            currentSticker = sticker;
        }
        invalidate();
        return true;
    }

    public void remove(Sticker sticker) {
        // Removing a sticker that is not in the list leaves the list unchanged and only redraws.
        stickers.remove(sticker);
        if (currentSticker == sticker) {
            currentSticker = null;
        }
        invalidate();
    }

    public void clearSelection() {
        currentSticker = null;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so every sticker lies above the picture.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (currentSticker != null) {
            // Corners in view coordinates: left-top, right-top, left-bottom, right-bottom
            float[] c = corners(currentSticker);
            // Edges go top, right, bottom, left through the corners, so the frame follows the
            // sticker when it is scaled.
            canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
            canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
            canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
            canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
            // 12 dp in pixels, cut to whole pixels for the drawable's integer bounds.
            int radius = (int) iconRadius();
            for (StickerIcon icon : icons) {
                int x = (int) c[icon.gravity * 2];
                int y = (int) c[icon.gravity * 2 + 1];
                // Each icon fills a square twice the radius wide, centred on its corner; icons
                // with the same gravity are drawn on top of each other, the last one on top.
                icon.drawable.setBounds(x - radius, y - radius, x + radius, y + radius);
                icon.drawable.draw(canvas);
            }
        }
    }

    public float[] corners(Sticker sticker) {
        // The sticker's own corners in the order left-top, right-top, left-bottom, right-bottom;
        // mapPoints overwrites them with view coordinates.
        float[] c = {0, 0, sticker.getWidth(), 0, 0, sticker.getHeight(), sticker.getWidth(), sticker.getHeight()};
        sticker.matrix.mapPoints(c);
        return c;
    }

    public float iconRadius() {
        // For example, 24 px at density 2; the same value sizes the drawn icons and their touch
        // circles.
        return 12 * getResources().getDisplayMetrics().density;
    }

    /**
     * The icon of the selected sticker at that point, if any.
     */
    public StickerIcon findIcon(float x, float y) {
        // Icons exist only around a selected sticker.
        if (currentSticker == null) {
            return null;
        }
        float[] c = corners(currentSticker);
        float radius = iconRadius();
        for (StickerIcon icon : icons) {
            float dx = x - c[icon.gravity * 2];
            float dy = y - c[icon.gravity * 2 + 1];
            // Compares squared distances so no square root is needed: with a radius of 24, a touch
            // 10 px across and 20 px down gives 100 + 400 = 500, which is within 576 and hits.
            // Where circles overlap, the first icon in the list wins.
            if (dx * dx + dy * dy <= radius * radius) {
                return icon;
            }
        }
        return null;
    }

    public Sticker findSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Scans from the top-most sticker down, so the sticker the user sees on top is picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            float[] p = {x, y};
            sticker.matrix.invert(inverse);
            // Takes the touch back into the sticker's own coordinates, where the hit test is a
            // plain rectangle check.
            inverse.mapPoints(p);
            // Bounds are inclusive, so a touch exactly on an edge counts as a hit.
            if (p[0] >= 0 && p[1] >= 0 && p[0] <= sticker.getWidth() && p[1] <= sticker.getHeight()) {
                return sticker;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, including the ones that also drive the one-finger move.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Icons are tested before stickers, so a corner icon wins even where it overlaps
                // another sticker.
                touchedIcon = findIcon(event.getX(), event.getY());
                if (touchedIcon == null) {
                    // A touch on empty space sets the selection to null and removes the frame.
                    currentSticker = findSticker(event.getX(), event.getY());
                    invalidate();
                    if (currentSticker == null) {
                        // Returning false for ACTION_DOWN means this view gets no more events of
                        // the gesture, so the touch goes to the parent instead.
                        return false;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only a single finger drags; two-finger gestures are left to the scale detector.
                if (touchedIcon == null && currentSticker != null && event.getPointerCount() == 1) {
                    currentSticker.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                // The reference point is updated even when nothing moved, so the next delta starts
                // from the latest event.
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // The icon acts only if the finger is lifted over the same icon it went down on;
                // lifting elsewhere cancels it, and an icon without an iconEvent does nothing.
                if (touchedIcon != null && touchedIcon == findIcon(event.getX(), event.getY()) && touchedIcon.iconEvent != null) {
                    touchedIcon.iconEvent.onIconClick(this);
                }
                touchedIcon = null;
                return true;
        }
        // Other actions, such as extra fingers and cancel, are consumed without effect.
        return true;
    }

    /**
     * Writes the picture and the stickers, without the selection, as a JPEG.
     */
    public void save(File file) {
        // The selection is cleared only during the render so the border and icons stay out of the
        // image, then restored.
        Sticker selected = currentSticker;
        currentSticker = null;
        // The image has the view's size, so the view must be laid out; Bitmap.createBitmap rejects
        // a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw() runs the whole view pipeline into the bitmap, children and stickers included.
        draw(new Canvas(bitmap));
        currentSticker = selected;
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A failed write is only printed; the method returns normally either way, so callers
            // cannot tell.
            e.printStackTrace();
        }
    }
}
