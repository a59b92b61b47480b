/*
 * Checks how SdkConfig reads its ini asset: the default app's values reach the game through
 * sdkGetConfig, and one-off asset sets show which keys are required and which flags have defaults.
 * configFrom zips the given ini text under the asset path SdkConfig reads and serves it through a
 * ContextWrapper whose getAssets returns that set.
 */
package com.dradelia.google.kernel.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.dradelia.google.AppTestBase;
import com.dradelia.google.McjlSDKProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SdkConfigTest extends AppTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gameGetsTheIniConfig() throws Exception {
        // sdkGetConfig answers with a JSON string in which isLand is a boolean.
        JSONObject config = new JSONObject(McjlSDKProxy.getInstance().sdkGetConfig(activity));
        assertEquals("1001", config.getString("game_id"));
        assertEquals("1", config.getString("pt_id"));
        assertEquals("google", config.getString("refer"));
        assertTrue(config.getBoolean("isLand"));
    }

    @Test
    public void missingIdsThrowAndFlagsDefault() throws Exception {
        String[] lines = {"game_id=7", "pt_id=2", "refer=web"};
        // Each round drops one line; round 0 keeps "pt_id=2" and "refer=web" and expects a
        // RuntimeException naming game_id.
        for (int missing = 0; missing < lines.length; missing++) {
            StringBuilder ini = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                if (i != missing) ini.append(lines[i]).append('\n');
            }
            // The key is the text before "=", e.g. "refer" from "refer=web".
            String key = lines[missing].split("=")[0];
            try {
                configFrom(ini.toString());
                fail("no exception without " + key);
            } catch (RuntimeException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(key));
            }
        }
        // With all three ids and no flag lines, landscape defaults to true and sandbox to false.
        SdkConfig config = configFrom(String.join("\n", lines));
        assertEquals("7", config.getGameId());
        assertTrue(config.isLandscape());
        assertFalse(config.isSandbox());
    }

    /** SdkConfig read from an app whose assets hold only this pet_sdk.ini. */
    private SdkConfig configFrom(String ini) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/pet_/pet_sdk.ini"));
            zip.write(ini.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = new AssetManager();
        // addAssetPath opens the file as a zip archive, so the single entry is the whole asset
        // set.
        assets.addAssetPath(apk.getPath());
        // Only getAssets is overridden; everything else SdkConfig asks of the context comes from
        // the test application.
        return SdkConfig.create(new ContextWrapper(activity.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }
}
