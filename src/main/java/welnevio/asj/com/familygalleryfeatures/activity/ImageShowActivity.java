/*
 * Reads the photo URL list once, then builds a ViewPager whose pages are plain ImageViews created
 * on demand and loaded through FinalBitmap; pages that the pager drops are removed from the
 * container. The caption starts from image_index and is updated from onPageSelected, and both
 * paths go through showIndex.
 */
package welnevio.asj.com.familygalleryfeatures.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.demo.baseutils.activity.BaseActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import welnevio.asj.com.familygalleryfeatures.R;

/**
 * Shows the photos of a post full screen, one page each (extras "image_urls", "image_index",
 * "time"), with the post's date and the page number.
 */
public class ImageShowActivity extends BaseActivity {

    private List<String> urls;
    private TextView image_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        // The extra is required, because getCount and showIndex both read urls.size().
        urls = (List<String>) getIntent().getSerializableExtra("image_urls");
        ((TextView) findViewById(R.id.image_time)).setText(getIntent().getStringExtra("time"));
        image_index = (TextView) findViewById(R.id.image_index);
        final FinalBitmap finalBitmap = FinalBitmap.create(this);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returned.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageShowActivity.this);
                // The URL is used exactly as given; no base prefix is added here.
                finalBitmap.display(imageView, urls.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Defaults to the first page when the extra is absent.
        int index = getIntent().getIntExtra("image_index", 0);
        pager.setCurrentItem(index);
        // Called directly because selecting the page that is already current, index 0 for example,
        // triggers no onPageSelected.
        showIndex(index);
    }

    private void showIndex(int position) {
        // Shows a one-based position, so position 1 of five photos reads "2/5".
        image_index.setText((position + 1) + "/" + urls.size());
    }
}
