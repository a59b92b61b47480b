package com.dradelia.google.xutils;

import android.app.Application;

import com.dradelia.google.xutils.http.HttpManager;

/**
 * Entry point of xutils: {@link Ext} sets it up, {@link #http()} sends requests.
 */
public final class x {

    private x() {
        // no instance
    }

    public static HttpManager http() {
        return HttpManager.getInstance();
    }

    /**
     * Set up once, from Application.onCreate.
     */
    public static class Ext {
        private static Application app;
        private static boolean debug;

        private Ext() {
            // no instance
        }

        public static void init(Application application) {
            app = application;
        }

        /**
         * When on, each request's URL and outcome are logged.
         */
        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }

        public static boolean isDebug() {
            return debug;
        }
    }
}
