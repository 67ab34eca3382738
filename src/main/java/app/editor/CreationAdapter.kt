/*
 * Lists saved image files as thumbnails in a RecyclerView. Callers fill the creations list, and
 * each bound row loads its file with Glide behind a spinning progress placeholder. The delete and
 * open areas of each row get click listeners built with this adapter and the row's File. The
 * listener field holds a CreationActionListener, which reports creations by URI string.
 */
package app.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.ui.ViewRemovalClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import mws.photography.stylishnamemaker.databinding.CreationItemBinding
import java.io.File

class CreationAdapter(context: Context) :
    RecyclerView.Adapter<CreationAdapter.CreationViewHolder>() {
    interface CreationActionListener {
        fun onCreationDeleted(creationUri: String)
        fun onCreationSelected(creationUri: String)
    }

    class CreationViewHolder(val binding: CreationItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val viewType = 0
        }
    }

    @JvmField
    var listener: CreationActionListener? = null
    /**
     * Filled or replaced by callers; nothing in this class notifies the RecyclerView when it
     * changes.
     */
    var creations = ArrayList<File>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): CreationViewHolder {
        return CreationViewHolder(
            CreationItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false))
    }

    override fun onBindViewHolder(
        holder: CreationViewHolder,
        position: Int
    ) {
        // Skips binding for positions past the end of the list.
        if (position < creations.size) {
            val img = creations[position]
            val imageView = holder.binding.ivSource
            val path = img.absolutePath
            if (imageView.context != null) {
                // Spinner shown while the thumbnail loads
                val progress = CircularProgressDrawable(imageView.context)
                progress.strokeWidth = 5.0f
                progress.centerRadius = 30.0f
                // The placeholder only animates once started.
                progress.start()
                // Loads a 20%-size thumbnail first and gives up after 20000 ms. It skips the disk
                // cache, so the file is decoded again on each bind.
                Glide.with(imageView.context).load(path)
                    .timeout(20000)
                    .thumbnail(0.2f)
                    .placeholder(progress)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView)
            }
            // The delete listener is built with this adapter, the File and the number 1.
            holder.binding.layoutDelete.setOnClickListener(ViewRemovalClickListener(this, img, 1))
            holder.binding.layoutOpen.setOnClickListener(ImageUriClickListener(this, img))
        }
    }

    override fun getItemCount(): Int = creations.size
}
