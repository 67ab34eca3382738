/*
 * Turns the touch sequence into changes to the matrix of the renderer's selected PlacedSticker.
 * One finger moves it. Two fingers move it by their midpoint, scale it by the change in their
 * distance, and turn it by the change in their angle, both about the sticker's centre. lastX,
 * lastY, lastDistance and lastAngle carry the previous event's values. startGesture resets them
 * whenever a finger goes down or up, so the next move is measured from the new set of fingers and
 * does not jump. The callback hears about selection, removal, movement and the end of a touch.
 */
package mws.photography.stylishnamemaker.sticker.view;

import android.graphics.PointF;
import android.view.MotionEvent;

import renderer.PlacedSticker;
import renderer.StickerRenderer;
import stickers.StickerCallback;

/**
 * Turns touches on the sticker canvas into selection, delete, move, scale and turn of a sticker.
 */
public class StickerSurface {
    public StickerRenderer renderer;
    public StickerCallback callback;

    /**
     * Values from the previous event; lastDistance is 0 until a two-finger start sets it.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public boolean onTouch(MotionEvent event) {
        if (renderer == null) {
            return false;
        }
        // Read before the switch, so on ACTION_DOWN it is the selection from before this touch.
        PlacedSticker selected = renderer.selector.selectedSticker;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The delete mark reports a hit only while a selection is shown, so selected is
                // not null here. Removal itself is left to the callback; the surface does not
                // change the renderer's list.
                if (renderer.isOnDeleteMark(event.getX(), event.getY())) {
                    renderer.needsRedraw = true;
                    if (callback != null) {
                        callback.removeSelectedSticker();
                        callback.onStickerRemoved(selected.sticker);
                    }
                    return true;
                }
                PlacedSticker hit = renderer.findSticker(event.getX(), event.getY());
                // Selecting null clears the selection and hides the frame.
                renderer.selector.selectSticker(hit);
                renderer.needsRedraw = true;
                if (hit == null) {
                    // a touch beside the stickers goes on to the views below
                    if (callback != null) {
                        callback.clearStickerSelection();
                    }
                    // Returning false for the down event gives up the gesture, so the views below
                    // receive it.
                    return false;
                }
                // Baseline for the first one-finger move.
                lastX = event.getX();
                lastY = event.getY();
                if (callback != null) {
                    callback.onStickerSelected(hit.sticker);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // On ACTION_POINTER_UP the lifted finger is still in the event, so its index is
                // passed to be left out; on ACTION_POINTER_DOWN every finger counts.
                startGesture(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Without a selection, moves are not consumed.
                if (selected == null) {
                    return false;
                }
                if (event.getPointerCount() >= 2) {
                    // Only the first two pointers are used; a third finger does not affect the
                    // gesture.
                    float x = (event.getX(0) + event.getX(1)) / 2, y = (event.getY(0) + event.getY(1)) / 2;
                    float distance = distance(event), angle = angle(event);
                    // The move is applied first and the centre read afterwards, so scaling and
                    // turning pivot about where the sticker is now.
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                    PointF center = selected.getCenter();
                    // Skips scaling while no reference distance exists, which avoids dividing by
                    // zero; a distance of 300 after 200 scales by 1.5.
                    if (lastDistance > 0) {
                        selected.matrix.postScale(distance / lastDistance, distance / lastDistance, center.x, center.y);
                    }
                    // Angles are in degrees with y pointing down, so going from 10 to 40 turns the
                    // sticker 30 degrees clockwise. At the ±180 seam, 179 to -179 gives -358,
                    // which looks the same as +2.
                    selected.matrix.postRotate(angle - lastAngle, center.x, center.y);
                    lastX = x;
                    lastY = y;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    // The single-finger move follows pointer index 0.
                    selected.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                renderer.needsRedraw = true;
                if (callback != null) {
                    callback.onStickerMoved();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    // Up and cancel only notify; the selection and matrix stay as they are.
                    callback.onStickerTouchEnd();
                }
                return true;
        }
        return true;
    }

    // Restarts the reference points from the pointers that stay down, leaving out the one lifted.
    private void startGesture(MotionEvent event, int liftedIndex) {
        // a and b become the first two pointer indices that stay down: with three fingers and
        // index 0 lifted, a = 1 and b = 2.
        int a = -1, b = -1;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == liftedIndex) {
                continue;
            }
            if (a < 0) {
                a = i;
            } else if (b < 0) {
                b = i;
            }
        }
        // With no finger left, the old references are kept.
        if (a < 0) {
            return;
        }
        // With one finger left, only the position is reset, so dragging continues from that finger
        // without a jump.
        if (b < 0) {
            lastX = event.getX(a);
            lastY = event.getY(a);
            return;
        }
        lastX = (event.getX(a) + event.getX(b)) / 2;
        lastY = (event.getY(a) + event.getY(b)) / 2;
        lastDistance = (float) Math.hypot(event.getX(a) - event.getX(b), event.getY(a) - event.getY(b));
        // Measured from a to b, in the same direction angle() uses from pointer 0 to pointer 1, so
        // the first move after this shows no sudden turn.
        lastAngle = (float) Math.toDegrees(Math.atan2(event.getY(b) - event.getY(a), event.getX(b) - event.getX(a)));
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
