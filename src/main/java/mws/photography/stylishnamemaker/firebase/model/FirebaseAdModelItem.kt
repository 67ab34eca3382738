/*
 * Holds one ad entry as a data class whose property names mirror snake_case keys one-to-one, so
 * each key maps directly to a property of the same name.
 */
package mws.photography.stylishnamemaker.firebase.model

import androidx.annotation.Keep

@Keep
data class FirebaseAdModelItem(
    val action_selector: String,
    val action_selector_bg_color: String,
    val action_selector_text: String,
    val action_selector_text_color: String,
    val ad_badge_bg_color: String,
    val ad_badge_position: String,
    val ad_badge_text: String,
    val ad_badge_text_color: String,
    val ad_type: String,
    val banner: String,
    val descriptions: List<Description>,
    val icon: String,
    val is_live: Boolean,
    val `package`: String,
    val sub_title: String,
    val title: String,
    val url: String
)
