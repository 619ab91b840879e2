/*
 * Sorts by the date strings in reverse lexical order, which matches reverse date order only when
 * every key has the same fixed-width layout.
 */
package welnevio.asj.com.familygalleryfeatures.app;

import java.util.Comparator;

/**
 * Orders photos by their date key ("yyyy年MM月dd日"), newest first, so equal keys stand together.
 */
public class YMComparator implements Comparator<GridItem> {

    @Override
    public int compare(GridItem o1, GridItem o2) {
        return o2.getTime().compareTo(o1.getTime());
    }
}
