/*
 * Lists the font file names; each row shows the name without its extension, set in that font, in
 * red if it is the current selection. A tap stores the name in the static selectedFont, rebinds
 * every row, and asks HomeActivity to apply its text again. The context must therefore be a
 * HomeActivity.
 */
package snm.app.editor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mws.photography.stylishnamemaker.R;
import mws.photography.stylishnamemaker.activity.SNM.HomeActivity;

/**
 * The fonts of assets/fonts, each shown in itself; a tap makes it HomeActivity's text font.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {

    /**
     * File name in assets/fonts of the font the text is written in.
     */
    public static String selectedFont = "MonoOblique.ttf";

    public Context context;
    public List<String> fonts;

    public FontAdapter(Context context, List<String> fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.snm_item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String font = fonts.get(position);
        // Cuts at the last dot, so "MonoOblique.ttf" shows "MonoOblique"; a name with no dot would
        // give substring(0, -1), which throws.
        holder.name.setText(font.substring(0, font.lastIndexOf('.')));
        // The typeface is loaded from assets again on every bind.
        holder.name.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + font));
        // selectedFont is static, so every FontAdapter instance and the text styling read the same
        // selection.
        holder.name.setTextColor(font.equals(selectedFont) ? Color.RED : Color.BLACK);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The font is stored before notifyDataSetChanged, so the rebind colours the new
                // row red and the old one black.
                selectedFont = font;
                notifyDataSetChanged();
                ((HomeActivity) context).applyText(context, HomeActivity.sticker.text);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.font_name);
        }
    }
}
