package com.zxinsight;

import android.content.Context;

/**
 * Stands in for MagicWindow's configuration: debug mode, page tracking with fragments and the
 * share platform.
 */
public class c_2 {
    private final Context context;
    private boolean debug;
    private boolean fragmentPageTrack;
    private int sharePlatform;

    public c_2(Context context) {
        this.context = context.getApplicationContext();
    }

    public c_2 a(boolean debug) {
        this.debug = debug;
        return this;
    }

    public c_2 d(boolean fragmentPageTrack) {
        this.fragmentPageTrack = fragmentPageTrack;
        return this;
    }

    public c_2 a(int sharePlatform) {
        this.sharePlatform = sharePlatform;
        return this;
    }
}
