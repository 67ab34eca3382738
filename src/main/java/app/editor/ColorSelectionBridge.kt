/*
 * Passes the color from a color picker envelope to the ColorAdapter's listener and ignores the
 * selected flag.
 */
package app.editor

import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener

class ColorSelectionBridge(val adapter: ColorAdapter) : ColorEnvelopeListener {

    override fun onColorSelected(event: ColorEnvelope?, selected: Boolean) {
        adapter.listener.onColorSelected(event?.color!!)
    }

}
