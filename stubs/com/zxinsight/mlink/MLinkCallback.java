package com.zxinsight.mlink;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Stands in for MagicWindow's deep-link handler: gets the link's parameters, the link and a context.
 */
public interface MLinkCallback {
    void execute(Map params, Uri uri, Context context);
}
