package valvovex.peacockphotoframe.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import valvovex.peacockphotoframe.Model.ShapeModel;

import java.util.ArrayList;

/** Feeds the shape strip: one picture a shape. */
public class ShapeListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ShapeModel> shapes;

    public ShapeListAdapter(Context context, ArrayList<ShapeModel> shapes) {
        this.context = context;
        this.shapes = shapes;
    }

    @Override
    public int getCount() {
        return shapes.size();
    }

    @Override
    public Object getItem(int position) {
        return shapes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = StickerAdapter.itemView(context, convertView);
        imageView.setImageResource(shapes.get(position).getThumbId());
        return imageView;
    }
}
