/*
 * Drives the forgot-password, change-password and change-phone screens through their views, then
 * checks each outcome against the server. Each test logs a phone in through TestServer, builds one
 * activity, fills fields with type and presses buttons with tap. Local checks answer at once with
 * a toast, which tap returns. Server replies arrive later, so the test polls for them with
 * TestServer.await. A passing flow is confirmed by logging in again with the new credentials.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.valrarix.demo.baseutils.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordAndPhoneTest {
    /**
     * The activity under test; every test builds its own before calling type or tap.
     */
    private Activity screen;

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Clears any earlier toast first, so a click that shows none returns null rather than a stale
     * message.
     */
    private String tap(int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, so a toast from a local check is
        // already there when read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sends a login for the phone straight to the server and treats a reply containing a Code of 0
     * as success.
     */
    private static void assertLogsIn(String phone, String pwd) {
        assertTrue(TestServer.get().call(phone, "login", "Phone", phone, "Pwd", pwd).contains("\"Code\":0"));
    }

    @Test
    public void forgotPasswordSetsANewOneWithTheSmsCode() {
        String phone = "13912000401";
        TestServer.login(phone);
        screen = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        type(R.id.reg_phone, phone);
        tap(R.id.get_code);
        // The code request is answered asynchronously, so the test waits until the server holds an
        // SMS code for this phone before reading it.
        TestServer.await(() -> TestServer.get().smsCode(phone) != null);
        // After a code is requested, the get-code button stays disabled, so it cannot be pressed
        // again at once.
        assertFalse(screen.findViewById(R.id.get_code).isEnabled());
        type(R.id.reg_code, TestServer.get().smsCode(phone));
        type(R.id.pwd_one, "654321");
        type(R.id.pwd_two, "654321");
        tap(R.id.submit);
        awaitToast("修改成功");
        // A successful reset finishes the screen, and the new password must then work for login.
        assertTrue(screen.isFinishing());
        assertLogsIn(phone, "654321");
    }

    @Test
    public void forgotPasswordChecksAndTheCallHelpPrompt() {
        screen = Robolectric.buildActivity(ForgotPwdActivity.class).setup().get();
        // The call-for-help row is hidden until the first failed attempt.
        assertEquals(View.GONE, screen.findViewById(R.id.call_lin).getVisibility());
        // Seven digits is too short for a phone, so the code request is refused locally and the
        // help row appears.
        type(R.id.reg_phone, "1391200");
        assertEquals("请输入正确的手机号", tap(R.id.get_code));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_lin).getVisibility());
        // Submit checks the phone first, before any password rule.
        assertEquals("请输入正确的手机号", tap(R.id.submit));
        type(R.id.reg_phone, "13912000402");
        // Five characters is below the six-character minimum.
        type(R.id.pwd_one, "12345");
        assertEquals("请输入6-16位的密码", tap(R.id.submit));
        type(R.id.pwd_one, "1234567");
        type(R.id.pwd_two, "7654321");
        assertEquals("两次密码不一致", tap(R.id.submit));
        type(R.id.pwd_two, "1234567");
        // Every local check now passes, and this phone was never logged in, so the server refuses
        // it and the screen stays open.
        type(R.id.reg_code, "x");
        tap(R.id.submit);
        awaitToast("该账号不存在");
        assertFalse(screen.isFinishing());

        // The help row opens a prompt; its confirm button starts a dial intent and dismisses the
        // prompt.
        tap(R.id.call_lin);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.now).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(prompt.isShowing());
    }

    @Test
    public void changePasswordNeedsTheOldOneAndANewOneTwice() {
        String phone = "13912000501";
        TestServer.login(phone);
        screen = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // The screen shows the logged-in phone as the account being changed.
        assertEquals(phone, ((TextView) screen.findViewById(R.id.current_Account)).getText().toString());
        // Submit reports only the first failing check, in this order: old password, new password,
        // new equal to old, and the second new password not matching.
        assertEquals("请输入密码", tap(R.id.submit));
        type(R.id.old_pwd, TestServer.PASSWORD);
        assertEquals("请输入新密码", tap(R.id.submit));
        type(R.id.new_pwd, TestServer.PASSWORD);
        assertEquals("旧密码不能与新密码相同", tap(R.id.submit));
        type(R.id.new_pwd, "abcdef");
        assertEquals("两次输入密码不一样", tap(R.id.submit));
        // A locally refused submit leaves the button enabled.
        assertTrue(screen.findViewById(R.id.submit).isEnabled());
        type(R.id.new_pwd_two, "abcdef");
        // A wrong old password gets past the local checks, and the server refuses it; the button
        // must come back enabled after that reply.
        type(R.id.old_pwd, "999999");
        tap(R.id.submit);
        awaitToast("密码错误");
        assertTrue(screen.findViewById(R.id.submit).isEnabled());

        type(R.id.old_pwd, TestServer.PASSWORD);
        tap(R.id.submit);
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        // The old password no longer matters: the new one must now log in.
        assertLogsIn(phone, "abcdef");
    }

    @Test
    public void changePhoneMovesTheAccountToTheNewNumber() {
        String phone = "13912000601", newPhone = "13912000602";
        TestServer.login(phone);
        screen = Robolectric.buildActivity(ChangeUserAccountActivity.class).setup().get();
        // The current number is shown, read from the logged-in account.
        assertEquals(phone, ((TextView) screen.findViewById(R.id.now_phone)).getText().toString());
        // Ten digits starting with 2 is not a valid phone, so no code is requested and get-code
        // stays enabled.
        type(R.id.new_phone, "2391200060");
        assertEquals("请输入正确的手机号", tap(R.id.get_code));
        assertTrue(screen.findViewById(R.id.get_code).isEnabled());
        // The change button checks the password before the code.
        assertEquals("密码不能为空！", tap(R.id.btn_change));
        type(R.id.et_pwd, TestServer.PASSWORD);
        assertEquals("验证码不能为空", tap(R.id.btn_change));

        type(R.id.new_phone, newPhone);
        tap(R.id.get_code);
        TestServer.await(() -> TestServer.get().smsCode(newPhone) != null);
        assertFalse(screen.findViewById(R.id.get_code).isEnabled());
        type(R.id.et_code, TestServer.get().smsCode(newPhone));
        tap(R.id.btn_change);
        awaitToast("修改成功");
        assertTrue(screen.isFinishing());
        // After the change, the locally stored user carries the new number, and the server accepts
        // it with the unchanged password.
        assertEquals(newPhone, UserManager.create(screen).getClientUser().getAccount());
        assertLogsIn(newPhone, TestServer.PASSWORD);
    }
}
