package com.zxinsight;

import android.app.Application;

/**
 * Stands in for MagicWindow's session: keeps the application the deep-link session runs in.
 */
public class o {
    private static Application application;

    public static void a(Application app) {
        application = app;
    }
}
