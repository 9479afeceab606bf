/*
 * Robolectric tests of ShapeSelectActivity opened through AppFlow: taps and scrolling on the shape
 * strip, which layer a drag moves, the strip's toggle button, the Done step that cuts the photo by
 * the overlay and opens EditActivity, and trimBitmap's crop to visible pixels. Results are read
 * from the static fields frmid and ShapeBitmap as well as from views.
 */
package valvovex.peacockphotoframe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valvovex.peacockphotoframe.AppFlow;
import valvovex.peacockphotoframe.MyTouch.MyTouch.HorizontalListView;
import valvovex.peacockphotoframe.R;

@RunWith(RobolectricTestRunner.class)
public class ShapeSelectActivityTest {

    @Test
    public void tappedStripItemBecomesTheOverlay() throws Exception {
        ShapeSelectActivity shape = AppFlow.openShapeScreen();
        HorizontalListView strip = shape.findViewById(R.id.HL_Shape);
        ImageView overlay = shape.findViewById(R.id.iv_ShapeEffact);
        // One child per shape, 13 in all.
        assertEquals(13, strip.getChildCount());

        View third = strip.getChildAt(3);
        AppFlow.tap(strip, third.getLeft() + 5, 10);
        assertEquals(R.drawable.shape_15, ShapeSelectActivity.frmid);
        // The overlay must come from the mask resource itself, not the thumbnail.
        assertEquals(R.drawable.shape_15, shadowOf(overlay.getDrawable()).getCreatedFromResId());

        // Dragged left, the strip scrolls, and a tap names the item now under the finger.
        AppFlow.drag(strip, 300, 10, -600, 0);
        // Lets the relayout from the scroll run before child positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        View last = strip.getChildAt(12);
        // A 600 px drag exceeds the scroll room, so the offset sits at its maximum and the last
        // item's right edge meets the strip's right edge.
        assertEquals(strip.getWidth(), last.getRight());
        AppFlow.tap(strip, last.getLeft() + 5, 10);
        // The last item, index 12, maps to shape_47.
        assertEquals(R.drawable.shape_47, ShapeSelectActivity.frmid);
    }

    @Test
    public void touchMovesTheLayerThatTheRadioGroupChose() throws Exception {
        ShapeSelectActivity shape = AppFlow.openShapeScreen();
        View photo = shape.findViewById(R.id.iv_showimage);
        View overlay = shape.findViewById(R.id.iv_ShapeEffact);
        View layers = (View) photo.getParent().getParent();

        // With no radio changed the overlay is the moved layer, by exactly the drag's (30,20).
        AppFlow.drag(layers, 150, 150, 30, 20);
        assertEquals(30, overlay.getTranslationX(), 0.5);
        assertEquals(20, overlay.getTranslationY(), 0.5);
        assertEquals(0, photo.getTranslationX(), 0);

        // After the photo radio, drags move only the photo and the overlay keeps its earlier 30.
        shape.findViewById(R.id.photoradio).performClick();
        AppFlow.drag(layers, 150, 150, -40, 10);
        assertEquals(-40, photo.getTranslationX(), 0.5);
        assertEquals(10, photo.getTranslationY(), 0.5);
        assertEquals(30, overlay.getTranslationX(), 0);
    }

    @Test
    public void panelButtonClosesAndOpensTheStrip() throws Exception {
        ShapeSelectActivity shape = AppFlow.openShapeScreen();
        View button = shape.findViewById(R.id.iv_shape);
        View strip = shape.findViewById(R.id.HL_Shape);

        button.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        button.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void doneCutsThePhotoByTheShapeAndOpensTheEditor() throws Exception {
        ShapeSelectActivity shape = AppFlow.openShapeScreen();
        ImageView overlay = shape.findViewById(R.id.iv_ShapeEffact);
        // shape_3 is the circle mask that the checks below measure.
        overlay.setImageResource(R.drawable.shape_3);
        Intent next = AppFlow.done(shape);

        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        Bitmap cut = ShapeSelectActivity.ShapeBitmap;
        // The circle covers the photo's middle: trimmed to it, it is as wide as high, smaller
        // than the screen, and each edge holds a visible pixel.
        assertTrue(cut.getWidth() < overlay.getWidth());
        // Width and height may differ by up to 2 pixels.
        assertEquals(cut.getWidth(), cut.getHeight(), 2);
        assertNotEquals(0, Color.alpha(cut.getPixel(cut.getWidth() / 2, 0)));
        assertNotEquals(0, Color.alpha(cut.getPixel(0, cut.getHeight() / 2)));
        // The corner lies outside the circle, so it must be transparent.
        assertEquals(0, Color.alpha(cut.getPixel(0, 0)));
        int left = cut.getPixel(cut.getWidth() / 4, cut.getHeight() / 2);
        int right = cut.getPixel(cut.getWidth() * 3 / 4, cut.getHeight() / 2);
        // Left half red and right half blue: the cut keeps the photo's colours in place.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 50);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 50);
    }

    @Test
    public void trimKeepsTheBoxOfVisiblePixels() throws Exception {
        ShapeSelectActivity shape = AppFlow.openShapeScreen();
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no visible pixel, so trimBitmap returns null.
        assertNull(shape.trimBitmap(bitmap));

        bitmap.setPixel(10, 5, Color.GREEN);
        // Alpha 1 still counts as visible: the box runs from (10,5) to (29,24), 20 by 20 pixels.
        bitmap.setPixel(29, 24, Color.argb(1, 0, 0, 0));
        Bitmap trimmed = shape.trimBitmap(bitmap);
        assertEquals(20, trimmed.getWidth());
        assertEquals(20, trimmed.getHeight());
        // The box's top-left pixel is the green one.
        assertEquals(Color.GREEN, trimmed.getPixel(0, 0));
    }
}
