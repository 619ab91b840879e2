/*
 * Backs the photo grid of a post draft. Position 0 is always the "add" cell, which starts
 * InsertNewPhotoActivity with the ReleasePhoto flag for request code 322; the other positions show
 * local thumbnails. setList inserts the placeholder into the list it is given, so callers see the
 * extra item in their own list.
 */
package welnevio.asj.com.familygalleryfeatures.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.activity.InsertNewPhotoActivity;
import welnevio.asj.com.familygalleryfeatures.app.GridItem;
import welnevio.asj.com.familygalleryfeatures.app.NativeImageLoader;

/**
 * The photos of a post being written. Index 0 of the list is the "add" cell (an item without a
 * path), which opens the picker for result 322.
 */
public class UploadPhotoAdapter extends BaseAdapter {

    private List<GridItem> list;
    private Context context;
    private Point mPoint = new Point(0, 0);

    public UploadPhotoAdapter(List<GridItem> list, Context context) {
        this.context = context;
        // Goes through setList so the first list also gets the placeholder.
        setList(list);
    }

    /** Keeps the "add" cell at index 0. */
    public void setList(List<GridItem> list) {
        // Inserts only when the first item has a path: [a,b] becomes [add,a,b], [add,a] is kept as
        // it is, and an empty list becomes [add].
        if (list.isEmpty() || list.get(0).getPath() != null) {
            list.add(0, new GridItem(null, null));
        }
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GridItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.upload_photo_item, parent, false);
        }
        final ImageView image = (ImageView) convertView.findViewById(R.id.photo);
        TextView add = (TextView) convertView.findViewById(R.id.add_photo);
        if (position == 0) {
            // Clears any thumbnail left behind when a recycled photo cell becomes the add cell.
            image.setImageBitmap(null);
            add.setVisibility(View.VISIBLE);
            // context must be an Activity for the cast to succeed; the result comes back to that
            // activity's onActivityResult with request code 322.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).startActivityForResult(new Intent(context, InsertNewPhotoActivity.class).putExtra("ReleasePhoto", true), 322);
                }
            });
        } else {
            add.setVisibility(View.GONE);
            // Removes the add-click handler a recycled cell may still carry.
            convertView.setOnClickListener(null);
            image.setImageBitmap(NativeImageLoader.getInstance().loadNativeImage(list.get(position).getPath(), mPoint, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    image.setImageBitmap(bitmap);
                }
            }));
        }
        return convertView;
    }
}
