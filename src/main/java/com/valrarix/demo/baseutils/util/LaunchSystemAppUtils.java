/*
 * Starts the dialer, or another installed app by package name, adding NEW_TASK so that a context
 * that is not an activity can start them.
 */
package com.valrarix.demo.baseutils.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the phone's own apps.
 */
public class LaunchSystemAppUtils {

    /**
     * Opens the dialer without dialling.
     */
    public static void launchPhone(Context context) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchApp(Context context, String packageName) {
        Intent intent = resolveIntent(context, packageName);
        // A package that is not installed, or that has no launcher screen, gives null, and then
        // nothing happens.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * The package's launch intent, or null when it has no launcher screen.
     */
    public static Intent resolveIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
