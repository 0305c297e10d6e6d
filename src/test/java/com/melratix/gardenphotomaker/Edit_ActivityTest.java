/*
 * Drives Edit_Activity under Robolectric through its buttons, dialogs and menu and checks what
 * results. It checks texts added to the PhotoSortrView123, files written to the app's folder on
 * external storage, broadcast and started intents, toasts and the wallpaper shadow. Each test
 * starts a fresh activity with a blank 50×50 picture. Helpers open the text dialog, pick a font
 * row and fetch the next started intent once the main looper has run its queued work.
 */
package com.melratix.gardenphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class Edit_ActivityTest {

    Edit_Activity activity;
    PhotoSortrView123 texts;
    File folder;

    @Before
    public void start() {
        // Helper_Activity.bmpedit is filled before setupActivity runs, so the activity is created
        // with a picture to work on.
        Helper_Activity.bmpedit = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        activity = Robolectric.setupActivity(Edit_Activity.class);
        // Idling runs work posted to the main thread during start-up before the tests look at the
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        texts = activity.findViewById(R.id.photosortr123);
        // The same folder that Gridview_Folder_Activity lists.
        folder = new File(Environment.getExternalStorageDirectory(), Helper_Activity.app_name);
    }

    Dialog textDialog(String text) {
        activity.findViewById(R.id.ivtext).performClick();
        // The newest dialog is the one the text button just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        return dialog;
    }

    static void pickFont(Dialog dialog, int row) {
        ListView fonts = dialog.findViewById(R.id.list);
        // Picking a row is what applies the text in that row's font; row is passed as both
        // position and id.
        fonts.performItemClick(fonts.getChildAt(row), row, row);
    }

    Intent nextStarted() {
        // Starts may be posted to the main looper, so it is run first; each call takes one intent
        // off the queue and gives null when none is left.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void textInTheChosenColourAndFontLandsOnThePictureAndMoves() {
        Dialog dialog = textDialog("Roses");
        dialog.findViewById(R.id.bcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's red bar, under its preview, turned full up on the starting blue.
        ((SeekBar) ((ViewGroup) shadowOf(picker).getView()).getChildAt(1)).setProgress(255);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0xFFFF00FF, activity.textColor);

        ListView fonts = dialog.findViewById(R.id.list);
        // Row 2's typeface was made from the asset "c.ttf", which the shadow reports as the family
        // name.
        assertEquals("c.ttf", shadowOf(((TextView) fonts.getChildAt(2)).getTypeface()).getFontDescription().getFamilyName());
        pickFont(dialog, 2);
        assertFalse(dialog.isShowing());
        assertEquals(1, texts.texts.size());

        Rect placed = texts.texts.get(0).copyBounds();
        // Touching the centre hits the text, and moving 30 to the right shifts its bounds by 30
        // while keeping its size.
        texts.dispatchTouchEvent(Second_ActivityTest.touch(MotionEvent.ACTION_DOWN, placed.centerX(), placed.centerY()));
        texts.dispatchTouchEvent(Second_ActivityTest.touch(MotionEvent.ACTION_MOVE, placed.centerX() + 30, placed.centerY()));
        assertEquals(placed.left + 30, texts.texts.get(0).getBounds().left);
    }

    @Test
    public void emptyTextOnlyAsksForText() {
        // An empty text with any font only shows the toast and adds nothing.
        pickFont(textDialog(""), 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertTrue(texts.texts.isEmpty());
    }

    @Test
    public void removeTextClearsTheTexts() {
        pickFont(textDialog("Roses"), 0);
        pickFont(textDialog("Tulips"), 1);
        assertEquals(2, texts.texts.size());
        activity.findViewById(R.id.ivtextremove).performClick();
        assertTrue(texts.texts.isEmpty());
    }

    @Test
    public void saveWritesThePictureAndOpensTheFolderOnce() {
        activity.findViewById(R.id.ivsave).performClick();
        File[] saved = folder.listFiles();
        // Exactly one picture is written, named Garden followed by digits.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Garden\\d+\\.jpg"));
        // The media scanner is told about the new file by its file Uri.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(Gridview_Folder_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // The second call returns null, showing that the folder activity was started only once.
        assertNull(nextStarted());
    }

    @Test
    public void saveThatCannotWriteSaysSoAndStaysHere() throws Exception {
        folder.getParentFile().mkdirs();
        // A plain file in the folder's place stops the picture from being written inside it.
        folder.createNewFile();
        activity.findViewById(R.id.ivsave).performClick();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void shareSendsTheWrittenPictureByItsFileUri() {
        activity.findViewById(R.id.ivshare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // Sharing writes its own file, named Garden.jpg, in the same folder.
        File picture = new File(folder, "Garden.jpg");
        assertTrue(picture.exists());
        assertEquals(Uri.fromFile(picture), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(Helper_Activity.app_name));
    }

    @Test
    public void wallpaperTakesThePicture() {
        activity.findViewById(R.id.ivwallpaper).performClick();
        // The wallpaper manager's shadow keeps the system wallpaper bitmap it was given.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("Set As Wallpaper", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuItemsShareOpenLinksAndAskToExit() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.share_app, 0);
        Intent share = nextStarted();
        assertEquals("text/plain", share.getType());
        // The shared text is Helper_Activity.share_string followed by Helper_Activity.app_url.
        assertEquals(Helper_Activity.share_string + Helper_Activity.app_url, share.getStringExtra(Intent.EXTRA_TEXT));

        toolbar.getMenu().performIdentifierAction(R.id.moreapp, 0);
        assertEquals(Uri.parse(Helper_Activity.account_string), nextStarted().getData());
        toolbar.getMenu().performIdentifierAction(R.id.rate_us, 0);
        Intent rate = nextStarted();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(Helper_Activity.app_url), rate.getData());

        // The home button does not leave at once; it shows the exit dialog.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void exitDialogNoKeepsTheTextsAndYesGoesBack() {
        pickFont(textDialog("Roses"), 0);
        activity.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button carries the label "No", so pressing it closes the dialog and keeps
        // the activity and its text.
        assertEquals("No", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(nextStarted());
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(1, texts.texts.size());

        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button starts Second_Activity.
        assertEquals(Second_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void titleShowsInItsFont() {
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertTrue(title instanceof MetaFont);
        // The toolbar title is a MetaFont whose typeface family is Helper_Activity.FontStylish.
        assertEquals(Helper_Activity.FontStylish, shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }
}
