package com.dradelia.google.kernel.config;

import android.content.Context;

import com.dradelia.google.common.TUitls;

import java.io.File;
import java.util.Properties;

/**
 * 平台配置读取
 *
 * @Description :  平台相关配置（闪屏开关、服务器地址），与 SdkConfig 读同一个配置文件
 */
public class PlatformConfig {

    private static final String configPath = "pet_" + File.separator + "pet_sdk.ini";

    // 闪屏开关，"1" 为开
    private String splashSwitch;
    // 服务器地址，以 "/" 结尾
    private String serverUrl;

    /**
     * Throws RuntimeException when the file can't be read, as SdkConfig does.
     */
    private PlatformConfig(Context context) {
        Properties prop = TUitls.readAssetsConfig(context, configPath);
        if (prop == null) {
            throw new RuntimeException("mt sdk exception. pet_/pet_sdk.ini config file read fail");
        }
        // An absent switch counts as off.
        splashSwitch = prop.getProperty("splash_switch", "0");
        serverUrl = prop.getProperty("server_url");
    }

    public static PlatformConfig create(Context context) {
        return new PlatformConfig(context);
    }

    public String getSplashSwitch() {
        return splashSwitch;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
