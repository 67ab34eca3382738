/*
 * Shows color swatches in a RecyclerView, built from the R.array.allcolors integer array with up
 * to two marker entries put in front depending on the tool fragment type. Entries -200 and -100
 * show the special and none cards instead of a colored swatch. Selection is tracked by list
 * position in selectedIndex: selectColor finds a color's position and redraws every row, and
 * binding draws a circle behind that one row. ColorSelectionBridge forwards picked colors to the
 * listener field.
 */
package app.editor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.animateHide
import mws.photography.stylishnamemaker.myUtils.animateShow
import mws.photography.stylishnamemaker.views.fragments.ToolFragType

class ColorAdapter(
    @JvmField val context: Context,
    status: String,
    toolFragType: ToolFragType,
    @JvmField var listener: ColorSelectionListener
) : RecyclerView.Adapter<ColorAdapter.ColorViewHolder>() {
    /**
     * Colors in display order, with any marker entries at the front; selectedIndex and the click
     * listeners refer to positions here, not in colors.
     */
    @JvmField
    var colorList = ArrayList<Int>()
    @JvmField
    var colors: IntArray = context.resources.getIntArray(R.array.allcolors)
    /**
     * -1 matches no position, so no row is highlighted.
     */
    @JvmField
    var selectedIndex = -1
    @JvmField
    var toolFragType: ToolFragType = toolFragType

    /**
     * Looks up each child view once per inflated row, so binding does not search the view
     * hierarchy again.
     */
    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var colorView: ImageView = itemView.findViewById(R.id.colorView)
        var container: ConstraintLayout = itemView.findViewById(R.id.container)
        var iconView: ImageView = itemView.findViewById(R.id.iconViewColor)

        init {
            val root: CardView = itemView.findViewById(R.id.itemColorCard)
        }

        var specialCard: CardView = itemView.findViewById(R.id.specialTextCard)
        var noneCard: CardView = itemView.findViewById(R.id.noneColorCard)
    }

    fun interface ColorSelectionListener {
        fun onColorSelected(color: Int)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        i: Int): ColorViewHolder {
        return ColorViewHolder(LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.color_adapter, viewGroup, false))
    }

    /**
     * Finds the first position holding color by a linear search. A duplicate color selects its
     * earliest position, and a color not in the list leaves selectedIndex at -1, which clears the
     * highlight. notifyDataSetChanged redraws every row, so the old highlight is removed too.
     */
    fun selectColor(color: Int) {
        var index = -1
        var i = 0
        val size = colorList.size
        while (true) {
            if (i >= size) {
                break
            }
            if (colorList[i] == color) {
                index = i
                break
            }
            ++i
        }
        selectedIndex = index
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        viewHolder: ColorViewHolder,
        i: Int) {
        try {
            val density: Float = context.resources.displayMetrics.density
            // Rows are recycled, so all three views are hidden and the old image is cleared before
            // only the view that fits this entry is shown.
            viewHolder.iconView.animateHide()
            viewHolder.colorView.setImageDrawable(null as Drawable?)
            viewHolder.specialCard.animateHide()
            viewHolder.noneCard.animateHide()
            viewHolder.colorView.animateHide()
            // -200 shows the special card, -100 the none card, and any other value is painted as
            // the swatch background. For example, with ordinal 6, positions 0 and 1 show the two
            // cards and position 2 shows the first resource color.
            when (colorList[i]) {
                -200 -> viewHolder.specialCard.animateShow()
                -100 -> viewHolder.noneCard.animateShow()
                else -> {
                    viewHolder.colorView.animateShow()
                    viewHolder.colorView.setBackgroundColor(colorList[i])
                }
            }
            // Each of the three views gets its own listener object carrying this adapter and the
            // bound position.
            viewHolder.colorView.setOnClickListener(ColorSwatchClickListener(this,
                i))
            viewHolder.noneCard.setOnClickListener(ColorPickerDialogClickListener(this, i))
            viewHolder.specialCard.setOnClickListener(ColorSwatchAltClickListener(this, i))
            // Both branches set the background because a recycled row may still carry the circle
            // from another position.
            if (selectedIndex == i) {
                viewHolder.container.setBackgroundResource(R.drawable.circle)
            } else {
                viewHolder.container.setBackgroundColor(Color.TRANSPARENT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return colorList.size
    }

    /**
     * Runs after the property initializers above, so colors is already loaded when it is copied.
     */
    init {
        for (i in colors) {
            colorList.add(i)
        }
        // Markers are put in front with add(0, ...). Ordinals 0 and 17 give [-100, colors...].
        // Ordinal 6 adds -100 and then -200 at the front, giving [-200, -100, colors...]. Any
        // other ordinal leaves only the resource colors.
        when (toolFragType.ordinal) {
            0 -> {
                colorList.add(0, -100)
            }
            6 -> {
                colorList.add(0, -100)
                colorList.add(0, -200)
            }
            17 -> {
                colorList.add(0, -100)
            }
        }
    }
}
