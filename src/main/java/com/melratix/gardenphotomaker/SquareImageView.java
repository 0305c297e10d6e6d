/*
 * Measures like an ordinary ImageView, then replaces the height with the measured width, so the
 * view is always drawn square.
 */
package com.melratix.gardenphotomaker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{

	public SquareImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquareImageView(Context context)
	{
		super(context);
	}

	@Override

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// For example, a measured width of 300 px gives a 300 px height, whatever the height spec
		// asked for.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());

	}

}
