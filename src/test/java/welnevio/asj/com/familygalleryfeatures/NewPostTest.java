/*
 * Drives posting photos end to end under Robolectric: the picker reads photos from a fake
 * MediaStore provider, the preview, release, friend-chooser and upload screens are each built from
 * the intent the screen before started, and the post is then read back from the test server, the
 * album list and the full-screen viewer. Robolectric records started activities instead of
 * launching them, so every next screen is built by hand from getNextStartedActivity, which also
 * takes that intent off the queue. The smaller tests each pin one edge case: a gallery pick into
 * an empty picker, a recycled friend row, and sending with no photos. Static fields such as
 * Photos.rows, ReleasePhotoActivity.checkFriends and InsertNewPhotoActivity.newList carry state
 * between screens and between tests, so each test sets the ones it reads.
 */
package welnevio.asj.com.familygalleryfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.Friends;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimeZone;

import testsupport.TestServer;
import welnevio.asj.com.familygalleryfeatures.activity.AllFriendsActivity;
import welnevio.asj.com.familygalleryfeatures.activity.FamilyGalleryListActivity;
import welnevio.asj.com.familygalleryfeatures.activity.ImageShowActivity;
import welnevio.asj.com.familygalleryfeatures.activity.InsertNewPhotoActivity;
import welnevio.asj.com.familygalleryfeatures.activity.PhotoGralleyActivity;
import welnevio.asj.com.familygalleryfeatures.activity.ReleasePhotoActivity;
import welnevio.asj.com.familygalleryfeatures.activity.UploadPictrueActivity;

@RunWith(RobolectricTestRunner.class)
public class NewPostTest {
    /**
     * Read once when the class loads, before any test has run, so it holds the zone the JVM
     * started with.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();

    /** The picker sets the JVM's zone to Beijing time; later tests get theirs back. */
    @After
    public void restoreZone() {
        // TimeZone.getDefault caches the zone it first reads from user.timezone, so the property
        // and the cached default are both reset.
        System.setProperty("user.timezone", ZONE.getID());
        TimeZone.setDefault(ZONE);
    }

    /** The device's photos: today's and one from 2020-01-02 (Beijing time). */
    public static class Photos extends ContentProvider {
        /**
         * Must be set before setupContentProvider and before the picker queries; a null array
         * would fail in query, which is why the empty-picker test assigns an empty one.
         */
        static String[][] rows;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the selection, arguments and sort order and returns every row in array order.
         * Each row needs as many values as the caller's projection has columns, because
         * MatrixCursor.addRow throws otherwise; the rows here give a file path, then a time in
         * seconds.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: writes are accepted and change nothing.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Writes a real three-byte file so that the path exists on disk. File.createTempFile needs a
     * prefix of at least three characters, which "new", "old" and "picked" meet.
     */
    static String photo(String name) throws Exception {
        File f = File.createTempFile(name, ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        return f.getPath();
    }

    @Test
    public void pickedPhotosTextAndViewersReachServerAndList() throws Exception {
        // Later steps expect two friends to choose from and query the server as the numbers ending
        // 42 and 43.
        FamilyAlbumTest.relatives("13900770041", "13900770042", "13900770043");
        // The first row is stamped with the current time in seconds, prefixed with "" to make it a
        // String.
        Photos.rows = new String[][]{{photo("new"), "" + System.currentTimeMillis() / 1000}, {photo("old"), "1577894400"}};
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

        InsertNewPhotoActivity pick = Robolectric.buildActivity(InsertNewPhotoActivity.class).setup().get();
        GridView grid = (GridView) pick.findViewById(R.id.asset_grid);
        // Waits for the adapter to be set instead of assuming setup() left it ready.
        TestServer.await(() -> grid.getAdapter() != null);
        // With nothing ticked this click only shows a toast; the same click after two ticks starts
        // the release screen.
        pick.findViewById(R.id.cancel_check_all).performClick();
        assertEquals("请选择要发布的照片", ShadowToast.getTextOfLatestToast());
        // The provider ignores sort order, so position 1 is the second row; its header is
        // formatted in the zone the picker sets, which the @After method undoes.
        View old = grid.getAdapter().getView(1, null, grid);
        assertEquals("2020年01月02日", ((TextView) old.findViewById(R.id.header)).getText().toString());
        for (int i = 0; i < 2; i++) {
            // Each view is built detached with a null convertView, so the ticks must reach shared
            // selection state for the preview to count two photos.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.check).performClick();
        }
        pick.findViewById(R.id.Preview).performClick();
        PhotoGralleyActivity preview = Robolectric.buildActivity(PhotoGralleyActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.gallery)).getAdapter().getCount());
        // The preview intent was already taken off the queue, so the next started intent is the
        // release screen.
        pick.findViewById(R.id.cancel_check_all).performClick();

