/*
 * Shows the picture whose path is in Glob._url and, when the share button is pressed, offers that
 * same file to other apps through a system chooser holding a send intent.
 */
package ixrenex.beautyselfiecamera.Album;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import ixrenex.beautyselfiecamera.R;
import ixrenex.beautyselfiecamera.SplashExitdigitalPA.Views.Glob;

import java.io.File;

/** Shows the picture saved last (Glob._url) and shares that file. */
public class ShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.savedImage)).setImageBitmap(BitmapFactory.decodeFile(Glob._url));
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The stream is a plain file URI of the same path shown above, so what is shared
                // is exactly the picture on screen.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob._url)));
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
