/*
 * Walks the VIP screens: the hub, plan choice, payment with both payment SDKs, the expense record,
 * card activation and the insurance form. Activities are built one at a time; next waits for the
 * intent an activity started and returns it, so the test can build the following screen from it.
 * Results are driven by server state and by the static paid flags on PayTask and WXAPIFactory,
 * which unpaid resets after each test. choosePlan shares the path from the plan list to payment
 * details between the payment tests.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cyneria.app.universal.R;
import com.cyneria.app.universal.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.server.StandInServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class VipTest {

    @After
    public void unpaid() {
        // The paid flags are set through static calls, so they outlive a single test; resetting
        // them keeps the next test starting unpaid.
        PayTask.setAnswerPaid(false);
        WXAPIFactory.setAnswerPaid(false);
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent builds the activity with its default launch intent.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next(Activity a, Class<?> expected) {
        // A one-element array lets the lambda store the intent it finds, since the lambda cannot
        // assign a local variable.
        Intent[] intent = new Intent[1];
        TestServer.await(() -> (intent[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // An always-true condition: this adds no wait on any result, only what await does on its
        // first check.
        TestServer.await(() -> true);
    }

    private static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void tapRow(ListView list, int row) {
        // Waits until the adapter exists and holds the row, then clicks the row's own view rather
        // than going through the ListView.
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.getAdapter().getView(row, null, list).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static boolean shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into "null", so the equals check never throws.
            if (d instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) return true;
        }
        return false;
    }

    /** The plan list, one plan tapped, the payment details of it. */
    private static PaymentDetailsActivity choosePlan(int row) {
        OpenVIPActivity open = start(OpenVIPActivity.class, null);
        tapRow((ListView) open.findViewById(R.id.list), row);
        return start(PaymentDetailsActivity.class, next(open, PaymentDetailsActivity.class));
    }

    @Test
    public void hubOpensBuyingPrivilegeAndExpenses() {
        TestServer.login("13900110001");
        VIPMemberActivity hub = start(VIPMemberActivity.class, null);
        click(hub, R.id.open_vip);
        next(hub, OpenVIPActivity.class);
        click(hub, R.id.vip_privilege);
        next(hub, VIPPrivilegeActivity.class);
        click(hub, R.id.expenses_record);
        next(hub, ExpensesRecordActivity.class);
    }

    @Test
    public void alipayUnpaidFailsThenPaidShowsSuccessAndRefetchesVip() throws InterruptedException {
        ClientUser me = TestServer.login("13900110002");
        StandInServer server = TestServer.get();
        PaymentDetailsActivity details = choosePlan(1);
        // Submitting with no recipient chosen is refused with a toast and starts nothing.
        click(details, R.id.ssss);
        assertEquals("请选择开通人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(details).getNextStartedActivity());
        click(details, R.id.check_self);
        click(details, R.id.ssss);
        // Choosing oneself sends the user's own id and the alipay pay type on to the payment
        // screen.
        Intent toPay = next(details, CheckPayActivity.class);
        assertEquals(me.getUserId(), toPay.getStringExtra("UserId"));
        assertEquals("alipay", toPay.getStringExtra("paytype"));

        CheckPayActivity pay = start(CheckPayActivity.class, toPay);
        ListView rows = (ListView) pay.findViewById(R.id.list);
        TestServer.await(() -> rows.getAdapter() != null);
        assertEquals("开通服务：VIP会员(一年)", ((Map<?, ?>) rows.getAdapter().getItem(0)).get("title"));
        // PayTask answers unpaid, so the screen shows its failure toast and stays put.
        click(pay, R.id.btn_ok);
        awaitToast("支付失败");
        assertNull(shadowOf(pay).getNextStartedActivity());

        PayTask.setAnswerPaid(true);
        // The newest order id before the paid attempt, so the loop below can tell when the new
        // order is placed.
        String unpaid = server.newestOrderId();
        // A plain click, not the click helper, so the loop below starts watching for the new order
        // at once.
        pay.findViewById(R.id.btn_ok).performClick();
        // the order's payment reaches the server before the app hears Alipay's answer
        for (int i = 0; i < 1000 && unpaid.equals(server.newestOrderId()); i++) Thread.sleep(10);
        server.markOrderPaid(server.newestOrderId());
        awaitToast("支付成功");
        next(pay, PaymentSuccessfulActivity.class);
        // After success, the app fetches the user again, and the stored VIP class becomes 2.
        TestServer.await(() -> "2".equals(UserManager.create(pay).getClientUser().getVipClass()));
    }

    @Test
    public void wechatForARelativeFailsUnpaidThenOpensSuccess() {
        String mine = "13900110003", theirs = "13900110004";
        ClientUser relative = TestServer.login(theirs);
        TestServer.login(mine);
        StandInServer server = TestServer.get();
        // The relative is bound from this account and then accepts, so they appear in the friend
        // list.
        server.call(mine, "bindSlave", "Phone", theirs, "NickName", "儿子");
        server.call(theirs, "agreeBind", "Phone", mine);

        PaymentDetailsActivity details = choosePlan(0);
        click(details, R.id.check_friends);
        Intent pick = next(details, SelectFriendsActivity.class);
        SelectFriendsActivity friends = start(SelectFriendsActivity.class, pick);
        tapRow((ListView) friends.findViewById(R.id.listView), 0);
        assertTrue(friends.isFinishing());
        // The result of the friend picker is handed back to the details screen by hand, since the
        // two activities were built separately.
        shadowOf(details).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        details.findViewById(R.id.wx).performClick();
        click(details, R.id.ssss);
        Intent toPay = next(details, WXPayEntryActivity.class);
        // Paying for a relative carries the relative's id, not the payer's.
        assertEquals(relative.getUserId(), toPay.getStringExtra("UserId"));

        WXPayEntryActivity pay = start(WXPayEntryActivity.class, toPay);
        TestServer.await(() -> ((ListView) pay.findViewById(R.id.list)).getAdapter() != null);
        click(pay, R.id.btn_ok);
        // Each WeChat answer arrives as a new WXPayEntryActivity started by the paying one;
        // building it shows the answer dialog.
        WXPayEntryActivity failed = start(WXPayEntryActivity.class, next(pay, WXPayEntryActivity.class));
        assertTrue(shown("支付失败！"));
        assertNull(shadowOf(failed).getNextStartedActivity());

        WXAPIFactory.setAnswerPaid(true);
        click(pay, R.id.btn_ok);
        WXPayEntryActivity answer = start(WXPayEntryActivity.class, next(pay, WXPayEntryActivity.class));
        assertTrue(shown("支付成功！"));
        next(answer, PaymentSuccessfulActivity.class);
    }

    @Test
    public void expensesShowPaidOrdersOrTheEmptyText() {
        String phone = "13900110005";
        ClientUser me = TestServer.login(phone);
        StandInServer server = TestServer.get();
        ExpensesRecordActivity none = start(ExpensesRecordActivity.class, null);
        TestServer.await(() -> none.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);

        // Two orders are placed and only the newest is marked paid, so the record must list
        // exactly one row.
        server.call(phone, "getAlipayOrder", "UserId", me.getUserId(), "ProdutId", "1");
        server.call(phone, "getAlipayOrder", "UserId", me.getUserId(), "ProdutId", "2");
        server.markOrderPaid(server.newestOrderId());
        ExpensesRecordActivity some = start(ExpensesRecordActivity.class, null);
        ListView list = (ListView) some.findViewById(R.id.list);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, some.findViewById(R.id.tv_null).getVisibility());
        assertEquals("VIP会员(一年)", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void everyCardIsRefused() {
        ClientUser me = TestServer.login("13900110006");
        ActivateActivity activate = start(ActivateActivity.class, null);
        // Activation checks, in order: card number, code, then who the card is for. Only then does
        // it ask the server, which refuses this card.
        click(activate, R.id.btn_activate_next);
        assertEquals("卡号不能为空！", ShadowToast.getTextOfLatestToast());
        type(activate, R.id.et_activate_card, "8800001");
        click(activate, R.id.btn_activate_next);
        assertEquals("激活码不能为空！", ShadowToast.getTextOfLatestToast());
        type(activate, R.id.et_activate_code, "123456");
        click(activate, R.id.btn_activate_next);
        assertEquals("请选择激活对象！", ShadowToast.getTextOfLatestToast());
        click(activate, R.id.check_self);
        click(activate, R.id.btn_activate_next);
        awaitToast(" 卡号或激活码无效");
        assertNull(shadowOf(activate).getNextStartedActivity());

        // the confirmation screen, reached any other way, is refused too
        CheckInfoActivity confirm = start(CheckInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CheckInfoActivity.class).putExtra("id", me.getUserId()).putExtra("card", "8800001").putExtra("code", "123456"));
        click(confirm, R.id.btn_ok);
        awaitToast(" 卡号或激活码无效");
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // The refusal leaves the stored VIP class at 0.
        assertEquals("0", UserManager.create(confirm).getClientUser().getVipClass());
    }

    @Test
    public void onlyClassTwoRegistersInsuranceOthersAreOfferedVip() {
        String phone = "13900110007";
        TestServer.login(phone);
        // The server's VIP class is changed first, and the second login stores it on the device,
        // which the privilege screen reads.
        TestServer.get().setVipClass(phone, "1");
        TestServer.login(phone);
        VIPPrivilegeActivity other = start(VIPPrivilegeActivity.class, null);
        click(other, R.id.btn_vip_submit);
        // Below class 2 the submit button opens a dialog whose confirm button leads to buying VIP.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        next(other, OpenVIPActivity.class);

        TestServer.get().setVipClass(phone, "2");
        TestServer.login(phone);
        VIPPrivilegeActivity vip = start(VIPPrivilegeActivity.class, null);
        // At class 2 the prompt text changes once the screen has loaded the user's state, so the
        // test waits for it.
        TestServer.await(() -> "提交个人信息上报保险公司".equals(
                ((TextView) vip.findViewById(R.id.tv_vip_prompt)).getText().toString()));
        click(vip, R.id.btn_vip_submit);
        assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.et_vip_name, "张三");
        // A 16-digit id number fails the format check; an 18-digit one passes. The second entry
        // must then match it.
        type(vip, R.id.et_vip_code, "1101011950010112");
        type(vip, R.id.et_vip_code_again, "1101011950010112");
        click(vip, R.id.btn_vip_submit);
        assertEquals("身份证号码不符合规范！", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.et_vip_code, "110101195001011234");
        click(vip, R.id.btn_vip_submit);
        assertEquals("身份证号码不一致！", ShadowToast.getTextOfLatestToast());
        type(vip, R.id.et_vip_code_again, "110101195001011234");
        click(vip, R.id.btn_vip_submit);

        CheckInfoActivity confirm = start(CheckInfoActivity.class, next(vip, CheckInfoActivity.class));
        click(confirm, R.id.btn_ok);
        awaitToast("信息提交成功");
        next(confirm, VIPMemberActivity.class);
        // The submitted id number must show up in the VIP info the server returns.
        assertTrue(TestServer.get().call(phone, "getVIPInfo").contains("110101195001011234"));
    }
}
