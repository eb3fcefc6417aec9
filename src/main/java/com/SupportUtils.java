/*
 * Static helpers for support actions: building a short device summary, opening a chooser with a
 * prefilled feedback email, and opening this app's store page by package name. sendFeedbackEmail
 * puts the text from getDeviceInfo into the mail body.
 */
package com;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.renvato.maroc.league.R;

import java.util.Locale;

public class SupportUtils {

    private static final String EMAIL_FEEDBACK = "feedback@studio.example";

    /**
     * Builds three newline-separated lines: the SDK level with its release name, the manufacturer
     * and model, and the default locale's language code. Example: "Android SDK: 21 (5.0)", then
     * "Device Model: …", then "Display language: en".
     */
    public static String getDeviceInfo() {
        String versionName = android.os.Build.VERSION.RELEASE;
        String androidSDK = "Android SDK: " + android.os.Build.VERSION.SDK_INT + " (" + versionName + ")" + "\n";
        String devModel = "Device Model: " + Build.MANUFACTURER + " " + Build.MODEL + "\n";
        String info = "Display language: " + Locale.getDefault().getLanguage();

        return (androidSDK + devModel + info);
    }

    public static void sendFeedbackEmail(Context context) {

        // Stays empty when the package lookup below fails, so the subject is still built.
        String version = "";

        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // ACTION_SENDTO with a mailto URI means only apps that handle mailto are offered in the
        // chooser.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", EMAIL_FEEDBACK, null));
        // The version goes directly after the app name, and a null versionName is left out.
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + context.getString(R.string.app_name) +
                (version != null ? version : "") + " android");
        intent.putExtra(Intent.EXTRA_TEXT, getDeviceInfo());
        context.startActivity(Intent.createChooser(intent, "Send email..."));
    }

    public static void openPlayStore(Context context) {
        Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
        // Uses a market details URI with the application's package name. startActivity throws
        // ActivityNotFoundException if no app can handle that URI.
        playStoreIntent.setData(Uri.parse("market://details?id=" + context.getApplicationContext()
                .getApplicationInfo().packageName));
        context.startActivity(playStoreIntent);
    }
}
