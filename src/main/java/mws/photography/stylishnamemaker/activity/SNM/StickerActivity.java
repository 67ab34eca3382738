/*
 * Sticker picker screen: a four-column grid shows the stickers from the Boo asset folder, and a
 * horizontal row lists 14 sticker categories. onCreate decodes every image under symb/Boo into a
 * StickerItem before handing the list to StickerAdapter. It then builds the category list for
 * StickerCategoryAdapter. The up button finishes the activity.
 */
package mws.photography.stylishnamemaker.activity.SNM;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import snm.app.editor.adapter.StickerAdapter;
import snm.app.editor.adapter.StickerCategoryAdapter;
import snm.app.editor.model.IconItem;
import snm.app.editor.model.StickerItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mws.photography.stylishnamemaker.R;

public class StickerActivity extends AppCompatActivity {

    public Context context;
    public RecyclerView itemsView;
    public StickerCategoryAdapter stickerAdapter;

    public List<IconItem> categories = new ArrayList<>();

    public ActionBar actionBar;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_snm_sticker);

        context = this;

        actionBar = getSupportActionBar();
        // Shows the up arrow, which onOptionsItemSelected handles by finishing.
        actionBar.setDisplayHomeAsUpEnabled(true);

        actionBar.setTitle(getResources().getString(R.string.stickers));

        itemsView = findViewById(R.id.recy_item_sticker);
        RecyclerView stickersView = findViewById(R.id.recy_stickers);
        stickersView.setHasFixedSize(true);
        // Four stickers per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        stickersView.setLayoutManager(layoutManager);



        // Getting Stickers
        AssetManager assets = context.getAssets();
        InputStream inputStream;
        List<StickerItem> items = new ArrayList<>();
        StickerAdapter adapter;
        try {
            // Only the Boo folder is loaded here, in the order the asset listing returns.
            List<String> list = Arrays.asList(context.getAssets().list("symb/Boo"));

            Bitmap bmp;
            // Each file is decoded in full and kept in memory for the grid.
            for (int j = 0; j < list.size(); j++) {
                inputStream = assets.open("symb/Boo/" + list.get(j));
                bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                items.add(new StickerItem(bmp));
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty list, from an empty folder or an early failure, gives an empty grid.
        adapter = new StickerAdapter(context, items);
        stickersView.setAdapter(adapter);

        // Sticker categories
        categories.add(new IconItem(R.drawable.boo, "Boo"));
        categories.add(new IconItem(R.drawable.bubbles, "Bubbles"));
        categories.add(new IconItem(R.drawable.comic, "Comic"));
        categories.add(new IconItem(R.drawable.emoji, "Emojis"));
        categories.add(new IconItem(R.drawable.couple, "Couples"));
        categories.add(new IconItem(R.drawable.feather, "Feathers"));
        categories.add(new IconItem(R.drawable.heart, "Hearts"));
        categories.add(new IconItem(R.drawable.strok, "Stroks"));
        categories.add(new IconItem(R.drawable.butterfly, "Butterflies"));
        categories.add(new IconItem(R.drawable.flower, "Flowers"));
        categories.add(new IconItem(R.drawable.dot, "Dots"));
        categories.add(new IconItem(R.drawable.text, "Texts"));
        categories.add(new IconItem(R.drawable.other, "Others"));
        categories.add(new IconItem(R.drawable.cool, "Cools"));

        itemsView.setHasFixedSize(true);
        // Horizontal and not reversed, so the first category sits at the start.
        LinearLayoutManager itemsLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        itemsView.setLayoutManager(itemsLayoutManager);
        stickerAdapter = new StickerCategoryAdapter(context, categories);
        itemsView.setAdapter(stickerAdapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, whether or not it was the up button.
        return true;
    }

    @Override
    public void onDestroy() {
        // Destroys the banner only when one has been assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}
