/*
 * Lists frame pictures for a strip: each item is an asset path, decoded into a bitmap each time
 * its view is asked for, and shown in the square item view that StickerAdapter.itemView makes or
 * reuses.
 */
package valvovex.peacockphotoframe.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Feeds the frame strip: one picture an asset path. */
public class FrameAdapter extends ArrayAdapter<String> {

    public FrameAdapter(ArrayList<String> frames, Context context) {
        super(context, 0, frames);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = StickerAdapter.itemView(getContext(), convertView);
        try (InputStream in = getContext().getAssets().open(getItem(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A path that cannot be opened leaves the item blank rather than stopping the strip,
            // and clearing also drops a reused view's old picture.
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
