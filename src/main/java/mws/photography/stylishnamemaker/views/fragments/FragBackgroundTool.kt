/*
 * Shows a panel of background buttons and hands the actual tools to child fragments shown in
 * flBackgroundContainer. showChildFragment swaps in a child and records it in currentFragment.
 * setPanelVisible switches the view between the button panel and that container. doneListener
 * brings the button panel back when a child reports either done or cancel.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import callbacks.ToolDoneListener
import callbacks.ToolListener
import app.ui.ActionClickListener
import app.ui.NavClickListener
import app.ui.ViewClickListener
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.FragBackgroundToolBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.views.base.FragBaseWithListener
import model.BackgroundSettings
import rating.DialogClickListener

class FragBackgroundTool : FragBaseWithListener<ToolListener, FragBackgroundToolBinding>() {
    companion object {
    }

    var store: BackgroundSettings? = null
    var currentFragment: Fragment? = null
    /**
     * Both outcomes return to the same state, so a child given this listener always ends with the
     * buttons shown again.
     */
    var doneListener = object : ToolDoneListener {
        override fun onDone() {
            setPanelVisible(true)
        }

        override fun onCancel() {
            setPanelVisible(true)
        }
    }

    /**
     * The host context must implement ToolListener for this check to pass.
     */
    override fun isListenerValid(context: Context) = context is ToolListener

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragBackgroundToolBinding
        get() = FragBackgroundToolBinding::inflate


    override fun setupOnce() {
    }

    override fun setupViews() {
        // Each button gets a shared click listener class that receives this fragment and a fixed
        // code.
        binding.btnColor.setOnClickListener(DialogClickListener(this, 3))
        binding.btnImage.setOnClickListener(ViewClickListener(this, 3))
        binding.btnFont.setOnClickListener(NavClickListener(this, 2))
        binding.btnBack.setOnClickListener(ActionClickListener(this, 3))
    }

    fun showChildFragment(fragment: Fragment) {
        val tx = childFragmentManager.beginTransaction()
        currentFragment = fragment
        // replace removes any child already in the container, so only one tool is attached at a
        // time; commit schedules the change rather than running it at once.
        tx.replace(R.id.flBackgroundContainer, fragment)
        tx.commit()
    }

    fun setPanelVisible(visible: Boolean){
        // The panel and the container animate in opposite directions: one is shown while the other
        // is hidden.
        if (visible){
            binding.llAdjustTool.animateShow(true)
            binding.flBackgroundContainer.animateHide(true)
        }else{
            binding.llAdjustTool.animateHide(true)
            binding.flBackgroundContainer.animateShow(true)
        }
    }
}
