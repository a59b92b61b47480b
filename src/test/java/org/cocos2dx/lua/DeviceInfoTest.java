/*
 * Drives DeviceInfo's static helpers against Robolectric shadows: build fields through
 * ShadowBuild, the locale through the fr-rCA qualifier, connectivity, the clipboard, the device id
 * with phone-state permission withheld, a string resource, and the intent started for a download
 * link. The networks helper rewrites the ConnectivityManager shadow before each IsNetworkAvailable
 * check. Each check therefore depends on the call just before it.
 */
package org.cocos2dx.lua;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dradelia.google.AppTestBase;
import com.dradelia.google.R;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

public class DeviceInfoTest extends AppTestBase {

    /**
     * Builds a NetworkInfo of the given type with subtype 0 that is always marked available. The
     * connected flag sets both the CONNECTED or DISCONNECTED state and isConnected.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                type, 0, true, connected);
    }

    /**
     * Sets both the mobile and the wifi entries, then picks the active network: wifi when
     * connected, else mobile when connected, else null. So (true, true) would report wifi.
     */
    private static void networks(boolean mobile, boolean wifi) {
        ShadowConnectivityManager cm = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        NetworkInfo mobileInfo = network(TYPE_MOBILE, mobile);
        NetworkInfo wifiInfo = network(TYPE_WIFI, wifi);
        cm.setNetworkInfo(TYPE_MOBILE, mobileInfo);
        cm.setNetworkInfo(TYPE_WIFI, wifiInfo);
        cm.setActiveNetworkInfo(wifi ? wifiInfo : mobile ? mobileInfo : null);
    }

    /**
     * Denies READ_PHONE_STATE for the app and in the package manager's answer (Robolectric reports
     * every requested permission of the app's own package as granted, so it is taken off the list).
     */
    private static void revokePhoneState(Application app) {
        String permission = Manifest.permission.READ_PHONE_STATE;
        shadowOf(app).denyPermissions(permission);
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = Arrays.stream(info.requestedPermissions).filter(p -> !permission.equals(p))
                .toArray(String[]::new);
    }

    @Test
    @Config(qualifiers = "fr-rCA")
    public void luaDeviceHelpersAnswerFromTheDevice() {
        ShadowBuild.setProduct("sdk_phone");
        ShadowBuild.setModel("Pixel 3");
        ShadowBuild.setVersionRelease("15");
        // The expected value is Build.PRODUCT and Build.MODEL joined by a comma.
        assertEquals("sdk_phone,Pixel 3", DeviceInfo.getPhoneName());
        // The expected value is the release string, a comma, then the runtime SDK_INT.
        assertEquals("15," + Build.VERSION.SDK_INT, DeviceInfo.getPhoneVersion());
        // The fr-rCA qualifier makes the current locale fr_CA, and the helper returns it with an
        // underscore.
        assertEquals("fr_CA", DeviceInfo.getCurrentLanguage());

        // The three cases map no connected network to 0, mobile only to 1, and wifi to 2.
        networks(false, false);
        assertEquals(0, DeviceInfo.IsNetworkAvailable());
        networks(true, false);
        assertEquals(1, DeviceInfo.IsNetworkAvailable());
        networks(false, true);
        assertEquals(2, DeviceInfo.IsNetworkAvailable());

        DeviceInfo.copyTOClipboard("invite-42");
        assertEquals("invite-42",
                activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        // from Android 10 the device id is refused even with READ_PHONE_STATE granted
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        // With the device id refused, the helper answers with an empty string.
        assertEquals("", DeviceInfo.getIMEI());
        revokePhoneState(app);
        // Denying the permission to the app and its package as well still gives an empty string.
        assertEquals("", DeviceInfo.getIMEI());

        assertEquals(activity.getString(R.string.bugly_id), DeviceInfo.getBuglyId());

        // Clearing first makes getNextStartedActivity return the intent from downloadNewVersion,
        // not one left over from setup.
        shadowOf(app).clearNextStartedActivities();
        DeviceInfo.downloadNewVersion("http://127.0.0.1/game.apk");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1/game.apk", intent.getDataString());
    }
}
