/*
 * Robolectric tests that walk through AppFlow to a fresh edit screen, then add stickers and check
 * what lands in the mainframe view. Picture stickers come from taps on the hlstick strip. Text
 * stickers come back from TextActivity, whose bitmap is handed over through the static
 * TextActivity.finalBitmapText rather than the result intent. The main looper is idled after taps
 * so that posted work runs before the frame's children are read.
 */
package valvovex.peacockphotoframe.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valvovex.peacockphotoframe.Adapter.StickerImageView;
import valvovex.peacockphotoframe.AppFlow;
import valvovex.peacockphotoframe.R;
import valvovex.peacockphotoframe.Text.TextActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /** The controls: the border, drawn as the sticker's background, and the delete button. */
    private static boolean controlsShown(ViewGroup sticker) {
        // Both must hold. Child 0 of a sticker is its picture and child 1 its delete button, the
        // same indices the tests below use.
        return sticker.getBackground() != null && sticker.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static StickerImageView addSticker(EditActivity edit, int position) {
        ViewGroup strip = edit.findViewById(R.id.hlstick);
        // Coordinates are relative to the strip, so 5 px past the item's left edge at y 10 lands
        // inside the item at that position.
        AppFlow.tap(strip, strip.getChildAt(position).getLeft() + 5, 10);
        ViewGroup frame = edit.findViewById(R.id.mainframe);
        shadowOf(Looper.getMainLooper()).idle();
        // A new sticker is added as the frame's last child, so it is the topmost one.
        return (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void stripTapsAddStickersThatTouchesControl() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        ViewGroup frame = edit.findViewById(R.id.mainframe);
        // The strip is opened before counting, so the count taken next holds only what the frame
        // had already.
        edit.findViewById(R.id.imgstick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int before = frame.getChildCount();

        StickerImageView first = addSticker(edit, 0);
        StickerImageView second = addSticker(edit, 1);
        // Each strip tap adds exactly one child.
        assertEquals(before + 2, frame.getChildCount());
        ImageView picture = (ImageView) first.getChildAt(0);
        assertEquals(R.drawable.emotion2, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Both lie in the middle, no bigger than their pictures and delete buttons: dragging
        // the newest one moves it off the older one.
        assertTrue(first.getWidth() < picture.getWidth() * 2);
        float x = first.getLeft() + first.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        // Both stickers start centred, so this point hits the newer, topmost sticker. It moves
        // down 150 px in four steps of 37.5.
        AppFlow.drag(frame, x, y, 0, 150);
        // The tolerance allows for float rounding over the steps. The older sticker stays put, so
        // touches reach only the topmost sticker.
        assertEquals(150, second.getTranslationY(), 0.5);
        assertEquals(0, first.getTranslationY(), 0);

        // A tap hides every sticker's controls and shows the tapped one's.
        AppFlow.tap(frame, x, y);
        assertTrue(controlsShown(first));
        assertFalse(controlsShown(second));

        first.getChildAt(1).performClick();
        assertEquals(-1, frame.indexOfChild(first));
        assertSame(frame, second.getParent());
    }

    @Test
    public void typedTextComesBackAsASticker() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        ViewGroup frame = edit.findViewById(R.id.mainframe);
        int before = frame.getChildCount();
        // Backing out of the text screen adds nothing.
        edit.findViewById(R.id.imgtext).performClick();
        // A cancelled result with no data must leave the frame unchanged.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(before, frame.getChildCount());

        edit.findViewById(R.id.imgtext).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        // The activity is built from the intent the edit screen started, so it sees that request's
        // extras.
        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();

        text.findViewById(R.id.btn_done).performClick();
        // With empty text, Done sets an error on the field and keeps the screen open.
        assertNotNull(((EditText) text.findViewById(R.id.et_text)).getError());
        assertFalse(text.isFinishing());

        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // No data intent is sent, so the bitmap can only arrive through the static field that is
        // checked by identity below.
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(before + 1, frame.getChildCount());
        StickerImageView sticker = (StickerImageView) frame.getChildAt(frame.getChildCount() - 1);
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
        assertSame(TextActivity.finalBitmapText, shown);
        boolean inked = false;
        // Any pixel with alpha above zero on the middle row shows that text was drawn. A fully
        // transparent bitmap would leave inked false.
        for (int x = 0; x < shown.getWidth(); x++) {
            inked |= Color.alpha(shown.getPixel(x, shown.getHeight() / 2)) > 0;
        }
        assertTrue(inked);
    }
}
