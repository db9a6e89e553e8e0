package com.umeng.socialize;

/**
 * Stands in for the Umeng share SDK's platform settings: keeps the WeChat app id and secret.
 */
public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }
}
