/*
 * Places the bitmap with one Matrix, which is set on each size change to fit the view while
 * keeping the aspect ratio. Whenever the set of fingers changes, touch handling records a baseline
 * of matrix copy, focus, distance and angle. Every move then rebuilds the matrix from that
 * baseline rather than adding small steps, so rounding does not build up. On pointer-up the
 * baseline is taken again from the fingers that stay down, so the picture does not jump.
 */
package com.melratix.gardenphotomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo, fitted to the view at first; one finger drags it, two fingers scale and turn
 * it. A null bitmap shows nothing.
 */
public class SandboxView extends View {

    final Bitmap bitmap;
    /** Where the photo is drawn. */
    final Matrix matrix = new Matrix();
    /** The matrix, focus, finger distance and angle when the current set of fingers went down. */
    private final Matrix startMatrix = new Matrix();
    private float startX, startY, startDistance, startAngle;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (bitmap != null) {
            // CENTER scales both axes alike and centres the result: a 50×50 bitmap in a 300×200
            // view is scaled by 4 and moved 50 to the right.
            matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // -1 leaves no finger out, so the new baseline covers every finger now down.
                begin(event, -1);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The fingers that stay down carry the gesture on from here.
                begin(event, event.getActionIndex());
                break;
            case MotionEvent.ACTION_MOVE:
                float[] gesture = measure(event, -1);
                matrix.set(startMatrix);
                // Translating first, then scaling and turning about the current focus, keeps the
                // picture under the fingers.
                matrix.postTranslate(gesture[0] - startX, gesture[1] - startY);
                if (event.getPointerCount() > 1) {
                    matrix.postScale(gesture[2] / startDistance, gesture[2] / startDistance, gesture[0], gesture[1]);
                    matrix.postRotate(gesture[3] - startAngle, gesture[0], gesture[1]);
                }
                invalidate();
                break;
        }
        return true;
    }

    private void begin(MotionEvent event, int liftedIndex) {
        float[] gesture = measure(event, liftedIndex);
        startMatrix.set(matrix);
        startX = gesture[0];
        startY = gesture[1];
        startDistance = gesture[2];
        startAngle = gesture[3];
    }

    /**
     * The focus (mean point) of the fingers down, less the one at liftedIndex, then the distance
     * and angle in degrees between the first two of them.
     */
    private static float[] measure(MotionEvent event, int liftedIndex) {
        float[] xs = new float[2], ys = new float[2];
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != liftedIndex) {
                if (count < 2) {
                    xs[count] = event.getX(i);
                    ys[count] = event.getY(i);
                }
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        // With one finger, xs[1] and ys[1] stay 0, so distance and angle are taken against the
        // origin; they are used only when two or more fingers are down. Fingers at (0,0) and
        // (100,100) give about 141.4 and 45 degrees.
        float dx = xs[1] - xs[0], dy = ys[1] - ys[0];
        return new float[] {sumX / count, sumY / count, (float) Math.hypot(dx, dy),
                (float) Math.toDegrees(Math.atan2(dy, dx))};
    }
}
