/*
 * Builds a QR code for the signed-in user's recommend number, shows it, and lets the user save it
 * as an image file. onCreate wires the save button first and then calls loadDate. loadDate either
 * hides the QR area or passes REGISTER_URL plus the number to qrcode. qrcode stores the result of
 * createQRImage in the bitmap field, which the save listener later reads; a null bitmap there
 * makes saving report failure.
 */
package com.cyneria.app.universal.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.cyneria.app.universal.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.ImageScale;

import java.io.File;
import java.util.Hashtable;

/**
 * 推广二维码页
 */

public class QRCodeActivity extends BaseActivity {

    /**
     * The recommend number is appended directly to this base, with no separator added.
     */
    public static final String REGISTER_URL = "http://weixin.app.example/web/";

    /**
     * Used both as the encoder's target size and as the bitmap dimensions, so 450 × 450 gives a
     * 202,500-entry pixel array.
     */
    private int QR_WIDTH = 450, QR_HEIGHT = 450;

    private ImageView img_code;

    /**
     * External storage root, used only to build the path shown in the success toast.
     */
    private String sdpath;

    /**
     * Relative path DCIM/qrcode.jpg handed to saveBitmap2file; every save uses this same name.
     */
    private String filename;

    /**
     * Last generated QR image; stays null when there is no recommend number or when encoding
     * failed.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setMainTitle("推广二维码分享");
        sdpath = Environment.getExternalStorageDirectory().getPath();
        filename = Environment.DIRECTORY_DCIM + File.separator + "qrcode.jpg";
        img_code = (ImageView) findViewById(R.id.img_code);
        findViewById(R.id.save_to_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmap != null) {
                    ImageScale.saveBitmap2file(bitmap, filename);
                    showToast("二维码已保存在：" + sdpath + File.separator + filename);
                } else {
                    showToast("二维码保存失败，请重试！");
                }
            }
        });
        loadDate();
    }

    private void loadDate() {
        String recommendNum = UserManager.create(this).getClientUser().getRecommendNum();
        // An empty string, the literal text "null" and a real null all count as having no
        // recommend number.
        if (!"".equals(recommendNum) && !"null".equals(recommendNum) && recommendNum != null) {
            findViewById(R.id.qr_lin).setVisibility(View.VISIBLE);
            findViewById(R.id.text_lin).setVisibility(View.GONE);
            // For a recommend number "123", the encoded content is REGISTER_URL followed directly
            // by "123".
            qrcode(REGISTER_URL + recommendNum);
        } else {
            findViewById(R.id.qr_lin).setVisibility(View.GONE);
            findViewById(R.id.text_lin).setVisibility(View.VISIBLE);
            Toast.makeText(this, "无推荐码", Toast.LENGTH_SHORT).show();
        }
    }

    private void qrcode(String content) {
        bitmap = createQRImage(content);
        img_code.setImageBitmap(bitmap);
    }

    public Bitmap createQRImage(String url) {
        try {
            // Null or empty content returns null before the encoder is called.
            if (url == null || "".equals(url) || url.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // Asks ZXing to encode the content as UTF-8 bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // Pixels are row-major: for example x = 3, y = 2 maps to index 2 * 450 + 3 = 903.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * QR_WIDTH + x] = Color.BLACK;
                    } else {
                        pixels[y * QR_WIDTH + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            // After a WriterException is logged, control falls through to return null, so the
            // caller gets no image.
            e.printStackTrace();
        }
        return null;
    }

}
