/*
 * Robolectric tests that drive MyImageEditActivity through its screen: opening a picture, the
 * effect strip, cropping, stickers, typed text, saving and sharing, and trimming transparent
 * edges. Each test writes a PNG with picture(), opens the editor on its path with open(), and then
 * finds views through the shared activity field. Results are checked on the colours views draw, on
 * started and received intents, and on toasts, broadcasts and log lines.
 */
package ixrenex.beautyselfiecamera.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import ixrenex.beautyselfiecamera.Album.ShareActivity;
import ixrenex.beautyselfiecamera.DemoStickerTExt.StickerImageView;
import ixrenex.beautyselfiecamera.R;
import ixrenex.beautyselfiecamera.SplashExitdigitalPA.Views.Glob;
import ixrenex.beautyselfiecamera.Text.TextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyImageEditActivityTest {
    /**
     * The background colour of the test pictures; a drawn pixel of this colour means no effect is
     * applied.
     */
    static final int PHOTO = Color.rgb(200, 150, 100);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    MyImageEditActivity activity;

    /** A picture file of one colour, with a blue pixel at (10, 5). */
    File picture(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO);
        // On a 100 x 50 picture, the blue pixel at (10, 5) marks the top-left corner that a crop
        // of a tenth from each side keeps.
        bitmap.setPixel(10, 5, Color.BLUE);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so colours decode back exactly, which the exact colour checks
            // depend on.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    void open(File file) {
        Intent intent = new Intent().putExtra("imagePath", file.getPath());
        // setup() runs the lifecycle up to a visible window, so views are measured and have sizes
        // to draw into.
        activity = Robolectric.buildActivity(MyImageEditActivity.class, intent).setup().get();
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The effect thumbnails, ef_original first. */
    ViewGroup thumbnails() {
        // This relies on the scroll view's only child being the row that holds the thumbnails in
        // order.
        return (ViewGroup) ((ViewGroup) view(R.id.horizontalscroll)).getChildAt(0);
    }

    static Bitmap shown(View image) {
        // This reads the bitmap set on the view, not what it draws, so a colour filter does not
        // show here; drawn() covers that.
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    /** The colour at the centre of the view as it is drawn on screen. */
    static int drawn(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void opensPhotoAndShowsEachEffectOnItsThumbnail() throws Exception {
        open(picture(60, 40));
        assertEquals(PHOTO, drawn(view(R.id.myImage)));
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 17; i++) {
            colours.add(drawn(thumbnails().getChildAt(i)));
        }
        // 17 distinct colours means no two thumbnails look alike, the original included.
        assertEquals(17, colours.size());
    }

    @Test
    public void missingFileIsNotSupported() {
        open(new File(folder.getRoot(), "none.jpg"));
        // The toast text must match exactly, including its trailing space.
        assertEquals("Image not supported ", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectStripTogglesAndEachEffectRecoloursThePhoto() throws Exception {
        open(picture(60, 40));
        view(R.id.btnSticker).performClick();
        // Opening the sticker list hides the effect strip; the effect button shows the strip again
        // and hides the list.
        assertEquals(View.GONE, view(R.id.horizontalscroll).getVisibility());
        view(R.id.btnEffect).performClick();
        assertEquals(View.VISIBLE, view(R.id.horizontalscroll).getVisibility());
        assertEquals(View.GONE, view(R.id.stickerrecyclerView).getVisibility());
        Set<Integer> colours = new HashSet<>();
        // The loop starts at 1 to skip the original; the 16 other thumbnails must each recolour
        // the photo differently.
        for (int i = 1; i < 17; i++) {
            thumbnails().getChildAt(i).performClick();
            colours.add(drawn(view(R.id.myImage)));
        }
        assertEquals(16, colours.size());
        assertFalse(colours.contains(PHOTO));
        view(R.id.ef_original).performClick();
        assertEquals(PHOTO, drawn(view(R.id.myImage)));
    }

    @Test
    public void cropReplacesThePhotoWithTheCentreOfThePicture() throws Exception {
        // The crop screen used here cuts 10 px from the left and right and 5 px from the top and
        // bottom, leaving 80 x 40 that starts at the blue pixel.
        File file = picture(100, 50);
        open(file);
        Object before = shown(view(R.id.myImage));
        view(R.id.btnFrame).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(file), crop.getData());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Intent result = shadowOf(cropper).getResultIntent();
        Bitmap cropped = BitmapFactory.decodeFile(result.getData().getPath());
        assertEquals(80, cropped.getWidth());
        assertEquals(40, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(0, 0));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, result);
        // The editor must now show a new bitmap; before is then set to it for the error case.
        assertNotSame(before, before = shown(view(R.id.myImage)));

        // A copy of the request that points at a missing file, so the crop screen fails in
        // onCreate with the error code.
        Intent unreadable = new Intent(crop).setData(Uri.fromFile(new File(folder.getRoot(), "none.jpg")));
        cropper = Robolectric.buildActivity(CropImageActivity.class, unreadable).setup().get();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, shadowOf(cropper).getResultCode());
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // After an error result, the shown bitmap must be the same object as before.
        assertSame(before, shown(view(R.id.myImage)));
    }

    StickerImageView addSticker(int position) {
        if (view(R.id.stickerrecyclerView).getVisibility() != View.VISIBLE) {
            view(R.id.btnSticker).performClick();
        }
        // Runs pending main-looper work so the RecyclerView lays out its rows before one is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) view(R.id.stickerrecyclerView)).getChildAt(position).performClick();
        ViewGroup frame = view(R.id.mainframforsave);
        // The sticker just added is taken to be the frame's last child.
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    static void touch(View view, int action, float x, float y) {
        // The event goes straight to the target view without offsets, so its coordinates also
        // serve as the raw positions the sticker's drag code reads.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void stickersAreAddedMovedShownHiddenAndDeleted() throws Exception {
        open(picture(60, 40));
        StickerImageView first = addSticker(0), second = addSticker(1);
        assertEquals(View.GONE, view(R.id.horizontalscroll).getVisibility());
        String[] assets = activity.getAssets().list("sticker");
        assertEquals(assets.length, ((RecyclerView) view(R.id.stickerrecyclerView)).getAdapter().getItemCount());
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("sticker/" + assets[1]));
        // Child 0 of a sticker is its picture, so the second sticker must show asset 1.
        assertTrue(asset.sameAs(shown(second.getChildAt(0))));

        touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        // A move of (40, 30) is past the slop, so x must go from 0 to exactly 40.
        touch(first, MotionEvent.ACTION_MOVE, 90, 80);
        touch(first, MotionEvent.ACTION_UP, 90, 80);
        assertEquals(40, first.getX(), 0);
        ViewGroup frame = view(R.id.mainframforsave);
        // A down on the frame's bottom-right pixel must hide the second sticker's controls; child
        // 1 of a sticker is its delete control.
        touch(frame, MotionEvent.ACTION_DOWN, frame.getWidth() - 1, frame.getHeight() - 1);
        assertEquals(View.GONE, second.getChildAt(1).getVisibility());
        // A tap on the first sticker, with down and up at the same point, shows its controls and
        // leaves the second sticker's hidden.
        touch(first, MotionEvent.ACTION_DOWN, 50, 50);
        touch(first, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        assertEquals(View.GONE, second.getChildAt(1).getVisibility());

        first.getChildAt(1).performClick();
        // indexOfChild gives -1 once the delete control has removed the sticker.
        assertEquals(-1, frame.indexOfChild(first));
    }

    @Test
    public void typedTextIsAddedOnThePhoto() throws Exception {
        open(picture(60, 40));
        view(R.id.btnText).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        text.findViewById(R.id.btnDone).performClick();
        // Done with empty text only shows a toast and keeps the screen open.
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.editText)).setText("Hello");
        text.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The text bitmap must have visible pixels, since the trim gives null for a fully
        // transparent one.
        assertNotNull(activity.CropBitmapTransparency(TextActivity.finalBitmapText));
        // The result data is null, as in TextActivity, which hands over the bitmap through its
        // static field.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        StickerImageView added = (StickerImageView) ((ViewGroup) view(R.id.mainframforsave)).getChildAt(1);
        // The sticker must hold the very bitmap from TextActivity, not a copy.
        assertSame(TextActivity.finalBitmapText, shown(added.getChildAt(0)));
    }

    @Test
    public void saveWritesTheEditedFrameAndShareSendsIt() throws Exception {
        open(picture(60, 40));
        view(R.id.ef1).performClick();
        addSticker(0);
        File dir = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // A plain file with the folder's name blocks the folder, so the first save must show a
        // toast and start nothing.
        assertTrue(dir.createNewFile());
        view(R.id.btnSave).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        dir.delete();
        view(R.id.btnSave).performClick();

        File saved = new File(Glob._url);
        assertEquals(dir, saved.getParentFile());
        // The file name must be 8 digits, an underscore, 6 digits and the .jpeg extension.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(Glob._url);
        assertEquals(view(R.id.mainframforsave).getWidth(), jpeg.getWidth());
        // The saved picture must be exactly as wide as the frame and less tall than it.
        assertTrue(jpeg.getHeight() < view(R.id.mainframforsave).getHeight());
        int grey = jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2);
        // ef1 was chosen, so the centre must be grey: each channel within 3 of green, which allows
        // for JPEG loss.
        assertEquals(Color.red(grey), Color.green(grey), 3);
        assertEquals(Color.blue(grey), Color.green(grey), 3);
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("InterstitialAd");
        // The last two ad log lines must be "shown" and then "loaded": an ad was shown on saving
        // and the next one was requested.
        assertTrue(ads.get(ads.size() - 2).msg.startsWith("shown"));
        assertTrue(ads.get(ads.size() - 1).msg.startsWith("loaded"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        assertTrue(jpeg.sameAs(shown(share.findViewById(R.id.savedImage))));
        share.findViewById(R.id.btnShare).performClick();
        // The chooser intent wraps the real send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void trimKeepsOnlyVisiblePixels() {
        // Built without setup(), so onCreate never runs and only the trim method is used.
        activity = Robolectric.buildActivity(MyImageEditActivity.class).get();
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        assertNull(activity.CropBitmapTransparency(bitmap));
        Canvas canvas = new Canvas(bitmap);
        // Blue fills x 10 to 20 and y 5 to 10, with right and bottom exclusive, so the trimmed
        // size must be 10 x 5.
        canvas.clipRect(10, 5, 20, 10);
        canvas.drawColor(Color.BLUE);
        assertEquals(10, activity.CropBitmapTransparency(bitmap).getWidth());
        assertEquals(5, activity.CropBitmapTransparency(bitmap).getHeight());
    }
}
