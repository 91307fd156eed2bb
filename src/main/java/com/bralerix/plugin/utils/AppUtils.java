/*
 * Static helpers for package queries, checking the current input method, and opening Play Store or
 * browser pages. Platform failures are caught and turned into fallback results or actions: false,
 * version 0, a null name, a retry without a target package, a toast, or nothing at all. No state
 * is kept, so the methods can be called in any order.
 */
package com.bralerix.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bralerix.plugin.R;
import com.bralerix.plugin.state.EmojiReadyState;
import com.bralerix.plugin.state.SoundReadyState;
import com.bralerix.plugin.state.StickerReadyState;

import java.util.List;

public class AppUtils {

    // is for ikey
    public static boolean isForIkey() {
        return "theme_loveclound_kika".endsWith("ikey");
    }

    /**
     * Asks the package manager for the package's info only to see whether it throws;
     * NameNotFoundException means not installed, and the info is discarded.
     */
    public static boolean isPackageInstalled(@NonNull Context context, @NonNull String packageName) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Reads the version code through a context created for the other package; a missing package
     * leaves the result at 0, so 0 also stands for not found.
     */
    public static int getPackageVersion(Context context, String packageName) {
        int versionCode = 0;
        try {
            Context otherContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            PackageInfo packageInfo = otherContext.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns the package's label, or null when any exception occurs, including an unknown
     * package, so callers must handle null.
     */
    public static String getApplicationName(@NonNull Context context, @NonNull String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageinfo;
        String applicationName = null;
        try {
            packageinfo = pm.getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            applicationName = pm.getApplicationLabel(packageinfo.applicationInfo).toString();
        } catch (Exception e) {
        }
        return applicationName;
    }


    /**
     * True only when some input method belongs to the package and its id equals the default input
     * method setting. Example: if the package has an input method but the default belongs to
     * another package, the package names match but the ids differ, so the result is false. A null
     * setting never equals an id.
     */
    public static boolean isImeActivated(@NonNull Context context, @NonNull String packageName) {
        InputMethodManager imms = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        final String curImeId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        List<InputMethodInfo> imis = imms.getInputMethodList();
        for (InputMethodInfo imi : imis) {
            if (imi.getPackageName().equals(packageName) && imi.getId().equals(curImeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing for an empty package name or a null context. It first aims a market details
     * link at the Play Store app. If starting that throws, it retries with the package cleared so
     * any app handling market links can open it, and only if that also fails shows the no_market
     * toast.
     */
    public static void gotoGooglePlay(Context context, String pkg) {

        if (TextUtils.isEmpty(pkg) || context == null) {
            return;
        }
        final Intent it = new Intent();
        try {
            it.setAction(Intent.ACTION_VIEW);
            it.setData(Uri.parse("market://details?id=" + pkg));
            it.setPackage("com.android.vending");
            // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
            // activity, such as the application context.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        } catch (Exception e) {
            try {
                // Reuses the same intent, so the action, data and new-task flag set above carry
                // over.
                it.setPackage(null);
                context.startActivity(it);
            } catch (Exception ex) {
                Toast.makeText(context, context.getResources()
                        .getString(R.string.no_market), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Opens the url in the Play Store's asset browser activity, named by explicit class; if that
     * activity can't be started, the url goes to openBrowser instead.
     */
    public static void startGooglePlayOrByBrowser(Context ctx, String url) {

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setClassName("com.android.vending",
                    "com.android.vending.AssetBrowserActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        } catch (Exception e) {
            openBrowser(ctx, url);
        }
    }

    /**
     * Exceptions are swallowed, so a url no app can handle simply does nothing.
     */
    public static void openBrowser(Context ctx, String url) {
        try {
            final Intent it = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(it);
        } catch (Exception e) {
        }
    }

    /**
     * Picks one of three ready-state classes by comparing fixed strings; when none of the
     * comparisons match, no keyboard is started.
     */
    public static void startKeyboard(Context context) {
        if ("theme".equals("emoji")) {
            EmojiReadyState.startKeyboard(context);
        } else if ("theme".equals("sound")) {
            SoundReadyState.startKeyboard(context);
        } else if ("theme".equals("sticker")) {
            StickerReadyState.startKeyboard(context);
        }
    }
}
