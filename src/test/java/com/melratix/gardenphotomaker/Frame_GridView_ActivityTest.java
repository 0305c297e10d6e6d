/*
 * Robolectric tests of the frame picker: the app's launcher shows a grid of twelve frames, and
 * tapping one starts Second_Activity with that frame drawn over the photo. The chosen position
 * travels in the static Helper_Activity.selectedIndex, and the second test builds Second_Activity
 * from the captured intent to see the frame land.
 */
package com.melratix.gardenphotomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Frame_GridView_ActivityTest {

    /** The start: the manifest's launcher activity shows the twelve frames. */
    @Test
    public void launcherShowsTheFrames() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher class is read from the manifest's launch intent, so the test follows
        // whichever activity is declared there instead of naming one.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        GridView grid = activity.findViewById(R.id.grid);
        assertEquals(12, grid.getAdapter().getCount());
        // The child count shows that all twelve cells were made as views, not only offered by the
        // adapter.
        assertEquals(12, grid.getChildCount());
    }

    @Test
    public void tappingAFrameOpensItUnderThePhoto() {
        Frame_GridView_Activity activity = Robolectric.setupActivity(Frame_GridView_Activity.class);
        GridView grid = activity.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(7), 7, 7);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Second_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, Helper_Activity.selectedIndex);
        Second_Activity second = Robolectric.buildActivity(Second_Activity.class, started).setup().get();
        ImageView frame = second.findViewById(R.id.mainfram);
        // The frame view's drawable must come from Helper_Activity.frame[7], the resource at the
        // tapped position.
        assertEquals(Helper_Activity.frame[7].intValue(), shadowOf(frame.getDrawable()).getCreatedFromResId());
    }
}
