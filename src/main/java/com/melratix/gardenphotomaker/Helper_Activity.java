/*
 * Static state shared between screens: the bitmaps passed from one activity to the next, the
 * strings used for naming, saving and sharing, and the drawable lists behind the frame and effect
 * pickers. Because the fields are static, they last for the whole process and any screen can
 * overwrite them.
 */
package com.melratix.gardenphotomaker;

import android.graphics.Bitmap;
import android.graphics.Typeface;

public class Helper_Activity {




    /**
     * Edit_Activity shows bmpedit as the image to decorate. A null value leaves its ImageView
     * empty.
     */
    public static Bitmap bmp,bmpedit;

    public static String pass_st;

    /**
     * Asset file name of the typeface used for Edit_Activity's toolbar title.
     */
    public static String FontStylish = "font3.ttf";

    public static Typeface txtface;
    public static String CompressImagePath;

    /**
     * Also used as the folder name under external storage and inside the share text.
     */
    public static String app_name="Garden Photo Frame";

    public static String app_url="https://play.google.com/store/apps/details?id=com.example.gardenphotomaker";

    public static String account_string="https://play.google.com/store/apps/developer?id=Example%20Studio&hl=en";

    public static int initialSelection = 1;
    protected static int selectedIndex;
    public static int count_effect;
    /**
     * File name prefix for saved images. Edit_Activity appends a millisecond timestamp when saving
     * and nothing when sharing.
     */
    public static String save_name="Garden";
    public static Bitmap bitmap;
    public static String share_string ="Hey! Check Out Garden Photo Frame;converts any image into an unforgettable memory with many beautiful photo frames..!";

    /**
     * 12 frame drawables. Gallery_Image_Adapoter1 uses a list position directly as the index here.
     */
    public static Integer[] frame = new Integer[] {
            R.drawable.garden1,
            R.drawable.garden2,
            R.drawable.garden3,
            R.drawable.garden4,
            R.drawable.garden5,
            R.drawable.garden6,
            R.drawable.garden7,
            R.drawable.garden8,
            R.drawable.garden9,
            R.drawable.garden10,
            R.drawable.garden11,
            R.drawable.garden12
    };
    /**
     * 11 effect thumbnails, with no_effect at index 0. Effect_Adapter takes its count from this
     * array's length.
     */
    public static Integer[] effect = new Integer[] {
            R.drawable.no_effect,
            R.drawable.effect11,
            R.drawable.effect2,
            R.drawable.effect3,
            R.drawable.effect4,
            R.drawable.effect5,
            R.drawable.effect6,
            R.drawable.effect7,
            R.drawable.effect8,
            R.drawable.effect9,
            R.drawable.effect10,

        };
}
