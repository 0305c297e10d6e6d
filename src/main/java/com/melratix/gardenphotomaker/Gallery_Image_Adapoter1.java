/*
 * Supplies frame thumbnails for a Gallery strip, one 120x120 ImageView for each entry of
 * Helper_Activity.frame. The position itself serves as both the item and the id.
 */
package com.melratix.gardenphotomaker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class Gallery_Image_Adapoter1  extends BaseAdapter {
    private Context fcontext;
 
    // Constructor
    public Gallery_Image_Adapoter1(Context c){
        fcontext = c;
    }
 
    public int getCount() {
        return Helper_Activity.frame.length;
    }
 
    public Object getItem(int position) {
        return position;
    }
 
    public long getItemId(int position) {
        return position;
    }
 
    /**
     * Builds a new view on every call and ignores convertView. position must be a valid index into
     * frame, which is 0 to 11.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = new ImageView(fcontext);
 
        imageView.setImageResource(Helper_Activity.frame[position]);
 
        // Set the Width & Height of the individual values
        imageView.setLayoutParams(new Gallery.LayoutParams(120,120));


        // 5 px padding on each side leaves a 110x110 area, and FIT_XY stretches the frame to fill
        // it without keeping its aspect ratio.
        imageView.setPadding(5, 5, 5, 5);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }
 
}
