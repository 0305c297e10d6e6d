/*
 * Keeps the texts as drawables whose bounds hold both their place and their size. onDraw draws
 * them in list order, and touch handling changes only the bounds of the text hit at ACTION_DOWN.
 * lastX and lastY track the first pointer for dragging, and lastSpan tracks the distance between
 * the first two pointers for scaling. Each is updated after every step, so moves are applied as
 * increments.
 */
package com.melratix.gardenphotomaker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The texts over the picture, each a drawable kept in its bounds: one finger drags the text it
 * touches, two fingers scale it.
 */
public class PhotoSortrView123 extends View {

    final List<Drawable> texts = new ArrayList<>();
    private Drawable touched;
    private float lastX, lastY, lastSpan;

    public PhotoSortrView123(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the text in the middle. */
    public void loadText(Context context, Drawable text) {
        // getWidth and getHeight are 0 before layout, which would centre the text on the top-left
        // corner.
        int left = (getWidth() - text.getIntrinsicWidth()) / 2;
        int top = (getHeight() - text.getIntrinsicHeight()) / 2;
        text.setBounds(left, top, left + text.getIntrinsicWidth(), top + text.getIntrinsicHeight());
        texts.add(text);
        invalidate();
    }

    public void removeImages() {
        texts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Drawable text : texts) {
            text.draw(canvas);
        }
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = null;
                // The text drawn last is on top, so it is hit first.
                for (int i = texts.size() - 1; i >= 0 && touched == null; i--) {
                    if (texts.get(i).getBounds().contains((int) event.getX(), (int) event.getY())) {
                        touched = texts.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Taken when the second finger lands, so that the first scaling step compares
                // against it.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left down goes on dragging from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                // Returning here keeps the update below from overwriting lastX and lastY with
                // pointer 0, which may be the finger being lifted.
                return touched != null;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    break;
                }
                Rect bounds = touched.copyBounds();
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // With a width of 100 and the span going from 200 to 220, grow is 0.1 and each
                    // side moves out by 5, which gives 110.
                    float grow = span / lastSpan - 1;
                    lastSpan = span;
                    bounds.inset(-Math.round(bounds.width() * grow / 2), -Math.round(bounds.height() * grow / 2));
                } else {
                    bounds.offset(Math.round(event.getX() - lastX), Math.round(event.getY() - lastY));
                }
                touched.setBounds(bounds);
                invalidate();
                break;
        }
        // getX() reads pointer 0, the finger whose drag the next move is measured against.
        lastX = event.getX();
        lastY = event.getY();
        // False at ACTION_DOWN means no text was hit, and the view then gets none of the gesture's
        // later events.
        return touched != null;
    }
}
