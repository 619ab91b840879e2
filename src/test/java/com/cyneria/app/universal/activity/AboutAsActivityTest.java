/*
 * Robolectric tests cover the about screen, the help screen it opens and the permission-guide
 * screen under help. tap clicks a row, runs pending main-thread work and returns the next started
 * intent, or null when the click started nothing. Web pages are checked as WebViewActivity intents
 * with their url and title extras. The tests also cover the offline case and the update check.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.umeng.update.UmengUpdateAgent;
import com.valrarix.demo.baseutils.activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutAsActivityTest {

    @After
    public void noNewerVersion() {
        // Resets the update agent to report no newer version, so a version set by the update test
        // does not reach later tests.
        UmengUpdateAgent.setNewestVersion(0, null);
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling first lets click handlers that post work still start their activity before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static void assertPage(Intent page, String url, String title) {
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("myUrl"));
        assertEquals(title, page.getStringExtra("myTitle"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheServiceLinePagesAndHelp() {
        Activity about = Robolectric.buildActivity(AboutAsActivity.class).setup().get();
        assertEquals("2.1.20", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("关于小依休", ((TextView) about.findViewById(R.id.main_title)).getText().toString());
        // The service phone row starts a dial intent rather than a web page.
        assertEquals(Intent.ACTION_DIAL, tap(about, R.id.service_phone).getAction());
        // The website row opens its address as intent data, not through WebViewActivity.
        assertEquals("http://www.company.example/", tap(about, R.id.visit_web).getDataString());
        assertPage(tap(about, R.id.user_treaty), "http://app.company.example/app/use.htm", "用户协议");
        assertEquals(DirectionsActivity.class.getName(), tap(about, R.id.function_produce).getComponent().getClassName());

        Activity help = Robolectric.buildActivity(DirectionsActivity.class).setup().get();
        assertPage(tap(help, R.id.function), "http://app.example/app/function.htm", "功能介绍");
        assertEquals(CompetenceActivity.class.getName(), tap(help, R.id.permissions).getComponent().getClassName());

        Activity guides = Robolectric.buildActivity(CompetenceActivity.class).setup().get();
        assertPage(tap(guides, R.id.guanjia_360), "http://app.example/app/qxsz/qx_sll.html", "360管家");
        assertPage(tap(guides, R.id.meizu), "http://app.example/app/qxsz/qx_meizu.html", "魅族手机");
        // the title bar's back closes the guides rather than opening a page
        assertNull(tap(guides, R.id.left_icon));
        assertTrue(guides.isFinishing());
    }

    @Test
    public void offlineThePagesAskForANetwork() {
        Activity about = Robolectric.buildActivity(AboutAsActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity check fails, so the page rows start nothing and
        // show a toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tap(about, R.id.visit_web));
        assertNull(tap(about, R.id.user_treaty));
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        Activity guides = Robolectric.buildActivity(CompetenceActivity.class).setup().get();
        // Clearing toasts makes the next assertion depend only on the guide screen's own toast.
        ShadowToast.reset();
        assertNull(tap(guides, R.id.huawei));
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
        Activity help = Robolectric.buildActivity(DirectionsActivity.class).setup().get();
        // The help screen's page row also starts nothing offline; its toast is not checked here.
        assertNull(tap(help, R.id.function));
    }

    @Test
    public void updateCheckSaysNoUpdateOrOffersTheNewerVersion() {
        Activity about = Robolectric.buildActivity(AboutAsActivity.class).setup().get();
        about.findViewById(R.id.check_new).performClick();
        // The first toast appears on the click itself; the result toast appears only after pending
        // work runs.
        assertEquals("正在检查更新", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
        // When there is no newer version, no dialog opens at all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once a newer version is reported, the same check opens a dialog whose message names that
        // version.
        UmengUpdateAgent.setNewestVersion(31, "2.1.21");
        tap(about, R.id.check_new);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.1.21"));
    }
}
