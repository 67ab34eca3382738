/*
 * Hosts the editor's tool bar and swaps a child fragment for the chosen tool. Builder.build copies
 * settings into the fields, and setupOnce reads them to add one tab per allowed tool and, when
 * hasText is set, to open the text tools. setupViews opens the background tools and wires each
 * tool row's click. Every switch highlights a row, removes the child held in currentFragment, then
 * replaces p_container with a new child and records it as current.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import model.BackgroundSettings
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.databinding.FragToolsBinding
import mws.photography.stylishnamemaker.resource.res.SelectTextData
import mws.photography.stylishnamemaker.views.base.FragBaseWithListener
import rating.ActionClickListener

class FragTools : FragBaseWithListener<FragTools.Listener, FragToolsBinding>() {

    /**
     * Given to the background child as its store; when null, BackgroundSettings.emptyObject is
     * used instead.
     */
    var styleData: BackgroundSettings? = null
    var selectedText: SelectTextData? = null
    /**
     * Only tools whose code is in this set get a tab in setupOnce; an empty set gives no tabs.
     */
    var toolCodes: Set<ImageToolCodes> = setOf()
    /**
     * Tabs follow this list's order, not the set's: with toolCodes {TEXT, BACKGROUND}, the tabs
     * come out Background then Text. Each icon here is the inactive drawable.
     */
    var tools: ArrayList<ImageTool> = arrayListOf(
        ImageTool(
            "Background",
            R.drawable.se_iv_background_non,
            ImageToolCodes.BACKGROUND
        ),
        ImageTool("Sticker", R.drawable.se_iv_sticker_non, ImageToolCodes.STICKER),
        ImageTool("Text", R.drawable.se_iv_text_non, ImageToolCodes.TEXT),
        ImageTool("Curve", R.drawable.se_iv_font_non, ImageToolCodes.CURVE)
    )
    var hasText: Boolean = false


    /**
     * The last child shown; removeCurrentFragment removes it before the next one is added.
     */
    var currentFragment: Fragment? = null

    companion object {
        /**
         * Used only as the starting value of Builder.canvasSize.
         */
        const val defaultIndex = 0
    }


    /**
     * The background and text rows swap the child fragment, while the sticker and curve rows hand
     * off to the listener and do not change the child here.
     */
    override fun setupViews() {
        showBackgroundTools()
        binding.layoutBackground.setOnClickListener {
            showBackgroundTools()
        }
        binding.layoutText.setOnClickListener {
            showTextTools()
        }

        binding.layoutSticker.setOnClickListener {
            listener?.onNextStep()
        }

        // The curve tool (FragTextDraw) opens through its opener in rating.ActionClickListener.
        binding.layoutCurve.setOnClickListener {
            // The listener gets onTextAdded before the opener runs, so its reaction comes first.
            listener?.onTextAdded()
            ActionClickListener(this, 8).onClick(it)
        }
    }

    /**
     * Tabs get only an icon, with no text label.
     */
    override fun setupOnce() {
        val tabLayout = binding.tabLayout
        tools.forEach { t ->
            t.toolCode?.let { code ->

                if (toolCodes.contains(code)) {

                    val newTab = tabLayout.newTab()

                    newTab.setIcon(t.icon)


                    tabLayout.addTab(newTab)
                }

            }

        }


        // When hasText is true, selectedText must be non-null, or the !! in showTextTools throws
        // NullPointerException.
        if (hasText) {

            showTextTools()

        }
    }

    /**
     * A new FragBackgroundTool is made on each call; its store is the same styleData object when
     * one is set.
     */
    private fun showBackgroundTools() {
        highlightTool(ImageToolCodes.BACKGROUND)
        removeCurrentFragment()
        val fragment =
            FragBackgroundTool().apply { store = this@FragTools.styleData ?: BackgroundSettings.emptyObject }
        showChildFragment(fragment)
    }

    /**
     * Each call makes a new FragTempText, so nothing from an earlier text child is kept.
     */
    private fun showTextTools() {
        highlightTool(ImageToolCodes.TEXT)
        removeCurrentFragment()

        val fragment = FragTempText().apply { this.selectedText = this@FragTools.selectedText!! }
        showChildFragment(fragment)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragToolsBinding
        get() = FragToolsBinding::inflate

    override fun isListenerValid(context: Context) = context is Listener

    /**
     * The host implements these callbacks: sticker clicks report onNextStep and curve clicks
     * report onTextAdded.
     */
    interface Listener {

        fun onNextStep()
        fun onCancel()
        fun onToolsClosed()
        fun onTextAdded()
    }

    /**
     * The fragment is recorded as current before the commit. Plain commit throws
     * IllegalStateException if it runs after the host's state is saved.
     */
    fun showChildFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        currentFragment = fragment
        transaction.replace(R.id.p_container, fragment)
        transaction.commit()


    }

    // Resets every tool to its inactive look, then marks the given one as active.
    fun highlightTool(code: ImageToolCodes) {
        binding.ivBackground.setImageResource(R.drawable.se_iv_background_non)
        binding.ivText.setImageResource(R.drawable.se_iv_text_non)
        binding.ivSticker.setImageResource(R.drawable.se_iv_sticker_non)
        binding.ivCurve.setImageResource(R.drawable.se_iv_font_non)

        binding.tvBackground.setTextColor(ContextCompat.getColor(requireContext() , R.color.tempGrey))
        binding.tvText.setTextColor(ContextCompat.getColor(requireContext(), R.color.tempGrey))
        binding.tvSticker.setTextColor(ContextCompat.getColor(requireContext(), R.color.tempGrey))
        binding.tvCurve.setTextColor(ContextCompat.getColor(requireContext(), R.color.tempGrey))

        // The reset above runs first, so after any branch exactly one tool shows its _ac drawable
        // and white_se color.
        when (code) {
            ImageToolCodes.BACKGROUND -> {

                binding.ivBackground.setImageResource(R.drawable.se_iv_background_ac)
                binding.tvBackground.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_se))
            }

            ImageToolCodes.TEXT ->

            {
                binding.ivText.setImageResource(R.drawable.se_iv_text_ac)
                binding.tvText.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_se))
            }

            ImageToolCodes.STICKER ->
            {
                binding.ivSticker.setImageResource(R.drawable.se_iv_sticker_ac)
                binding.tvSticker.setTextColor(ContextCompat.getColor(requireContext() , R.color.white_se))
            }

            ImageToolCodes.CURVE->

            {
                binding.ivCurve.setImageResource(R.drawable.se_iv_font_ac)
                binding.tvCurve.setTextColor(ContextCompat.getColor(requireContext(), R.color.white_se))
            }

        }
    }

     /**
      * This commits even when nothing is current, and it runs as a separate transaction before the
      * replace in showChildFragment.
      */
     fun removeCurrentFragment() {

        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        if (currentFragment != null) {
            transaction.remove(currentFragment!!)
        }
        transaction.commitAllowingStateLoss()

    }

    /**
     * build() copies bgData, textData, tools and autoChange into a new FragTools, so setupOnce can
     * read them.
     */
    class Builder {

        var bgData: BackgroundSettings? = null
        var textData: SelectTextData? = null
        var tools: MutableSet<ImageToolCodes> = mutableSetOf()
        var canvasSize = defaultIndex

        var autoChange = false


        fun build(): FragTools {
            return FragTools().apply {
                styleData = this@Builder.bgData
                selectedText = this@Builder.textData
                // The mutable set is passed by reference, so later changes to Builder.tools show
                // up in toolCodes.
                toolCodes = this@Builder.tools
                // When autoChange is true, textData must be set, because setupOnce will open the
                // text tools.
                hasText = this@Builder.autoChange
            }
        }
    }
}
