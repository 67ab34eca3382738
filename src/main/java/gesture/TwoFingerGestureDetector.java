package gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Base of two-finger detectors: keeps the vector between the first two pointers in the previous
 * and current events.
 */
public abstract class TwoFingerGestureDetector extends BaseGestureDetector {
    private final float edgeSlop;
    public float prevFingerDiffX;
    public float prevFingerDiffY;
    public float currFingerDiffX;
    public float currFingerDiffY;

    public TwoFingerGestureDetector(Context context) {
        super(context);
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    public void updateStateByEvent(MotionEvent curr) {
        super.updateStateByEvent(curr);
        MotionEvent prev = prevEvent;
        prevFingerDiffX = prev.getX(1) - prev.getX(0);
        prevFingerDiffY = prev.getY(1) - prev.getY(0);
        currFingerDiffX = curr.getX(1) - curr.getX(0);
        currFingerDiffY = curr.getY(1) - curr.getY(0);
    }

    /** The turn of the finger vector from the previous event to the current one, in degrees. */
    public float getRotationDegreesDelta() {
        double diff = Math.atan2(prevFingerDiffY, prevFingerDiffX) - Math.atan2(currFingerDiffY, currFingerDiffX);
        return (float) (diff * 180 / Math.PI);
    }

    /** True when either pointer is within the edge slop of the screen, or only one is down. */
    public boolean isSloppyGesture(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return true;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float rightSlop = metrics.widthPixels - edgeSlop;
        float bottomSlop = metrics.heightPixels - edgeSlop;
        float x0 = event.getRawX();
        float y0 = event.getRawY();
        float x1 = event.getX(1) + event.getRawX() - event.getX();
        float y1 = event.getY(1) + event.getRawY() - event.getY();
        boolean p0sloppy = x0 < edgeSlop || y0 < edgeSlop || x0 > rightSlop || y0 > bottomSlop;
        boolean p1sloppy = x1 < edgeSlop || y1 < edgeSlop || x1 > rightSlop || y1 > bottomSlop;
        return p0sloppy || p1sloppy;
    }
}
