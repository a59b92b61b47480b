/*
 * Gives game code static access to device facts and actions, such as ids, network state, locale,
 * clipboard, vibration and process exit, through the Activity that the latest construction stores
 * in a shared field. init or the constructor must run before any method that reads mActivity,
 * because it is null until then. Construction also starts a single background thread that calls
 * System.gc every 200 seconds. On API 28 and above, construction also makes the window fullscreen
 * and extends it into the display cutout. The status bar height is cached in a static field that a
 * posted cutout check fills in after the decor view is attached.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.dradelia.google.R;

import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceInfo {

    /**
     * Set once the GC thread has started and never reset, so later constructions skip starting
     * another thread.
     */
    private static boolean bStartAutoGc = false;

    /**
     * Every static helper reads this field, and each construction replaces it, so the helpers act
     * on the newest Activity.
     */
    private static Activity mActivity;
    private static DeviceInfo sInstance = null;
    /**
     * Stays 0 unless getTopStatusBarHeight finds the system status_bar_height dimension; within
     * this class that happens only through the cutout check on API 28+ devices that report a
     * cutout.
     */
    public static int statusBarHeight = 0;

    /**
     * Each construction replaces sInstance and mActivity. It also starts the GC thread (the first
     * time only) and, on API 28 and above, switches the window to fullscreen.
     */
    public DeviceInfo(Activity activity){
        sInstance = this;
        mActivity = activity;
        startAutoGC();
        ISAndroidPFullScreen();
    }

    public static DeviceInfo init(Activity activity) {
        // The constructor has already assigned sInstance, so this assignment stores the same
        // object again.
        sInstance = new DeviceInfo(activity);
        return sInstance;
    }

    /**
     * The flag is shared, so one thread serves the process however many DeviceInfo objects are
     * made. The thread ends only when it is interrupted.
     */
    public void startAutoGC() {
        if (!bStartAutoGc) {
            Thread AutoGcThread;
            AutoGcThread = new Thread() {
                public void run() {
                    boolean running = true;
                    while(running) {
                        try {
                            // Sleeps 200000 ms (200 s) between collections; an interrupt during
                            // the sleep prints the trace and ends the loop.
                            Thread.sleep(200000);
                            System.gc();
                            System.out.println("App using GC--");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            running = false;
                        }
                    }
                }
            };
            AutoGcThread.start();
            // The flag is set on the caller's thread right after start, so it is true before init
            // returns.
            bStartAutoGc = true;
        }
    }

    public static DeviceInfo getInstance() {
        return sInstance;
    }

    public static String getMachineCode() {
        // Delegates the id to a DeviceUuidFactory built on the stored Activity, returns the UUID's
        // string form and logs it at error level.
        String udid = new DeviceUuidFactory(mActivity).getDeviceUuid().toString();
        Log.e("UDID","udid: "+udid);
        return udid;
    }

    /**
     * Returns "" when READ_PHONE_STATE is not granted or the system refuses the id, so callers can
     * get an empty id.
     */
    public static String getIMEI() {
        String imei = "";
        //获取IMEI号
        int per = mActivity.getPackageManager().checkPermission(
                Manifest.permission.READ_PHONE_STATE,
                mActivity.getPackageName());

        // This only reads the grant state; nothing here asks the user for the permission.
        if (per == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager mTm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                imei = mTm.getDeviceId();
            } catch (SecurityException e) {
                // from Android 10 the device id needs a privileged permission
                imei = "";
            }
        } else {
            imei = "";
        }

        Log.e("IMEI","imei: "+imei);
        return imei;
    }

    public static int IsNetworkAvailable() {
        Context context = mActivity.getApplicationContext();   //获取App上下文环境
        //获取手机所有连接管理对象（包括对wi-fi，net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // The result is 0 when no network is usable, or 1 when an active network is available and
        // at least one network reports CONNECTED. It is 2 in that second case when Wi-Fi is also
        // connected or connecting. Example: mobile data with Wi-Fi off gives 1, and the same with
        // Wi-Fi connected gives 2.
        int connected = 0;
        if (connectivity == null) {
            Log.d("111","无网络状况0！！！");
        } else {
            //获取所有网络信息
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info == null) {
                Log.d("111","无网络状况1！！！");
            } else {
                //判断当前网络是否已经连接
                NetworkInfo infoWork = connectivity.getActiveNetworkInfo(); //判断网络是否存在
                if (infoWork == null) {
                    Log.d("111","无网络状况2！！！");
                } else if (infoWork.isAvailable() == false) {
                    Log.d("111","无网络状况3！！！");
                }else{
                    // Every entry is scanned, but several CONNECTED networks still leave the value
                    // at 1.
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            Log.d("111","有网络状况1！！！");
                            connected = 1;
                        }
                    }
                }
            }
            //判断WiFi是否已连接或正在连接
            NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // null without Wi-Fi hardware
            // Wi-Fi only raises an existing 1; when the earlier checks left 0, Wi-Fi state alone
            // never makes the result nonzero.
            if (connected == 1 && wifi != null && wifi.isConnectedOrConnecting()) {
                connected ++;
                Log.d("111","有网络状况2！！！");
            }
        }
        return connected;
    }

    /**
     * 获取手机产品名和型号
     */
    public static String getPhoneName() {
        return Build.PRODUCT + "," + Build.MODEL;
    }

    /**
     * 获取系统版本
     */
    public static String getPhoneVersion() {
        // Build.VERSION.SDK is the API level as a string, so release "10" on API 29 gives "10,29".
        return Build.VERSION.RELEASE + "," + Build.VERSION.SDK;
    }

    /**
     * 获取sdcard路径
     */
    public static String getSkPath() {
        // Joins the external storage root, "/Android/data/" and the Cocos2dx package name into one
        // absolute path.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + Cocos2dxHelper.getCocos2dxPackageName();
    }

    public static void ExitGame() {
        android.os.Process.killProcess(android.os.Process.myPid());
        // System.exit(0) is the next call, and it runs only if the process is still alive after
        // killProcess.
        System.exit(0);
    }

    public static void Vibrate() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates once for 500 ms using the single-duration call.
        vibrator.vibrate(500);
    }

    public static String getCurrentLanguage(){
        Locale locale;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            //手机系统在Android7.0以上的获取语言的方法
            locale = mActivity.getResources().getConfiguration().getLocales().get(0);
        }else{
            //7.0以下的
            locale = mActivity.getResources().getConfiguration().locale;
        }
        // Joins language and country with an underscore, as in "zh_CN"; a locale with no country
        // gives a trailing underscore, such as "en_".
        String language = locale.getLanguage() + "_" + locale.getCountry();
        return language;
    }

    public static void printLog(String log){
        Log.e("yyp ",log);
    }

    public static String getBuglyId(){
        return  mActivity.getString(R.string.bugly_id);
    }

    //跳转到浏览器打开下载链接
    public static void downloadNewVersion(String sUrl){
        Uri uri = Uri.parse(sUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        // If no app can handle the URI, startActivity throws ActivityNotFoundException, which is
        // not caught here, so it reaches the caller.
        mActivity.startActivity(intent);
    }

    public static String getPackageName() {
        try {
            // Reads the Cocos2dx activity context instead of mActivity; any exception, such as one
            // from a null context, makes the result "".
            Context context = Cocos2dxActivity.getContext();
            return context.getPackageName();
        }
        catch (Exception e) {
            return "";
        }
    }

    public static void copyTOClipboard(String textToCopy){
        try {
            ClipboardManager mClipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is always the fixed text "Label"; a failure is logged and not
            // rethrown.
            ClipData clipData = ClipData.newPlainText("Label",textToCopy);
            mClipboardManager.setPrimaryClip(clipData);
        }catch(Exception e){
            Log.e("DeviceInfo", "copyTOClipboard " + e.getMessage());
        }
    }

    public static int getTopBarHeight(){
        // Returns the cached value without querying the system, so it reads 0 until the posted
        // cutout check has run.
        return statusBarHeight;
    }

    public static void getTopStatusBarHeight(Context context){
        Resources res = context.getResources();
        // Looks up the framework's status_bar_height dimension by name; an id of 0 means not found
        // and leaves the cached height unchanged.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
            Log.d("DeviceInfo","status bar height " + statusBarHeight);
        }
    }

    void ISAndroidPFullScreen(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.d("DeviceInfo","is android P");
            Window window = mActivity.getWindow();
            View decorView = window.getDecorView();
            // Together these flags hide the status bar and lay the content out behind it.
            int option = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏

            WindowManager.LayoutParams lp = window.getAttributes();
            // SHORT_EDGES lets content extend into a cutout on the screen's short edges; the
            // change takes effect only when setAttributes runs below.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The notch check is posted, so it runs after this method returns and after the
            // attributes have been applied.
            getNotchParams();
            window.setAttributes(lp);
        }else{
            Log.d("DeviceInfo","not android P");
        }
    }

    public void getNotchParams() {
        final View decorView = mActivity.getWindow().getDecorView();
        // Posting defers the inset read until the decor view is attached; getRootWindowInsets
        // returns null before that.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout;
                     displayCutout = windowInsets.getDisplayCutout();
                     // Only a device that reports a cutout gets its status bar height cached;
                     // others keep statusBarHeight at 0.
                     if (displayCutout == null) {
                         Log.e("DeviceInfo", "displayCutout = null is not notch screen");
                     } else {
                         getTopStatusBarHeight(mActivity);
                     }
                } else {
                    Log.e("DeviceInfo", "rootWindowInsets为空了");
                    return;
                }
            }
        });
    }
}
