/*
 * Lists the files of assets/fonts once, when the adapter is created. On each bind it sets the
 * row's typeface from the file at that position. The row at selectedPosition gets the ripple
 * background and every other row goes transparent, because recycled views keep their old
 * background.
 */
package app.editor

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mws.photography.stylishnamemaker.R

/**
 * The fonts under assets/fonts, each row drawn in its own font. A tap goes through
 * FontSelectClickListener.
 */
class TextListAdapter(@JvmField val context: Context, status: String, @JvmField var listener: TextSelectListener) :
    RecyclerView.Adapter<TextListAdapter.TextViewHolder>() {

    /**
     * assets.list returns bare file names, so onBindViewHolder adds the "fonts/" prefix back. A
     * null listing leaves fonts null, which getItemCount turns into zero rows.
     */
    @JvmField
    var fonts: ArrayList<String>? = context.assets.list("fonts")?.toCollection(ArrayList())

    /**
     * -1 matches no position, so no row is highlighted.
     */
    @JvmField
    var selectedPosition = -1

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textItem: TextView = itemView.findViewById(R.id.textItem)
    }

    interface TextSelectListener {
        fun onFontSelected(fontName: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewHolder {
        return TextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.text_item, parent, false))
    }

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // The font file is read again on every bind, since nothing here caches the Typeface. A
        // file that is not a usable font makes createFromAsset throw.
        holder.textItem.typeface = Typeface.createFromAsset(context.assets, "fonts/" + fonts!![position])
        // A new listener on each bind captures this row's position.
        holder.textItem.setOnClickListener(FontSelectClickListener(this, position))
        if (selectedPosition == position) holder.itemView.setBackgroundResource(R.drawable.item_bg_ripple)
        else holder.itemView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getItemCount(): Int {
        // 0 when the fonts folder listing came back null.
        return fonts?.size ?: 0
    }
}
