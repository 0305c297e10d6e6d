/*
 * Holds stickers as bitmaps, each with its own matrix, drawn in list order so later ones sit on
 * top. One selected sticker also shows three handle icons at its mapped corners. A touch-down
 * picks a mode: remove happens at once, rotate or zoom if a handle is hit, otherwise a drag of the
 * topmost sticker under the finger. Moves then change only the selected sticker's matrix, measured
 * from the previous touch point and about the sticker's current centre. The three icons must be
 * set before any sticker is selected, since drawing and hit tests read their sizes.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers over the photo. The selected sticker shows three handles: remove at its top left
 * corner, rotate at its top right and zoom at its bottom right. A sticker drags by its body; a
 * touch that hits no sticker deselects and is left to the views below.
 */
public class StickerLayout extends View {

    /** A sticker's picture and where it is drawn. */
    static class Sticker {
        final Bitmap bitmap;
        final Matrix matrix = new Matrix();

        Sticker(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** The point of the picture at (x, y) of its own, on the screen. */
        float[] map(float x, float y) {
            // mapPoints rewrites the array in place, so the array returned holds screen
            // coordinates.
            float[] point = {x, y};
            matrix.mapPoints(point);
            return point;
        }

        /** Where the handles stand: remove at the top left, rotate at the top right, zoom at the bottom right. */
        float[][] handles() {
            // The corners pass through the matrix, so the handles follow scaling and turning: a
            // 100×80 sticker scaled by 2 and moved to (10, 20) has them at (10, 20), (210, 20) and
            // (210, 180).
            return new float[][] {map(0, 0), map(bitmap.getWidth(), 0), map(bitmap.getWidth(), bitmap.getHeight())};
        }

        boolean contains(float x, float y) {
            // The touch is mapped back into the picture's own coordinates, where the sticker is a
            // plain rectangle from 0 to its width and height, so the test holds at any scale or
            // angle.
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] point = {x, y};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
        }
    }

    /**
     * mode is set at ACTION_DOWN and read by every move until the next down.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM = 2, ROTATE = 3;

    final List<Sticker> stickers = new ArrayList<>();
    Sticker selected;
    private Bitmap zoomIcon, removeIcon, rotateIcon;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomRes(int res) {
        zoomIcon = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setRemoveRes(int res) {
        removeIcon = BitmapFactory.decodeResource(getResources(), res);
    }

    public void setRotateRes(int res) {
        rotateIcon = BitmapFactory.decodeResource(getResources(), res);
    }

    /** Adds the picture in the middle, selected. */
    public void addSticker(int drawableRes) {
        Sticker sticker = new Sticker(BitmapFactory.decodeResource(getResources(), drawableRes));
        // getWidth and getHeight are 0 before layout, which would push the sticker up and left of
        // the view.
        sticker.matrix.setTranslate((getWidth() - sticker.bitmap.getWidth()) / 2f,
                (getHeight() - sticker.bitmap.getHeight()) / 2f);
        stickers.add(sticker);
        // The new sticker becomes the selected one, so its handles show at once.
        selected = sticker;
        invalidate();
    }

    /** Hides the handles, so that a capture shows the stickers alone. */
    public void getPreview() {
        // The stickers stay; only the selection, and with it the handles, goes.
        selected = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
        }
        if (selected != null) {
            float[][] handles = selected.handles();
            drawHandle(canvas, removeIcon, handles[0]);
            drawHandle(canvas, rotateIcon, handles[1]);
            drawHandle(canvas, zoomIcon, handles[2]);
        }
    }

    private static void drawHandle(Canvas canvas, Bitmap icon, float[] at) {
        // The icon is centred on the handle point.
        canvas.drawBitmap(icon, at[0] - icon.getWidth() / 2f, at[1] - icon.getHeight() / 2f, null);
    }

    private static boolean onHandle(Bitmap icon, float[] at, float x, float y) {
        // A hit is any point within half the icon's width of the handle point, a circle around the
        // drawn icon.
        return Math.hypot(x - at[0], y - at[1]) <= icon.getWidth() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = NONE;
                if (selected != null) {
                    float[][] handles = selected.handles();
                    // Remove is checked first and ends the down at once; the later moves find no
                    // selection and do nothing.
                    if (onHandle(removeIcon, handles[0], x, y)) {
                        stickers.remove(selected);
                        selected = null;
                        invalidate();
                        return true;
                    }
                    if (onHandle(rotateIcon, handles[1], x, y)) {
                        mode = ROTATE;
                    } else if (onHandle(zoomIcon, handles[2], x, y)) {
                        mode = ZOOM;
                    }
                }
                // No handle was hit, so the selection is cleared and chosen again from the touch
                // point, the topmost sticker first.
                if (mode == NONE) {
                    selected = null;
                    // The sticker drawn last is on top, so it is hit first.
                    for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            selected = stickers.get(i);
                            mode = DRAG;
                        }
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false when nothing is selected leaves this event and the rest of the
                // gesture to the views underneath.
                return selected != null;
            case MotionEvent.ACTION_MOVE:
                if (selected == null) {
                    return false;
                }
                int w = selected.bitmap.getWidth(), h = selected.bitmap.getHeight();
                // The centre is mapped again on each move, so zoom and rotate pivot on where the
                // sticker is now.
                float[] centre = selected.map(w / 2f, h / 2f);
                if (mode == DRAG) {
                    selected.matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == ZOOM) {
                    // The scale is the ratio of the finger's distance from the centre now to that
                    // at the last event: going from 50 to 60 pixels away gives 1.2.
                    float scale = (float) (Math.hypot(x - centre[0], y - centre[1])
                            / Math.hypot(lastX - centre[0], lastY - centre[1]));
                    selected.matrix.postScale(scale, scale, centre[0], centre[1]);
                } else if (mode == ROTATE) {
                    // The turn is the change in the finger's angle around the centre, in radians,
                    // converted to degrees for postRotate.
                    double turn = Math.atan2(y - centre[1], x - centre[0]) - Math.atan2(lastY - centre[1], lastX - centre[0]);
                    selected.matrix.postRotate((float) Math.toDegrees(turn), centre[0], centre[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                // Lifts and other actions change nothing, but keep the gesture here while a
                // sticker is selected.
                return selected != null;
        }
    }
}
