/*
 * Shows each ColorItem's drawable as a swatch row in a RecyclerView and keeps one selected
 * position. onCreateViewHolder inflates item_color_adapter into a ColorViewHolder.
 * onBindViewHolder paints the item's drawable as the row background and attaches a
 * ListItemClickListener for that position. A tap stores the position, rebinds every row so the
 * highlight moves, then hands the item to the ColorSelectListener.
 */
package app.editor

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.views.fragments.ColorItem

class GradientAdapter(context: Context, colors: List<ColorItem>, selectListener: ColorSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var colors: List<ColorItem>
    @JvmField
    var selectListener: ColorSelectListener

    /**
     * -1 matches no adapter position, so no row is highlighted until the first tap.
     */
    @JvmField
    var selectedPosition: Int = -1

    override fun getItemCount(): Int {
        return colors.size
    }

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var colorImage: ImageView
        var rowLayout: ConstraintLayout
        var overlayImage: ImageView

        init {
            colorImage = itemView.findViewById(R.id.color_img_row)
            val cardView: CardView = itemView.findViewById(R.id.cardView)
            rowLayout = itemView.findViewById<View>(R.id.clMainRow) as ConstraintLayout
            overlayImage = itemView.findViewById<View>(R.id.ivShowOverLay) as ImageView
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val colorHolder = holder as ColorViewHolder
        try {
            colorHolder.overlayImage.animateShow()

            // Clears any foreground image so only the background drawable set below shows.
            colorHolder.colorImage.setImageDrawable(null)
            colorHolder.colorImage.setBackground(colors.get(position).drawable)
            colorHolder.colorImage.setOnClickListener(ListItemClickListener(this, position))

            // The transparent branch is needed because recycled rows keep the background from
            // their last bind.
            if (selectedPosition == position) colorHolder.rowLayout.setBackgroundResource(R.drawable.item_bg_ripple) // Change background color
            else colorHolder.rowLayout.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_adapter, parent, false)
        return ColorViewHolder(itemView)
    }

    init {
        this.colors = colors
        this.selectListener = selectListener
    }

    internal class ListItemClickListener(var adapter: GradientAdapter, var index: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            // For example, with row 0 selected, a tap on row 2 sets 2 here; the full rebind then
            // clears row 0 and highlights row 2 before the listener gets colors[2].
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
            adapter.selectListener.onColorSelected(adapter.colors.get(index))
        }
    }

    interface ColorSelectListener {
        fun onColorSelected(colorItem: ColorItem?)
    }
}
