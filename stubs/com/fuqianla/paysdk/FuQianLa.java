package com.fuqianla.paysdk;

import android.app.Application;

/**
 * Stands in for the FuQianLa pay SDK's entry point (com.fuqianla.paysdk, not served by any
 * registry). There is no pay service behind it: see FuQianLaPay.
 */
public class FuQianLa {
    private static final FuQianLa instance = new FuQianLa();

    public static FuQianLa getInstance() {
        return instance;
    }

    public void init(Application application) {
    }
}
