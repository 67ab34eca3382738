/*
 * Displays pattern icons from a list of WBRes in a RecyclerView and marks one as selected.
 * StickerCatalog.hostUrl turns icon paths into full URLs, and Glide loads them. The selection mark
 * follows selectedPosition, and each row's click listener receives the adapter, the pattern and
 * its position.
 */
package app.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.media.StickerCatalog
import callbacks.PatternSelectListener
import com.bumptech.glide.Glide
import mws.photography.stylishnamemaker.databinding.PatternItemBinding
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.resource.WBRes

class PatternAdapter(context: Context) :
    RecyclerView.Adapter<PatternAdapter.PatternViewHolder>() {
    class PatternViewHolder(val binding: PatternItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    val patterns = ArrayList<WBRes>()
    var pattern: WBRes? = null
    @JvmField
    var listener: PatternSelectListener? = null
    /**
     * -1 matches no row, so no selection mark is shown.
     */
    @JvmField
    var selectedPosition = -1
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): PatternViewHolder {
        return PatternViewHolder(
            PatternItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false))
    }

    override fun onBindViewHolder(
        holder: PatternViewHolder,
        position: Int
    ) {
        // Skips binding for positions past the end of the list.
        if (position < patterns.size) {
            val p = patterns[position]
            // A null iconUrl is passed to Glide as null instead of being given to hostUrl.
            Glide.with(holder.itemView.context).load(p.iconUrl?.let { StickerCatalog.hostUrl(it) }).into(holder.binding.listItemImg)
            // Both branches run because a recycled row may still show the mark from another
            // position.
            if (position == selectedPosition) {
                holder.binding.listItemSelectImg.animateShow()
            } else {
                holder.binding.listItemSelectImg.animateHide()
            }
            holder.binding.root.setOnClickListener(PatternItemClickListener(this, p, position))
        }
    }

    override fun getItemCount(): Int {
        return patterns.size
    }
}
