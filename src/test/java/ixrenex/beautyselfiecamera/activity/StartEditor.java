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

/**
 * Not a test: the README's start command. Starts the editor screen on the picture of -DimagePath
 * under Robolectric and saves what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
    @Test
    public void start() throws Exception {
        String path = System.getProperty("imagePath");
        MyImageEditActivity activity = Robolectric.buildActivity(MyImageEditActivity.class,
                new Intent().putExtra("imagePath", path)).setup().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Editor on " + path + (activity.isFinishing()
                ? ": finished, " + ShadowToast.getTextOfLatestToast() : ": screen saved to target/screen.png"));
    }
}
