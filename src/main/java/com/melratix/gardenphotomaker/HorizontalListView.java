/*
 * Builds its whole row of children in one layout pass, one child for each adapter position, placed
 * left to right. It then moves the row only by scrolling the view's content with scrollTo. A
 * GestureDetector turns touches into drags, which move the scroll offset within the row's width,
 * and taps, which are mapped into content coordinates to find the child hit. Setting an adapter
 * clears the children and requests layout, and this is the only way the row is rebuilt.
 */
package com.melratix.gardenphotomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays the adapter's views out in one row that scrolls sideways when dragged; a tap calls the
 * item click listener with the tapped position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private final GestureDetector gestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector see the moves and the lift that follow it.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // rowWidth is the right edge of the last child, which onLayout places furthest
                // right.
                int rowWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
                // distanceX is positive when the finger moves left, and the offset is held between
                // 0 and rowWidth minus the view width, so a row narrower than the view stays at 0.
                // With rowWidth 500, width 300, scroll 150 and distanceX 80, the result is
                // min(230, 200) = 200.
                scrollTo((int) Math.max(0, Math.min(getScrollX() + distanceX, rowWidth - getWidth())), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Adding the scroll offset puts the tap into content coordinates, where the
                // children's left and right edges lie.
                float x = e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index equals the adapter position, because onLayout adds one
                        // child for each position, in order.
                        return performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The row is built once an adapter: later layout passes keep it as it is.
        if (adapter == null || getChildCount() > 0) {
            return;
        }
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            // A view without layout params, such as Effect_Adapter's out-of-memory one, takes
            // its own size.
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = generateDefaultLayoutParams();
            }
            // The true flag adds the child without asking for another layout, since this already
            // runs inside one.
            addViewInLayout(child, -1, params, true);
            // The width spec is UNSPECIFIED, so each child takes its own width. The height comes
            // from the view's exact height, so MATCH_PARENT fills it and WRAP_CONTENT is held to
            // at most that height.
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, params.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY), 0, params.height));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
