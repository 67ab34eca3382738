/*
 * Shows each category's icon and name. On a tap, it lists the files in that category's assets
 * folder and decodes each one into a StickerItem. It then sets a new StickerAdapter on the host
 * activity's recy_stickers list. The context must be that activity.
 */
package snm.app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mws.photography.stylishnamemaker.R;
import snm.app.editor.model.IconItem;
import snm.app.editor.model.StickerItem;

/**
 * StickerActivity's categories; a tap shows the stickers of assets/symb/<name>.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.ViewHolder> {

    public Context context;
    public List<IconItem> categories;

    public StickerCategoryAdapter(Context context, List<IconItem> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.snm_item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final IconItem item = categories.get(position);
        // item.icon is used as a drawable resource id.
        holder.icon.setImageResource(item.icon);
        holder.name.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files are decoded again on each tap, on the UI thread, before the list is shown.
                List<StickerItem> items = new ArrayList<>();
                try {
                    // If an IOException occurs partway through, the stickers decoded so far are
                    // still shown, and an empty list if the folder could not be listed.
                    for (String file : context.getAssets().list("symb/" + item.name)) {
                        items.add(new StickerItem(BitmapFactory.decodeStream(context.getAssets().open("symb/" + item.name + "/" + file))));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Looked up in the activity, so the sticker list must be part of the same screen
                // as the categories.
                RecyclerView stickersView = ((Activity) context).findViewById(R.id.recy_stickers);
                // Each tap replaces the adapter, so only the tapped category's stickers are shown.
                stickersView.setAdapter(new StickerAdapter(context, items));
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.category_icon);
            name = itemView.findViewById(R.id.category_name);
        }
    }
}
