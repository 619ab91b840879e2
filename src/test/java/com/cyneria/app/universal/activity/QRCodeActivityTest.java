/*
 * Checks that the QR screen draws the logged-in user's referral link as a scannable code and can
 * save it to storage. The first test reads the bitmap back from the ImageView and decodes it with
 * ZXing to compare its text. The second stores a user whose referral code is the text "null"
 * before the activity starts, and expects the text panel instead of the code and a failed save.
 */
package com.cyneria.app.universal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.cyneria.app.universal.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class QRCodeActivityTest {

    @Test
    public void showsTheRegisterAddressWithTheRecommendNumAndSavesIt() throws Exception {
        ClientUser user = TestServer.login("13912000101");
        Activity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals(View.VISIBLE, qr.findViewById(R.id.qr_lin).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.text_lin).getVisibility());
        // Reads the drawn code straight from the ImageView's drawable, so the check covers what is
        // actually shown.
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.img_code)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel, row by row, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // PURE_BARCODE tells the reader the image contains only the code, with nothing around it.
        // The decoded text must be the fixed web address followed by the user's referral code.
        assertEquals("http://weixin.app.example/web/" + user.getRecommendNum(),
                new QRCodeReader().decode(image,
                        Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        qr.findViewById(R.id.save_to_phone).performClick();
        // The save goes to a fixed file under DCIM on external storage, and the toast must name
        // that full path.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/qrcode.jpg");
        assertEquals("二维码已保存在：" + saved.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void withoutARecommendNumThereIsNothingToSave() {
        ClientUser user = TestServer.login("13912000102");
        // The user is stored again after the change, before the activity is built, so the screen
        // reads the altered value.
        user.setRecommendNum("null");
        UserManager.create(RuntimeEnvironment.getApplication()).setClientUser(user);
        Activity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        assertEquals("无推荐码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, qr.findViewById(R.id.text_lin).getVisibility());
        assertEquals(View.GONE, qr.findViewById(R.id.qr_lin).getVisibility());
        // Saving with no code drawn fails and shows the retry toast.
        qr.findViewById(R.id.save_to_phone).performClick();
        assertEquals("二维码保存失败，请重试！", ShadowToast.getTextOfLatestToast());
    }
}
