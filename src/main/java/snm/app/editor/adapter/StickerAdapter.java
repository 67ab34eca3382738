/*
 * Shows one category's sticker bitmaps. A tap wraps the item's bitmap in a Sticker, adds it to
 * HomeActivity's static stickerView, and finishes the current activity. The context must be an
 * Activity for that finish.
 */
package snm.app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.activity.SNM.HomeActivity;
import snm.app.editor.model.StickerItem;
import snm.app.editor.sticker.Sticker;

/**
 * The stickers of one category; a tap puts the sticker on HomeActivity's StickerView and closes
 * the sticker screen.
 */
public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.ViewHolder> {

    public Context context;
    public List<StickerItem> items;

    public StickerAdapter(Context context, List<StickerItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.snm_item_sticker, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final StickerItem item = items.get(position);
        // The item's bitmap is shown as it is; no scaling is done here.
        holder.image.setImageBitmap(item.bitmap);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sticker wraps the same Bitmap object the list item holds, in a
                // BitmapDrawable built with this context's resources.
                HomeActivity.stickerView.addSticker(new Sticker(new BitmapDrawable(context.getResources(), item.bitmap)));
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sticker_image);
        }
    }
}
