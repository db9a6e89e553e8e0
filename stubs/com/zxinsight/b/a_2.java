package com.zxinsight.b;

import android.content.Context;
import android.net.Uri;

import java.util.Map;

/**
 * Stands in for MagicWindow's deep-link handler: gets the link's parameters, the link and a context.
 */
public interface a_2 {
    void a(Map params, Uri uri, Context context);
}
