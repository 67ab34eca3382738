package mws.photography.stylishnamemaker.views.base

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/**
 * The "please wait" dialog that BaseBindingActivity shows; it shows its "text" argument.
 */
class ProcessDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(requireContext())
        dialog.setMessage(arguments?.getString("text"))
        return dialog
    }
}
