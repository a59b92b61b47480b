package com.dradelia.google.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads files from the app's assets.
 */
public class TUitls {

    private TUitls() {
        // no instance
    }

    /**
     * @param path path inside assets, e.g. "pet_/pet_sdk.ini"
     * @return the file as Properties (read as UTF-8), or null when it cannot be read
     */
    public static Properties readAssetsConfig(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            return properties;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * @return the decoded image, or null when the asset cannot be read or decoded
     */
    public static Bitmap getImageFromAssetsFile(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
