/*
 * Runs the editor under Robolectric on the path given in the imagePath system property and draws
 * the whole window into target/screen.png. It prints the latest toast if the editor is finishing,
 * as it is for a picture it cannot read, and otherwise prints the saved path. It asserts nothing,
 * and a missing property passes a null path extra.
 */
package ixrenex.beautyselfiecamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The README's start command: the editor on -DimagePath, its screen saved to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
    @Test
    public void start() throws Exception {
        MyImageEditActivity activity = Robolectric.buildActivity(MyImageEditActivity.class,
                new Intent().putExtra("imagePath", System.getProperty("imagePath"))).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.isFinishing() ? ShadowToast.getTextOfLatestToast() : "Saved target/screen.png");
    }
}
