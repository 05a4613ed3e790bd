package ixrenex.beautyselfiecamera.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;

/** A sticker that shows a picture, at the picture's own size until it is resized. */
public class StickerImageView extends DemoStickerView {

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        getLayoutParams().width = bitmap.getWidth() + 2 * MARGIN;
        getLayoutParams().height = bitmap.getHeight() + 2 * MARGIN;
    }
}
