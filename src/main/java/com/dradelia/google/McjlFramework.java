/*
 * Sets up the shared helpers every SDK entry point relies on: the utils context, xutils, the
 * message bus's debug flag and the logger. Call it once with the Application before other SDK code
 * runs.
 */
package com.dradelia.google;

import android.app.Application;

import com.dradelia.google.logger.AndroidLogAdapter;
import com.dradelia.google.logger.Logger;
import com.dradelia.google.logger.PrettyFormatStrategy;
import com.dradelia.google.utils.Utils;
import com.dradelia.google.xbus.Bus;
import com.dradelia.google.xutils.x;

/**
 * 核心框架，包括xbus、logger等
 */
public class McjlFramework {

    private static final boolean DEV_STATUS = false;
    private static final String TAG = "mt";

    private McjlFramework() {
        // no instance
    }

    /**
     * Uses DEV_STATUS, which is false, so this overload never attaches the pretty logger.
     */
    public static void globalReady(Application application) {
        globalReady(application, DEV_STATUS);
    }

    /**
     * Every helper gets the same debug flag, so debug output is on or off everywhere together.
     */
    public static void globalReady(Application application, boolean isDebug) {
        // 获取utils工具类的context
        Utils.init(application);
        // xutils初始化
        x.Ext.init(application);
        x.Ext.setDebug(isDebug);
        // 消息监听者
        Bus.getDefault().setDebug(isDebug);
        // 初始化logger
        configLogger(isDebug);
    }

    private static void configLogger(boolean isDebug) {
        // When isDebug is false, no adapter is added here.
        if (isDebug) {
            // 是否显示线程信息
            PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                    .showThreadInfo(true)
                    .methodCount(5)
                    .tag(TAG)
                    .build();
            // logger输出log
            Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));
        }
    }

}
