/*
 * Static helpers that recolour an ImageView by giving it a colour-matrix filter; the bitmap itself
 * is left unchanged, and applyEffectNone removes the filter again. Each numbered effect calls
 * filter with a saturation, a scale for each channel and one offset. filter combines these into a
 * single matrix that changes saturation first and then scales and offsets each channel.
 */
package ixrenex.beautyselfiecamera.Effectsdemo;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects: each sets a colour filter, so the view's picture is drawn (and saved) with it. */
public class Effects {

    /** Saturation first (0 is grey), then each channel is scaled and offset by add. */
    private static void filter(ImageView view, float saturation, float red, float green, float blue, float add) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        // postConcat makes this scale-and-offset step act after the saturation step. Offsets are
        // in 0 to 255 units and results are clamped to that range, while the last row keeps alpha
        // unchanged.
        matrix.postConcat(new ColorMatrix(new float[]{
                red, 0, 0, 0, add,
                0, green, 0, 0, add,
                0, 0, blue, 0, add,
                0, 0, 0, 1, 0}));
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    public static void applyEffect1(ImageView view) {
        // Saturation 0 with unit scales gives plain greyscale, with all three channels equal.
        filter(view, 0, 1, 1, 1, 0);
    }

    public static void applyEffect2(ImageView view) {
        filter(view, 0, 1, 0.9f, 0.7f, 0);
    }

    public static void applyEffect4(ImageView view) {
        // Scale -1 plus 255 inverts each channel: a red of 200 becomes -200 + 255 = 55.
        filter(view, 1, -1, -1, -1, 255);
    }

    public static void applyEffect5(ImageView view) {
        filter(view, 1, 1.2f, 1, 0.8f, 0);
    }

    public static void applyEffect6(ImageView view) {
        filter(view, 1, 0.8f, 1, 1.2f, 0);
    }

    public static void applyEffect7(ImageView view) {
        filter(view, 2, 1, 1, 1, 0);
    }

    public static void applyEffect9(ImageView view) {
        filter(view, 1, 1, 1, 1, 40);
    }

    public static void applyEffect14(ImageView view) {
        filter(view, 1, 0.6f, 0.6f, 0.6f, 0);
    }

    public static void applyEffect15(ImageView view) {
        // This raises contrast around dark tones: a channel of 200 becomes 300 - 64 = 236, clamped
        // to 255 at most, and 100 becomes 150 - 64 = 86.
        filter(view, 1, 1.5f, 1.5f, 1.5f, -64);
    }

    public static void applyEffect16(ImageView view) {
        filter(view, 1, 0.7f, 1.2f, 0.7f, 0);
    }

    public static void applyEffect17(ImageView view) {
        filter(view, 1, 1.1f, 0.7f, 1.2f, 0);
    }

    public static void applyEffect18(ImageView view) {
        // Saturation 0.4 mutes the colours, and the +30 offset then lightens every channel.
        filter(view, 0.4f, 1, 1, 1, 30);
    }

    public static void applyEffect19(ImageView view) {
        filter(view, 0, 0.6f, 0.8f, 1.2f, 0);
    }

    public static void applyEffect20(ImageView view) {
        filter(view, 1, 1.1f, 1.1f, 0.5f, 0);
    }

    public static void applyEffect21(ImageView view) {
        filter(view, 0, 1.2f, 1, 0.6f, 20);
    }

    public static void applyEffect22(ImageView view) {
        filter(view, 0.5f, 0.9f, 0.9f, 1.3f, -20);
    }
}
