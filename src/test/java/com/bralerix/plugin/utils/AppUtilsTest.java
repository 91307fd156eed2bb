/*
 * Tests AppUtils against Robolectric shadows that fake the package manager, the list of input
 * methods, the secure settings and activity resolution. The tests cover package lookups, whether
 * an IME counts as activated, how store links fall back from the Play Store app to any market
 * handler to a toast, and that the keyboard is raised only through the ready states.
 */
package com.bralerix.plugin.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.bralerix.plugin.R;
import com.bralerix.plugin.state.EmojiReadyState;
import com.bralerix.plugin.state.SoundReadyState;
import com.bralerix.plugin.state.StickerReadyState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    private static final String KEYBOARD = "com.example.keyboard";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void packageQueries() {
        PackageInfo info = new PackageInfo();
        info.packageName = KEYBOARD;
        info.versionCode = 7;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = KEYBOARD;
        info.applicationInfo.nonLocalizedLabel = "Keyboard";
        // Registering the package with the shadow package manager is what lets the AppUtils
        // lookups find it.
        shadowOf(app.getPackageManager()).installPackage(info);

        assertTrue(AppUtils.isPackageInstalled(app, KEYBOARD));
        assertEquals(7, AppUtils.getPackageVersion(app, KEYBOARD));
        assertEquals("Keyboard", AppUtils.getApplicationName(app, KEYBOARD));
        assertFalse(AppUtils.isPackageInstalled(app, "com.example.absent"));
        // A missing package gives 0 and null rather than an exception.
        assertEquals(0, AppUtils.getPackageVersion(app, "com.example.absent"));
        assertNull(AppUtils.getApplicationName(app, "com.example.absent"));
    }

    @Test
    public void imeActivatedOnlyWhenDefault() {
        // The IME id is built from the package and class names, and it is that id that the default
        // setting must match.
        InputMethodInfo keyboard = new InputMethodInfo(KEYBOARD, KEYBOARD + ".Ime", "Keyboard", null);
        InputMethodInfo other = new InputMethodInfo("com.example.other", "com.example.other.Ime", "Other", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setInputMethodInfoList(Arrays.asList(other, keyboard));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, other.getId());
        // Being listed among input methods is not enough, because only the id stored as the
        // default input method counts.
        assertFalse(AppUtils.isImeActivated(app, KEYBOARD));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
        assertTrue(AppUtils.isImeActivated(app, KEYBOARD));
    }

    private void handle(Intent intent) {
        // An empty ResolveInfo makes the intent resolvable, and with checkActivities(true) any
        // intent not registered this way fails to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, new ResolveInfo());
    }

    @Test
    public void storeAndBrowserLinksFallBack() {
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.checkActivities(true);
        AppUtils.gotoGooglePlay(app, "");
        AppUtils.gotoGooglePlay(app, KEYBOARD);
        // No market handler is registered yet, so neither call starts an activity, and the latest
        // toast is the no_market text.
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + KEYBOARD));
        handle(market);
        AppUtils.gotoGooglePlay(app, KEYBOARD);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(market.getData(), started.getData());
        // With only a generic market handler, the intent keeps the market URI and names no
        // package.
        assertNull(started.getPackage());

        handle(new Intent(market).setPackage("com.android.vending"));
        AppUtils.gotoGooglePlay(app, KEYBOARD);
        // Once the Play Store package handles the URI, the intent is aimed at it directly.
        assertEquals("com.android.vending", shadowApp.getNextStartedActivity().getPackage());

        String url = "https://example.com/app";
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        AppUtils.startGooglePlayOrByBrowser(app, url);
        started = shadowApp.getNextStartedActivity();
        assertEquals(url, started.getDataString());
        // The web address opens as a plain view intent with no explicit component.
        assertNull(started.getComponent());
    }

    @Test
    public void keyboardStartsThroughReadyStatesOnly() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager shadowImm = shadowOf(imm);
        assertFalse(AppUtils.isForIkey());
        AppUtils.startKeyboard(app);
        // isForIkey is false, so AppUtils.startKeyboard leaves the soft input hidden.
        assertFalse(shadowImm.isSoftInputVisible());

        EmojiReadyState.startKeyboard(app);
        assertTrue(shadowImm.isSoftInputVisible());
        // The keyboard is hidden between calls, so each state's call must raise it on its own.
        imm.hideSoftInputFromWindow(null, 0);
        SoundReadyState.startKeyboard(app);
        assertTrue(shadowImm.isSoftInputVisible());
        imm.hideSoftInputFromWindow(null, 0);
        StickerReadyState.startKeyboard(app);
        assertTrue(shadowImm.isSoftInputVisible());
    }
}
