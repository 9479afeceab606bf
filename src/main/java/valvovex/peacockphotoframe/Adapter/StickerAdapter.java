/*
 * Lists sticker drawable ids for a strip and holds the item-view helper that the frame and shape
 * adapters also use. Each item is one ImageView, reused when the list hands one back.
 */
package valvovex.peacockphotoframe.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** Feeds the sticker strip: one picture a drawable id. */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickers) {
        super(context, 0, stickers);
    }

    /** A square item of a strip, 64dp wide, made anew or taken from convertView. */
    static ImageView itemView(Context context, View convertView) {
        // A reused ImageView keeps the size and padding it got when made, so only its picture
        // needs setting.
        if (convertView instanceof ImageView) {
            return (ImageView) convertView;
        }
        ImageView imageView = new ImageView(context);
        // 64dp in pixels: at a density of 2 this is 128 px wide, with 16 px padding on each side
        // from size / 8.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        // The height follows the strip, which HorizontalListView measures exactly to its own
        // height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        return imageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = itemView(getContext(), convertView);
        imageView.setImageResource(getItem(position));
        return imageView;
    }
}
