/*
 * A TextView that switches to the font3.ttf asset typeface when it is inflated with attributes,
 * for example from XML. Created with only a context, it keeps the default typeface because the
 * null attrs skip the change.
 */
package com.melratix.gardenphotomaker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MetaFont extends AppCompatTextView{

    private static final int[] ATTRS = new int[] { android.R.attr.textSize,

            android.R.attr.text, android.R.attr.textColor };

    public MetaFont(Context context){

        super(context);
        applyTypeface(null);
    }
    public MetaFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }
    public MetaFont(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        applyTypeface(attrs);
    }

    /**
     * Loads the typeface from assets again on every inflation, with no caching between views.
     */
    private void applyTypeface(AttributeSet attrs) {


        if(attrs!=null){

            TypedArray arr=getContext().obtainStyledAttributes(attrs, ATTRS);

            // The asset name is fixed here, so the view's attributes do not choose the font.
            setTypeface(Typeface.createFromAsset(getContext().getAssets(),"font3.ttf"));

            arr.recycle();

        }

    }

}
