/*
 * Takes a text and, on done, draws it in black into a bitmap, stores it in finalBitmapText and
 * finishes with RESULT_OK, so the caller reads the field. A text of only spaces is refused with an
 * error on the field and the screen stays open.
 */
package valvovex.peacockphotoframe.Text;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import valvovex.peacockphotoframe.R;

/** Takes a text and hands it back to the edit screen as a bitmap, in finalBitmapText. */
public class TextActivity extends AppCompatActivity {
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText etText = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etText.getText().toString();
                // trim serves only the check; the drawn text keeps its spaces.
                if (text.trim().isEmpty()) {
                    etText.setError("Type a text first");
                    return;
                }
                finalBitmapText = textBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /** Draws the text into a bitmap just big enough to hold it. */
    private Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // 40sp in pixels, so the size follows the user's font scale: a scaledDensity of 3 gives
        // 120 px.
        paint.setTextSize(40 * getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        // ascent is negative, so descent - ascent is the full line height.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent);
        // createBitmap throws on a width of 0, hence the floor of 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), height, Bitmap.Config.ARGB_8888);
        // A baseline at y = -ascent puts the tops of the tallest glyphs at the bitmap's top edge.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
