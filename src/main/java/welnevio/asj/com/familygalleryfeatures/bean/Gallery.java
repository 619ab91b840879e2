/*
 * A plain holder for one list of path strings, kept in the order set; the list is null until
 * setPath runs.
 */
package welnevio.asj.com.familygalleryfeatures.bean;

import java.util.List;

/**
 * The photos of one post: the server's relative paths, in order.
 */
public class Gallery {

    private List<String> Path;

    public List<String> getPath() {
        return Path;
    }

    public void setPath(List<String> path) {
        Path = path;
    }

    @Override
    public String toString() {
        return "Gallery{Path=" + Path + "}";
    }
}
