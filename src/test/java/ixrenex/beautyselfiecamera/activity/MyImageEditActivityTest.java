package ixrenex.beautyselfiecamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import ixrenex.beautyselfiecamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyImageEditActivityTest {
    static final int[] EFFECTS = {R.id.ef1, R.id.ef2, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7, R.id.ef9, R.id.ef14,
            R.id.ef15, R.id.ef16, R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20, R.id.ef21, R.id.ef22};
    static final int PHOTO = Color.rgb(200, 150, 100);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A picture file of one colour. */
    File picture(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    MyImageEditActivity open(File file) {
        Intent intent = new Intent().putExtra("imagePath", file.getPath());
        return Robolectric.buildActivity(MyImageEditActivity.class, intent).setup().get();
    }

    /** The colour at the centre of the view as it is drawn on screen. */
    static int drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void opensPhotoAndShowsEachEffectOnItsThumbnail() throws Exception {
        MyImageEditActivity activity = open(picture(60, 40, PHOTO));
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.myImage)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());
        assertEquals(PHOTO, shown.getPixel(30, 20));
        assertEquals(PHOTO, drawn(activity.findViewById(R.id.myImage)));
        Set<Integer> colours = new HashSet<>();
        colours.add(drawn(activity.findViewById(R.id.ef_original)));
        for (int id : EFFECTS) {
            colours.add(drawn(activity.findViewById(id)));
        }
        assertEquals(17, colours.size());
    }

    @Test
    public void missingFileIsNotSupported() {
        MyImageEditActivity activity = open(new File(folder.getRoot(), "none.jpg"));
        assertEquals("Image not supported ", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void effectStripTogglesAndEachEffectRecoloursThePhoto() throws Exception {
        MyImageEditActivity activity = open(picture(60, 40, PHOTO));
        View strip = activity.findViewById(R.id.horizontalscroll), stickers = activity.findViewById(R.id.stickerrecyclerView);
        activity.findViewById(R.id.btnSticker).performClick();
        assertEquals(View.GONE, strip.getVisibility());
        activity.findViewById(R.id.btnEffect).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.GONE, stickers.getVisibility());
        View photo = activity.findViewById(R.id.myImage);
        Set<Integer> colours = new HashSet<>();
        for (int id : EFFECTS) {
            activity.findViewById(id).performClick();
            colours.add(drawn(photo));
        }
        assertEquals(16, colours.size());
        assertFalse(colours.contains(PHOTO));
        activity.findViewById(R.id.ef_original).performClick();
        assertEquals(PHOTO, drawn(photo));
        activity.findViewById(R.id.btnEffect).performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }
}
