package valvovex.peacockphotoframe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;

import valvovex.peacockphotoframe.Activity.EditActivity;
import valvovex.peacockphotoframe.Activity.ShapeSelectActivity;
import valvovex.peacockphotoframe.SplashActivity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Walks the app from its start as a user does, and touches views as a finger does. */
public final class AppFlow {
    /** The picked photo: its left half red, its right half blue. */
    public static File photoFile() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(0, 0, 100, 200);
        canvas.drawColor(Color.RED);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts MainActivity, taps its button, and answers the gallery's pick with the photo file. */
    public static MainActivity pick(int resultCode) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, request.getAction());
        shadowOf(main).receiveResult(request, resultCode, new Intent().setData(Uri.fromFile(photoFile())));
        return main;
    }

    public static ShapeSelectActivity openShapeScreen() throws Exception {
        MainActivity main = pick(Activity.RESULT_OK);
        return Robolectric.buildActivity(ShapeSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps Done on the shape screen and waits for the cut to open the next screen. */
    public static Intent done(ShapeSelectActivity shape) throws Exception {
        shape.findViewById(R.id.ic_done).performClick();
        // The task hands the cut back to the main looper, which runs it once idled.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(shape).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Done opened nothing");
    }

    public static EditActivity openEditScreen() throws Exception {
        return Robolectric.buildActivity(EditActivity.class, done(openShapeScreen())).setup().get();
    }

    /** Sends a touch event; xy holds each finger's x and y, the one that acts named by index. */
    public static void touch(View target, int action, int index, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        MotionEvent event = MotionEvent.obtain(0, 0, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
    }

    /** One finger from (x, y), moved by (dx, dy) in a few steps, then lifted. */
    public static void drag(View target, float x, float y, float dx, float dy) {
        touch(target, MotionEvent.ACTION_DOWN, 0, x, y);
        for (int step = 1; step <= 4; step++) {
            touch(target, MotionEvent.ACTION_MOVE, 0, x + dx * step / 4, y + dy * step / 4);
        }
        touch(target, MotionEvent.ACTION_UP, 0, x + dx, y + dy);
    }

    public static void tap(View target, float x, float y) {
        touch(target, MotionEvent.ACTION_DOWN, 0, x, y);
        touch(target, MotionEvent.ACTION_UP, 0, x, y);
    }

    /** The view drawn as it shows. */
    public static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
