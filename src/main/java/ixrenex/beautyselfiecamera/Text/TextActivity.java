/*
 * A screen that turns typed text into a bitmap. The done button rejects blank input with a toast.
 * Otherwise it draws the text, stores the bitmap in the static finalBitmapText, sets RESULT_OK
 * with no data intent and finishes. Callers read the bitmap from that field, so it holds only the
 * last accepted text.
 */
package ixrenex.beautyselfiecamera.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ixrenex.beautyselfiecamera.R;

/** Takes a text and hands it back drawn as a bitmap in finalBitmapText, with RESULT_OK. */
public class TextActivity extends AppCompatActivity {
    public static Bitmap finalBitmapText;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        mEditText = findViewById(R.id.editText);
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mEditText.getText().toString();
                // Whitespace-only input counts as empty, but text with spaces around it is drawn
                // untrimmed.
                if (text.trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Type a text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                finalBitmapText = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    // White with a dark shadow, readable on any photo.
    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 0, 0, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = 8;
        // Width is the measured text width, rounded up, plus 8 px on each side. Height is the
        // distance from ascent to descent plus the same padding, so the shadow's radius of 4 fits
        // inside the padding.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so the baseline at pad - ascent puts the top of the tallest glyph 8
        // px below the top edge.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }
}
