/*
 * Shared test plumbing around one in-process StandInServer. get() starts it lazily and rewrites
 * the server, image and weather URL properties to its port on every call. login() walks the client
 * through code, registration and login, and stores the user and token. await() and settle() pump
 * the main looper so replies delivered there actually run. Reply captures an SssAjaxCallBack
 * outcome so login can wait on each step in turn.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** The in-process stand-in server and the steps tests share. */
public final class TestServer {
    public static final String PASSWORD = "123456";
    /**
     * Static, so one server serves every test in the JVM, and data from earlier tests stays on it;
     * tests use distinct phone numbers.
     */
    private static StandInServer server;

    /** The server of this sandbox, started once on a free port; the client, the pictures and the weather lookups are pointed at it. */
    public static synchronized StandInServer get() {
        try {
            // Port 0 lets the system pick a free port, which the server reports through port().
            if (server == null) server = StandInServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The properties are rewritten on every call, so calling get() restores them after a test
        // points server.url elsewhere.
        System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("image.url", "http://127.0.0.1:" + server.port());
        System.setProperty("weather.url", "http://127.0.0.1:" + server.port() + "/weather");
        return server;
    }

    /** Makes the account (password PASSWORD) if needed, logs in through the client, stores the user and the token. */
    public static ClientUser login(String phone) {
        StandInServer s = get();
        SssHttpClientImpl client = SssHttpClientImpl.getInstance();
        Reply r = new Reply();
        // Asking for a code makes the server issue one for this phone, which smsCode reads back
        // for registration.
        client.getValidCode(phone, r);
        r.await();
        r = new Reply();
        client.reg(phone, PASSWORD, s.smsCode(phone), "", "test", r);
        r.await(); // refused when the account exists already
        r = new Reply();
        client.login(phone, PASSWORD, "test", r);
        r.await();
        // Only onReceiveError sets a non-zero code, so a server refusal of the login fails the
        // test here.
        if (r.code != 0) throw new AssertionError("login " + phone + ": " + r.msg);
        ClientUser user = new Gson().fromJson(r.data, ClientUser.class);
        UserManager.create(RuntimeEnvironment.getApplication()).setClientUser(user);
        // The token is added after the user is stored, so later client requests carry this user's
        // uid.
        client.addToken(user.getUid());
        return user;
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first in each round lets callbacks that background replies posted to the main
            // looper run before the condition is checked. The 10 s limit is measured in real time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles the main looper until no request has been in flight for 100 ms: replies on their way have landed. */
    public static void settle() {
        // A one-element array because the lambda can only capture effectively final locals. Each
        // busy check resets the quiet mark. For example, busy at 0 and 50 ms and quiet afterwards
        // means the wait ends on the first check after 150 ms.
        long[] quietSince = {System.currentTimeMillis()};
        await(() -> {
            if (QuietStart.busy()) quietSince[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - quietSince[0] > 100;
        });
    }

    /** A callback that keeps what arrives: code 0 and data, the server's code and msg, or failed. */
    public static class Reply extends SssAjaxCallBack {
        /**
         * Volatile because the client may deliver callbacks on another thread while await() polls
         * on the test thread.
         */
        public volatile boolean done, failed;
        public int code;
        public String data, msg;

        /**
         * Success leaves code at 0, which is what login checks for.
         */
        public void onReceiveData(String data, String msg) {
            this.data = data;
            this.msg = msg;
            done = true;
        }

        public void onReceiveError(int errorCode, String msg) {
            code = errorCode;
            this.msg = msg;
            done = true;
        }

        /**
         * A connection failure sets failed and msg but leaves code at 0.
         */
        public void onConnectServerFailed(int errorCode, String msg) {
            failed = true;
            this.msg = msg;
            done = true;
        }

        public void await() {
            TestServer.await(() -> done);
        }
    }
}
