/*
 * Robolectric calls onSetupApplicationState before each test's application is set up. The wait
 * polls every 10 ms until no thread's stack holds a frame from the HTTP, bitmap or weather
 * classes, or until 5 s pass; past the limit the test starts anyway. busy() is also what
 * TestServer.settle uses to tell when traffic has stopped.
 */
package testsupport;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test sets up its application, waits (up to 5 s) for the requests that the test
 * before it left in flight, so that their replies land before Robolectric clears the main looper
 * and not in the next test.
 */
public class QuietStart implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 5000;
        while (busy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // On interrupt the wait ends early, and the test starts without further waiting.
                return;
            }
        }
    }

    /**
     * Scans the stacks of all live threads and returns at the first matching frame. A prefix match
     * also catches nested and anonymous classes of these types.
     */
    static boolean busy() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                String c = frame.getClassName();
                if (c.startsWith("net.tsz.afinal.FinalHttp") || c.startsWith("net.tsz.afinal.FinalBitmap")
                        || c.startsWith("com.cyneria.app.universal.utils.WeatherUtils")) {
                    return true;
                }
            }
        }
        return false;
    }
}
