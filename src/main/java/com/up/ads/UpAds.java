/*
 * Holds one shared ad controller built from a JSON config and passes ad calls on to whichever ad
 * provider a numeric type code selects. initialize stores the activity and config in static fields
 * before constructing the instance, because the constructor reads them. The constructor copies the
 * provider ids, starts a shared looper thread and launches a config fetch task on its own thread.
 * The static setters and triggerAdLoad let code outside the instance update the ids and choose the
 * provider. show, isReady, onPause and onResume then act on that provider. Helpers read whole
 * streams and reversibly scramble strings by splitting their Base64 form into even and odd
 * characters.
 */
package com.up.ads;

import ads.mediation.AdMobProvider;
import ads.mediation.AdProvider;
import ads.mediation.ConfigFetchTask;
import ads.mediation.FacebookProvider;
import ads.mediation.MaxProvider;
import ads.mediation.MessageHandler;
import ads.mediation.OpenMediationProvider;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Base64;

import org.cocos2dx.lua.DeviceUuidFactory;
import org.json.JSONException;
import org.json.JSONObject;

public class UpAds {

    public static String adTypeKey = "ad_type";
    public static String fbPlacementKey = "fb_placement_id";
    public static String gpAdsKey = "gp_ads";
    public static String gpAdsVideoKey = "gp_ads_video";
    public static String adtAdsKey = "adt_ads";
    public static String adtAdsVideoKey = "adt_ads_video";
    public static String maxSdkKeyName = "max_sdk_key";
    public static String maxUnitIdKey = "max_unit_id";
    /**
     * activity, handler, instance and config are static, so every caller shares them; they stay
     * null until initialize and initHandler run.
     */
    public static Activity activity;
    public static Handler handler;
    public static UpAds instance;
    public static JSONObject config;
    public AdProvider currentAd=null;
    public static String baseUrl = "https://www.mediation.example";
    public static String pkKey = "pk";
    public String adType = "-1";
    public String fbPlacementId = "";
    public String gpAdsId = "";
    public String gpAdsVideoId = "";
    public String adtAdsId = "";
    public String adtAdsVideoId = "";
    public String maxSdkKey = "";
    public String maxUnitId = "";
    public UpAdsListener listener;

    /**
     * Reads through the static instance rather than this, and reports false until selectAdLoader
     * has picked a provider.
     */
    public boolean isReady(){
        return instance.currentAd!=null?instance.currentAd.getLoaded():false;
    }
    public void setUpAdsListener(UpAdsListener listener){
        this.listener=listener;
    }
    public void onPause(){
        if(currentAd!=null)
            currentAd.onPause();
    }
    public void onResume(){
        if(currentAd!=null)
            currentAd.onResume();
    }

