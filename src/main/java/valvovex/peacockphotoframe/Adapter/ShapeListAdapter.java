/*
 * Lists shapes for a strip, showing only each ShapeModel's thumbnail in the shared square item
 * view from StickerAdapter.itemView.
 */
package valvovex.peacockphotoframe.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import valvovex.peacockphotoframe.Model.ShapeModel;

import java.util.ArrayList;

/** Feeds the shape strip: one picture a shape. */
public class ShapeListAdapter extends ArrayAdapter<ShapeModel> {

    public ShapeListAdapter(Context context, ArrayList<ShapeModel> shapes) {
        super(context, 0, shapes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = StickerAdapter.itemView(getContext(), convertView);
        // Setting the resource replaces whatever a reused view showed before, so no clearing is
        // needed.
        imageView.setImageResource(getItem(position).getThumbId());
        return imageView;
    }
}
