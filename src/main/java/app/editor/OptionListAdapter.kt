/*
 * Parses each gradient entry into three parallel lists when the adapter is created. On each bind,
 * it paints that row's text with a vertical LinearGradient built from the colours at that
 * position. The row whose index equals selectedIndex gets the ripple background, and every other
 * row is reset to transparent. The three lists must stay the same length, because getItemCount
 * reads only titles.
 */
package app.editor

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mws.photography.stylishnamemaker.R

/**
 * The text gradients of array_custom_gradients ("start~~end", optionally "~~middle"): titles hold
 * the start colours, subtitles the end colours, icons the middle ones ("" for none). A tap goes
 * through StyleSelectClickListener.
 */
class OptionListAdapter(context: Context, status: String, @JvmField var listener: OptionSelectListener) :
    RecyclerView.Adapter<OptionListAdapter.OptionViewHolder>() {

    /**
     * Index i of titles, subtitles and icons describes the same entry, and the init block appends
     * to all three in one step.
     */
    @JvmField
    var titles: ArrayList<String>? = ArrayList()
    @JvmField
    var subtitles: ArrayList<String>? = ArrayList()
    @JvmField
    var icons: ArrayList<String>? = ArrayList()

    /**
     * -1 matches no position, so no row is highlighted.
     */
    @JvmField
    var selectedIndex = -1

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var textItem: TextView = itemView.findViewById(R.id.textItem)
    }

    interface OptionSelectListener {
        fun onTextsChanged(title: String?, subtitle: String?, icon: String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        return OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.text_item, parent, false))
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // With no middle colour the gradient has two stops, start then end; otherwise it has
        // three, ordered start, middle, end. For example "#FF0000~~#0000FF~~#00FF00" gives red,
        // green, blue. Color.parseColor throws IllegalArgumentException on a malformed colour.
        val colors = if (icons!![position] == "") intArrayOf(Color.parseColor(titles!![position]), Color.parseColor(subtitles!![position]))
        else intArrayOf(Color.parseColor(titles!![position]), Color.parseColor(icons!![position]), Color.parseColor(subtitles!![position]))
        // The gradient runs top to bottom over one text size of height, and a null positions array
        // spreads the colours evenly. CLAMP gives anything below that span the end colour.
        holder.textItem.paint.shader = LinearGradient(0f, 0f, 0f, holder.textItem.textSize, colors, null, Shader.TileMode.CLAMP)
        // A new listener is attached on each bind so that it captures this row's position.
        holder.textItem.setOnClickListener(StyleSelectClickListener(this, position))
        // The else branch resets a recycled view that was highlighted earlier.
        if (selectedIndex == position) holder.itemView.setBackgroundResource(R.drawable.item_bg_ripple)
        else holder.itemView.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun getItemCount(): Int {
        return titles!!.size
    }

    init {
        for (entry in context.resources.getStringArray(R.array.array_custom_gradients)) {
            // split takes "~~" literally: "a~~b" gives ["a", "b"]. An entry without "~~" makes
            // parts[1] throw IndexOutOfBoundsException, and any parts after the third are ignored.
            val parts = entry.split("~~")
            titles!!.add(parts[0])
            subtitles!!.add(parts[1])
            icons!!.add(if (parts.size > 2) parts[2] else "")
        }
    }
}
