package mws.photography.stylishnamemaker

import androidx.core.content.FileProvider

/**
 * FileProvider keeps the folders of its paths in a static cache, while each Robolectric test gets
 * new folders: tests that share files through it clear the cache first.
 */
fun clearFileProviderCache() {
    val cache = FileProvider::class.java.getDeclaredField("sCache")
    cache.isAccessible = true
    (cache.get(null) as MutableMap<*, *>).clear()
}
