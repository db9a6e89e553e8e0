package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the Umeng share SDK's entry point. WeChat is not on this device, so the stand-in
 * takes its place: it counts as installed, and a login answers at once with a WeChat user whose
 * openid is made once per install and kept in the app's preferences.
 */
public class UMShareAPI {
    private static final int ACTION_PLATFORM_INFO = 0;
    private final SharedPreferences preferences;

    private UMShareAPI(Context context) {
        preferences = context.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String openid = preferences.getString("openid", null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("openid", openid).apply();
        }
        Map<String, String> data = new HashMap<>();
        data.put("openid", openid);
        data.put("name", "微信用户" + openid.substring(0, 6));
        data.put("gender", "0");
        data.put("iconurl", "");
        listener.onComplete(platform, ACTION_PLATFORM_INFO, data);
    }

    /**
     * Shares and logins answer at once, so no result from another app is waited for.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
