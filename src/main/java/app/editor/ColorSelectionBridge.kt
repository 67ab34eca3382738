package app.editor

import colorlisteners.OnColorSelectedListener
import colormodel.ColorSelectEvent

class ColorSelectionBridge(val adapter: ColorAdapter) : OnColorSelectedListener {

    override fun onColorSelected(event: ColorSelectEvent?, selected: Boolean) {
        // A null event or color throws here, and the selected flag is never consulted.
        adapter.listener.onColorSelected(event?.color!!)
    }

}
