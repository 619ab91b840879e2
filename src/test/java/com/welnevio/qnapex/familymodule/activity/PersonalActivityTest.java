package com.welnevio.qnapex.familymodule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.welnevio.qnapex.familymodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {

    private static PersonalActivity open(String phone) {
        TestServer.login(phone);
        final PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TestServer.await(() -> ((RadioGroup) a.findViewById(R.id.check_sex)).getCheckedRadioButtonId() != -1);
        return a;
    }

    static ClientUser onServer(String phone) {
        Gson gson = new Gson();
        JsonObject reply = gson.fromJson(TestServer.get().call(phone, "getPersonalMessage"), JsonObject.class);
        return gson.fromJson(reply.get("Data"), ClientUser.class);
    }

    /** Taps the row, types into the edit screen it starts, submits, and hands the result back. */
    private static void edit(PersonalActivity a, int row, int field, String text) {
        a.findViewById(row).performClick();
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(classOf(started.intent), started.intent).setup().get();
        ((EditText) edit.findViewById(field)).setText(text);
        edit.findViewById(R.id.submit).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(a).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void save(PersonalActivity a) {
        a.findViewById(R.id.right_text).performClick();
        TestServer.await(a::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsNameAndAddressAndSavesWithTheLoadedBirthdayKept() {
        String me = "13710000001";
        TestServer.login(me);
        TestServer.get().call(me, "updatePersonalMessage", "Name", "王芳", "Birthday", "1950-3-8",
                "Gender", "false", "ResidentialAddress", "幸福路1号");
        PersonalActivity a = open(me);
        assertEquals("王芳", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1950-03-08", ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(((RadioButton) ((RadioGroup) a.findViewById(R.id.check_sex)).getChildAt(1)).isChecked());

        edit(a, R.id.rela_name, R.id.edit_name, "王小芳");
        edit(a, R.id.rela_address, R.id.edit_address, "幸福路2号");
        ((RadioButton) a.findViewById(R.id.rb_man)).setChecked(true);
        save(a);

        ClientUser saved = onServer(me);
        assertEquals("王小芳", saved.getRealName());
        assertEquals("幸福路2号", saved.getResidentialAddress());
        assertEquals("true", saved.getGender());
        assertEquals("1950-03-08", saved.getBirthday());
        assertEquals("1950-03-08", UserManager.create(a).getClientUser().getBirthday());
    }

    @Test
    public void pickedBirthdayIsShownUnpaddedAndSaved() {
        String me = "13710000002";
        PersonalActivity a = open(me);
        a.findViewById(R.id.rela_birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-1-5", ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString());
        save(a);
        assertEquals("1990-01-05", onServer(me).getBirthday());
    }

    @Test
    public void leavingAsksFirstAndOnlyDiscardCloses() {
        PersonalActivity a = open("13710000003");
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("放弃修改？", ((TextView) d.findViewById(R.id.tv_dialog2)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.left_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneRowSetsTheFixedLine() {
        String me = "13710000004";
        PersonalActivity a = open(me);
        a.findViewById(R.id.rela_phone).performClick();
        RelaPhoneActivity p = Robolectric.buildActivity(RelaPhoneActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        ((EditText) p.findViewById(R.id.edit_phone)).setText("010-88886666");
        p.findViewById(R.id.submit).performClick();
        TestServer.await(p::isFinishing);
        assertEquals("010-88886666", onServer(me).getFixedLine());
    }

    @Test
    public void newAvatarIsUploadedAndKept() {
        String me = "13710000005";
        PersonalActivity a = open(me);
        a.findViewById(R.id.iv_usericon).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(0);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        TestServer.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        String path = onServer(me).getPhoto();
        assertTrue(path.endsWith("upLoad.jpg"));
        assertEquals(path, UserManager.create(a).getClientUser().getPhoto());
    }
}
