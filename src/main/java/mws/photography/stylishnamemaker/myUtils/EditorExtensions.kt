/*
 * Provides independent extension helpers for fragments, views, contexts and files: swapping child
 * fragments, showing or hiding the soft keyboard, toggling visibility with an optional fade,
 * toasting on the main thread, loading bitmaps with Glide and measuring file size in kilobytes. No
 * helper shares state with another, and both fade helpers post their visibility change to the main
 * looper.
 */
package mws.photography.stylishnamemaker.myUtils

import android.content.Context
import android.content.Context.INPUT_METHOD_SERVICE
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

fun Fragment.replaceFragment(fragment: Fragment, containerViewId: Int) {
    // Uses the child manager, so containerViewId must be a view inside this fragment's own layout.
    childFragmentManager.commit {
        replace(containerViewId, fragment)
    }
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

// When fade is true the view fades out before being hidden
fun View.animateHide(fade: Boolean = false) {
    if (fade) {
        animate().alpha(0f)
        // GONE is applied 150 ms later while alpha stays 0; only animateShow(fade = true) brings
        // alpha back to 1.
        Handler(Looper.getMainLooper()).postDelayed({
            visibility = GONE
        }, 150L)
    } else {
        visibility = GONE
    }
}

fun Context.showToast(message: String) {
    // Launching on Dispatchers.Main lets callers on background threads show a toast.
    CoroutineScope(Dispatchers.Main).launch {
        Toast.makeText(this@showToast, message, Toast.LENGTH_SHORT).show()
    }
}

// When fade is true the view fades in after being shown
fun View.animateShow(fade: Boolean = false) {
    if (fade) {
        animate().alpha(1f)
        Handler(Looper.getMainLooper()).postDelayed({
            visibility = VISIBLE
        }, 150L)
    } else {
        visibility = VISIBLE
    }
}

fun ImageView.loadBitmap(bitmap: Bitmap) {
    Glide.with(context).asBitmap().load(bitmap).into(this)
}

/**
 * Example: a 2048-byte file gives 2.0; a missing file gives 0.0 instead of failing.
 */
fun File.fileSizeKb(): Double = if (exists()) (length().toDouble() / 1024) else 0.0

fun View.showKeyboard() {
    val inputMethodManager = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
