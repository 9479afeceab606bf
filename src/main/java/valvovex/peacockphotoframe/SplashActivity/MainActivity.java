/*
 * Opens the gallery picker from the button, and when a photo comes back decodes it into the static
 * photo field and starts ShapeSelectActivity, which reads it from there. A cancelled pick or
 * missing data does nothing, and a read failure only logs.
 */
package valvovex.peacockphotoframe.SplashActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import valvovex.peacockphotoframe.Activity.ShapeSelectActivity;
import valvovex.peacockphotoframe.R;

import java.io.IOException;
import java.io.InputStream;

/** The start: the user picks a photo from the gallery, and the shape screen opens with it. */
public class MainActivity extends AppCompatActivity {
    private static final int RE_GALLERY = 1;
    /** The picked photo, which ShapeSelectActivity reads. */
    public static Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RE_GALLERY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code ties the result to this pick, and a cancelled pick comes back without
        // data.
        if (requestCode == RE_GALLERY && resultCode == RESULT_OK && data != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // The whole photo is decoded at full size into memory.
                photo = BitmapFactory.decodeStream(in);
                startActivity(new Intent(this, ShapeSelectActivity.class));
            } catch (IOException e) {
                Log.e("MainActivity", "cannot read the picked photo", e);
            }
        }
    }
}
