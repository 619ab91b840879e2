/*
 * Holds one photo's path and date key, both fixed at construction, plus a section number and a
 * check flag that callers set later.
 */
package welnevio.asj.com.familygalleryfeatures.app;

/**
 * A local photo in the picker: its file path, its date key (the section title) and its section.
 */
public class GridItem {

    private String path;
    private String time;
    /**
     * Stays 0 until setSection assigns it; nothing here derives it from time.
     */
    private int section;
    /**
     * False on construction; only setCheck changes it.
     */
    private boolean check;

    public GridItem(String path, String time) {
        this.path = path;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public String getTime() {
        return time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
