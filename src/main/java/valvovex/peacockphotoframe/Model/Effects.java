/*
 * Colour effects for an ImageView, each set as a ColorMatrixColorFilter on the view, so the bitmap
 * itself is not changed. Matrices are given row by row for red, green, blue and alpha: four
 * factors on R, G, B, A, then an offset in the 0 to 255 range. Saturation effects use
 * ColorMatrix.setSaturation instead, and applyEffectNone clears the filter.
 */
package valvovex.peacockphotoframe.Model;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects, each a colour matrix laid on an image view as its colour filter. */
public class Effects {

    /**
     * Needs the 20 values of a 4x5 matrix in row order.
     */
    private static void apply(ImageView view, float... matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
    }

    private static void applySaturation(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void applyEffectNone(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        // Saturation 0 leaves only each pixel's luminance.
        applySaturation(view, 0);
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        apply(view, .393f, .769f, .189f, 0, 0, .349f, .686f, .168f, 0, 0, .272f, .534f, .131f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 minus itself, so a red of 200 turns into 55.
        apply(view, -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0);
    }

    /** Vivid. */
    public static void applyEffect6(ImageView view) {
        applySaturation(view, 2);
    }

    /** Faded. */
    public static void applyEffect7(ImageView view) {
        applySaturation(view, .4f);
    }

    /** High contrast. */
    public static void applyEffect8(ImageView view) {
        // Each channel is scaled by 1.5 and lowered by 64: 128 stays 128, 200 rises to 236, 40
        // gives -4 and clamps to 0.
        apply(view, 1.5f, 0, 0, 0, -64, 0, 1.5f, 0, 0, -64, 0, 0, 1.5f, 0, -64, 0, 0, 0, 1, 0);
    }

    /** Red and blue swapped. */
    public static void applyEffect9(ImageView view) {
        apply(view, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Green tint. */
    public static void applyEffect10(ImageView view) {
        apply(view, .7f, 0, 0, 0, 0, 0, 1, 0, 0, 40, 0, 0, .7f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Purple tint. */
    public static void applyEffect11(ImageView view) {
        apply(view, 1, 0, 0, 0, 30, 0, .7f, 0, 0, 0, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0);
    }

    /** Vintage: dull and yellowed. */
    public static void applyEffect14(ImageView view) {
        apply(view, .9f, .1f, 0, 0, 20, 0, .9f, .1f, 0, 10, .1f, .1f, .6f, 0, 0, 0, 0, 0, 1, 0);
    }

    /** Black and white with strong contrast. */
    public static void applyEffect15(ImageView view) {
        // Every output channel gets the same weighted sum, so the result is grey; the weights add
        // to 2 and the offset is -128, so a grey of 128 stays 128 while other tones spread apart.
        apply(view, .6f, 1.2f, .2f, 0, -128, .6f, 1.2f, .2f, 0, -128, .6f, 1.2f, .2f, 0, -128, 0, 0, 0, 1, 0);
    }
}
