/*
 * Shows a list of sticker images whose picks go to a StickerImageListener built around this
 * fragment, and its host context must implement StickerListener. newInstance stores the list
 * twice: in the stickers field for immediate use, and in the arguments bundle so a recreated
 * fragment can recover it. setupViews builds a new adapter each time it runs and fills it from the
 * field first, or from the bundle if the field is null.
 */
package mws.photography.stylishnamemaker.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.editor.StickerAdapter
import app.adjust.listeners.StickerImageListener
import app.sticker.StickerListener
import mws.photography.stylishnamemaker.databinding.FragStickerBinding
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes
import mws.photography.stylishnamemaker.views.base.FragBaseWithListener

class FragSticker : FragBaseWithListener<StickerListener, FragStickerBinding>() {

    /**
     * Set by newInstance, and null in a fragment the system recreated until setupViews reads it
     * back from the arguments.
     */
    var stickers: List<StickerImageRes>? = null

    /**
     * Assigned only in setupViews, so reading it before that call throws.
     */
    private lateinit var mAdapter: StickerAdapter

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragStickerBinding
        get() = FragStickerBinding::inflate

    override fun setupViews() {

        mAdapter = StickerAdapter(requireActivity())
        // A fragment the system recreates gets its list back from the arguments newInstance set.
        if (stickers == null) stickers = arguments?.getParcelableArrayList("stickers")
        // Throws if stickers is still null, so create the fragment with newInstance and a non-null
        // list.
        mAdapter.stickers = stickers!!
        mAdapter.notifyDataSetChanged()
        mAdapter.listener = StickerImageListener(this)

        binding.stickerList.adapter = mAdapter

    }

    override fun setupOnce() {

    }

    /**
     * True only when the host implements StickerListener.
     */
    override fun isListenerValid(context: Context): Boolean {
        return context is StickerListener
    }

    companion object {

        fun newInstance(stickers: List<StickerImageRes>?) = FragSticker().apply {
            this.stickers = stickers
            // The list is copied into an ArrayList because putParcelableArrayList takes only that
            // type. A null list stores null under the key.
            arguments = Bundle().apply { putParcelableArrayList("stickers", stickers?.let { ArrayList(it) }) }
        }
    }
}
