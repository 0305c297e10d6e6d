/*
 * Walks a sticker from the picker onto the photo. The sticker button starts
 * StickerSelectorListActivity for a result, and a grid tap returns a drawable id under "res". Once
 * that result is fed back, StickerLayout holds a selected sticker. Touches on R.id.rlsave drag it,
 * a bottom-right handle scales it, a top-right handle turns it and a top-left handle removes it.
 */
package sticker;

import static com.melratix.gardenphotomaker.Second_ActivityTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.melratix.gardenphotomaker.R;
import com.melratix.gardenphotomaker.Second_Activity;
import com.melratix.gardenphotomaker.StickerSelectorListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerLayoutTest {

    /** Presses at (x, y), moves to (toX, toY) and lifts; true when a sticker took the press. */
    static boolean drag(View view, float x, float y, float toX, float toY) {
        // Only the result of the down event is kept, since that is when a sticker claims the
        // touch.
        boolean taken = view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
        return taken;
    }

    @Test
    public void pickedStickerDragsScalesTurnsAndGoes() {
        Second_Activity activity = Robolectric.setupActivity(Second_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.bsticker).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 200 marks the sticker pick.
        assertEquals(200, request.requestCode);

        StickerSelectorListActivity picker = Robolectric.buildActivity(StickerSelectorListActivity.class, request.intent).setup().get();
        GridView grid = picker.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(R.drawable.sticker2, shadowOf(picker).getResultIntent().getIntExtra("res", 0));
        // The picker's own result intent is handed back, as the system would do when the picker
        // finishes.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        StickerLayout layout = activity.findViewById(R.id.sticker_layout);
        StickerLayout.Sticker sticker = layout.selected;
        // A new sticker is both the first in the list and the selected one.
        assertSame(sticker, layout.stickers.get(0));
        View picture = activity.findViewById(R.id.rlsave);
        // The sticker picture is 120 px square, in the middle.
        float[] centre = sticker.map(60, 60);
        // The centre of the 120 px picture sits at half the layout width, so the sticker starts
        // centred across.
        assertEquals(layout.getWidth() / 2f, centre[0], 0.01);

        assertTrue(drag(picture, centre[0], centre[1], centre[0] - 40, centre[1] + 10));
        assertEquals(centre[0] - 40, sticker.map(60, 60)[0], 0.01);
        centre = sticker.map(60, 60);

        // The zoom handle, at the bottom right corner, dragged twice as far from the centre.
        assertTrue(drag(picture, centre[0] + 60, centre[1] + 60, centre[0] + 120, centre[1] + 120));
        // Dragging the handle from 60 px to 120 px off the centre doubles the size, so corner
        // (120, 120) lands at centre + 120.
        assertEquals(centre[0] + 120, sticker.map(120, 120)[0], 0.01);

        // The rotate handle, at the top right corner, dragged a quarter turn round the centre.
        assertTrue(drag(picture, centre[0] + 120, centre[1] - 120, centre[0] + 120, centre[1] + 120));
        // With y pointing down, a quarter turn sends offset (x, y) to (-y, x). The handle's (120,
        // -120) goes to (120, 120), and corner (0, 0), at (-120, -120) after the scale, goes to
        // (120, -120).
        assertEquals(centre[0] + 120, sticker.map(0, 0)[0], 0.01);
        assertEquals(centre[1] - 120, sticker.map(0, 0)[1], 0.01);

        layout.getPreview();
        // getPreview drops the selection.
        assertNull(layout.selected);

        // A touch on no sticker is left to the photo below.
        assertFalse(layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5)));
        // A touch on the sticker body is taken and selects the sticker again.
        assertTrue(layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, centre[0], centre[1])));
        float[] removeHandle = sticker.map(0, 0);
        // Once the sticker is selected, corner (0, 0) is the remove handle, and one press there
        // empties the list.
        assertTrue(layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, removeHandle[0], removeHandle[1])));
        assertTrue(layout.stickers.isEmpty());
    }
}
