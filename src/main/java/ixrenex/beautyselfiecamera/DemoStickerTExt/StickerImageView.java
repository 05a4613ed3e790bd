package ixrenex.beautyselfiecamera.DemoStickerTExt;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/** A sticker that shows a picture, at the picture's own size until it is resized. */
public class StickerImageView extends DemoStickerView {
    private ImageView image;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    @Override
    protected View getMainView() {
        image = new ImageView(getContext());
        return image;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        getLayoutParams().width = bitmap.getWidth() + 2 * MARGIN;
        getLayoutParams().height = bitmap.getHeight() + 2 * MARGIN;
    }
}
