/*
 * Helpers for an app update: showing the update prompt, naming the downloaded APK, opening the
 * system installer and printing byte sizes. Naming and install errors are caught and printed, not
 * thrown.
 */
package com.dradelia.google.kernel.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.dradelia.google.view.dialog.BounceEnter.BounceBottomEnter;
import com.dradelia.google.view.dialog.ZoomExit.ZoomOutExit;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdateUtils {

    /**
     * Shows an ActionDialogs built from these arguments with the shared bounce-in, zoom-out and
     * dim settings.
     */
    public static void showUpdateDialog(Context context, boolean isForce, String content, String url, ActionDialogs.ActionCallback callback){
        new ActionDialogs(context, isForce, content, url, callback)
                .showAnim(new BounceBottomEnter())
                .dismissAnim(new ZoomOutExit())
                .dimEnabled(true)
                .show();
    }

    static String guessApkName(String url) {
        String fileName = null;
        if (!TextUtils.isEmpty(url.substring(url.lastIndexOf("/") + 1))) {
            try {
                fileName = URLUtil.guessFileName(url, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String format = simpleDateFormat.format(new Date());
            fileName = format + "_tn_update.apk";
        }
        return fileName;

    }

    static void installApk(Context context, File file) {
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N on, a file URI may not be passed to another app, so the APK is shared
            // through FileProvider with read access granted; the authority is the package name
            // plus ".fileProvider".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //Set permission
                Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                installIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            context.startActivity(installIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String formatSize(long size) {
        // Integer division truncates, e.g. 1536 gives "1KB" and 5242880 gives "5MB".
        if (size>= 1024 * 1024 * 1024){
            return (size / (1024 * 1024 * 1024)) + "GB";
        }else if (size>= 1024 * 1024){
            return (size / (1024 * 1024)) + "MB";
        }else if (size>= 1024){
            return (size / (1024)) + "KB";
        }else {
            return size + "B";
        }
    }
}
