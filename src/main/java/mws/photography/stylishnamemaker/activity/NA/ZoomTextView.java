/*
 * Text view that resizes its text with a two-finger pinch. Each constructor runs init, which
 * records the starting text size and creates a scale detector. Every touch goes to that detector,
 * whose listener multiplies a running factor, clamps it between 1 and the zoom limit, and sets the
 * text size in pixels to the base size times that factor.
 */
package mws.photography.stylishnamemaker.activity.NA;

import androidx.appcompat.widget.AppCompatTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ZoomTextView extends AppCompatTextView {

    public ScaleGestureDetector scaleDetector;
    /**
     * Text size in pixels taken at construction; every zoomed size is a multiple of it.
     */
    public float baseTextSize;
    public float zoomScale = 0.5f;
    public float zoomLimit = 3.0f;

    public ZoomTextView(Context context) {
        super(context);
        init();
    }

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        baseTextSize = getTextSize();
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // Returns true so the view keeps receiving the rest of the pinch gesture.
        return true;
    }

    public void setZoomLimit(float zoomLimit) {
        this.zoomLimit = zoomLimit;
    }

    /**
     * The scale listener, used for handling multi-touch scale gestures.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            zoomScale *= detector.getScaleFactor();
            // With a 40px base and the default limit of 3, text stays between 40px and 120px. The
            // 0.5 start value is lifted on the first pinch, e.g. 0.5 times 1.1 gives 0.55, clamped
            // to 1.
            zoomScale = Math.max(1f, Math.min(zoomScale, zoomLimit));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * zoomScale);
            return true;
        }
    }
}
