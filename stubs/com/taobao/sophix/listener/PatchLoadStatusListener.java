package com.taobao.sophix.listener;

/**
 * Stands in for the Sophix hot-patch SDK's load listener (com.taobao.sophix, not served by any
 * registry).
 */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
