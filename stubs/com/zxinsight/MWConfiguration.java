package com.zxinsight;

import android.content.Context;

/**
 * Stands in for MagicWindow's configuration: debug mode, page tracking with fragments and the
 * share platform.
 */
public class MWConfiguration {
    private final Context context;
    /**
     * Nothing reads these settings, since they are private and have no getter, so here they have
     * no effect, unlike in MagicWindow.
     */
    private boolean debug;
    private boolean fragmentPageTrack;
    private int sharePlatform;

    public MWConfiguration(Context context) {
        this.context = context.getApplicationContext();
    }

    public MWConfiguration setDebugModel(boolean debug) {
        this.debug = debug;
        return this;
    }

    public MWConfiguration setPageTrackWithFragment(boolean fragmentPageTrack) {
        this.fragmentPageTrack = fragmentPageTrack;
        return this;
    }

    public MWConfiguration setSharePlatform(int sharePlatform) {
        this.sharePlatform = sharePlatform;
        return this;
    }
}
