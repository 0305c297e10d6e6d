/*
 * Lists the files of the app's folder on external storage, which is named by
 * Helper_Activity.app_name. Each file gets a square cell that decodes it at full size and crops it
 * to the centre. Nothing filters by file type, so every entry in the folder becomes a cell, and a
 * missing folder gives an empty grid.
 */
package com.melratix.gardenphotomaker;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows in a grid every picture in the folder that Edit_Activity saves to.
 */
public class Gridview_Folder_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder_grid);

        File folder = new File(Environment.getExternalStorageDirectory(), Helper_Activity.app_name);
        // listFiles gives null when the folder does not exist yet.
        File[] pictures = folder.listFiles();
        if (pictures == null) {
            pictures = new File[0];
        }
        GridView pictureGrid = (GridView) findViewById(R.id.grid);
        pictureGrid.setAdapter(new ArrayAdapter<File>(this, 0, pictures) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell is built and the file decoded every time a cell is asked for;
                // convertView is not reused.
                SquareImageView cell = new SquareImageView(getContext());
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return cell;
            }
        });
    }
}