        ReleasePhotoActivity release = Robolectric.buildActivity(ReleasePhotoActivity.class, shadowOf(pick).getNextStartedActivity()).setup().get();
        // checkFriends is filled in the background; the grid then shows three cells for the two
        // picked photos.
        TestServer.await(() -> ReleasePhotoActivity.checkFriends.size() == 2);
        assertEquals(3, ((GridView) release.findViewById(R.id.list)).getAdapter().getCount());
        ((EditText) release.findViewById(R.id.description)).setText("春节合影");
        release.findViewById(R.id.check_friends).performClick();
        Intent toFriends = shadowOf(release).getNextStartedActivity();
        AllFriendsActivity friends = Robolectric.buildActivity(AllFriendsActivity.class, toFriends).setup().get();
        ListView lv = (ListView) friends.findViewById(R.id.list);
        for (int i = 0; i < 2; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if ("13900770042".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                row.findViewById(R.id.check_friends).performClick();
            }
        }
        friends.findViewById(R.id.left_icon).performClick();
        // 321 goes in the result-code slot; receiveResult finds the request by the intent the
        // release screen started. With one of two friends ticked, the label reads 部分亲友.
        shadowOf(release).receiveResult(toFriends, 321, shadowOf(friends).getResultIntent());
        assertEquals("部分亲友", ((TextView) release.findViewById(R.id.friedns_watch)).getText().toString());

        release.findViewById(R.id.cancel_check_all).performClick();
        Intent send = shadowOf(release).getNextStartedActivity();
        assertEquals("春节合影", send.getStringExtra("description"));
        UploadPictrueActivity upload = Robolectric.buildActivity(UploadPictrueActivity.class, send).setup().get();
        // The upload screen finishes itself once sending is done, which is what the wait watches
        // for.
        TestServer.await(upload::isFinishing);

        String seen = TestServer.get().call("13900770042", "getFriendsGallery", "StartTime", "", "Direction", "START");
        assertTrue(seen.contains("春节合影"));
        // Counts occurrences of the "Path" key: text like a"Path"b"Path"c splits into three parts,
        // so two photos give 3 - 1 = 2. split drops trailing empty parts, so a reply ending right
        // at the key would count one short.
        assertEquals(2, seen.split("\"Path\"").length - 1);
        // The friend left unticked must not see the post.
        assertFalse(TestServer.get().call("13900770043", "getFriendsGallery", "StartTime", "", "Direction", "START").contains("春节合影"));
        FamilyGalleryListActivity album = Robolectric.buildActivity(FamilyGalleryListActivity.class).setup().get();
        // The list loads from the server in the background, so the test waits for exactly one row.
        TestServer.await(() -> FamilyAlbumTest.rows(album) == 1);
        assertEquals("春节合影", FamilyAlbumTest.text(FamilyAlbumTest.row(album, 0), R.id.message));

        GridView photos = (GridView) FamilyAlbumTest.row(album, 0).findViewById(R.id.photo_grid);
        ImageView cell = (ImageView) photos.getAdapter().getView(0, null, photos);
        // Thumbnails load asynchronously; the cell holds a BitmapDrawable only once the image has
        // arrived.
        TestServer.await(() -> cell.getDrawable() instanceof BitmapDrawable);
        // Position 0 with a null view is enough to fire the grid's item listener, which starts the
        // viewer.
        photos.performItemClick(null, 0, 0);
        ImageShowActivity full = Robolectric.buildActivity(ImageShowActivity.class, shadowOf(album).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) full.findViewById(R.id.image_pager);
        TestServer.await(() -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aPhotoHandedToAnEmptyPickerIsAdded() throws Exception {
        // An empty array rather than null, since query loops over rows.
        Photos.rows = new String[0][];
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        InsertNewPhotoActivity pick = Robolectric.buildActivity(InsertNewPhotoActivity.class).setup().get();
        GridView grid = (GridView) pick.findViewById(R.id.asset_grid);
        TestServer.await(() -> grid.getAdapter() != null);
        Intent gallery = new Intent(Intent.ACTION_PICK);
        // The request code must be the one the picker's onActivityResult handles for a gallery
        // pick; receiveResult pairs the result with this intent.
        pick.startActivityForResult(gallery, 1002);
        shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo("picked")))));
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void aRecycledFriendRowKeepsTheOtherFriendsTick() {
        Friends ticked = new Friends();
        ticked.setIsCheck(true);
        ReleasePhotoActivity.checkFriends = new ArrayList<>(Arrays.asList(ticked, new Friends()));
        AllFriendsActivity friends = Robolectric.buildActivity(AllFriendsActivity.class).setup().get();
        ListView lv = (ListView) friends.findViewById(R.id.list);
        // Row 0's view is reused as the convertView for row 1, so rebinding its check state runs
        // on a view still showing the first friend; the first friend's flag must survive that.
        lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv);
        assertTrue(ticked.isCheck());
    }

    @Test
    public void sendingWithoutPhotosIsRefused() {
        // An empty static photo list makes the release screen start with nothing to send.
        InsertNewPhotoActivity.newList = new ArrayList<>();
        ReleasePhotoActivity release = Robolectric.buildActivity(ReleasePhotoActivity.class).setup().get();
        release.findViewById(R.id.cancel_check_all).performClick();
        assertEquals("请选择照片！", ShadowToast.getTextOfLatestToast());
        // A refused send starts no activity, so the queue stays empty.
        assertEquals(null, shadowOf(release).getNextStartedActivity());
    }
}
