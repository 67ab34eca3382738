/*
 * Wraps a private SharedPreferences file holding an access count, a sticker download count and a
 * premium flag. One instance is kept in the companion, and a single editor, created at
 * construction, serves every setter.
 */
package app.media

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

@SuppressLint("CommitPrefEdits")
class StylePrefs(context: Context) {
    var prefs: SharedPreferences? =
        context.getSharedPreferences("mws.photography.stylishnamemaker", Context.MODE_PRIVATE)
    @JvmField
    var editor: SharedPreferences.Editor? = prefs?.edit()

    fun getAccessCount(): Int = prefs?.getInt("NoOfAccess", 0) ?: 0

    /**
     * An absent key gives 1; 0 comes back only when prefs is null.
     */
    fun getStickerDownloadCount(): Int = prefs?.getInt("StickerDownloadCount", 1) ?: 0

    fun isPremiumUser(): Boolean = prefs?.getBoolean("PremiumUser", false) ?: false

    fun setAccessCount(count: Int) {
        editor?.putInt("NoOfAccess", count)
        // commit writes to disk synchronously before returning.
        editor?.commit()
    }

    companion object {
        var instance: StylePrefs? = null
        /**
         * Only the first call's context builds the instance; later contexts are ignored.
         */
        fun getInstance(context: Context): StylePrefs? {
            if (instance == null) instance = StylePrefs(context)
            return instance
        }
    }
}
