/*
 * Tracks a drag as the focus, the average position of all pointers, and reports per-event and
 * accumulated offsets to a listener. handleTouchDownOrMove starts on ACTION_DOWN by storing a copy
 * of the event as the previous one. handleTouchUpOrMove feeds each move through updateStateByEvent
 * and then the listener, and resets on up or cancel. The previous event advances only when the
 * listener returns true, so ignored moves keep being measured from the same baseline.
 */
package mws.photography.stylishnamemaker.sticker.util;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

import gesture.BaseGestureDetector;

public class TouchMoveDetector extends BaseGestureDetector {

    public interface MoveListener {

        boolean onMove(TouchMoveDetector detector);
    }

    public static class NoOpMoveListener implements MoveListener {

        @Override
        public boolean onMove(TouchMoveDetector detector) {
            return false;
        }
    }

    public TouchMoveDetector(Context ctx, MoveListener listener) {
        super(ctx);
        this.listener = listener;
    }

    public final MoveListener listener;

    public PointF currFocus;
    public PointF prevFocus;
    public PointF focusDelta = new PointF();
    /**
     * This is the sum of every delta since construction, and no method in this class zeroes it.
     */
    public PointF focusTotal = new PointF();

    /**
     * The same instance serves as the delta whenever the pointer count changes, so callers must
     * not modify it.
     */
    public static final PointF EMPTY_POINT = new PointF();

    @Override
    public void updateStateByEvent(MotionEvent curr) {
        // Skips until ACTION_DOWN has stored a previous event.
        if (curr == null || super.prevEvent == null)
            return;
        super.updateStateByEvent(curr);
        //计算两个触屏的焦点坐标
        MotionEvent prev = super.prevEvent;
        currFocus = computeFocus(curr);
        prevFocus = computeFocus(prev);
        // When a finger is added or lifted, the focus jumps to a new average and the delta is
        // zeroed instead. For example, a pointer at (100,100) joined by one at (300,100) shifts
        // the focus to (200,100) without counting as a drag.
        focusDelta = prev.getPointerCount() != curr.getPointerCount() ? EMPTY_POINT : new PointF(currFocus.x - prevFocus.x, currFocus.y - prevFocus.y);
        focusTotal.x +=focusDelta.x;
        focusTotal.y +=focusDelta.y;
    }

    /**
     * Pointers at (0,0) and (10,20) give a focus of (5,10).
     */
    public final PointF computeFocus(MotionEvent e) {
        if (e == null)
            return new PointF();
        int count = e.getPointerCount();
        float x = 0.0f, y = 0.0f;
        for (int i = 0; i < count; i++) {
            x += e.getX(i);
            y += e.getY(i);
        }
        return new PointF(x / count, y / count);
    }


    public void handleTouchUpOrMove(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                // only report the move while the current/previous ratio stays above the threshold
                if ((currPressure / prevPressure) > 0.67f) {
                    if (listener.onMove(this)) {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
        }
    }

    public void handleTouchDownOrMove(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                resetState();
                prevEvent = MotionEvent.obtain(event);
                updateStateByEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move marks the gesture as started; a down event alone does not.
                gestureInProgress = true;
                break;
        }
    }
}
