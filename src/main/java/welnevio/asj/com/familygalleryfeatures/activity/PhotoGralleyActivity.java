/*
 * Shows the photos picked in InsertNewPhotoActivity, one per page in a ViewPager, opening at the
 * position extra (0 when absent). imgPaths is the same list object as
 * InsertNewPhotoActivity.newList, so the page count reads that shared list directly. Each page is
 * an ImageView whose bitmap comes from NativeImageLoader.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import welnevio.asj.com.familygalleryfeatures.R;
import welnevio.asj.com.familygalleryfeatures.app.GridItem;
import welnevio.asj.com.familygalleryfeatures.app.NativeImageLoader;

public class PhotoGralleyActivity extends BaseGalleryActivity {
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private List<String> paths;
    private List<GridItem> imgPaths;
    private Point mPoint = new Point(0, 0);
    Display display;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        viewPager = (ViewPager) findViewById(R.id.gallery);
        paths = new ArrayList<String>();
        imgPaths = InsertNewPhotoActivity.newList;
        for (GridItem item : imgPaths) {
            paths.add(item.getPath());
        }
        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        int pos = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(pos);
        display = getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高

    }

    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The object returned by instantiateItem is the ImageView itself, so an identity
            // comparison is enough and destroyItem can remove it from the container directly.
            return object == view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = (ImageView) View.inflate(PhotoGralleyActivity.this, R.layout.gallery_item, null);

            // Whatever bitmap this call returns is shown at once. The callback later sets any
            // non-null bitmap it delivers on the same view. mPoint stays (0, 0) for every request.
            Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(imgPaths.get(position).getPath(), mPoint, new NativeImageLoader.NativeImageCallBack() {
                @Override
                public void onImageLoader(Bitmap bitmap, String path) {
                    imageView.findViewWithTag(path);
                    if (bitmap != null && imageView != null) {
                        imageView.setImageBitmap(bitmap);
                    }

                }
            });
            imageView.setImageBitmap(bitmap);

            container.addView(imageView);
            return imageView;
        }
    }
}
