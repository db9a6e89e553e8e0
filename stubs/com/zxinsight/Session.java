package com.zxinsight;

import android.app.Application;

/**
 * Stands in for MagicWindow's session: keeps the application the deep-link session runs in.
 */
public class Session {
    private static Application application;

    public static void setAutoSession(Application app) {
        application = app;
    }
}
