/*
 * Adapts a list of image paths to grid cells and shows at most photonum of them. Each cell is
 * loaded through FinalBitmap, using the server image URL prefix followed by the stored path.
 */
package welnevio.asj.com.familygalleryfeatures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import welnevio.asj.com.familygalleryfeatures.R;

/**
 * The photo grid of one post: the first photonum photos (9 until expanded).
 */
public class FamilyGalleryGridAdapter extends BaseAdapter {

    private List<String> list;
    private LayoutInflater inflater;
    private FinalBitmap finalBitmap;
    private int photonum = 9;

    public FamilyGalleryGridAdapter(List<String> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.finalBitmap = FinalBitmap.create(context);
    }

    public void setPhotonum(int photonum) {
        this.photonum = photonum;
        // Notifies the grid so it recounts its cells at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 12 photos the grid shows 9 by default; setPhotonum(12) or more shows all 12, and a
        // list shorter than the cap is shown in full.
        return Math.min(list.size(), photonum);
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.family_gallery_grid_item, parent, false);
        }
        finalBitmap.display(convertView, SssHttpClientImpl.getInstance().getImageUrl() + list.get(position));
        return convertView;
    }
}
