/*
 * Shows GridItems in the order given, with a date header only on the first item of each run of
 * equal sections, so the list must already be grouped by section. Thumbnails come from
 * NativeImageLoader: whatever it returns is shown at once, and a later result arrives through the
 * callback. Each check box writes straight into its GridItem, and getCheckList collects the ticked
 * ones.
 */
package welnevio.asj.com.familygalleryfeatures.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.app.GridItem;
import welnevio.asj.com.familygalleryfeatures.app.NativeImageLoader;

/**
 * The local photos, checkable; the first photo of each section carries the section's date.
 */
public class StickyGridAdapter extends BaseAdapter {

    private List<GridItem> list;
    private LayoutInflater inflater;
    private GridView mGridView;
    private Point mPoint = new Point(0, 0);

    public StickyGridAdapter(Context context, List<GridItem> list, GridView gridView) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.mGridView = gridView;
    }

    public void setList(List<GridItem> list) {
        // The list is replaced by reference; check states live in the GridItems themselves, not in
        // the adapter.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<GridItem> getCheckList() {
        // Returns a new list in display order, which is empty when nothing is ticked.
        List<GridItem> checked = new ArrayList<>();
        for (GridItem item : list) {
            if (item.isCheck()) {
                checked.add(item);
            }
        }
        return checked;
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
            convertView = inflater.inflate(R.layout.sticky_grid_item, parent, false);
        }
        final GridItem item = list.get(position);
        TextView header = (TextView) convertView.findViewById(R.id.header);
        // Only the previous item is compared, so sections [1,1,2,1] show headers at positions 0, 2
        // and 3.
        boolean first = position == 0 || list.get(position - 1).getSection() != item.getSection();
        header.setText(first ? item.getTime() : "");

        final ImageView image = (ImageView) convertView.findViewById(R.id.grid_item);
        // The path tag records which item this recycled ImageView shows now, so a late callback
        // finds the view by tag and skips it once the view has moved on to another item.
        image.setTag(item.getPath());
        image.setImageBitmap(NativeImageLoader.getInstance().loadNativeImage(item.getPath(), mPoint, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                ImageView shown = (ImageView) mGridView.findViewWithTag(path);
                if (shown != null) {
                    shown.setImageBitmap(bitmap);
                }
            }
        }));

        CheckBox check = (CheckBox) convertView.findViewById(R.id.check);
        // The listener is cleared before setChecked; otherwise restoring a recycled box's state
        // would fire the previous row's listener and write into the wrong GridItem.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isCheck());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setCheck(isChecked);
            }
        });
        return convertView;
    }
}
