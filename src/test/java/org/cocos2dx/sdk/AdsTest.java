/*
 * Tests the ad flow from the served ad config to the Lua callbacks, reading each Lua call back
 * from log lines tagged Cocos2dxLuaJavaBridge. Each fetch makes the server answer with a config
 * whose r value picks the provider: 1 Facebook, 2 OpenMediation, 4 Max, and 3 none. It then
 * restarts UpAds' config fetch and waits for currentAd to take that type and for AdsHelper to
 * report load "1". The steps share the UpAds singleton and AdsHelper's static load flag. Each step
 * starts from the provider the one before left.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import ads.mediation.AdMobProvider;
import ads.mediation.AdProvider;
import ads.mediation.FacebookProvider;
import ads.mediation.MaxProvider;
import ads.mediation.OpenMediationProvider;

import com.applovin.mediation.MaxError;
import com.facebook.ads.AdError;
import com.dradelia.google.AppTestBase;
import com.up.ads.UpAds;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {

    /**
     * This is the text the fail function receives when nothing is loaded. The trailing space is
     * part of the matched call.
     */
    private static final String FAIL_MSG = "Has some problem. Please try again! ";

    /**
     * Each logged message on the bridge tag stands for one call into Lua, in call order.
     */
    private static List<String> luaCalls() {
        return ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream().map(l -> l.msg)
                .collect(Collectors.toList());
    }

    /** Shows a rewarded video and returns the first Lua call it led to. */
    private static String show(int successId, int failId) {
        // Resetting first makes get(0) a call this show caused, not one left from earlier steps.
        ShadowLog.reset();
        AdsHelper.showRewardedVideo(successId, failId);
        waitFor(() -> !luaCalls().isEmpty());
        return luaCalls().get(0);
    }

    /**
     * With a null type it waits for currentAd to become null and returns null, as the r=3 case
     * needs. With a type it also waits for the load flag to read "1".
     */
    private <T extends AdProvider> T fetch(String r, String k, String p, Class<T> type) {
        server.setAdConfig(r, k, p);
        UpAds ads = UpAds.getInstance();
        ads.startConfigFetch();
        waitFor(() -> type == null ? ads.currentAd == null : type.isInstance(ads.currentAd));
        if (type != null) waitFor(() -> "1".equals(AdsHelper.getAdsLoad()));
        return type == null ? null : type.cast(ads.currentAd);
    }

    @Test
    public void configPicksEachNetworkAndShowCallsLua() {
        // Before any fetch in this test, the provider in place is AdMob. The test waits until it
        // is set and loaded.
        waitFor(() -> UpAds.getInstance().currentAd instanceof AdMobProvider && "1".equals(AdsHelper.getAdsLoad()));
        AdMobProvider admob = (AdMobProvider) UpAds.getInstance().currentAd;
        assertEquals("ca-app-pub-0000000000000000/1111111111", admob.appId);
        assertEquals("ca-app-pub-0000000000000000/2222222222", admob.placementId);
        assertEquals("callLuaFunctionWithString(11, success)", show(11, 12));
        // One success calls id 11 and then releases both ids, 11 and 12.
        assertEquals("[callLuaFunctionWithString(11, success), releaseLuaFunction(11), releaseLuaFunction(12)]",
                luaCalls().toString());

        FacebookProvider fb = fetch("1", "fb-k", "fb-p", FacebookProvider.class);
        assertEquals("fb-placement-0", fb.unitId);
        assertEquals("callLuaFunctionWithString(13, success)", show(13, 14));
        // the next load fails: it is tried again
        waitFor(() -> "1".equals(AdsHelper.getAdsLoad()));
        // An impression followed by an error drops the flag to "0" at once. The next waitFor shows
        // the load is tried again.
        fb.onLoggingImpression(fb.facebookAd);
        fb.onError(fb.facebookAd, new AdError());
        assertEquals("0", AdsHelper.getAdsLoad());
        waitFor(() -> "1".equals(AdsHelper.getAdsLoad()));

        OpenMediationProvider om = fetch("2", "om-key", "om-secret", OpenMediationProvider.class);
        assertEquals("om-key", om.appKey);
        assertEquals("om-secret", om.appSecret);
        assertEquals("callLuaFunctionWithString(15, success)", show(15, 16));

        MaxProvider max = fetch("4", "max-key", "max-unit", MaxProvider.class);
        assertEquals("max-key", max.slotId);
        assertEquals("max-unit", max.zoneId);
        assertEquals("callLuaFunctionWithString(17, success)", show(17, 18));

        // a failed load leaves nothing to show: the fail function hears it, and the load is retried
        max.onAdLoadFailed(max.zoneId, new MaxError());
        assertEquals("0", AdsHelper.getAdsLoad());
        // With nothing loaded, show calls the fail id 20 with FAIL_MSG instead of the success id
        // 19.
        assertEquals("callLuaFunctionWithString(20, " + FAIL_MSG + ")", show(19, 20));
        waitFor(() -> "1".equals(AdsHelper.getAdsLoad()));

        // r=3 leaves no provider, so the flag stays "0" and the next show goes to the fail id.
        assertNull(fetch("3", "k", "p", null));
        assertEquals("0", AdsHelper.getAdsLoad());
        assertEquals("callLuaFunctionWithString(22, " + FAIL_MSG + ")", show(21, 22));
    }

    @Test
    public void threeFailedLoadsRunBackToBackThenOneWait() {
        // The count is held in a one-element array so the anonymous class can update it.
        int[] loads = {0};
        AdProvider provider = new AdProvider() {
            @Override
            public void show() {
            }

            @Override
            public void doLoad() {
                loads[0]++;
                failCount++;
                scheduleLoad();
            }
        };
        // Each doLoad fails and schedules again. Three loads run before scheduleLoad returns, and
        // the fourth does not.
        provider.scheduleLoad();
        assertEquals(3, loads[0]);
        assertEquals(3, provider.failCount);
    }

    @Test
    public void interleaveEncodingRoundTrips() {
        for (String text : new String[] {"a", "ab", "abc", "{\"r\":\"4\",\"k\":\"key/+=\",\"p\":\"unit\"}"}) {
            String encoded = UpAds.interleaveEncode(text);
            // The encoded form must differ from plain Base64 of the UTF-8 bytes yet still decode
            // back. The 1-, 2- and 3-character inputs give Base64 with two, one and no padding
            // characters, and the JSON input brings in /, + and =.
            assertNotEquals(Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8)), encoded);
            assertEquals(text, UpAds.deinterleaveDecode(encoded));
        }
    }
}
