/*
 * Wraps a single UpAds client for game scripts. init creates the client once from string
 * resources, and showVideo records two Lua function handles before showing an ad. The client's
 * onClosed result then picks which handle is called, after which both handles are released through
 * the bridge.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.util.Log;

import com.dradelia.google.R;
import com.up.ads.UpAds;
import com.up.ads.UpAdsListener;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsHelper {
    private final String TAG = "AdsHelper";
    private static Activity activity = null;
    private static AdsHelper sInstance = null;

    private UpAds mAdsClient = null;
    /**
     * Lua function handles; -1 means none has been registered, and both callback methods then skip
     * the bridge.
     */
    private int mLuaAdsSuccessCallback = -1;
    private int mLuaAdsFailCallback = -1;

    public AdsHelper(Activity activity) {
        AdsHelper.activity = activity;
        initAds();
    }

    public static AdsHelper init(Activity activity) {
        // Only the first call builds the client; later calls return the same instance and ignore
        // the activity passed in.
        if (sInstance == null) {
            sInstance = new AdsHelper(activity);
        }
        return sInstance;
    }

    public static AdsHelper getInstance() {
        return sInstance;
    }

    private void initAds() {
        mAdsClient = UpAds.initialize(activity, getAdsParameter());
        mAdsClient.setUpAdsListener(new UpAdsListener() {
            @Override
            public void onClosed(int result) {
                Log.d(TAG,"onClosed " + result);
                // A result of 0 leads to success and -1 to failure; any other value is only
                // logged.
                if (result==0){
                    adPlaySucess();
                }else if(result==-1){
                    adPlayFail();
                }
            }
        });
    }

    /**
     * Each value is a string resource keyed by a UpAds constant; on JSONException the trace is
     * printed and the keys added so far are returned.
     */
    public JSONObject getAdsParameter() {
        JSONObject json = new JSONObject();
        try {
            json.put(UpAds.adTypeKey, activity.getString(R.string.ad_type));
            json.put(UpAds.fbPlacementKey, activity.getString(R.string.fb_placement_id));
            json.put(UpAds.gpAdsKey, activity.getString(R.string.gp_ads));
            json.put(UpAds.gpAdsVideoKey, activity.getString(R.string.gp_ads_video));
            json.put(UpAds.adtAdsKey, activity.getString(R.string.adt_ads));
            json.put(UpAds.adtAdsVideoKey, activity.getString(R.string.adt_ads_video));
            json.put(UpAds.maxSdkKeyName, activity.getString(R.string.max_sdk_key));
            json.put(UpAds.maxUnitIdKey, activity.getString(R.string.ad_unit_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public static String getAdsLoad() {
        // Needs init to have run first; readiness is returned as the string "1" or "0".
        if(sInstance.mAdsClient.isReady()) {
            return "1";
        }else {
            return "0";
        }
    }

    public static void showPubVideo(int sucessId, int failId) {
        showVideo(sucessId, failId);
    }

    public static void showRewardedVideo(int sucessId, int failId) {
        showVideo(sucessId, failId);
    }

    public static void showVideo(int suceessId, int failId) {
        if (sInstance.mAdsClient != null) {
            // The handles are stored before show(), so onClosed can find them; a second show
            // before the close overwrites the earlier pair.
            sInstance.mLuaAdsSuccessCallback = suceessId;
            sInstance.mLuaAdsFailCallback = failId;
            sInstance.mAdsClient.show();
        } else {
            sInstance.adPlayFail();
        }
    }

    private void adPlaySucess(){
        if ( mLuaAdsSuccessCallback != -1 ) {
            // Calls the success function with "success", then releases both handles, because only
            // one function of the pair is ever called.
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaAdsSuccessCallback, "success");
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsSuccessCallback);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsFailCallback);
        }
    }

    private void adPlayFail(){
        if ( mLuaAdsFailCallback != -1 ) {
            // The failure function always receives the same fixed message, and both handles are
            // then released as in the success path.
            Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaAdsFailCallback, "Has some problem. Please try again! ");
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsSuccessCallback);
            Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaAdsFailCallback);
        }
    }

    public void onResume() {
        // The host activity has to forward its resume and pause here for the client to receive
        // them.
        mAdsClient.onResume();
    }

    public void onPause() {
        mAdsClient.onPause();
    }

}
