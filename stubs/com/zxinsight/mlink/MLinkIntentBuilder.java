package com.zxinsight.mlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * Stands in for MagicWindow's deep-link intent builder: starts a screen with the link's
 * parameters as string extras.
 */
public class MLinkIntentBuilder {
    public static void buildIntent(Map<?, ?> params, Context context, Class<?> target) {
        Intent intent = new Intent(context, target);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        for (Map.Entry<?, ?> param : params.entrySet()) {
            intent.putExtra(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
        }
        context.startActivity(intent);
    }
}
