/*
 * Adds a host callback to FragBase: on attach, the context is cast to ListenerType only when the
 * subclass's isListenerValid accepts it, and the reference is cleared on detach.
 */
package mws.photography.stylishnamemaker.views.base

import android.content.Context
import androidx.viewbinding.ViewBinding

abstract class FragBaseWithListener<ListenerType, VB : ViewBinding> : FragBase<VB>() {
    var listener: ListenerType? = null
        private set

    abstract fun isListenerValid(context: Context): Boolean

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (isListenerValid(context)) listener = context as ListenerType
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
