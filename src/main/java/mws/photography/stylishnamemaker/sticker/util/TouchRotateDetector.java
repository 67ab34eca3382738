/*
 * Detects two-finger rotation and passes each update to a listener, with TwoFingerGestureDetector
 * doing the measurements. A gesture begins on ACTION_POINTER_DOWN. While isSloppyGesture rejects
 * the pointer layout the gesture stays pending, and each later move re-tests it until one passes
 * and sets gestureInProgress. The stored previous event advances only when onRotate returns true,
 * and a finger lifting or a cancel resets all state.
 */
package mws.photography.stylishnamemaker.sticker.util;

import android.content.Context;
import android.view.MotionEvent;

import gesture.TwoFingerGestureDetector;

public class TouchRotateDetector extends TwoFingerGestureDetector {

    public interface RotateListener {

        boolean onRotate(TouchRotateDetector detector);

    }

    public static class NoOpRotateListener implements RotateListener {
        @Override
        public boolean onRotate(TouchRotateDetector detector) {
            return false;
        }
    }

    public TouchRotateDetector(Context ctx, RotateListener listener) {
        super(ctx);
        this.listener = listener;
    }


    public final RotateListener listener;
    /**
     * While true, the gesture cannot start, and each move re-checks it.
     */
    public boolean sloppyGesture;

    @Override
    public void resetState() {
        // Clearing the flag with the parent's state makes every new gesture start with a fresh
        // sloppiness test.
        super.resetState();
        sloppyGesture = false;
    }

    public void handleTouchUpOrMove(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateStateByEvent(event);
                // only report the rotation while the current/previous ratio stays above the threshold
                if ((currPressure / prevPressure) > 0.67f) {
                    if (listener.onRotate(this)) {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                updateStateByEvent(event);
                resetState();
                break;
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
        }
    }

    public void handleTouchDownOrMove(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                resetState();
                prevEvent = MotionEvent.obtain(event);
                updateStateByEvent(event);
                // The flag is assigned and tested in one step, so gestureInProgress is set only
                // when the first check passes.
                if (!(sloppyGesture = isSloppyGesture(event))) {
                    gestureInProgress = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (sloppyGesture) {
                    sloppyGesture = isSloppyGesture(event);
                    if (!sloppyGesture) {
                        gestureInProgress = true;
                    }
                }
                break;
        }
    }
}
