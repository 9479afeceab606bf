package valvovex.peacockphotoframe.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** Feeds the frame strip: one picture an asset path. */
public class FrameAdapter extends BaseAdapter {
    private final ArrayList<String> frames;
    private final Context context;

    public FrameAdapter(ArrayList<String> frames, Context context) {
        this.frames = frames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return frames.size();
    }

    @Override
    public Object getItem(int position) {
        return frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = StickerAdapter.itemView(context, convertView);
        try (InputStream in = context.getAssets().open(frames.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
