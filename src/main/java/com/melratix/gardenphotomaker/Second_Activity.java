/*
 * Shows the photo from Helper_Activity.bmp in a SandboxView inside imageContainer, under a frame
 * image chosen by Helper_Activity.selectedIndex and a StickerLayout for stickers. Tapping an
 * effect list item stores a name in effectName and runs LoadImage, which filters
 * Helper_Activity.bmp off the main thread and swaps a new SandboxView in. The seek bar sets that
 * view's alpha. The gallery and sticker buttons start activities for a result, and
 * onActivityResult routes the replies by request code. The done button copies saveLayout's drawing
 * cache into Helper_Activity.bmpedit, then opens Edit_Activity, after an interstitial ad when one
 * is loaded.
 */
package com.melratix.gardenphotomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import sticker.StickerLayout;

public class Second_Activity extends Activity {
    /**
     * Loaded in onCreate; slideOutAnimation plays when a panel opens and slideInAnimation plays
     * when it closes.
     */
    Animation slideInAnimation, slideOutAnimation;
    /**
     * Holds the result of the last LoadImage run and is what doInBackground returns; it stays null
     * until an effect is chosen.
     */
    Bitmap processedBitmap;
    ImageView galleryButton;
    HorizontalListView effectList, frameList, brightnessList;
    ImageView effectImage, frameView, backButton;
    /**
     * effectPanelOpen is the 0/1 open flag for the effect list; selectedEffect and selectedFrame
     * are only ever reset to 0 by the panel handlers in onclickhandler.
     */
    int effectPanelOpen, selectedEffect, selectedFrame;
    int opacityPanelOpen = 0;
    String effectName;
    SandboxView sandboxView;
    /**
     * Seek bar progress divided by its max, so it runs from 0 to 1, and is applied as the
     * SandboxView alpha.
     */
    float opacity;
    private AdView mAdView;
    /**
     * Two separate interstitials with the same ad unit: closing the first leads to Edit_Activity,
     * closing the second leads to Frame_GridView_Activity.
     */
    private InterstitialAd mInterstitialAd, mFrameInterstitialAd;
    RelativeLayout imageContainer;
    LinearLayout opacityPanel, opacityContainer;
    private StickerLayout stickerLayout;
    SeekBar opacitySeekBar;
    /**
     * Request code for the gallery picker; the sticker picker uses the literal 200, so
     * onActivityResult can tell the two replies apart.
     */
    private int SELECT_FILE = 1;
    RelativeLayout saveLayout;
    /**
     * Requests an ad only when one is neither loading nor loaded, so repeated calls don't stack
     * requests; it needs mInterstitialAd, which is created in onCreate before the first call.
     */
    private void LoadInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()){
            AdRequest interstitial = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(interstitial);
        }
    }

    /**
     * Same guard as LoadInterstitial, applied to the frame interstitial.
     */
    private void LoadFrameInterstitial() {
        if (!mFrameInterstitialAd.isLoading() && !mFrameInterstitialAd.isLoaded()){
            AdRequest interstitial = new AdRequest.Builder().build();
            mFrameInterstitialAd.loadAd(interstitial);
        }

    }


    /**
     * Reached either directly from showInterstitial or from the ad's onAdClosed, so the editor
     * opens whether or not an ad was shown.
     */
    private void PassIntent() {
        try {
            Intent EditInt = new Intent(getApplicationContext(),Edit_Activity.class);
            startActivity(EditInt);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reached either directly or from the frame ad's onAdClosed, so the frame grid opens in both
     * cases.
     */
    private void PassFrameIntent() {
        try {
            Intent FrameInt = new Intent(getApplicationContext(),Frame_GridView_Activity.class);
            startActivity(FrameInt);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                // Decodes the picked content URI to a full-size bitmap; an IOException leaves bm
                // null, which leads to the toast below.
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The picked bitmap becomes the source for every later effect. If the gallery result
        // cannot be read, the previous photo stays.
        if (bm == null) {
            Toast.makeText(this, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();
            return;
        }
        Helper_Activity.bmp = bm;
        sandboxView = new SandboxView(this,bm);
        // The new photo takes the place of the previous one.
        imageContainer.removeAllViews();
        imageContainer.addView(sandboxView);
    }
    /**
     * When the ad is ready, navigation waits for its onAdClosed listener; otherwise the editor
     * opens at once.
     */
    private void showInterstitial() {

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            PassIntent();
        }
    }

    private void showFrameInterstitial() {

        if (mFrameInterstitialAd != null && mFrameInterstitialAd.isLoaded()) {
            mFrameInterstitialAd.show();
        } else {
            PassFrameIntent();
        }
    }
    /**
     * Counts an active network that is connected or still connecting as online; no active network
     * info means offline.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == RESULT_OK && requestCode == 200) {

            // The sticker picker's chosen resource id; 0 is used if the extra is absent.
            int res = data.getIntExtra("res", 0);

            stickerLayout.addSticker(res);
        }
        // Checked separately from the sticker branch; only SELECT_FILE reaches the gallery
        // handler, and a null data there ends in the error toast.
        if (resultCode == RESULT_OK) {

            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
        }
    }

    /*Override Device Back button */
    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; Frame_GridView_Activity is then
        // started with CLEAR_TOP, which removes the activities above an existing instance of it in
        // the task.
        super.onBackPressed();
        try {
            Intent in = new Intent(getApplicationContext(), Frame_GridView_Activity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(in);
        } catch (OutOfMemoryError | Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_effect_activity);


        imageContainer = (RelativeLayout) findViewById(R.id.ivrotate);
        saveLayout = (RelativeLayout) findViewById(R.id.rlsave);
        frameView = (ImageView) findViewById(R.id.mainfram);
        effectImage = (ImageView) findViewById(R.id.imageeffect);
        galleryButton = (ImageView) findViewById(R.id.gallery);

        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.in);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.out);

        effectList = (HorizontalListView) findViewById(R.id.scrol_effect);
        frameList = (HorizontalListView) findViewById(R.id.scrol_Frame);
        brightnessList = (HorizontalListView) findViewById(R.id.scrolbrpghtness);
        opacityContainer = (LinearLayout) findViewById(R.id.llskbar);
        opacityPanel = (LinearLayout) findViewById(R.id.ll123);
        opacitySeekBar = (SeekBar) findViewById(R.id.seekBar1);
        backButton = (ImageView) findViewById(R.id.btnback);

        // Reset on entry; any effect tap sets it to 1.
        Helper_Activity.count_effect = 0;


        stickerLayout = ((StickerLayout) findViewById(R.id.sticker_layout));
        stickerLayout.setZoomRes(R.mipmap.ic_resize);
        stickerLayout.setRemoveRes(R.mipmap.ic_remove);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate);

        // The frame drawable is picked from Helper_Activity.frame using
        // Helper_Activity.selectedIndex.
        frameView.setImageResource(Helper_Activity.frame[Helper_Activity.selectedIndex]);

        // Any exception or OutOfMemoryError while building the view is printed, and the container
        // is then left empty.
        try {
            sandboxView = new SandboxView(Second_Activity.this, Helper_Activity.bmp);
            imageContainer.addView(sandboxView);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Goes to the same place as the device back button, but starts the new activity before
        // finishing this one.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent in = new Intent(getApplicationContext(), Frame_GridView_Activity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();

                } catch (Exception e) {

                }
            }
        });

        // Opens a chooser for any image type; the reply arrives in onActivityResult under
        // SELECT_FILE.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ShowToast")
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
                } catch (Exception e) {

                }
            }
        });

        effectList.setAdapter(new Effect_Adapter(this));

        // Positions 0 to 10 each map to one effect name; any other position sets count_effect and
        // starts no task.
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                Helper_Activity.count_effect = 1;
                if (position == 0) {
                    effectName = "none";
                    // Each branch sets effectName before starting the task, which reads it in
                    // doInBackground.
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 1) {
                    effectName = "britness";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 2) {
                    effectName = "contras";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 3) {
                    effectName = "invert";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 4) {
                    effectName = "cyan";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 5) {
                    effectName = "yellow";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 6) {
                    effectName = "boost";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 7) {
                    effectName = "colorfilter";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 8) {
                    effectName = "flea";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 9) {
                    effectName = "depth32";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
                if (position == 10) {
                    effectName = "tint";
                    new LoadImage().execute(Helper_Activity.bmp);
                }
            }
        });

        // Both calls run before the listener is attached, so neither one changes the view's alpha;
        // opacity stays 0 and the view keeps its alpha until the user moves the bar.
        opacitySeekBar.setProgress(opacitySeekBar.getMax());
        opacitySeekBar.setProgress(50);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // For example, with a max of 100, progress 50 gives 0.5. The alpha goes to
                    // whichever SandboxView was created last.
                    opacity = (float) progress / (float) seekBar.getMax();
                    sandboxView.setAlpha(opacity);

                } catch (Exception e) {

                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The banner becomes visible only after a successful load; a failed load leaves its layout
        // visibility unchanged.
        mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        // onAdClosed opens the editor, so a shown ad takes the place of the direct PassIntent call
        // in showInterstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                PassIntent();
            }
        });
        LoadInterstitial();

        mFrameInterstitialAd = new InterstitialAd(this);
        mFrameInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mFrameInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                PassFrameIntent();
            }
        });
        LoadFrameInterstitial();
    }

    /**
     * Dispatches on the clicked view's id; ids not listed fall to default and do nothing.
     */
    public void onclickhandler(View v) {
        switch (v.getId()) {

            case R.id.bsticker:
                // Request code 200 matches the sticker branch in onActivityResult.
                startActivityForResult(new Intent(this, StickerSelectorListActivity.class), 200);
                break;

            case R.id.framedone:

                try {
                    stickerLayout.getPreview();

                    // With the cache enabled, getDrawingCache returns a bitmap of saveLayout as
                    // drawn; it is stored in bmpedit before the ad or the editor starts.
                    saveLayout.setDrawingCacheEnabled(true);
                    Helper_Activity.bmpedit = saveLayout.getDrawingCache();
                    showInterstitial();
                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (ClassCastException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.ivframegallery1:
                try {
                    // Returns to the frame grid, after the frame interstitial if one is loaded.
                    showFrameInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iveffectallery:
                try {
                    // effectPanelOpen and opacityPanelOpen are 0/1 toggles. Opening one panel resets
                    // the other's flag so the next tap on it opens rather than closes.
                    if (effectPanelOpen == 0) {
                        effectList.startAnimation(slideOutAnimation);
                        effectList.setVisibility(View.VISIBLE);
                        opacityContainer.setVisibility(View.GONE);
                        opacityPanel.setVisibility(View.GONE);
                        frameList.setVisibility(View.GONE);

                        effectPanelOpen = 1;
                        selectedEffect = 0;
                        selectedFrame = 0;
                        opacityPanelOpen = 0;
                    } else {
                        effectPanelOpen = 0;
                        effectList.startAnimation(slideInAnimation);
                        effectList.setVisibility(View.GONE);
                        opacityContainer.setVisibility(View.GONE);
                        opacityPanel.setVisibility(View.GONE);
                        frameList.setVisibility(View.GONE);
                    }
                } catch (OutOfMemoryError | Exception e) {

                }
                break;

            case R.id.ivopacity:
                // Opening shows opacityPanel; opacityContainer and frameList are hidden in both
                // branches.
                if (opacityPanelOpen == 0) {
                    opacityPanelOpen = 1;
                    selectedEffect = 0;
                    selectedFrame = 0;
                    effectPanelOpen = 0;
                    opacityPanel.startAnimation(slideOutAnimation);
                    opacityPanel.setVisibility(View.VISIBLE);
                    frameList.setVisibility(View.GONE);
                    opacityContainer.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                } else {
                    opacityPanelOpen = 0;
                    opacityPanel.startAnimation(slideInAnimation);
                    frameList.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    opacityContainer.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    /*Effect Creator*/
    private class LoadImage extends AsyncTask<Bitmap, String, Bitmap> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute on both outcomes; it is not
         * cancelable, so the user waits for the filter to finish.
         */
        ProgressDialog progressDialog;

        @Override
        protected Bitmap doInBackground(Bitmap... args) {
            try {

                if (effectName == "invert") {
                    processedBitmap = Apply_Filter.applyInvertEffect(Helper_Activity.bmp);

                } else if (effectName == "tint") {
                    processedBitmap = Apply_Filter.applyTintEffect(Helper_Activity.bmp, 100);

                } else if (effectName == "britness") {
                    processedBitmap = Apply_Filter.applyBrightnessEffect(Helper_Activity.bmp, 80);

                } else if (effectName == "boost") {
                    processedBitmap = Apply_Filter.applyBoostEffect(Helper_Activity.bmp, 1, 40);
                } else if (effectName == "colorfilter") {
                    processedBitmap = Apply_Filter.applyColorFilterEffect(Helper_Activity.bmp, 255, 0, 0);

                } else if (effectName == "contras") {
                    processedBitmap = Apply_Filter.applyContrastEffect(Helper_Activity.bmp, 10);

                } else if (effectName == "yellow") {
                    processedBitmap = Apply_Filter.applyShadingFilter(Helper_Activity.bmp, Color.YELLOW);

                } else if (effectName == "depth32") {
                    processedBitmap = Apply_Filter.applyDecreaseColorDepthEffect(Helper_Activity.bmp, 32);
                } else if (effectName == "flea") {
                    processedBitmap = Apply_Filter.applyFleaEffect(Helper_Activity.bmp);
                } else if (effectName == "cyan") {
                    processedBitmap = Apply_Filter.applyShadingFilter(Helper_Activity.bmp, Color.CYAN);

                } else if (effectName == "none") {
                    // Plain assignment: the view is built on the source bitmap itself, not on a
                    // copy.
                    processedBitmap = Helper_Activity.bmp;

                }
            } catch (Exception e) {

                e.printStackTrace();
                processedBitmap = null;
            }
            // processedBitmap is an activity field, not a local; it is cleared when a filter throws,
            // so the error toast shows instead of the previous effect's bitmap.
            return processedBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap img) {

            // Runs on the main thread, so the view hierarchy can be changed here.
            if (img != null) {
                imageContainer.removeAllViews();
                sandboxView = new SandboxView(Second_Activity.this, img);
                imageContainer.addView(sandboxView);
                progressDialog.dismiss();

            } else {


                progressDialog.dismiss();
                Toast.makeText(Second_Activity.this, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so the dialog is showing while the
            // filter works.
            progressDialog = new ProgressDialog(Second_Activity.this);
            progressDialog.setMessage("Loading Image ....");
            progressDialog.show();
            progressDialog.setCancelable(false);


        }
    }
}
