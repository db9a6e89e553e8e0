package com.umeng.socialize.bean;

/**
 * Stands in for the Umeng share SDK's platform list: the two WeChat targets the app shares to
 * and logs in with.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
