/*
 * Adds nothing to ImageView; its single two-argument constructor lets layouts inflate it by class
 * name.
 */
package welnevio.asj.com.familygalleryfeatures.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The avatar view of the album rows.
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
