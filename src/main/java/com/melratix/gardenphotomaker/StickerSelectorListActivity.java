/*
 * Shows the stickers in a grid, each cell an ImageView of one drawable. On a tap it puts that
 * drawable's id into the result intent under "res" with RESULT_OK and finishes. The grid position
 * indexes the same array, so the cells keep the array's order.
 */
package com.melratix.gardenphotomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Lists the sticker pictures; picking one returns its drawable id in the int extra "res".
 */
public class StickerSelectorListActivity extends Activity {

    /**
     * Boxed Integer, since ArrayAdapter holds objects; the click handler reads this same array by
     * position.
     */
    private static final Integer[] stickers = new Integer[] {
            R.drawable.sticker1,
            R.drawable.sticker2,
            R.drawable.sticker3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_list);

        GridView stickerGrid = (GridView) findViewById(R.id.grid);
        stickerGrid.setAdapter(new ArrayAdapter<Integer>(this, 0, stickers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(getItem(position));
                return imageView;
            }
        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The result is set before finish so that it goes back with the closing activity.
                setResult(RESULT_OK, new Intent().putExtra("res", stickers[position]));
                finish();
            }
        });
    }
}
