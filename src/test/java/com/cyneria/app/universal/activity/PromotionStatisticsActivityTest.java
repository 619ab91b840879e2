/*
 * Builds a referral tree on the server, then checks that the promotion statistics screen pages
 * through it, opens lower levels and returns to upper ones. register signs up a new phone under a
 * given referral code, using the same client calls the app makes. load runs one step and then
 * polls until the count label and the list both show the expected numbers. The list adapter always
 * holds one entry more than the data rows, so row 1 is the first referee. awaitNoReferees covers
 * steps whose load finds nothing and only shows a toast.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionStatisticsActivityTest {
    private PromotionStatisticsActivity screen;

    /** Registers phone with the recommender's referral code; returns the new user's own code. */
    private static String register(String phone, String recommendNum) {
        // Each client call reports through a Reply, and await blocks until it arrives, so the SMS
        // code exists before reg uses it.
        TestServer.Reply r = new TestServer.Reply();
        SssHttpClientImpl.getInstance().getValidCode(phone, r);
        r.await();
        r = new TestServer.Reply();
        SssHttpClientImpl.getInstance().reg(phone, TestServer.PASSWORD, TestServer.get().smsCode(phone), recommendNum, "test", r);
        r.await();
        // Pulls the digits of RecommendNum out of the personal-message JSON; if the pattern does
        // not match, replaceAll returns the whole reply unchanged.
        return TestServer.get().call(phone, "getPersonalMessage").replaceAll(".*\"RecommendNum\":\"(\\d+)\".*", "$1");
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private ListView list() {
        return ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
    }

    /** Runs a step, then waits for the load it starts to fill the list. */
    private void load(Runnable step, final String count, final int rows) {
        // The toast is cleared so a message from an earlier step cannot be mistaken for this one.
        ShadowToast.reset();
        step.run();
        // Expects rows + 1 adapter entries because of the extra leading entry; for example a full
        // first page of 10 referees gives 11.
        TestServer.await(() -> text(R.id.count).equals(count) && list().getAdapter() != null
                && list().getAdapter().getCount() == rows + 1);
    }

    private void tapRow(int row) {
        // Position and id are both the row index, and row 1 is the first referee.
        list().performItemClick(null, row, row);
    }

    @Test
    public void browsesPagesAndLevelsAndBackGoesUp() {
        // The root gets 11 direct referees: one named first, then ten more from the loop for i =
        // 11 to 20. One more sits under first.
        String root = TestServer.login("13912000201").getRecommendNum();
        String first = register("13912000210", root);
        for (int i = 11; i <= 20; i++) register("139120002" + i, root);
        register("13912000230", first);

        // The first page holds 10 of the 11 direct referees, and the count shows 11.
        load(() -> screen = Robolectric.buildActivity(PromotionStatisticsActivity.class).setup().get(), "11", 10);
        // The referee total is 12 because it includes the second-level one, and the depth is 2.
        assertEquals("12", text(R.id.RefereeCount));
        assertEquals("2", text(R.id.Degree));
        assertEquals("层级：13912000201", text(R.id.current_path));
        ListAdapter rows = list().getAdapter();
        TextView name = rows.getView(1, null, list()).findViewById(R.id.tv_name);
        assertEquals("13912000210", name.getText().toString());

        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
        // Pulling from the end adds the 11th referee. Pulling from the start reloads the first
        // page only, giving 10 rows again.
        load(pull::pullFromEnd, "11", 11);
        load(pull::pullFromStart, "11", 10);

        // Tapping the first referee opens its own list of one and adds it to the shown path.
        load(() -> tapRow(1), "1", 1);
        assertEquals("层级：13912000201-->13912000210", text(R.id.current_path));
        assertEquals("【13912000210】的下级推广列表", text(R.id.current_popularize_list));

        // Back at a lower level reloads the parent page. Back at the root finishes the screen.
        load(screen::onBackPressed, "11", 10);
        assertEquals("层级：13912000201", text(R.id.current_path));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private void awaitNoReferees(Runnable step) {
        ShadowToast.reset();
        step.run();
        TestServer.await(() -> "没有下级数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noRefereesEndsThePullAndBelowTheRootGoesBackOneLevel() {
        String root = TestServer.login("13912000301").getRecommendNum();
        // With no referees, the first load ends with the empty toast instead of filling the list.
        awaitNoReferees(() -> screen = Robolectric.buildActivity(PromotionStatisticsActivity.class).setup().get());
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
        awaitNoReferees(pull::pullFromStart);
        // The refresh header is hidden again even though nothing was loaded.
        assertFalse(pull.isHeaderShown());

        register("13912000310", root);
        load(pull::pullFromStart, "1", 1);
        // The one referee has none of its own, so tapping it only brings the toast.
        awaitNoReferees(() -> tapRow(1));
        // the level pushed by the tap is gone: Back leaves the screen at once
        screen.onLeftClick(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageThatWasNotThereIsAskedForAgainAndKeepsTheLevel() {
        // The root has exactly 10 direct referees (first plus nine), so the first page is full and
        // the next one is empty.
        String root = TestServer.login("13912000701").getRecommendNum();
        String first = register("13912000710", root);
        for (int i = 11; i <= 19; i++) register("139120007" + i, root);
        register("13912000730", first);
        load(() -> screen = Robolectric.buildActivity(PromotionStatisticsActivity.class).setup().get(), "10", 10);
        PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listView);
        // Asking for page two finds nothing; a referee added afterwards must still come in on the
        // next pull from the end, so the empty page is asked for again and not skipped.
        awaitNoReferees(pull::pullFromEnd);
        register("13912000720", root);
        load(pull::pullFromEnd, "11", 11);

        load(() -> tapRow(1), "1", 1);
        // An empty page below the root does not pop the level: Back still returns to the root's 11
        // referees and the root path.
        awaitNoReferees(pull::pullFromEnd);
        load(screen::onBackPressed, "11", 10);
        assertEquals("层级：13912000701", text(R.id.current_path));
    }
}
