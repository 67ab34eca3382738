/*
 * Displays stickers in a RecyclerView from a nullable list of StickerImageRes. Each file URL goes
 * through StickerCatalog.hostUrl and is loaded with Glide. Unlike the other adapters, selection is
 * read from each item's own selected flag rather than from an adapter index. Each row gets a click
 * listener built with its sticker and this adapter, and the row's root view tag holds the bound
 * position.
 */
package app.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.StickerCatalog
import callbacks.StickerSelectListener
import com.bumptech.glide.Glide
import mws.photography.stylishnamemaker.databinding.StickerItemBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.sticker.manager.StickerImageRes

class StickerAdapter(context: Context) :
    RecyclerView.Adapter<StickerAdapter.StickerViewHolder>(), View.OnClickListener {
    class StickerViewHolder(val binding: StickerItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * A null list gives zero items, so binding never runs, and the non-null assertions there are
     * only reached once a list is set.
     */
    var stickers: List<StickerImageRes?>? = null
    var listener: StickerSelectListener? = null


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): StickerViewHolder {
        return StickerViewHolder(
            StickerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false))
    }

    override fun onBindViewHolder(
        holder: StickerViewHolder,
        position: Int
    ) {
        // Guards against positions past the end of the list.
        if (position < stickers!!.size) {
            val sticker = stickers!![position]
            // A null entry counts as unselected and loads a null URL.
            if (sticker?.selected == true) {
                holder.binding.imageRightSelect.animateShow()
            } else {
                holder.binding.imageRightSelect.animateHide()
            }
            Glide.with(holder.itemView.context).load(sticker?.fileUrl?.let { StickerCatalog.hostUrl(it) }).into(holder.binding.imageSticker)
            // Stores the bound position for onClick to read back.
            holder.binding.root.tag = position
            holder.binding.root.setOnClickListener(StickerClickListener(sticker, this))
        }
    }

    override fun getItemCount(): Int {
        return stickers?.size ?: 0
    }

    override fun onClick(view: View?) {
        if (view != null) {
            // The tag is the Int position stored during binding.
            val position: Int = view.tag as Int
        }
    }

}
