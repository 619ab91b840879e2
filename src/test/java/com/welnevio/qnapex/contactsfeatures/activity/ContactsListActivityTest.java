/*
 * Tests ContactsListActivity and AddAndEditContactsActivity against the test server and PhoneBook,
 * a fake contacts provider whose static rows act as the phone's address book. The list merges the
 * server's contacts, or the cached ones when the server fails, with the phone's contacts and sorts
 * them under letter sections. It also copies contacts that exist only on the server to the phone,
 * as work on AsyncTask's serial executor. Tests load the list through open, which waits for
 * mAdapter, and wait for the copy with synced.
 */
package com.welnevio.qnapex.contactsfeatures.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.contactsfeatures.ContactsItemImpl;
import com.welnevio.qnapex.contactsfeatures.R;
import com.welnevio.qnapex.contactsfeatures.manager.LocalContactsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import testsupport.TestServer;
import testsupport.TestServer.Reply;

@RunWith(RobolectricTestRunner.class)
public class ContactsListActivityTest {

    /**
     * Empties PhoneBook and registers it for the contacts authority before each test, so rows from
     * one test never reach the next.
     */
    @Before
    public void phoneBook() {
        PhoneBook.rows.clear();
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void tileOpensTheList() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ContactsItemImpl tile = new ContactsItemImpl(home, "0");
        // Both tile layouts must open the list.
        for (int layout : new int[]{tile.getLayout(), tile.getGridSamllLayout()}) {
            tile.onClick(LayoutInflater.from(home).inflate(layout, null));
            assertEquals(ContactsListActivity.class.getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void listShowsServerAndPhoneContactsUnderLettersAndCopiesMissingOnesToThePhone() throws Exception {
        String me = "13808080001";
        TestServer.login(me);
        add(me, "张三", "13900000001");
        add(me, "Bob", "13900000002");
        // Bob is on the phone with the same name and mobile as on the server, and Amy exists only
        // on the phone.
        PhoneBook.rows.add(new String[]{"Bob", "13900000002"});
        PhoneBook.rows.add(new String[]{"Amy", "13900000003"});
        ContactsListActivity a = open(new Intent());
        // Bob appears once and the phone-only Amy is included, with all three sorted.
        assertEquals(Arrays.asList("Amy", "Bob", "张三"), names(a));
        // The section letters follow the list order; 张三 is filed under Z.
        assertArrayEquals(new Object[]{'A', 'B', 'Z'}, a.mAdapter.getSections());
        // Position 2 is 张三's row, so its header must read Z.
        View header = a.mAdapter.getHeaderView(2, null, a.mListView);
        assertEquals("Z", ((TextView) header.findViewById(R.id.name)).getText().toString());

        // Bob is on the phone already (same name and mobile): only 张三 is copied.
        synced();
        // The two original phone rows plus the copied contact, which is appended at index 2.
        assertEquals(3, PhoneBook.rows.size());
        assertEquals("张三", PhoneBook.rows.get(2)[0]);
        // After reopening, the copied 张三 still appears only once and is not doubled by its phone
        // copy.
        assertEquals("synced contacts show once", Arrays.asList("Amy", "Bob", "张三"), names(open(new Intent())));
    }

    @Test
    public void serverErrorOrNoServerShowsCachedAndPhoneContacts() {
        TestServer.get();
        ClientUser stranger = new ClientUser();
        // The server does not know this uid, so the contacts request gets a server error and the
        // list falls back to the cache.
        stranger.setUid("no-such-token");
        UserManager users = UserManager.create(RuntimeEnvironment.getApplication());
        users.setClientUser(stranger);
        NormalContacts cached = new NormalContacts();
        cached.setName("Carl");
        cached.setMobile("13700000009");
        // The cache is the contact list held by UserManager; it is merged with the phone's Amy.
        users.setContactList(new ArrayList<>(Collections.singletonList(cached)));
        PhoneBook.rows.add(new String[]{"Amy", "13900000003"});
        assertEquals(Arrays.asList("Amy", "Carl"), names(open(new Intent())));

        // Nothing accepts connections on port 1, which covers the no-server case with the same
        // cache and phone rows.
        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            assertEquals(Arrays.asList("Amy", "Carl"), names(open(new Intent())));
        } finally {
            TestServer.get();
        }
    }

    @Test
    public void tapCallsTheNumberOrTheChosenOneAndCountsCalls() throws Exception {
        String me = "13808080002";
        TestServer.login(me);
        add(me, "Amy", "13900000003");
        // Two comma-separated numbers make a tap on Bob offer a choice instead of dialling
        // directly.
        add(me, "Bob", "13900000004,13900000005");
        ContactsListActivity a = open(new Intent());
        tap(a, 0);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:13900000003", call.getAction() + " " + call.getDataString());
        tap(a, 1);
        // Choosing item 1 in the dialog dials the second number.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("tel:13900000005", shadowOf(a).getNextStartedActivity().getDataString());
        // Each call placed is counted on the server, and two taps produce CallNum 2.
        TestServer.await(() -> TestServer.get().call(me, "getPersonalMessage").contains("\"CallNum\":\"2\""));
        synced();
        // PhoneBook starts empty here, and after the sync it is still empty, unlike the first test
        // where a contact was copied.
        assertTrue("an empty phone book is left alone", PhoneBook.rows.isEmpty());
    }

    @Test
    public void longPressOffersEditAndDeleteOnTheServerAndInTheList() {
        String me = "13808080003";
        TestServer.login(me);
        add(me, "Amy", "13900000003");
        add(me, "Bob", "13900000004");
        ContactsListActivity a = open(new Intent());
        // Calls the wrapped list's long-click listener directly for position 1, which is Bob.
        a.mListView.getWrappedList().getOnItemLongClickListener().onItemLongClick(null, null, 1, 1);
        // The row is rebuilt from the adapter after the long press and must show the handle area
        // that holds edit and delete.
        View row = a.mAdapter.getView(1, null, a.mListView.getWrappedList());
        assertEquals(View.VISIBLE, row.findViewById(R.id.handle_area).getVisibility());

        row.findViewById(R.id.edit).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddAndEditContactsActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes the tapped contact as the parcelable extra "data".
        assertEquals("Bob", ((NormalContacts) edit.getParcelableExtra("data")).getName());

        row.findViewById(R.id.del).performClick();
        // Deletion finishes asynchronously, so the test waits for the adapter to shrink to one
        // row.
        TestServer.await(() -> a.mAdapter.getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Only Amy is left on the server.
        assertEquals("Amy", serverContacts().get(0).getName());
        assertEquals(1, serverContacts().size());
    }

    @Test
    public void addedContactShowsWhenTheListComesBack() {
        TestServer.login("13808080004");
        // The controller is kept so the list can be paused and resumed after the add.
        ActivityController<ContactsListActivity> list = Robolectric.buildActivity(ContactsListActivity.class).setup();
        ContactsListActivity a = list.get();
        TestServer.await(() -> a.mAdapter != null);
        a.findViewById(R.id.right_icon).performClick();
        // The add screen is built from the intent started by the right icon.
        AddAndEditContactsActivity add = Robolectric.buildActivity(AddAndEditContactsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.name)).setText("Dan");
        ((EditText) add.findViewById(R.id.phone)).setText("13900000006");
        add.findViewById(R.id.save).performClick();
        TestServer.await(add::isFinishing);
        // Clearing the adapter makes the wait below pass only once resume has loaded a new one,
        // never on the old adapter.
        a.mAdapter = null;
        list.pause().resume();
        TestServer.await(() -> a.mAdapter != null);
        assertEquals(Collections.singletonList("Dan"), names(a));
    }

    @Test
    public void editReplacesTheContactOnTheServer() {
        String me = "13808080005";
        TestServer.login(me);
        add(me, "Eve", "13900000007");
        // The edit screen receives the server's contact under "data", the same extra the list's
        // edit button sends.
        Intent data = new Intent().putExtra("data", serverContacts().get(0));
        AddAndEditContactsActivity edit = Robolectric.buildActivity(AddAndEditContactsActivity.class, data).setup().get();
        EditText name = edit.findViewById(R.id.name);
        assertEquals("Eve", name.getText().toString());
        name.setText("Eva");
        edit.findViewById(R.id.save).performClick();
        TestServer.await(edit::isFinishing);
        List<NormalContacts> now = serverContacts();
        assertEquals(1, now.size());
        // The name changed, the mobile stayed, and there is still exactly one contact, so the edit
        // replaced the contact instead of adding one.
        assertEquals("Eva 13900000007", now.get(0).getName() + " " + now.get(0).getMobile());
    }

    @Test
    public void pickerSavesTheTappedContactLocallyAndCloses() {
        String me = "13808080006";
        TestServer.login(me);
        add(me, "Fay", "13900000008");
        // ACTION_PICK opens the list as a picker, where a tap saves the contact and closes the
        // list instead of dialling.
        ContactsListActivity a = open(new Intent(Intent.ACTION_PICK));
        tap(a, 0);
        assertTrue(a.isFinishing());
        assertEquals("Fay", LocalContactsManager.getInstance(a).getContacts().get(0).getName());
    }

    /** Waits for the SynchronousTask runs queued so far. */
    private static void synced() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs its tasks one at a time in submission order, so this countDown
        // runs only after every task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
    }

    private static void add(String me, String name, String mobile) {
        // Stores a contact on the server for the given account, with an empty avatar and Come set
        // to "1".
        TestServer.get().call(me, "addContacts", "Name", name, "Mobile", mobile, "Avatar", "", "Come", "1");
    }

    /**
     * Fetches the logged-in user's contacts through the client and parses them; a reply that
     * cannot be parsed gives an empty list.
     */
    private static List<NormalContacts> serverContacts() {
        Reply r = new Reply();
        SssHttpClientImpl.getInstance().getContacts(r);
        r.await();
        return JsonUtils.parseList(r.data, NormalContacts.class);
    }

    /**
     * Builds the list with the given intent and waits until loading has set mAdapter.
     */
    private static ContactsListActivity open(Intent intent) {
        ContactsListActivity a = Robolectric.buildActivity(ContactsListActivity.class, intent).setup().get();
        TestServer.await(() -> a.mAdapter != null);
        return a;
    }

    private static List<String> names(ContactsListActivity a) {
        List<String> names = new ArrayList<>();
        // Names are collected in adapter order, which is the sorted display order.
        for (NormalContacts c : a.mAdapter.getList()) names.add(c.getName());
        return names;
    }

    private static void tap(ContactsListActivity a, int position) {
        // Clicks the row on the wrapped list, then runs pending main-looper work so that any
        // dialog or started activity is in place to check.
        a.mListView.getWrappedList().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
