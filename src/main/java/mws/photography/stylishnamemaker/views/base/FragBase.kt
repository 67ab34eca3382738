/*
 * Base fragment that inflates a view binding through the subclass's inflater and calls setupViews
 * each time a view is created. It calls setupOnce only on the first resume of the instance. The
 * binding exists only from onCreateView to onDestroyView, so binding must be read only in that
 * span.
 */
package mws.photography.stylishnamemaker.views.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class FragBase<VB : ViewBinding>() : Fragment() {
    private var _binding: VB? = null
    /**
     * Kept for the whole fragment instance, so a recreated view does not run setupOnce again.
     */
    private var setupDone = false

    abstract val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun setupOnce()
    abstract fun setupViews()

    val binding: VB get() = _binding as VB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = bindingInflater(inflater, container, false)
        return requireNotNull(_binding).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // One-time setup on the first resume only
        if (!setupDone) {
            setupOnce()
            setupDone = true
        }
    }
}
