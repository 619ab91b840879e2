/*
 * Declares an empty class with no fields or methods.
 */
package welnevio.asj.com.familygalleryfeatures.utils;

public class LodingImg {
}
