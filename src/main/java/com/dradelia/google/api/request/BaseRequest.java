package com.dradelia.google.api.request;

import com.dradelia.google.McjlAppProxy;
import com.dradelia.google.McjlConstants;
import com.dradelia.google.kernel.SdkSessionStore;
import com.dradelia.google.kernel.config.SdkConfig;
import com.dradelia.google.safe.TJEncrypt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every server request. The constructor puts the common fields into mTJson; a subclass
 * adds its own fields and then calls encryptGInfo(), whose result UrlParamsBuilder posts as ginfo.
 */
public class BaseRequest {

    protected JSONObject mTJson = new JSONObject();

    /**
     * Stays empty until encryptGInfo() runs.
     */
    private String mGInfo = "";

    public BaseRequest() {
        try {
            SdkConfig sdkConfig = McjlAppProxy.getSdkConfig();
            mTJson.put("gameid", sdkConfig.getGameId());
            mTJson.put("ptid", sdkConfig.getPtId());
            mTJson.put("refer", sdkConfig.getRefer());
            mTJson.put("sdkver", McjlConstants.SDK_VERSION);
            // "" until the init data gives a device id.
            mTJson.put("deviceid", SdkSessionStore.getDeviceId());
            mTJson.put("adid", SdkSessionStore.getAdvertisingId());
            mTJson.put("os", McjlConstants.OS_NAME);
            mTJson.put("osver", McjlConstants.OS_VER);
            // The app key given to sdkInit.
            mTJson.put("token", SdkSessionStore.getAppKey());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encrypts mTJson as it stands, so it must run after the last put.
     */
    protected void encryptGInfo() {
        mGInfo = TJEncrypt.encryptInfo(mTJson.toString());
    }

    public String getGInfo() {
        return mGInfo;
    }
}
