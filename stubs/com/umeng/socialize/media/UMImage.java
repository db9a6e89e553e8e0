package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stands in for the Umeng share SDK's image: a drawable resource of the app used as a thumbnail.
 */
public class UMImage {
    private final Context context;
    private final int resId;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }
}
