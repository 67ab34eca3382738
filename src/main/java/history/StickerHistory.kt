package history

import android.content.Context

/**
 * Counts how often each sticker has been picked (key: the sticker's JSON, value: the count).
 */
class StickerHistory {
    val records: MutableMap<String, String> = HashMap()

    companion object {
        var context: Context? = null
        var instance: StickerHistory? = null
    }
}
