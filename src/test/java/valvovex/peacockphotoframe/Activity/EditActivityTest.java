/*
 * Robolectric tests that open EditActivity through AppFlow and check what the user would see:
 * pixel colours of the drawn photo after the brightness bar and the effect thumbnails, scale and
 * rotation after a two-finger gesture, the frame shown after a strip tap, the bounce animation,
 * and the saved JPEG with the share intent built from it. Some checks read static state the
 * screens set, such as Glob._url.
 */
package valvovex.peacockphotoframe.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valvovex.peacockphotoframe.AppFlow;
import valvovex.peacockphotoframe.Model.Glob;
import valvovex.peacockphotoframe.Model.MyBounceInterpolator;
import valvovex.peacockphotoframe.R;
import valvovex.peacockphotoframe.SplashActivity.MainActivity;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * A rough brightness, from 0 for black to 765 for white.
     */
    private static int sum(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    /** The drawn colour 20 pixels left of the photo's middle, in its red half. */
    private static int photoColor(EditActivity edit) {
        ImageView photo = edit.findViewById(R.id.imgglry);
        return AppFlow.drawn(photo).getPixel(photo.getWidth() / 2 - 20, photo.getHeight() / 2);
    }

    @Test
    public void seekBarDarkensAndLightensThePhoto() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        SeekBar seekBar = edit.findViewById(R.id.seekbar);
        edit.findViewById(R.id.imgeffect).performClick();
        assertEquals(View.VISIBLE, seekBar.getVisibility());
        // Read after the panel opens, so the bar's starting position is the reference.
        int neutral = sum(photoColor(edit));

        seekBar.setProgress(20);
        // Progress 20 must lower the channel sum by over 100 from the reference, and 180 must
        // raise it by over 100.
        assertTrue(sum(photoColor(edit)) < neutral - 100);
        seekBar.setProgress(180);
        assertTrue(sum(photoColor(edit)) > neutral + 100);
    }

    @Test
    public void brightnessOverlayIsWhiteAboveNeutralAndBlackBelow() {
        // Above 100 the overlay is white drawn over the photo, 150 giving alpha 127, about half;
        // at 100 it is fully transparent; at 0 it is opaque black drawn only on the photo's own
        // pixels.
        assertEquals(Color.argb(127, 255, 255, 255), EditActivity.setBrightness(150).getColor());
        assertEquals(PorterDuff.Mode.SRC_OVER, EditActivity.setBrightness(150).getMode());
        assertEquals(0, Color.alpha(EditActivity.setBrightness(100).getColor()));
        assertEquals(Color.argb(255, 0, 0, 0), EditActivity.setBrightness(0).getColor());
        assertEquals(PorterDuff.Mode.SRC_ATOP, EditActivity.setBrightness(0).getMode());
    }

    @Test
    public void effectThumbnailsChangeThePhotosColours() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        int plain = photoColor(edit);
        edit.findViewById(R.id.effect2).performClick();
        int sepia = photoColor(edit);
        edit.findViewById(R.id.effect3).performClick();
        int negative = photoColor(edit);

        // Only differences are checked here; exact matrices are compared below.
        assertNotEquals(plain, sepia);
        assertNotEquals(plain, negative);
        assertNotEquals(sepia, negative);

        // Each tap gives the photo the effect that its thumbnail previews; the first one, none.
        ImageView photo = edit.findViewById(R.id.imgglry);
        // Counting down ends on effect1, so after the loop the photo must be back to its plain
        // colour.
        for (int i = 12; i >= 1; i--) {
            ImageView thumbnail = edit.findViewById(edit.getResources().getIdentifier("effect" + i, "id", edit.getPackageName()));
            thumbnail.performClick();
            // matrix returns null for a missing filter, and assertArrayEquals accepts two nulls,
            // so a thumbnail with no effect needs a photo with no filter.
            assertArrayEquals(matrix(thumbnail.getColorFilter()), matrix(photo.getColorFilter()), 0);
        }
        assertEquals(plain, photoColor(edit));
    }

    /**
     * Reads back the 20 matrix values, so two filters are compared by content.
     */
    private static float[] matrix(ColorFilter filter) {
        if (filter == null) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void photoZoomsAndTurnsWithTwoFingers() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        View frame = edit.findViewById(R.id.mainframe);
        View photo = edit.findViewById(R.id.imgglry);

        // Finger 0 at (100,150), finger 1 joins at (200,150): span 100 and angle 0.
        AppFlow.touch(frame, MotionEvent.ACTION_DOWN, 0, 100, 150);
        AppFlow.touch(frame, MotionEvent.ACTION_POINTER_DOWN, 1, 100, 150, 200, 150);
        // Both fingers spread to 80 and 220: span 140, so scale 140 / 100 = 1.4, with angle still
        // 0.
        AppFlow.touch(frame, MotionEvent.ACTION_MOVE, 0, 80, 150, 220, 150);
        // Fingers stand vertical at the same span of 140: the angle goes from 0 to 90 degrees and
        // the scale stays 1.4.
        AppFlow.touch(frame, MotionEvent.ACTION_MOVE, 0, 150, 80, 150, 220);
        assertEquals(1.4, photo.getScaleX(), 0.01);
        assertEquals(90, photo.getRotation(), 0.5);
    }

    @Test
    public void frameTapLaysThatFrameOverThePhoto() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        View strip = edit.findViewById(R.id.hlframe);
        edit.findViewById(R.id.imgfame).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Runs pending main-looper work so the strip has laid out its items before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // With 64 px items, x = 70 lands on the second item, which must be frames/frame2.png.
        AppFlow.tap(strip, 70, 10);

        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.imgfmr)).getDrawable()).getBitmap();
        // sameAs compares size and pixels, so the shown frame must be that asset decoded
        // unchanged.
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(edit.getAssets().open("frames/frame2.png"))));
    }

    @Test
    public void bounceButtonPlaysItsAnimation() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        View button = edit.findViewById(R.id.button);
        button.performClick();

        // Only the interpolator's type is checked, not the timing.
        assertTrue(button.getAnimation().getInterpolator() instanceof MyBounceInterpolator);
    }

    @Test
    public void saveWritesTheFrameAndShareSendsIt() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        View frame = edit.findViewById(R.id.mainframe);
        edit.findViewById(R.id.imgsave).performClick();

        File saved = new File(Glob._url);
        assertEquals(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name), saved.getParentFile());
        // The name must be eight digits, an underscore, six digits and .jpeg.
        assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(saved));
        // The JPEG must have the frame view's exact size.
        assertEquals(frame.getWidth(), jpeg.getWidth());
        assertEquals(frame.getHeight(), jpeg.getHeight());

        Intent next = shadowOf(edit).getNextStartedActivity();
        // Builds the share screen from the intent the save started, so its extras reach it.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        share.findViewById(R.id.btn_share).performClick();
        // The chooser intent carries the real send intent in EXTRA_INTENT.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("image/jpeg", sent.getType());
        // Expects ShareActivity's file-uri branch, so Glob.testUri must be null or equal to it
        // here.
        assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedSaveOpensNoShareScreen() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        // A file where the folder should be, so that the picture can't be written.
        File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
        // Makes the storage directory exist so createNewFile can succeed.
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        edit.findViewById(R.id.imgsave).performClick();

        // No activity may start after the write fails.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void backOpensTheStart() throws Exception {
        EditActivity edit = AppFlow.openEditScreen();
        edit.onBackPressed();

        // Back must start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }
}
