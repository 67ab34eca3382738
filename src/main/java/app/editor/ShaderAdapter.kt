/*
 * Lists the file names under the imageshader assets folder, previews each one with Glide in a
 * RecyclerView row and keeps one selected position. init fills images before any row is bound.
 * onBindViewHolder loads the asset and attaches a ShaderClickListener for that position. A tap
 * stores the position, rebinds all rows to move the highlight, then reports the file name to the
 * ShaderSelectListener.
 */
package app.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.util.Arrays
import mws.photography.stylishnamemaker.R
import mws.photography.stylishnamemaker.myUtils.animateHide

class ShaderAdapter(@JvmField val context: Context, @JvmField var listener: ShaderSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var images: MutableList<String?>? = null

    @JvmField
    var selectedPosition: Int = -1

    override fun getItemCount(): Int {
        return images!!.size
    }

    class ShaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var previewImage: ImageView
        var rowLayout: ConstraintLayout
        var overlayImage: ImageView

        init {
            previewImage = itemView.findViewById<View>(R.id.color_img_row) as ImageView
            rowLayout = itemView.findViewById<View>(R.id.clMainRow) as ConstraintLayout
            overlayImage = itemView.findViewById<View>(R.id.ivShowOverLay) as ImageView
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shaderHolder = holder as ShaderViewHolder
        try {
            shaderHolder.overlayImage.animateHide()

            // Clears the old preview so a recycled row shows nothing while Glide loads the new
            // one.
            shaderHolder.previewImage.setImageDrawable(null)
            Glide.with(context)
                .asBitmap()
                .load(Uri.parse("file:///android_asset/imageshader/" + images!!.get(position)))
                .into(shaderHolder.previewImage)
            // The asset is decoded and handed on by app.editor.ShaderClickListener.
            shaderHolder.previewImage.setOnClickListener(app.editor.ShaderClickListener(this, position))

            if (selectedPosition == position) shaderHolder.rowLayout.setBackgroundResource(R.drawable.item_bg_ripple) // Change background color
            else shaderHolder.rowLayout.setBackgroundColor(Color.TRANSPARENT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the same row layout as GradientAdapter, so the holder looks up the same ids.
        val itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_adapter, parent, false)
        return ShaderViewHolder(itemView)
    }

    interface ShaderSelectListener {
        fun onImageSelected(bitmap: Bitmap?, imgNo: String?)
    }

    internal class ShaderClickListener(var adapter: ShaderAdapter, var index: Int) : View.OnClickListener {
        override fun onClick(view: View?) {
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()

            // The bitmap argument is always null from here; only the file name at index goes out.
            adapter.listener.onImageSelected(null, adapter.images!!.get(index))
        }
    }

    init {
        try {
            if (images != null && images!!.size > 0) {
                images!!.clear()
                images!!.addAll(Arrays.asList(*this.context.assets.list("imageshader")))
            }
            // images is set to an empty list before the listing, so if assets.list throws,
            // getItemCount reports zero instead of failing on null.
            images = ArrayList<String?>()
            images!!.addAll(Arrays.asList(*context.assets.list("imageshader")))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
