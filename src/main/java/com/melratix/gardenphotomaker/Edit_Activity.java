/*
 * Shows the bitmap in Helper_Activity.bmpedit under a PhotoSortrView123 overlay and lets the user
 * add text stickers, then save, share or set the composed saveLayout as wallpaper. Adding text
 * works in steps: showTextDialog opens an input dialog, the color button runs colorpicker to
 * update the shared textColor field, and picking an entry in the font list calls AddText, which
 * draws the text into a bitmap and hands it to the overlay. finalclick routes each action button
 * by view id. Save, share and wallpaper all capture saveLayout's drawing cache; saving then
 * broadcasts a media scan and moves on to Gridview_Folder_Activity through showInterstitial.
 * onCreate must create mInterstitialAd before LoadInterstitial or showInterstitial can use it.
 */
package com.melratix.gardenphotomaker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Edit_Activity extends AppCompatActivity {

	/**
	 * Displays Helper_Activity.bmpedit; it is bound in onCreate.
	 */
	ImageView finalImageView;
	/**
	 * Re-bound to the new dialog's EditText each time showTextDialog runs, and read by both the
	 * font list click and colorpicker's OK handler.
	 */
	EditText textInput;


	Button colorButton;


	/**
	 * The view whose drawing cache gives the image that is saved, shared or set as wallpaper, so
	 * it holds the photo and the overlay together.
	 */
	RelativeLayout saveLayout;
	/**
	 * Shared by the color picker, the dialog's EditText and AddText. It starts as blue and keeps
	 * the last picked color across dialogs.
	 */
	int textColor = Color.BLUE;
	/**
	 * Overlay that receives each rendered text drawable; showTextDialog makes it visible if it was
	 * GONE.
	 */
	PhotoSortrView123 photoSortrView;



	private AdView mAdView;

	/**
	 * Created in onCreate. Its onAdClosed listener opens the folder screen.
	 */
	private InterstitialAd mInterstitialAd;

	/**
	 * Renders one line of text at 100 px in fontFiles[position], so position must be 0 to 13. The
	 * bitmap is exactly the rounded text width wide, and its height is baseline plus descent plus
	 * 50. For example, an ascent of -92.6 gives a baseline of 93, and a descent of 24.4 then gives
	 * a height of (int)(93+24.4+50) = 167.
	 */
	private void AddText(String text,int position) {
		Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[position]);

		Paint textPaint = new Paint();
		textPaint.setTextSize(100f);
		textPaint.setTypeface(tf);

		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setColor(textColor);



		// Adding 0.5 before the int cast rounds to the nearest pixel, so 412.6 becomes 413. Empty
		// text would measure 0, and createBitmap rejects a zero width, which is why the caller
		// refuses empty input.
		int textWidth = (int) (textPaint.measureText(text) + 0.5f); // round



		int textPadding = 50;

		// ascent() is negative, so negating it gives the height above the baseline. Drawing at
		// this y puts the tallest glyph tops at the bitmap's top edge.
		float baseline = (int) (-textPaint.ascent() + 0.5f); // ascent() is negative
		// The 50 px of padding ends up only below the descent, because the text is drawn from the
		// top.
		int height = (int) (baseline + textPaint.descent() + textPadding);
		Bitmap textImage = Bitmap.createBitmap(textWidth, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(textImage);


		// With LEFT alignment, x = 0 starts the text at the bitmap's left edge, matching the
		// measured width.
		canvas.drawText(text, 0, baseline, textPaint);



		BitmapDrawable drawable = new BitmapDrawable(getResources(), textImage);
		photoSortrView.loadText(this,drawable);

	}
	/**
	 * Skips the request while an ad is loading or already loaded, so a repeat call never starts a
	 * second load.
	 */
	private void LoadInterstitial() {
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitialAd.loadAd(adRequest);
		}

	}
	/**
	 * Opens Gridview_Folder_Activity. It is reached from the interstitial's onAdClosed or straight
	 * from showInterstitial; a failure to start is only printed.
	 */
	private void PassIntent() {
		try {
			Intent intent=new Intent(getApplicationContext(), Gridview_Folder_Activity.class);
			startActivity(intent);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Builds a fresh full-screen translucent dialog on every call and points textInput and
	 * colorButton at its views. Any exception while building it is swallowed without a message.
	 */
	private void showTextDialog() {



		try {
			final Dialog dialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setCancelable(true);
			dialog.setContentView(R.layout.text_tab_text_dialog);
			textInput = (EditText) dialog.findViewById(R.id.edtText);

			Button textDone = (Button) dialog.findViewById(R.id.btnClose);
			colorButton = (Button) dialog.findViewById(R.id.bcolor);
			// The new input shows the last chosen color, so a color carries over between openings.
			textInput.setTextColor(textColor);
			colorButton.setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {



							colorpicker();


						}
					});

			textDone.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Closes without adding any text.
					dialog.cancel();

				}
			});

			// The adapter is given the same fontFiles array, so a list position is the fontFiles
			// index that AddText loads.
			List_Adapter arrayAdapter = new List_Adapter(Edit_Activity.this,fontFiles);

			ListView listView = (ListView) dialog.findViewById(R.id.list);
			listView.setAdapter(arrayAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Empty input only shows a toast. The dialog still closes below in both cases.
					if (textInput.getText().toString().equals("")) {

						Toast.makeText(Edit_Activity.this, "Add Text", Toast.LENGTH_SHORT).show();

					} else {
						AddText(textInput.getText().toString(),position);



					}
					// Runs whether or not text was added, so picking a font with empty input still
					// reveals the overlay.
					if(photoSortrView.getVisibility()==View.GONE){
						photoSortrView.setVisibility(View.VISIBLE);
					}


					dialog.cancel();
				}
			});

			dialog.show();
		}catch (Exception e){}

	}
	/**
	 * Writes the captured layout to <external storage>/<app_name>/<save_name><current millis>.jpg.
	 * The timestamp gives each save a new file, unlike shareImg's fixed name.
	 */
	private void saveImg() {
		saveLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = saveLayout.getDrawingCache();

		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		File file = new File(extStorageDirectory + "/"
				+ Helper_Activity.app_name);
		file.mkdirs();
		File imageFile = new File(file, Helper_Activity.save_name + System.currentTimeMillis() + ".jpg");

		if (imageFile.exists()) {
			imageFile.delete();
		}
		try {
			if (!imageFile.exists()) {
				imageFile.createNewFile();
			}
			// A write failure lands in the catch, shows "Save Failed" and returns, so neither the
			// scan broadcast nor the ad step runs.
			writeImage(bitmap, imageFile);

			saveLayout.setDrawingCacheEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Save Failed",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "Download Successfully",
				Toast.LENGTH_SHORT).show();
		// Asks the media scanner to index the new file so that gallery apps can list it.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(imageFile));
		sendBroadcast(scanIntent);

		// Opens the folder screen, once the ad closes or at once when none is ready.
		showInterstitial();

	}
	/**
	 * Writes the bitmap to the file as PNG, though the names end in .jpg; the quality value 10 is
	 * ignored for PNG, which is lossless. Throws when the data can't be written.
	 */
	private static void writeImage(Bitmap bitmap, File imageFile) throws IOException {
		try (FileOutputStream outstrm = new FileOutputStream(imageFile)) {
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 10, outstrm)) {
				throw new IOException("Image not written");
			}
		}
	}
	/**
	 * Captures saveLayout the same way saveImg does, then offers it through an ACTION_SEND chooser
	 * with the image as EXTRA_STREAM and promo text as EXTRA_TEXT.
	 */
	private void shareImg() {
		saveLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = saveLayout.getDrawingCache();
		String extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();


		File file = new File(extStorageDirectory + "/"
				+ Helper_Activity.app_name);
		file.mkdirs();
		// The fixed name <save_name>.jpg means each share deletes and replaces the previous shared
		// file.
		File imageFile = new File(file,Helper_Activity.save_name+".jpg");
		if (imageFile.exists()) {
			imageFile.delete();
		}
		try {
			if (!imageFile.exists()) {
				imageFile.createNewFile();
			}
			writeImage(bitmap, imageFile);

			saveLayout.setDrawingCacheEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Share Failed",
					Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(getApplicationContext(), "Share Image",
				Toast.LENGTH_SHORT).show();
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		// A file URI, as saving uses.
		Uri bmpUri = Uri.fromFile(imageFile);
		share.setType("image/*");
		// Joins the app name and app_url into the accompanying text.
		share.putExtra(Intent.EXTRA_TEXT, Helper_Activity.app_name
				+ " Create By : " + Helper_Activity.app_url);
		share.putExtra(Intent.EXTRA_STREAM, bmpUri);

		startActivity(Intent.createChooser(share, "Share image using"));

	}
	private void showInterstitial() {
		// Show the ad if it's ready, otherwise go straight to the next screen.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();

		} else {
			PassIntent();
		}
	}
	/**
	 * Sets the captured layout as the wallpaper, then suggests the screen's pixel size as the
	 * desired dimensions. An IOException is only printed and shows no toast.
	 */
	private void wallpaper() {
		saveLayout.setDrawingCacheEnabled(true);
		Bitmap bitmap = saveLayout.getDrawingCache();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Taken from the default display, so a 1080x1920 screen leads to
		// suggestDesiredDimensions(1080, 1920).
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(this);
		try {
			wallpaperManager.setBitmap(bitmap);
			wallpaperManager.suggestDesiredDimensions(width, height);
			Toast.makeText(getApplicationContext(), "Set As Wallpaper", Toast.LENGTH_SHORT)
					.show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the picker at the current textColor. OK updates both the EditText's color and
	 * textColor, so the next AddText uses the new color; cancel changes nothing. It relies on
	 * textInput having been set by showTextDialog, which owns the only button that opens it.
	 */
	public void colorpicker() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textColor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {

					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {

						textInput.setTextColor(color);
						textColor=color;
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}

				});

		dialog.show();
	}
	/**
	 * Dispatches by the clicked view's id; any id not listed does nothing. ivtextremove clears the
	 * overlay's images through removeImages.
	 */
	public void finalclick(View v) {
		switch (v.getId()) {

			case R.id.ivtext:
				showTextDialog();

				break;
			case R.id.ivsave:
				saveImg();
				break;
			case R.id.ivshare:
				shareImg();

				break;
			case R.id.ivwallpaper:
				wallpaper();
				break;
			case R.id.ivtextremove:
				photoSortrView.removeImages();
				break;
		}
	}

	/**
	 * Asset font names, 14 in all at indexes 0 to 13. Their order must match the font list,
	 * because the list position is used directly as the index. The extensions are kept exactly as
	 * written, since asset lookup matches names exactly.
	 */
	String[] fontFiles = new String[] {
			"a.ttf",
			"b.ttf",
			"c.ttf",
			"d.TTF",
			"e.TTF",
			"g.TTF",
			"h.TTF",
			"i.TTF",
			"j.TTF",
			"k.TTF",
			"l.TTF",
			"m.TTF",
			"n.OTF",
			"o.TTF"};


	/**
	 * True only when an active network exists and is connected or connecting; no active network
	 * gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the default back behavior with a confirmation dialog, so back never finishes this
	 * screen directly.
	 */
	@Override
	public void onBackPressed() {
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Activity.this);
			builder.setTitle("Exit Alert Dialog");
			builder.setMessage("Do You Want to Exit?");

			// Button labels are swapped: the positive button is "No" and only closes the dialog,
			// keeping the texts; the negative "Yes" leaves for Second_Activity.
			builder.setPositiveButton("No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							dialog.dismiss();
						}
					});
			builder.setNegativeButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
											int which) {
							Intent intent = new Intent(getApplicationContext(),Second_Activity.class);
							// CLEAR_TOP brings an existing Second_Activity forward and clears
							// anything above it, and this activity then finishes itself.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							Edit_Activity.this.finish();
						}
					});
			builder.show();
		}catch (NumberFormatException ex){
			ex.printStackTrace();
		} catch (NoSuchMethodError nsme){
			nsme.printStackTrace();
		} catch (IllegalArgumentException iae){
			iae.printStackTrace();
		} catch (NullPointerException n){
			n.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The content view must be set before the findViewById calls. A missing or oversized bmpedit
	 * is only printed, so the screen still opens without the photo.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.final_activity);

		finalImageView = (ImageView) findViewById(R.id.ivfinal);
		saveLayout = (RelativeLayout) findViewById(R.id.rlsave123);
		photoSortrView=(PhotoSortrView123)findViewById(R.id.photosortr123);


		try{
			finalImageView.setImageBitmap(Helper_Activity.bmpedit);
		} catch (OutOfMemoryError outOfMem){
			outOfMem.printStackTrace();
		} catch (NullPointerException ex){
			ex.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.app_name);
		TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_title);
		Typeface typeface= Typeface.createFromAsset(getAssets(),Helper_Activity.FontStylish);
		titleText.setTypeface(typeface);
		setSupportActionBar(toolbar);
		// Clears the action bar's own title so that only the custom toolbar_title TextView, in the
		// FontStylish asset font, shows a title.
		getSupportActionBar().setTitle(null);


		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// setElevation on the action bar is only called on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			actionBar.setElevation(25);
		}

		mAdView = (AdView) findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// The banner becomes visible only after an ad loads; a failed load leaves its
				// visibility unchanged.
				mAdView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}


		});

		// Create an ad.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				PassIntent();
			}
		});

		// Begin loading your interstitial.
		LoadInterstitial();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * Home opens the exit dialog. share_app sends the share text plus app_url as plain text.
	 * moreapp and rate_us open their URIs, with a toast when no app can handle them. Any other
	 * item goes to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId()==android.R.id.home){
			try {
				onBackPressed();
			} catch (Exception e){
				e.printStackTrace();
			}
			return true;
		}

		if (item.getItemId() == R.id.share_app) {
			String shareBody =  Helper_Activity.share_string  + Helper_Activity.app_url;
			Intent sharingIntent = new Intent();
			sharingIntent.setAction(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
			startActivity(sharingIntent);
		} else {
			if (item.getItemId() == R.id.moreapp) {
				Uri uri = Uri.parse(Helper_Activity.account_string);
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(marketIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
				}
			} else {
				if (item.getItemId() == R.id.rate_us) {
					Uri uri = Uri.parse(Helper_Activity.app_url);
					Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(marketIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
					}
				} else {
					return super.onOptionsItemSelected(item);
				}



			}
		}
		return super.onOptionsItemSelected(item);
	}
}