    /**
     * With no provider selected, the listener gets an immediate close with code -1 instead of an
     * ad.
     */
    public void show(){
        if(instance.currentAd!=null)
            instance.currentAd.show();
        else if(listener!=null){
            listener.onClosed(-1);
        }
    }
    public static UpAds getInstance() {
        return instance;
    }
    /**
     * Each call replaces activity and config, but the instance is built only once, so later
     * configs are never copied into its id fields.
     */
    public static UpAds initialize(Activity _activity,JSONObject _config){
        activity = _activity;
        config = _config;
        if(instance==null)
            instance = new UpAds();
        return instance;
    }
    /**
     * The reads run in order, and the first missing key throws and skips the rest. For example, if
     * fb_placement_id is absent, adType is set but every later field keeps its empty default. The
     * handler and fetch still start in that case.
     */
    public UpAds(){

        try {
            adType = config.getString(adTypeKey);
            fbPlacementId = config.getString(fbPlacementKey);
            gpAdsId = config.getString(gpAdsKey);
            gpAdsVideoId = config.getString(gpAdsVideoKey);
            adtAdsId = config.getString(adtAdsKey);
            adtAdsVideoId = config.getString(adtAdsVideoKey);
            maxSdkKey = config.getString(maxSdkKeyName);
            maxUnitId = config.getString(maxUnitIdKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        initHandler();
        startConfigFetch();

    }
    /**
     * Creates the looper thread named upads only once, and every later call reuses it.
     */
    public static void initHandler() {
        if(handler==null) {
            HandlerThread thread = new HandlerThread("upads");
            thread.start();
            handler = new MessageHandler(thread.getLooper());
        }
    }
    /**
     * Each static setter stores into the given instance and returns the stored value unchanged.
     */
    public static String setAdType(UpAds upAds, String value){
        upAds.adType = value;
        return value;
    }
    public static String setGpAdsId(UpAds upAds, String value){
        upAds.gpAdsId = value;
        return value;
    }
    public static String setGpAdsVideoId(UpAds upAds, String value){
        upAds.gpAdsVideoId = value;
        return value;
    }
    public static String setAdtAdsId(UpAds upAds, String value){
        upAds.adtAdsId = value;
        return value;
    }
    public static String setAdtAdsVideoId(UpAds upAds, String value){
        upAds.adtAdsVideoId = value;
        return value;
    }
    public static String setMaxSdkKey(UpAds upAds, String value){
        upAds.maxSdkKey = value;
        return value;
    }
    public static String setMaxUnitId(UpAds upAds, String value){
        upAds.maxUnitId = value;
        return value;
    }
    /**
     * The provider is chosen from whatever the setters have stored by the time this runs.
     */
    public static void triggerAdLoad(UpAds upAds){
        upAds.selectAdLoader();
    }
    public static Activity getActivity(){return activity;}
    public static String getBaseUrl(){ return baseUrl; }
    /**
     * Builds a new factory from the static activity on every call and logs the id at error level.
     */
    public static String getUdid(){
        String udid = new DeviceUuidFactory(activity).getDeviceUuid().toString();
        Log.e("ads UDID","udid: "+udid);
        return udid;
    }
    public static String getPkKey(){
        return pkKey;
    }
    /**
     * Codes "0", "1", "2" and "4" select a provider; "3", the default "-1" or any other value
     * clears currentAd, so show then reports -1. The listener is attached only if it was set
     * before this call.
     */
    public final void selectAdLoader(){
        if(adType.equals("0")){
            currentAd= AdMobProvider.getInstance( activity, gpAdsId, gpAdsVideoId );
        }else if(adType.equals("1")){
            currentAd= FacebookProvider.getInstance( activity, fbPlacementId );
        }else if(adType.equals("2")){
            currentAd= OpenMediationProvider.getInstance( activity, adtAdsId, adtAdsVideoId );
        }else if(adType.equals("4")){
            currentAd= MaxProvider.getInstance( activity, maxSdkKey, maxUnitId );
        }else{
            currentAd= null;
        }
        if(currentAd!=null && listener!=null){
            currentAd.setListener(listener);
        }
    }
    /**
     * Delegates to readAllBytes, so it also closes the stream.
     */
    public static byte[] readStreamBytes(final InputStream inputStream) throws Exception {
        return readAllBytes(inputStream);
    }

    public static byte[] readAllBytes(InputStream inputStream) throws Exception {
        final int bufLen = 1024;

        byte[] buf = new byte[bufLen];

        int readLen;
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();


        // Reads in 1024-byte chunks until end of stream. The stream is closed afterwards, even
        // when a read fails, so callers must not reuse it.
        try {
            while ((readLen = inputStream.read(buf)) != -1)
                outputStream.write(buf, 0, readLen);
        } finally {
            inputStream.close();
        }
        return outputStream.toByteArray();
    }
    // Base64-encodes the input, then places the even-indexed characters before the odd-indexed ones
    public static String interleaveEncode(String input){
        // java.util.Base64 needs API 26, so older devices get an empty string. Example: Base64
        // "QUJD" has even-indexed chars Q,J and odd-indexed U,D, giving "QJUD". getBytes uses the
        // platform default charset.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            Base64.Encoder encoder = Base64.getEncoder();
            String result = new String(encoder.encode(input.getBytes()));
            String evenChars ="",oddChars="";
            for(int i=0;i<result.length();i++){
                char t=result.charAt(i);
                if((i%2)==0){evenChars+=t;}else{oddChars+=t;}
            }
            return evenChars+oddChars;
        }
        return "";
    }
    // Reverses interleaveEncode: re-interleaves both halves, then Base64-decodes
    public static String deinterleaveDecode(String input){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            // Base64 output length is a multiple of four, so both halves have equal length.
            // Example: "QJUD" splits into "QJ" and "UD", which pair back to "QUJD".
            int half=input.length()/2;
            String evenChars =input.substring(0,half),oddChars=input.substring(half);
            String result="";
            for(int i=0;i<evenChars.length();i++){
                char evenChar=evenChars.charAt(i),oddChar=oddChars.charAt(i);
                result+=evenChar+""+oddChar;
            }
            // The decoder throws IllegalArgumentException if the rebuilt string is not valid
            // Base64, and the bytes are turned back into text with the default charset.
            Base64.Decoder decoder = Base64.getDecoder();
            result = new String(decoder.decode(result));
            return result;
        }
        return "";
    }

    /**
     * Starts a new thread on every call and hands it this instance; the constructor calls it, so
     * each construction begins a fetch.
     */
    public final void startConfigFetch(){
        new Thread(new ConfigFetchTask(this)).start();
    }
}
