/*
 * A plain View that delegates all sticker work to its StickerSurface, which holds the renderer and
 * the callback. onDraw asks the renderer to paint. Touches go to the surface, and the view redraws
 * only when the renderer's needsRedraw flag was set. Until setRenderer is called, addSticker does
 * nothing, getStickers returns an empty list, and touches are not consumed.
 */
package mws.photography.stylishnamemaker.sticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import mws.photography.stylishnamemaker.sticker.core.Sticker;
import renderer.PlacedSticker;
import renderer.StickerRenderer;
import stickers.StickerCallback;

/**
 * The editor's sticker layer: draws its renderer's stickers and hands touches to its surface.
 */
public class StickerCanvasView extends View {
    /**
     * The surface owns the renderer and callback; the setters below only write its fields.
     */
    public final StickerSurface surface = new StickerSurface();

    public StickerCanvasView(Context context) {
        super(context);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(StickerRenderer renderer) {
        surface.renderer = renderer;
    }

    public void setStickerCallBack(StickerCallback callback) {
        surface.callback = callback;
    }

    public void addSticker(Sticker sticker, Matrix matrix, Matrix translateMatrix, Matrix scaleMatrix) {
        if (surface.renderer != null) {
            // The renderer adds the sticker on top and makes it the selection.
            surface.renderer.addSticker(sticker, matrix, translateMatrix, scaleMatrix);
            invalidate();
        }
    }

    public List<PlacedSticker> getStickers() {
        // Returns the renderer's live list, so changing it changes the canvas; without a renderer,
        // a new empty list.
        return surface.renderer == null ? new ArrayList<>() : surface.renderer.stickers;
    }

    // The sticker the delete acts on: the selected one.
    public Sticker getCurRemoveSticker() {
        // Null when there is no renderer or nothing is selected.
        if (surface.renderer == null || surface.renderer.selector.selectedSticker == null) {
            return null;
        }
        return surface.renderer.selector.selectedSticker.sticker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (surface.renderer != null) {
            // Drawing also clears needsRedraw, so the next touch starts from a clean flag.
            surface.renderer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = surface.onTouch(event);
        // Touches that change nothing leave the flag unset and cause no redraw.
        if (surface.renderer != null && surface.renderer.needsRedraw) {
            invalidate();
        }
        return handled;
    }
}
