/*
 * Shows HomeActivity's tools in a RecyclerView and routes each tap by the tool's name through
 * onToolClick. Canvas decodes every picture in the "backgrounds" assets and Gradient draws each
 * entry of a string array into a bitmap; both go to pictureRow, where a tap sets
 * HomeActivity.artImage. Font fills a horizontal list with a FontAdapter over the "fonts" asset
 * names, and showOptions puts the built view into the options panel in place of the one shown
 * before. The static context, panel and container are set by the constructor, so an adapter must
 * be built before showOptions is called.
 */
package snm.app.editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.activity.SNM.HomeActivity;
import mws.photography.stylishnamemaker.activity.SNM.StickerActivity;
import snm.app.editor.model.IconItem;

/**
 * HomeActivity's tool strip. Canvas, Gradient and Font show their choices in the options panel;
 * Sticker, Gallery and Preview open their screens.
 */
public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ViewHolder> {

    /**
     * Static, so each new adapter replaces it; the static showOptions and every option view built
     * here use it.
     */
    public static Context context;
    public static LinearLayout optionsPanel;
    public static LinearLayout optionsContainer;
    /**
     * The view now in optionsContainer, kept so the next showOptions can take it out before adding
     * its own.
     */
    public static View optionsView;
    public List<IconItem> tools;

    /**
     * The context must be an Activity whose layout has options_panel and options_container; the
     * casts below throw ClassCastException otherwise.
     */
    public ToolsAdapter(Context context, List<IconItem> tools) {
        ToolsAdapter.context = context;
        this.tools = tools;
        optionsPanel = ((Activity) context).findViewById(R.id.options_panel);
        optionsContainer = ((Activity) context).findViewById(R.id.options_container);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.snm_item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final for the listener; the tap passes only the name, so a tool acts only if
        // its name equals one of the case labels exactly.
        final IconItem item = tools.get(position);
        holder.icon.setImageResource(item.icon);
        holder.name.setText(item.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolClick(item.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    public void onToolClick(String name) {
        // A name matching no case does nothing; a null name makes the String switch throw
        // NullPointerException.
        switch (name) {
            case "Canvas":
                List<Bitmap> backgrounds = new ArrayList<>();
                try {
                    // An IOException on any file ends the loop, but the bitmaps decoded before it
                    // are still shown.
                    for (String file : context.getAssets().list("backgrounds")) {
                        backgrounds.add(BitmapFactory.decodeStream(context.getAssets().open("backgrounds/" + file)));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                showOptions(pictureRow(backgrounds));
                break;
            case "Gradient":
                // Entries are two colours joined by "~~"
                List<Bitmap> gradients = new ArrayList<>();
                for (String entry : context.getResources().getStringArray(R.array.array_custom_gradients)) {
                    // An entry such as "#FF0000~~#0000FF" gives two colours; fewer than two parts
                    // throws ArrayIndexOutOfBoundsException, and a part parseColor can't read
                    // throws IllegalArgumentException.
                    String[] colors = entry.split("~~");
                    // TL_BR runs from the first colour at the top-left to the second at the
                    // bottom-right.
                    GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                            new int[]{Color.parseColor(colors[0]), Color.parseColor(colors[1])});
                    Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
                    // A GradientDrawable paints only inside its bounds, which start empty; without
                    // this the bitmap would stay transparent.
                    gradient.setBounds(0, 0, 512, 512);
                    gradient.draw(new Canvas(bitmap));
                    gradients.add(bitmap);
                }
                showOptions(pictureRow(gradients));
                break;
            case "Font":
                // A new list is built on each tap; if listing the fonts fails it is still shown,
                // with no adapter and so no items.
                RecyclerView fontsView = new RecyclerView(context);
                fontsView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                try {
                    fontsView.setAdapter(new FontAdapter(context, Arrays.asList(context.getAssets().list("fonts"))));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                showOptions(fontsView);
                break;
            case "Sticker":
                context.startActivity(new Intent(context, StickerActivity.class));
                break;
            case "Gallery":
                ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0);
                break;
            case "Preview":
                HomeActivity.saveAndPreview(context);
                break;
        }
    }

    /**
     * A scrolling row of pictures; a tap puts the picture behind the text.
     */
    public View pictureRow(List<Bitmap> pictures) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout row = new LinearLayout(context);
        // 64 dp in pixels: at density 2.0 each square is 128 px, and CENTER_CROP crops each
        // picture (the 512 px gradients included) to fill it.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        for (final Bitmap picture : pictures) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(picture);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener holds its own picture, so a tap sets exactly the bitmap it
                    // shows.
                    HomeActivity.artImage.setImageBitmap(picture);
                }
            });
            row.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }
        scrollView.addView(row);
        return scrollView;
    }

    public static void showOptions(View view) {
        // Taking out the previous view keeps one option view at a time in the container.
        optionsContainer.removeView(optionsView);
        optionsView = view;
        optionsContainer.addView(optionsView);
        // The slide-up animation is set on the new view just before the panel becomes visible.
        optionsView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
        optionsPanel.setVisibility(View.VISIBLE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids must exist in snm_item_tool, which onCreateViewHolder inflates.
            icon = itemView.findViewById(R.id.tool_icon);
            name = itemView.findViewById(R.id.tool_name);
        }
    }
}
