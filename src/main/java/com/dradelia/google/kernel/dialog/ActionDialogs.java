package com.dradelia.google.kernel.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradelia.google.common.ResUtil;
import com.dradelia.google.view.dialog.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The update dialog: the update text, an update button and, unless the update is forced, a later
 * button. Update downloads the APK off the main thread and hands it to the installer.
 * <p>
 * The callback runs when the game may go on: on later, or once a non-forced update's APK is
 * handed to the installer (the dialog then closes). A forced update never lets the game go on:
 * the dialog stays, and update hands the downloaded APK to the installer again.
 */
public class ActionDialogs extends BaseDialog<ActionDialogs> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final boolean isForce;
    private final String content;
    private final String url;
    private final ActionCallback callback;
    private TextView contentText;
    private TextView progressText;
    private Button updateBtn;
    private Button laterBtn;
    private File apkFile;

    /**
     * @param content the update text shown to the user
     * @param url  where the APK is downloaded from
     */
    public ActionDialogs(Context context, boolean isForce, String content, String url, ActionCallback callback) {
        super(context, false);
        this.isForce = isForce;
        this.content = content;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public View onCreateView() {
        View root = LayoutInflater.from(mContext).inflate(ResUtil.getLayoutID("tn_ova_update_dialog", mContext), null);
        contentText = root.findViewById(ResUtil.getID("tn_ova_update_tv", mContext));
        progressText = root.findViewById(ResUtil.getID("tn_ova_update_progress_tv", mContext));
        updateBtn = root.findViewById(ResUtil.getID("tn_ova_update_btn", mContext));
        laterBtn = root.findViewById(ResUtil.getID("tn_ova_later_btn", mContext));
        return root;
    }

    @Override
    public void setUiBeforeShow() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        contentText.setText(content);
        progressText.setVisibility(View.GONE);
        laterBtn.setVisibility(isForce ? View.GONE : View.VISIBLE);
        laterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.onAction();
                }
            }
        });
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apkFile != null) {
                    // a forced update's APK is already here: offer the installer again
                    UpdateUtils.installApk(mContext, apkFile);
                    return;
                }
                updateBtn.setEnabled(false);
                progressText.setVisibility(View.VISIBLE);
                progressText.setText("Downloading...");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download();
                    }
                }).start();
            }
        });
    }

    /**
     * Runs off the main thread; progress and the result go back to the main thread.
     */
    private void download() {
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getCacheDir();
        }
        final File file = new File(dir, UpdateUtils.guessApkName(url));
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            final long total = conn.getContentLengthLong();
            long done = 0;
            long shown = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // show the progress at most every 64 KB
                    if (done - shown >= 64 * 1024) {
                        shown = done;
                        showProgress(done, total);
                    }
                }
            }
            showProgress(done, total);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloaded(file);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressText.setText("Download failed, please try again.");
                    updateBtn.setEnabled(true);
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void showProgress(long done, long total) {
        final String text = total > 0
                ? UpdateUtils.formatSize(done) + " / " + UpdateUtils.formatSize(total)
                : UpdateUtils.formatSize(done);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                progressText.setText(text);
            }
        });
    }

    private void onDownloaded(File file) {
        // the user went on with later while the download ran
        if (!isShowing()) {
            return;
        }
        UpdateUtils.installApk(mContext, file);
        if (isForce) {
            apkFile = file;
            progressText.setText("Downloaded. Install the update to continue.");
            updateBtn.setEnabled(true);
            return;
        }
        dismiss();
        if (callback != null) {
            callback.onAction();
        }
    }

    public interface ActionCallback {
        void onAction();
    }
}
