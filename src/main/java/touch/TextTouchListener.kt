package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import mws.photography.stylishnamemaker.sticker.util.TouchMoveDetector
import mws.photography.stylishnamemaker.sticker.util.TouchRotateDetector
import mws.photography.stylishnamemaker.views.activites.ActEditing

/**
 * Touch on an editor text item: a tap selects it, a drag moves it, two fingers turn it.
 */
class TextTouchListener(private val activity: ActEditing, private val tag: String) : View.OnTouchListener,
    TouchMoveDetector.MoveListener, TouchRotateDetector.RotateListener {

    private val moveDetector = TouchMoveDetector(activity, this)
    private val rotateDetector = TouchRotateDetector(activity, this)
    private var view: View? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        view = v
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            activity.selectTextByTag(tag)
        }
        rotateDetector.onTouchEvent(event)
        moveDetector.onTouchEvent(event)
        return true
    }

    // The deltas are left unconsumed: the item moves and turns under the fingers, so the next
    // event, in the item's own coordinates, measures only what is still to go.
    override fun onMove(detector: TouchMoveDetector): Boolean {
        val v = view ?: return false
        val delta = floatArrayOf(detector.focusDelta.x, detector.focusDelta.y)
        v.matrix.mapVectors(delta)
        v.translationX += delta[0]
        v.translationY += delta[1]
        return false
    }

    override fun onRotate(detector: TouchRotateDetector): Boolean {
        val v = view ?: return false
        v.rotation -= detector.rotationDegreesDelta
        return false
    }
}
