/*
 * Routes each touch event by gestureInProgress. Before a gesture starts, handleTouchDownOrMove
 * receives the event; once one is running, handleTouchUpOrMove does. updateStateByEvent copies the
 * new event into currEvent and reads pressures from it and from prevEvent, which must already be
 * set when it is called. resetState recycles both copies and clears the flag.
 */
package gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base of the move and rotate detectors: keeps the previous event and the pressures, and hands
 * each event to the start or the in-progress handler.
 */
public abstract class BaseGestureDetector {
    public final Context context;
    public boolean gestureInProgress;
    public MotionEvent prevEvent;
    public MotionEvent currEvent;
    public float currPressure;
    public float prevPressure;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so pointer-down and pointer-up events compare
        // as plain action codes.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (!gestureInProgress) {
            handleTouchDownOrMove(action, event);
        } else {
            handleTouchUpOrMove(action, event);
        }
        // Returns true for every event, whatever the handler did.
        return true;
    }

    public abstract void handleTouchDownOrMove(int action, MotionEvent event);

    public abstract void handleTouchUpOrMove(int action, MotionEvent event);

    public void updateStateByEvent(MotionEvent curr) {
        MotionEvent prev = prevEvent;
        if (currEvent != null) {
            // The old copy is recycled before a new one is obtained, because the system reuses a
            // delivered MotionEvent after the call returns.
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(curr);
        // For a move event getActionIndex is 0, so the first pointer's pressure is read.
        currPressure = curr.getPressure(curr.getActionIndex());
        prevPressure = prev.getPressure(prev.getActionIndex());
    }

    public void resetState() {
        if (prevEvent != null) {
            // Each event is nulled after recycling, so a second reset does not recycle it again.
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        gestureInProgress = false;
    }
}
