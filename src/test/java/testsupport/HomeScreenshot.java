/*
 * Renders the app's home screen to a PNG. It starts the server so requests reach it, gives the
 * phone a current clock and a Shanghai fix, and waits until the weather block exists and the
 * temperature has text. It then measures and lays out the decor view at exactly 480×800 and draws
 * it into an ARGB_8888 bitmap. Native graphics mode makes the drawing real pixels, and the
 * ShanghaiGeocoder shadow makes the place lookup always return Shanghai.
 */
package testsupport;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.cyneria.app.universal.R;
import com.cyneria.app.universal.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/** Starts the program for the README's command and saves the home screen to target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShanghaiGeocoder.class)
public class HomeScreenshot {

    @Test
    public void home() throws Exception {
        // The server is started first so the URL properties point at it before MainActivity sends
        // its first request.
        TestServer.get();
        // The phone has a clock and a position: the current time, and a last-known fix in Shanghai.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShanghaiGeocoder.locate();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The weather arrives asynchronously, so the wait needs both the weather view and a
        // non-empty temperature; a view with no text yet would draw blank.
        TestServer.await(() -> home.findViewById(R.id.wea_linlin) != null
                && ((TextView) home.findViewById(R.id.temperature1)).getText().length() > 0);
        View root = home.getWindow().getDecorView();
        // The view is measured and laid out by hand at the bitmap's exact size, so what is drawn
        // fills the 480×800 picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
