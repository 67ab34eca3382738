package callbacks

/**
 * A tool panel's done / cancel.
 */
interface ToolDoneListener {
    fun onDone()
    fun onCancel()
}
