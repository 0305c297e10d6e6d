/*
 * Robolectric tests of the photo editor screen. Each test starts a fresh Second_Activity whose
 * photo is a tiny known bitmap put in the static Helper_Activity.bmp before launch. The tests
 * drive clicks and hand-built multi-finger touches, then read the photo back as the single
 * SandboxView inside R.id.ivrotate and check its bitmap, matrix and alpha, or the next activity
 * the screen starts.
 */
package com.melratix.gardenphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class Second_ActivityTest {

    Second_Activity activity;

    @Before
    public void start() {
        // The bitmap is set before setup so the activity shows it: one opaque pixel and one at
        // alpha 0x80, which the invert test reads back.
        Helper_Activity.bmp = Bitmap.createBitmap(new int[] {0xFF102030, 0x80F0E0D0}, 2, 1, Bitmap.Config.ARGB_8888);
        activity = Robolectric.setupActivity(Second_Activity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger event; xy holds each finger's x and y. */
    public static MotionEvent touch(int action, float... xy) {
        // Each finger takes two numbers, so the integer division drops an odd last value; pointer
        // ids run 0, 1, and so on, in order.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times are 0, precision is 1 on both axes, and meta state, buttons,
        // device, edges, source and flags are all 0; only the action, pointers and coordinates
        // vary.
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    SandboxView photo() {
        ViewGroup container = activity.findViewById(R.id.ivrotate);
        // Exactly one child is allowed: a new photo must replace the earlier view, not stack on
        // it.
        assertEquals(1, container.getChildCount());
        return (SandboxView) container.getChildAt(0);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedPhotoTakesThePlaceOfTheEarlierOne() {
        click(R.id.gallery);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        Bitmap earlier = Helper_Activity.bmp;
        Uri picked = Uri.parse("content://media/external/images/1");
        // The stream holds one byte; the test asks only that the result is a new, non-null bitmap.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(new byte[] {1}));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The result is delivered twice, so when photo() finds one child it proves that a second
        // pick replaces the first.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        assertNotSame(earlier, Helper_Activity.bmp);
        assertNotNull(Helper_Activity.bmp);
        assertSame(Helper_Activity.bmp, photo().bitmap);
    }

    @Test
    public void photoDragsScalesAndTurnsUnderTheStickers() {
        View picture = activity.findViewById(R.id.rlsave);
        // The matrix is copied so the fitted state stays for comparison even if the view changes
        // its own matrix in place.
        Matrix fitted = new Matrix(photo().matrix);

        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 120));
        float[] start = {0, 0}, moved = {0, 0};
        fitted.mapPoints(start);
        photo().matrix.mapPoints(moved);
        // A one-finger drag from (100, 100) to (130, 120) must only shift the photo, so the origin
        // maps 30 right and 20 down.
        assertEquals(start[0] + 30, moved[0], 0.01);
        assertEquals(start[1] + 20, moved[1], 0.01);

        // A second finger 100 px to the right, then both turned a quarter and spread to 200 px.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 130, 120, 230, 120));
        // The fingers go from (130, 120) and (230, 120), with midpoint (180, 120), 100 apart at
        // 0°, to (180, 70) and (180, 270), with midpoint (180, 170), 200 apart at 90°. The photo
        // is therefore scaled by 2 and turned a quarter.
        picture.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 180, 70, 180, 270));
        float[] before = new float[9], after = new float[9];
        fitted.getValues(before);
        photo().matrix.getValues(after);
        // The scale is read as the length of the matrix's first column, which rotation leaves
        // unchanged; comparing it with before[MSCALE_X] alone assumes the fitted matrix has no
        // rotation.
        assertEquals(2 * before[Matrix.MSCALE_X], Math.hypot(after[Matrix.MSCALE_X], after[Matrix.MSKEW_Y]), 0.01);
        assertEquals(90, Math.toDegrees(Math.atan2(after[Matrix.MSKEW_Y], after[Matrix.MSCALE_X])), 0.01);
    }

    @Test
    public void tappedEffectShowsOnThePhoto() {
        // AsyncTask work runs inline on the caller, so the effect is finished before the looper is
        // idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        click(R.id.iveffectallery);
        View strip = activity.findViewById(R.id.scrol_effect);
        // Position 3 of the strip, whose thumbnails are 100 px wide, is the invert effect.
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 350, 50));
        strip.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 350, 50));
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap shown = photo().bitmap;
        // Inverting keeps alpha and flips each colour byte: 0x10, 0x20 and 0x30 become 0xEF, 0xDF
        // and 0xCF.
        assertEquals(0xFFEFDFCF, shown.getPixel(0, 0));
        // The half-transparent pixel keeps alpha 0x80 while F0, E0 and D0 become 0F, 1F and 2F.
        assertEquals(0x800F1F2F, shown.getPixel(1, 0));
    }

    @Test
    public void effectsButtonShowsAndHidesTheStrip() {
        View strip = activity.findViewById(R.id.scrol_effect);
        click(R.id.iveffectallery);
        assertEquals(View.VISIBLE, strip.getVisibility());
        click(R.id.iveffectallery);
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void opacityBarSetsThePhotosAlpha() {
        click(R.id.ivopacity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll123).getVisibility());
        ((SeekBar) activity.findViewById(R.id.seekBar1)).setProgress(30);
        // The progress is read as hundredths: 30 gives alpha 0.3.
        assertEquals(0.3f, photo().getAlpha(), 0.001);
    }

    @Test
    public void framesButtonOpensTheFrameGridAlone() {
        click(R.id.ivframegallery1);
        assertEquals(Frame_GridView_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.scrol_effect).getVisibility());
    }

    @Test
    public void doneCapturesThePictureForTheEditScreen() {
        // The field is cleared first so that a non-null value proves this click made the capture.
        Helper_Activity.bmpedit = null;
        click(R.id.framedone);
        assertNotNull(Helper_Activity.bmpedit);
        assertEquals(Edit_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backButtonAndBackKeyBringTheFrameGrid() {
        click(R.id.btnback);
        Second_Activity viaKey = Robolectric.setupActivity(Second_Activity.class);
        viaKey.onBackPressed();
        for (Activity left : new Activity[] {activity, viaKey}) {
            Intent started = shadowOf(left).getNextStartedActivity();
            assertEquals(Frame_GridView_Activity.class.getName(), started.getComponent().getClassName());
            // CLEAR_TOP is set so that a frame grid already in the task is brought back with the
            // screens above it closed.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            assertTrue(left.isFinishing());
        }
    }
}
