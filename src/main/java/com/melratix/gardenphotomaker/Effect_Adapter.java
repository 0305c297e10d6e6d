package com.melratix.gardenphotomaker;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Feeds effect thumbnails from Helper_Activity.effect to the effect strip; the item and id are the
 * position itself.
 */
public class Effect_Adapter extends BaseAdapter{
 
   private Context mContext;

   public Effect_Adapter(Context c) {
       mContext = c;
   }
   public int getCount() {
       return Helper_Activity.effect.length;
   }
 
   public Object getItem(int position) {
       return position;
   }
 
   public long getItemId(int position) {
       return position;
   }


    /**
     * A new view is built on every call and convertView is ignored; on OutOfMemoryError this
     * returns an empty ImageView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        try{

   ImageView imageView = new ImageView(mContext);
    
   	imageView.setImageResource(Helper_Activity.effect[position]);
   	imageView.setLayoutParams(new Gallery.LayoutParams(100,100));
   	
   	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
       return imageView;
   }catch(OutOfMemoryError e){
     Log.v("error",e.toString());}return new ImageView(mContext);
   }
}
