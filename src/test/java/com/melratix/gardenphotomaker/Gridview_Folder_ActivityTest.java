/*
 * Checks that the saved-pictures grid lists one cell per file in the app's folder on external
 * storage, and that it reads the folder again each time the activity starts.
 */
package com.melratix.gardenphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class Gridview_Folder_ActivityTest {

    static GridView grid() {
        return Robolectric.setupActivity(Gridview_Folder_Activity.class).findViewById(R.id.grid);
    }

    @Test
    public void gridShowsEachSavedPicture() throws IOException {
        assertEquals(0, grid().getAdapter().getCount());

        File folder = new File(Environment.getExternalStorageDirectory(), Helper_Activity.app_name);
        // mkdirs returns true only when it makes the folder, so this also proves the first grid
        // saw no folder.
        assertTrue(folder.mkdirs());
        for (String name : new String[] {"Garden1.jpg", "Garden2.jpg"}) {
            // The files are left empty, and the grid still lists both.
            new FileOutputStream(new File(folder, name)).close();
        }
        // A fresh activity is built so the grid reads the folder again after the files exist.
        GridView grid = grid();
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(grid.getChildAt(1) instanceof SquareImageView);
    }
}
