/*
 * Shows the adapter's frames in a grid. On a tap it stores the tapped position in the static
 * Helper_Activity.selectedIndex before it starts Second_Activity, so the value is already set when
 * that activity is created.
 */
package com.melratix.gardenphotomaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * The start screen: the frames in a grid; tapping one opens Second_Activity with that frame.
 */
public class Frame_GridView_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_grid);

        GridView frameGrid = (GridView) findViewById(R.id.grid);
        // Positions are counted from 0 in the adapter's order, and they are what the click handler
        // stores.
        frameGrid.setAdapter(new Gallery_Image_Adapoter1(this));
        frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Helper_Activity.selectedIndex = position;
                startActivity(new Intent(getApplicationContext(), Second_Activity.class));
            }
        });
    }
}
