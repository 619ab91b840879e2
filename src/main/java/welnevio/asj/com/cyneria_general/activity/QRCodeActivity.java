/*
 * Shows the logged-in user's promotion QR code and lets the user save it. loadDate appends the
 * user's recommend number to REGISTER_URL. createQRImage encodes that text into a 450 by 450
 * black-and-white bitmap, which is shown on screen and kept in a field for the save button. If the
 * text is empty or encoding fails, the field stays null and saving only shows a failure toast.
 */
package welnevio.asj.com.cyneria_general.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

import welnevio.asj.com.cyneria_general.R;

public class QRCodeActivity extends BaseActivity {
    
    /**
     * Pixel size of both the encoded matrix and the bitmap; the pixel array therefore holds 450 ×
     * 450 = 202,500 entries.
     */
    private int QR_WIDTH = 450;
    private int QR_HEIGHT = 450;
    private ImageView img_code;

    public static final String REGISTER_URL = "http://promo.example/web/";
    /**
     * sdpath is used only in the toast text; filename is a path relative to DCIM and is the value
     * passed to saveBitmap2file.
     */
    private String sdpath,filename;
    /**
     * Set by qrcode; null when createQRImage returned nothing.
     */
    private Bitmap bitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        setMainTitle("推广");

        sdpath = Environment.getExternalStorageDirectory().getPath();
        filename = Environment.DIRECTORY_DCIM + File.separator+ "qrcode.jpg";
        img_code = (ImageView) findViewById(R.id.img_code);
        findViewById(R.id.save_to_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != bitmap){
                    ImageScale.saveBitmap2file(bitmap,filename);
                    showToast("二维码已保存在："+sdpath + File.separator  + filename);
                }else {
                    showToast("二维码保存失败，请重试！");
                }
            }
        });
        loadDate();
    }

    private void loadDate(){
        String recommend = UserManager.create(this).getClientUser().getRecommendNum();
        qrcode(REGISTER_URL+recommend);
    }

    private void qrcode(String text){
        bitmap = createQRImage(text);

        img_code.setImageBitmap(bitmap);
    }

    /**
     * Returns null for empty content or when the writer throws WriterException; otherwise it
     * returns a new bitmap.
     */
    public Bitmap createQRImage(String content) {
        Bitmap bitmap = null;
        try {
            // 内容为空时不生成
            if (TextUtils.isEmpty(content))
                return null;
            Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint lets content with non-ASCII characters encode correctly.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码字符为UTF-8

            QRCodeWriter writer = new QRCodeWriter();

            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (matrix.get(x, y)) {
                        // The array is row-major at y * width + x; for example, x = 3, y = 2 lands
                        // at index 903.
                        pixels[y * QR_WIDTH + x] = Color.BLACK;
                    } else {
                        pixels[y * QR_WIDTH + x] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // A stride of QR_WIDTH copies the whole array into the bitmap row by row.
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }
}
