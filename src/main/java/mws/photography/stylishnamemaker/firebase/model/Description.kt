/*
 * Holds one description string; @Keep stops code shrinking from removing or renaming it.
 */
package mws.photography.stylishnamemaker.firebase.model

import androidx.annotation.Keep

@Keep
data class Description(val description:String) {
}
