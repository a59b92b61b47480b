/*
 * Reads the SDK settings file through TUitls.readAssetsConfig, turns its keys into typed fields,
 * and stops setup when a required key is empty. Game id, pt id and refer are required. Orientation
 * and sandbox fall back to defaults, and the kochava and adjust keys stay null when absent. After
 * validation the constructor copies game id, pt id, refer and McjlConstants.SDK_VERSION into
 * SdkSessionStore, so other code can read them without holding this object. Instances come only
 * from create, and the fields are not changed after construction.
 */
package com.dradelia.google.kernel.config;

import android.content.Context;
import android.text.TextUtils;

import com.dradelia.google.McjlConstants;
import com.dradelia.google.common.TUitls;
import com.dradelia.google.kernel.SdkSessionStore;

import java.io.File;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置文件读取
 * 
 * @Description :  配置文件信息类
 */
public class SdkConfig {

    /**
     * File.separator is "/" on Android, which gives the relative path pet_/pet_sdk.ini.
     */
    private static final String configPath = "pet_" + File.separator + "pet_sdk.ini";

    // 游戏ID
    private String gameId;
    private String ptId;
    // 渠道
    private String refer;
    // 是否横屏显示
    private boolean landscape;
    // 是否沙盒模式
    private boolean sandbox;
    // kochava的GUID
    private String kochavaGuid = null;
    // adjust的token
    private String adjustToken = null;
    // adjust的支付token
    private String adjustPayToken = null;

    /**
     * The steps run in a fixed order: read, parse, validate, publish. The required-key checks come
     * before the SdkSessionStore calls, so a bad file throws before any session value is written.
     */
    private SdkConfig(Context context) {
        // 读取配置文件
        Properties prop = TUitls.readAssetsConfig(context,configPath);
        // A null Properties aborts construction with an unchecked exception, so create never
        // returns a half-filled config.
        if (prop == null) {
            throw new RuntimeException("mt sdk exception. mt/mt_sdk.ini config file read fail");
        }

        // 解析配置字段
        gameId = prop.getProperty("game_id");
        ptId = prop.getProperty("pt_id");
        refer = prop.getProperty("refer");

        // An absent optional key leaves its field at the null initial value.
        if (prop.containsKey("kochava_guid")) {
            kochavaGuid = prop.getProperty("kochava_guid");
        }

        if (prop.containsKey("adjust_token")) {
            adjustToken = prop.getProperty("adjust_token");
        }

        if (prop.containsKey("adjust_payToken")) {
            adjustPayToken = prop.getProperty("adjust_payToken");
        }

        // Only the exact text "1" means landscape, so "0" or "true" both give portrait, while a
        // missing or empty value gives landscape.
        String landscapeStr = prop.containsKey("isLand") ? prop.getProperty("isLand") : null;
        if (TextUtils.isEmpty(landscapeStr)) {
            // 默认横屏
            landscape = true;
        } else {
            landscape = "1".equals(landscapeStr);
        }

        // The default here is the reverse of landscape: missing or empty means off, and only "1"
        // turns sandbox on.
        String sandboxStr = prop.containsKey("isSandbox") ? prop.getProperty("isSandbox") : null;
        if (TextUtils.isEmpty(sandboxStr)) {
            // 默认非沙盒
            sandbox = false;
        } else {
            sandbox = "1".equals(sandboxStr);
        }

        // TextUtils.isEmpty treats a missing key (null) and an empty value the same way, so a line
        // like "game_id=" fails here.
        if (TextUtils.isEmpty(gameId)) {
            throw new RuntimeException("mt sdk exception. mt/mt_sdk.ini config error, game_id read exception, please check mt/mt_sdk.ini.");
        }

        if (TextUtils.isEmpty(ptId)) {
            throw new RuntimeException("mt sdk exception. mt/mt_sdk.ini config error, pt_id read exception, please check mt/mt_sdk.ini.");
        }

        if (TextUtils.isEmpty(refer)) {
            throw new RuntimeException("mt sdk exception. mt/mt_sdk.ini config error, refer read exception, please check mt/mt_sdk.ini.");
        }

        SdkSessionStore.setGameId(gameId);
        SdkSessionStore.setPtId(ptId);
        SdkSessionStore.setRefer(refer);
        SdkSessionStore.setSdkVersion(McjlConstants.SDK_VERSION);
    }

    /**
     * Each call builds a new instance with no caching, so it rereads the file and overwrites the
     * SdkSessionStore values.
     */
    public static SdkConfig create(Context context) {
        return new SdkConfig(context);
    }

    public String getGameId() {
        return gameId;
    }

    public String getPtId() {
        return ptId;
    }

    public String getRefer() {
        return refer;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public boolean isSandbox() {
        return sandbox;
    }
    
    public String getKochavaGuid() {
        return kochavaGuid;
    }

    public String getAdjustToken() {
        return adjustToken;
    }

    public String getAdjustPayToken() {
        return adjustPayToken;
    }

    /**
     * Serialises only game id, pt id, refer and landscape. On JSONException it returns the literal
     * text "null", not a null reference.
     */
    @Override
    public String toString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("game_id",gameId);
            jsonObject.put("pt_id",ptId);
            jsonObject.put("refer",refer);
            jsonObject.put("isLand",landscape);
            return jsonObject.toString();
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "null";
    }
}
