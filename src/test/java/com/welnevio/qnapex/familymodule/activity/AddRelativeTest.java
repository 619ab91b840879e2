package com.welnevio.qnapex.familymodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.welnevio.qnapex.familymodule.R;
import com.welnevio.qnapex.familymodule.utils.FriendManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class AddRelativeTest {

    /** The relatives of a phone's account, as the server lists them. */
    static List<ManagerContacts> relatives(String phone) {
        String reply = TestServer.get().call(phone, "getAllFriends");
        return JsonUtils.parseList(reply.substring(reply.indexOf('['), reply.lastIndexOf(']') + 1), ManagerContacts.class);
    }

    private static RegisterSwicth lookUp(String number) {
        RegisterSwicth a = Robolectric.buildActivity(RegisterSwicth.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(number);
        a.findViewById(R.id.requset).performClick();
        return a;
    }

    @Test
    public void foundAccountIsAddedWithTheChosenRights() {
        String son = "13720000002", me = "13720000001";
        TestServer.login(son);
        TestServer.get().call(son, "updatePersonalMessage", "NickName", "小明");
        TestServer.login(me);
        final RegisterSwicth a = lookUp("137 2000 0002");
        TestServer.await(() -> a.findViewById(R.id.user_lin).getVisibility() == View.VISIBLE);
        assertEquals("小明", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        a.findViewById(R.id.btn_add).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(son, started.getStringExtra("phone"));

        final AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, started).setup().get();
        ((EditText) add.findViewById(R.id.et_nickname)).setText("儿子");
        ((CheckBox) add.findViewById(R.id.weilan)).setChecked(false);
        add.findViewById(R.id.submit).performClick();
        TestServer.await(add::isFinishing);
        TestServer.get().call(son, "agreeBind", "Phone", me, "SelectStatus", "true", "HuanJingZhenBie", "true", "SetDianZiWeiLan", "true");
        ManagerContacts added = relatives(me).get(0);
        assertEquals("儿子", added.SlaveNickName);
        assertTrue(added.SelectStatus && added.HuanJingZhenBie && !added.SetDianZiWeiLan);
    }

    @Test
    public void unknownNumberOffersToRegisterIt() {
        TestServer.login("13720000003");
        final RegisterSwicth a = lookUp("13720000004");
        TestServer.await(() -> a.findViewById(R.id.reg_for_friend).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.reg_for_friend).performClick();
        assertEquals(RegAsFriendsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lookupChecksTheNumberBeforeAsking() {
        TestServer.login("13720000005");
        ManagerContacts known = new ManagerContacts();
        known.Account = "13720000006";
        FriendManager.myContacts = Collections.singletonList(known);
        String[][] cases = {{"", "手机号不能为空!"}, {"1372000", "请输入正确的手机号"},
                {"13720000005", "不可以添加自己为亲友"}, {"13720000006", "13720000006已经是你的亲友，不能重复添加"}};
        for (String[] c : cases) {
            lookUp(c[0]);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        FriendManager.myContacts = null;
    }

    @Test
    public void registersAnAccountForARelative() {
        String me = "13720000007", mother = "13720000008";
        TestServer.login(me);
        final RegAsFriendsActivity a = Robolectric.buildActivity(RegAsFriendsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.reg_phone)).setText(mother);
        ((EditText) a.findViewById(R.id.pwd_one)).setText("12345");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请输入6-16位的密码", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.get_code).performClick();
        TestServer.await(() -> TestServer.get().smsCode(mother) != null);
        ((EditText) a.findViewById(R.id.reg_code)).setText(TestServer.get().smsCode(mother));
        ((EditText) a.findViewById(R.id.pwd_one)).setText("654321");
        ((EditText) a.findViewById(R.id.et_nickname)).setText("妈妈");
        ((CheckBox) a.findViewById(R.id.enviroment)).setChecked(false);
        a.findViewById(R.id.submit).performClick();
        TestServer.await(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        ManagerContacts added = relatives(me).get(0);
        assertEquals(mother, added.Account);
        assertTrue(added.SelectStatus && !added.HuanJingZhenBie && added.SetDianZiWeiLan);
    }
}
