package com.alibaba.sdk.android.feedback.a;

import android.content.Context;

/**
 * Stands in for the Alibaba feedback SDK's error callback: a context, a message and an error code.
 */
public interface b_2 {
    void a(Context context, String message, a_2 errorCode);
}
