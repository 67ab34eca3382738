/*
 * Tests each touch against the dialog content's rectangle, shifted by the left and top offsets of
 * the rectangle passed in. Touches inside return false and get normal handling. Touches outside
 * are copied and forwarded to the dialog's own onTouchEvent, after the copy is rewritten so the
 * dialog treats it as an outside touch. For example, with offsets (0, 100) and content at left 20,
 * top 0, 300 wide and 500 high, the rectangle is (20, 100, 320, 600) and a touch at (10, 200) is
 * forwarded.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Passes touches that fall outside the dialog's content on to the dialog as outside events.
 */
public class DialogOutsideTouchListener
        implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    /**
     * The scaled window touch slop, read once from the dialog's context.
     */
    public final int touchSlop;

    public DialogOutsideTouchListener(Dialog dialog, Rect activityInfoRect) {
        this.dialog = dialog;
        this.left = activityInfoRect.left;
        this.top = activityInfoRect.top;
        this.touchSlop =
                ViewConfiguration.get(dialog.getContext())
                        .getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Offsets are taken from the android.R.id.content view, not from v itself.
        View decorView = v.findViewById(android.R.id.content);
        int viewCurrentLeft = left + decorView.getLeft();
        int viewCurrentRight = viewCurrentLeft + decorView.getWidth();
        int viewCurrentTop = top + decorView.getTop();
        int viewCurrentBottom = viewCurrentTop + decorView.getHeight();

        RectF rect = new RectF(
                viewCurrentLeft,
                viewCurrentTop,
                viewCurrentRight,
                viewCurrentBottom
        );

        if (rect.contains(event.getX(), event.getY())) {
            return false;
        } else {
            // The event is copied so the original passed in is not changed.
            MotionEvent motionEventNew = MotionEvent.obtain(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                motionEventNew.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // older platforms only treat a down event placed beyond the touch slop as outside
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // The copy is moved to (-touchSlop - 1, -touchSlop - 1), one pixel past the slop.
                motionEventNew.setAction(MotionEvent.ACTION_DOWN);
                motionEventNew.setLocation(
                        -touchSlop - 1,
                        -touchSlop - 1
                );
            }
            // performClick reports the touch as a click on the view before the dialog handles the
            // copy.
            v.performClick();
            return dialog.onTouchEvent(motionEventNew);
        }
    }
}
