/*
 * Lists font file names from the assets. Each row is a new TextView that shows the name and loads
 * its typeface from the asset of that same name, so every item must be a path inside the assets.
 */
package com.melratix.gardenphotomaker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One row a font file from the assets, its name shown in that font.
 */
public class List_Adapter extends ArrayAdapter<String> {

    public List_Adapter(Context context, String[] fontFiles) {
        super(context, 0, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = new TextView(getContext());
        row.setText(getItem(position));
        row.setTextSize(24);
        row.setPadding(20, 20, 20, 20);
        row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return row;
    }
}
