package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

/**
 * Stands in for the Alibaba feedback SDK's error callback: a context, a message and an error code.
 */
public interface FeedbackErrorCallback {
    void onError(Context context, String message, ErrorCode errorCode);
}
