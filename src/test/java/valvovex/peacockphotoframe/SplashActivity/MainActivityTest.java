/*
 * Tests MainActivity's handling of the gallery pick. An OK result decodes the picked file into the
 * static MainActivity.photo and starts ShapeSelectActivity. A cancelled pick starts nothing.
 */
package valvovex.peacockphotoframe.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valvovex.peacockphotoframe.Activity.ShapeSelectActivity;
import valvovex.peacockphotoframe.AppFlow;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void pickedPhotoOpensTheShapeScreen() throws Exception {
        // The field is static, so it is cleared first, and a bitmap left by an earlier test cannot
        // pass the checks.
        MainActivity.photo = null;
        MainActivity main = AppFlow.pick(Activity.RESULT_OK);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShapeSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(200, MainActivity.photo.getWidth());
        // The picked photo is 200×200 with its left half red. So x 10 falls in red and x 190 in
        // blue, showing the decode kept the orientation.
        assertEquals(Color.RED, MainActivity.photo.getPixel(10, 100));
        assertEquals(Color.BLUE, MainActivity.photo.getPixel(190, 100));
    }

    @Test
    public void cancelledPickOpensNothing() throws Exception {
        MainActivity main = AppFlow.pick(Activity.RESULT_CANCELED);

        // The pick request itself was already taken inside AppFlow.pick, so null means nothing
        // further was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
